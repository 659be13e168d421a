/*
 * Builds an abstract Swing list control from a ListPanel in the centre, a vertical scroll bar on
 * the east and a horizontal one on the south. The ListPanel is registered as the adjustment
 * listener of both bars, so scrolling reaches it. Subclasses supply the row count, resize handling
 * and click handlers, and override the empty drawing, key and mouse hooks. Both bars start hidden.
 * A bar appears only when setVsbValues or setHsbValues reports a visible extent smaller than the
 * maximum. Line height and the title flag together decide the title band's height.
 */
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

public abstract class AtListCtrl extends JPanel
{
	protected JScrollBar m_vsb = null;
	protected JScrollBar m_hsb = null;
	public int[]	columnWidth = null;

	protected boolean hasTitle = true;
	protected int heightPerLine = 16;
	protected int titleHeightAdjust = 4;
	
	protected boolean m_needRefresh = true;
	protected boolean m_bHsb = true;
	
	protected ListPanel m_lPane = null;
	public AtListCtrl()
	{
		// The pane is created before the scroll bars because it is passed to them as their
		// adjustment listener and placed in the CENTER region.
		m_lPane = new ListPanel(this);
		
		m_vsb = new JScrollBar(JScrollBar.VERTICAL);
		m_vsb.setVisible(false);
		
		m_hsb = new JScrollBar(JScrollBar.HORIZONTAL);
		m_hsb.setVisible(false);
				
		this.setLayout(new BorderLayout());
		add(m_lPane, BorderLayout.CENTER);
		add(m_vsb, BorderLayout.EAST);
		add(m_hsb, BorderLayout.SOUTH);
		
		setBorder(BorderFactory.createLoweredBevelBorder());	
		
		m_vsb.addAdjustmentListener(m_lPane);
		m_hsb.addAdjustmentListener(m_lPane);
		
		// One vertical click moves the value by 1, while a horizontal click moves it by 40, so the
		// two bars use different step sizes.
		m_vsb.setUnitIncrement(1);
		m_hsb.setUnitIncrement(40);
	}
	
	public JScrollBar getVerticalScrollBar()
	{
		return m_vsb;
	}
	
	public JScrollBar getHorizontalScrollBar()
	{
		return m_hsb;
	}

	public boolean hasTitle()
	{
		return hasTitle;
	}

	public void setTitleVisible(boolean value)
	{
		this.hasTitle = value;
	}
	
	public int getLineHeight()
	{
		return this.heightPerLine;
	}

	public void setLineHeight(int height)
	{
		this.heightPerLine = height;
	}

	public int getTitleHeight()
	{
		// With the defaults the title band is 16 + 4 = 20; when the title is hidden the height is
		// 0 whatever the line height is.
		return (this.hasTitle ? (heightPerLine + titleHeightAdjust) : 0);
	}
	
	public void setFont(Font font)
	{
		super.setFont(font);
		
		// The null check covers calls made before the constructor has assigned m_lPane, such as
		// those during superclass construction.
		if(m_lPane!=null)
			m_lPane.setFont(font);
	}
	
	/**
	 * The empty key and mouse handlers are default hooks for subclasses; nothing in this class
	 * registers them as listeners.
	 */
	public void keyTyped(KeyEvent e)
	{
	}
	
	public void keyPressed(KeyEvent e)
	{
	}
	
	public void keyReleased(KeyEvent e)
	{
	}
	
	public boolean hasFocus()
	{
		if(m_lPane != null)
		{
			return m_lPane.hasFocus();
		}
		
		return false;
	}
	
	public void setVsbValue(int val)
	{		
		m_vsb.setValue(val);
	}
	
	public void setVsbValues(int val, int vis, int max)
	{
		// The minimum is fixed at 0; for example vis 10 with max 25 shows the bar, while vis 25
		// with max 25 hides it.
		m_vsb.setValues(val, vis, 0, max);
		m_vsb.setVisible(vis<max);
	}
	
	public void setHsbValue(int val)
	{
		m_hsb.setValue(val);
	}
		
	public void setHsbValues(int val, int vis, int max)
	{
		m_hsb.setValues(val, vis, 0, max);
		m_hsb.setVisible(vis<max);
	}
	
	public void scrollToRow(int rw)
	{    
		m_lPane.ensureRowVisible(rw);
	}
	
	/**
	 * true scrolls right by one block increment and false scrolls left; nothing happens while the
	 * horizontal bar is hidden.
	 */
	public void scrollHorizontally(boolean flag)
	{	
		if(!m_hsb.isVisible())
		{
			return;
		}
		
		int dir = flag?1:(-1);
        int incBlk = m_hsb.getBlockIncrement();
        int value = m_hsb.getValue();
        
		// If the value already sits at the end being scrolled toward, the method returns without
		// calling setValue.
		if((dir > 0 && value == m_hsb.getMaximum()) ||
			(dir < 0 && value == 0) )
		{
			return;
        }
		
		int newval;
		
        if( dir > 0 )
        {
            newval = value + incBlk;

            if( newval > m_hsb.getMaximum())
            {
                newval = m_hsb.getMaximum();
			}
		}
        else
        {
            // The value is clamped at 0; for example value 30 with block 40 would give -10, so 0
            // is used.
            newval = value - incBlk;

            if( newval < 0 )
			{
                newval = 0;
			}
		}
        
		m_hsb.setValue(newval);
	}
	
	public void mouseClicked(MouseEvent e)
	{		
	}
	
	public void mousePressed(MouseEvent e)
	{		
	}
	
	public void mouseReleased(MouseEvent e)
	{		
	}
	
	public void mouseEntered(MouseEvent e)
	{	
	}
	
	public void mouseExited(MouseEvent e)
	{
	}
	
	public void mouseDragged(MouseEvent e)
	{
	}
	
	public void mouseMoved(MouseEvent e)
	{
	}

	public abstract void onSized();
	
	/**
	 * Returns the pane's mapping of a point to list coordinates, or null when no pane exists.
	 */
	protected Point getRowColumn(int x, int y)
	{
		if(m_lPane == null)
		{
			return null;
		}
		
		Point pt = m_lPane.getColumnRowAt(x, y);
		
		return pt;
	}

	/**
	 * The drawing hooks do nothing by default; a subclass must override them to paint titles,
	 * column backgrounds and items.
	 */
	protected void drawTitle(Graphics g, FontMetrics fm, int x, int y, int w, int h, int i) 
	{
	}

	void drawColumnBackground(Graphics g, int x, int w, int h)
	{
	}

	protected void drawItem(Graphics g, FontMetrics fm, int x, int y, int w, int h, int itemIndex,int i)
	{
	}
	
	protected abstract void onClientAreaClicked(MouseEvent e);		
	protected abstract void onTitleClicked(MouseEvent e, int x);	
	protected abstract void onItemClicked(MouseEvent e, int x, int itemIndex);
	
	public abstract int getRowCount();
	
	public boolean isDragging()
	{	
		// Returns false when no pane exists; otherwise the pane's drag state is returned.
		return (m_lPane!=null)?m_lPane.isDragging():false;
	}
	
	protected Point getViewPoint()
	{
		// Unlike the neighbouring delegates this one has no null check, so m_lPane must be set
		// before it is called.
		return m_lPane.getViewPoint();
	}
}
