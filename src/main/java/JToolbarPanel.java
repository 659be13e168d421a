/*
 * Builds fixed-size toolbar buttons and passes their clicks to the owning ITBCommand as old-style
 * AWT Event objects. Each button made here gets this object as its action, mouse and item
 * listener. A button whose command ends in "Dpdn" gets the narrow width and is paired in arrBuddy
 * with the button created just before it, so hovering over either one paints both borders. The
 * order in which makeNavigationButton is called therefore matters. Borders start hidden, appear on
 * mouse entry or selection, and hide again on exit unless the button is selected.
 */
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

// 用于管理工具栏上的一些基本组件
public class JToolbarPanel 				
	implements ActionListener, MouseListener, ItemListener
{
	// 缺省的工具条图标的大小
	protected int BUTTONWIDTH = 36;
	/**
	 * Width for the "Dpdn" drop-down buttons, 11 px against 36 px for a main button; both use
	 * BUTTONHEIGHT.
	 */
	protected int BUTTONDPDNWIDTH=11;
	
	// 按钮高度
	protected int BUTTONHEIGHT= 22;
	
	// 此工具栏面板所属的父组件
	protected ITBCommand m_parent=null;
	
	// 当前工具拦的的名称
	private String m_sTypeName="common";

	// 为了实现÷下拉小按钮与左面的主按钮的联动，将按钮对方一下
	private Object previous=null;
	/**
	 * Each element is a two-slot Object array pairing a main button with its drop-down;
	 * removeBuddy empties the whole list.
	 */
	private Vector arrBuddy = new Vector();

	
	// 构造函数
	public JToolbarPanel(ITBCommand par)
	{
		m_parent=par;
	}

	// 设置工具条的名称
	public void setToolbarName(String sName)
	{
		m_sTypeName=sName;
	}

	public String getToolbarName()
	{
		return m_sTypeName;
	}

	// 为了实现÷下拉小按钮与左面的主按钮的联动，将按钮对方一下
	public void setBuddy(Object obj1, Object obj2)
	{
		// Pairs are never checked for duplicates, so adding the same pair twice keeps both copies;
		// getBuddy uses whichever pair it meets first.
		Object[] arr = new Object[2];
		arr[0] = obj1;
		arr[1] = obj2;
		arrBuddy.addElement(arr);
	}

	public Object getBuddy(Object obj)
	{
		// Linear scan comparing by identity; if obj sits in either slot of a pair, the other slot
		// is returned, so lookup works from both sides, and null is returned when no pair holds
		// obj.
		for (int i = 0, n = arrBuddy.size(); i < n; i++)
		{
			Object[] arr = (Object[]) arrBuddy.elementAt(i);
			if (arr[0] == obj)
			{
				return arr[1];
			} else if (arr[1] == obj)
			{
				return arr[0];
			}
		}
		return null;
	}

	public void removeBuddy()
	{
		arrBuddy.clear();
	}

	
	// 创建工具条上的按钮
	// 装入缺省的单或双部按钮的图标
	protected AbstractButton makeNavigationButton(String imageName,
			String toolTipText, boolean toggle)
	{
		// The tooltip text also becomes the action command, so a tooltip ending in "Dpdn" makes a
		// narrow, paired button.
		return makeNavigationButton(imageName, toolTipText, toolTipText, toggle);
	}

	protected AbstractButton makeNavigationButton(String imageName,
			String toolTipText, boolean toggle, String downImageName)
	{
		return makeNavigationButton(imageName, toolTipText, toolTipText,
				toggle, downImageName);
	}

	// 创建工具条上的按钮
	protected AbstractButton makeNavigationButton(String imageName,
			String toolTipText, String commandName, boolean toggle)
	{
		Image pic = LoadImage(imageName);
		return makeNavigationButton(new ImageIcon(pic), toolTipText,
				commandName, toggle);
	}

	// 创建工具条上的按钮
	protected AbstractButton makeNavigationButton(String imageName,
			String toolTipText, String commandName, boolean toggle,
			String downImageName)
	{
		Image pic = LoadImage(imageName);
		// The second image becomes the disabled icon on the button.
		Image downpic = LoadImage(downImageName);
		return makeNavigationButton(new ImageIcon(pic), new ImageIcon(
				downpic), toolTipText, commandName, toggle);
	}

	protected AbstractButton makeNavigationButton(Icon pic, String toolTipText,
			String commandName, boolean toggle)
	{
		return makeNavigationButton(pic, null, toolTipText, commandName, toggle);
	}

	protected AbstractButton makeNavigationButton(Icon pic, Icon downpic,
			String toolTipText, String commandName, boolean toggle)
	{
		// 按钮不参与焦点切换
		AbstractButton b = null;
		if (toggle)
		{
			b = new JToggleButton()
			{
				public boolean isFocusTraversable()
				{
					return false;
				}
			};
		} else
		{
			b = new JButton()
			{
				public boolean isFocusTraversable()
				{
					return false;
				}
			};
		}
		// With a null command the default action command stays, and the width test below then
		// picks the narrow width: "copy" gives 36, while "copyDpdn" or null gives 11.
		if (commandName != null)
		{
			b.setActionCommand(commandName);
		}
		if (toolTipText != null)
		{
			b.setToolTipText(toolTipText);
		}
		
		// 初始时不采用按钮边线
		b.setBorderPainted(false); 
		
		b.setIcon(pic);
		if (downpic != null)
		{
			b.setDisabledIcon(downpic);
		}
		// All three listeners are this panel, so the hover and selection border handling below
		// applies to every button built here.
		b.addActionListener(this);
		b.addMouseListener(this);
		b.addItemListener(this);
		
		// 下拉小按钮与主按钮有不同的宽度
		int nButtonWidth = commandName != null
				&& !commandName.endsWith("Dpdn") ? BUTTONWIDTH
						: BUTTONDPDNWIDTH;
		
		// 设置其按钮的尺寸
		b.setMaximumSize(new Dimension(nButtonWidth, BUTTONHEIGHT));
		// Setting minimum, preferred and maximum to the same size keeps layouts from stretching
		// the button.
		b.setMinimumSize(new Dimension(nButtonWidth, BUTTONHEIGHT));
		b.setPreferredSize(new Dimension(nButtonWidth, BUTTONHEIGHT));

		// 为了实现÷下拉小按钮与主按钮的联动，将按钮对方一下
		if (commandName != null && commandName.endsWith("Dpdn"))
		{
			// The drop-down is paired with whichever button was made just before it.
			setBuddy(previous, b);
		}
		// previous is updated for every button, so a "Dpdn" button must be created immediately
		// after its main button.
		previous = b;
		return b;
	}

	// 装入图片
	protected Image LoadImage(String imgName)
	{
		return MySystem.loadImage(imgName);
	}

	// 创建分割条
	public JPanel makeSeparator()
	{
		// A 2x30 vertical line centred in a 10x40 panel, giving the separator some padding.
		JSeparator separator=new JSeparator(SwingConstants.VERTICAL);
		separator.setPreferredSize(new Dimension(2, 30));
		separator.setMaximumSize(new Dimension(2,30));
		separator.setAlignmentX(0.5f);
		
		JPanel panel = new JPanel();
		panel.setPreferredSize(new Dimension(10, 40));
		panel.setMaximumSize(new Dimension(10, 40));
		panel.add(separator);
		
		return panel;
	}

	// 下拉式按钮的边框是否显示
	protected boolean m_borderPainted = true;
	
	/**
	 * The source button and its action command are wrapped in a java.awt.Event of type
	 * ACTION_EVENT, and this panel is passed as the origin; m_parent must be set by the
	 * constructor.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// 把按钮的点击交给父组件
		m_parent.ToolbarEvent(this, new Event(e.getSource(), Event.ACTION_EVENT, e.getActionCommand()));
	}
	public void mouseClicked(MouseEvent e){}
	public void mouseDragged(MouseEvent e){}
	public void mousePressed(MouseEvent e){}
	public void mouseReleased(MouseEvent e){}
	
	// 当鼠标从大按钮进入时，将边框显示一下，这样可直接点击右边的向下小按钮进行相应
	// 的操作
	public void mouseEntered(MouseEvent e)
	{
		// The cast assumes the source is a button; only buttons built here register this listener.
		AbstractButton b = (AbstractButton) e.getSource();

		if (b.isEnabled() == false)
		{
			return;
		}

		// m_borderPainted controls hover borders for both the button and its buddy; setting it to
		// false turns hover borders off.
		b.setBorderPainted(m_borderPainted);
		AbstractButton b2=(AbstractButton)getBuddy(b);
		if(b2!=null){
			b2.setBorderPainted(m_borderPainted);
		}
	}

	// 当鼠标从大按钮移开时，将边框去了
	public void mouseExited(MouseEvent e)
	{
		// A selected toggle button keeps its border on exit, and so does a selected buddy.
		AbstractButton b = (AbstractButton) e.getSource();

		if (!b.isSelected())
		{
			b.setBorderPainted(false);
		}

		AbstractButton b2=(AbstractButton)getBuddy(b);
		if(b2!=null && !b2.isSelected())
		{
			b2.setBorderPainted(false);
		}
	}
	
	// 处理按钮的选中/不选中时边框的显示问题
	public void itemStateChanged(ItemEvent ev)
	{
		AbstractButton b = (AbstractButton) ev.getSource();

		// Only SELECTED and DESELECTED change the border; other state changes are ignored.
		if (ev.getStateChange() == ItemEvent.SELECTED)
		{
			b.setBorderPainted(m_borderPainted);
		} else if (ev.getStateChange() == ItemEvent.DESELECTED)
		{
			b.setBorderPainted(false);
		}
	}
}
