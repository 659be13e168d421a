/*
 * Paints every combo box entry with one reused JLabel. getListCellRendererComponent sets colors,
 * font and text for the value and flags separators. paintComponent and getPreferredSize read that
 * flag to draw a horizontal line in a 7-pixel-high row instead of text. Disabled items are drawn
 * gray on the normal background even when selected.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

/**
 * Renderer for combo box items. Separators are drawn as a horizontal line.
 */
class WbxComboBoxRenderer extends JLabel implements ListCellRenderer, Serializable
{
    /**
     * Set on each call to getListCellRendererComponent and read when that same cell is sized and
     * painted.
     */
    private boolean bSplit = false;

    public WbxComboBoxRenderer()
    {
        setOpaque(true);
        setBorder(new EmptyBorder(1, 1, 1, 1));
    }
    
    public void paintComponent(Graphics g)
    {
        if (bSplit)
        {
            int w = getBounds().width;
            int h = getBounds().height;
            g.setColor(Color.black);
            // Draws the line across the full width at mid-height.
            g.drawLine(0,h/2, w, h/2);
        }
        else
        {
            super.paintComponent(g);
        }
    }

    public Dimension getPreferredSize()
    {
        if (getText() == null) // avoid a null text
        {
            setText("");
        }
        Dimension size = super.getPreferredSize();
        if (bSplit)
        {
            size = new Dimension(size.width, 7);
        }
        return size;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        if (isSelected)
        {
            this.setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        }
        else
        {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }

        setFont(list.getFont());
        // Reset on every call because the same label renders every row; otherwise a separator's
        // flag would carry over to the next item.
        bSplit = false;

        //  Set the text and return this label
        if (null == value)
        {
            setText("");
            return this;
        }

        if (value instanceof WbxCbxItem)
        {
            WbxCbxItem item = (WbxCbxItem) value;
            if (item.isBoldFont())
            {
                setFont(list.getFont().deriveFont(Font.BOLD));
            }
            this.setText(value.toString());
            if (!item.isEnabled()) // independant variable to selectable
            {
                setBackground(list.getBackground());
                setForeground(Color.gray);
            }

            // Checked after the disabled case, so a separator always gets the list's normal
            // colors.
            if (item.isSeparator()) // assume not enabled
            {
                bSplit = true;
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
        }
        else
        {
            System.err.println("### unsupported item = " + value.toString());
            this.setText(value.toString());
        }
        return this;
    }
}
