import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class WbxComboBox extends JComboBox
{    
    // do not let combo box width increase without limit
    private int m_maxWidth = 1000;

    /**
     * Create a combo box with customized renderer.
     */
    public WbxComboBox()
    {
        this.setRenderer(new WbxComboBoxRenderer());
        
        // disable up/down in combo box editbox.
        InputMap input = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        input.put(KeyStroke.getKeyStroke("UP"), "none");
        input.put(KeyStroke.getKeyStroke("DOWN"), "none");
        
        // skip separator when navigate with up/down arrow key
        this.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                int current = getSelectedIndex();
                if (0 > current) return; // just bail out
                
                if ((KeyEvent.VK_DOWN == e.getKeyCode()) || (KeyEvent.VK_KP_DOWN == e.getKeyCode()))
                {
                    for (int i = current + 1; i < getItemCount(); ++i)
                    {
                        WbxCbxItem item = (WbxCbxItem) getItemAt(i);
                        if (item.canSelected())
                        {
                            setSelectedIndex(i);
                            return;
                        }
                    }
                }
                else if ((KeyEvent.VK_UP == e.getKeyCode()) || (KeyEvent.VK_KP_UP == e.getKeyCode()))
                {
                    for (int i = current - 1; i > -1; --i)
                    {
                        WbxCbxItem item = (WbxCbxItem) getItemAt(i);
                        if (item.canSelected())
                        {
                            setSelectedIndex(i);
                            return;
                        }
                    }
                }
            }
        });
    }

    public void setMaxWidth(int width)
    {
        m_maxWidth = width;
        invalidate();
    }
    
    public Dimension getPreferredSize()
    {
        Dimension size = super.getPreferredSize();
        if (size.width < 80)
        {
            size.width = 80; // a minimum width to space contol
        }
        if (size.width > m_maxWidth)
        {
            size.width = m_maxWidth; // set to the maximum
        }
        return size;
    }
    
	public Dimension getMinimumSize()
	{
       // very defenseive programming, don't let combo box width is zero
		return getPreferredSize();
	}    

    /**
     * Convenience.Add a list of items (java.util.List).
     */
    public void addList(List lst)
    {
        if (isPopupVisible())
        {
            hidePopup(); // hide the popup before adding items.
        }
        for (int i = 0; i < lst.size(); i++)
        {
            addItem(lst.get(i));
        }
    }

    public void addItem(Object anObject)
    {
        super.addItem(anObject);
        checkSelectedItem();
    }

    // if the selected item is not allowed, do something here
    private void checkSelectedItem()
    {
        if ((getSelectedItem() == null) || (!((WbxCbxItem) getSelectedItem()).canSelected()))
        {
            setSelectedItem(null); // trigger re-select the first eligible item
                                   // if exist.
            for (int i = 0; i < getItemCount(); ++i)
            {
                WbxCbxItem item = (WbxCbxItem) getItemAt(i);
                if (item.canSelected())
                {
                    super.setSelectedIndex(i);
                    return;
                }
            }
        }
    }

    /**
     * Set selected item only when the item can be selected.
     */
    public void setSelectedItem(Object anObject)
    {
        if (anObject == null)
        {
            super.setSelectedItem(null);
            return;
        }

        WbxCbxItem item = (WbxCbxItem) anObject;

        if (item.canSelected())
        {
            super.setSelectedItem(anObject);
        }
        else
        {
            checkSelectedItem();
        }
    }

    private void DumpMsg(String msg)
    {
        System.out.println("[WbxComboBox] " + msg);
    }
    
}
