/*
 * Lays out a toolbar whose content may be wider than its container, scrolling it sideways with
 * back and forward arrow buttons. The constructor adds the two buttons and a null-layout middle
 * panel. On the first layout the container's fourth child is moved into that panel, and each later
 * layout positions it by m_nOffset, which the buttons change by 20 pixels.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ScrollToolbarLayout implements LayoutManager,ActionListener
{
	JButton back=new JButton(new ImageIcon(MySystem.loadImage("back")));
	JButton forward=new JButton(new ImageIcon(MySystem.loadImage("forward")));
	JPanel midPanel=new JPanel();
	Container m_parent=null;
	int m_nOffset=0;
	int m_left=0;
	int m_right=0;

	ScrollToolbarLayout(Container parent)
	{
		m_parent=parent;

		back.setVisible(false);
		forward.setVisible(false);
		back.addActionListener(this);
		forward.addActionListener(this);

		// These three become children 0 to 2, so the content must be the fourth child added to the
		// container.
		parent.add(back);
		parent.add(forward);
		parent.add(midPanel);
		midPanel.setLayout(null);
	}

	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource()==back)
			m_nOffset+=20;
		else if(e.getSource()==forward)
			m_nOffset-=20;
		m_parent.doLayout();
	}

	// LayoutManager class implement
	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void layoutContainer(Container parent)
	{
		m_parent=parent;
		Dimension size=parent.getSize();

		Component comp=null;
		if(midPanel.getComponentCount()==0)
		{
			comp=parent.getComponentCount()>3 ? parent.getComponent(3) : null;
			if(comp==null) return;
			parent.remove(comp);
			midPanel.add(comp);
		}
		else
		{
			comp=midPanel.getComponent(0);
		}

		Dimension dim=comp.getPreferredSize();

		int left=0;
		if(m_nOffset+m_left<0)
		{
			back.setVisible(true);
			back.setBounds(0,2,22,25);
			left=22;
			// When the back button first appears, the content moves 22 pixels further left to make
			// up for the panel's shift, so an offset of -20 becomes -42. With m_left already 22 it
			// stays put, and a non-negative sum resets the offset to 0.
			m_nOffset-=(left-m_left);
		}
		else
		{
			back.setVisible(false);
			left=0;
			m_nOffset=0;
		}
		m_left=left;

		int right=0;
		if(dim.width+m_nOffset>size.width-m_left)
		{
			forward.setVisible(true);
			forward.setBounds(size.width-22,2,22,25);
			right=22;
		}
		else
		{
			forward.setVisible(false);
			right=0;
		}
		m_right=right;

		comp.setBounds(m_nOffset,0,dim.width,size.height);
		midPanel.setBounds(m_left,0,size.width-m_left-m_right,size.height);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return new Dimension(40,30);
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		return new Dimension(100,30);
	}

	public void removeLayoutComponent(Component com)
	{
	}

}
