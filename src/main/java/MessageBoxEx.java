import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class MessageBoxEx extends JDialog
{	
	/**
	 * Button bits 0x01 to 0x08 must follow the order of buttonText, since setup pairs them by
	 * shifting.
	 */
	public final static int OK = 0x01;
	public final static int YES = 0x02;
    public final static int NO = 0x04;
	public final static int CANCEL = 0x08;
	public final static int RIGHTBUTTON = 0x1000;	// move button to the right, otherwise it's center
    public final static int MODAL = 0x2000;
    DBM m_message = null;
    private final static String[] buttonText = { "btn.ok", "btn.yes", "btn.no", "btn.cancel" };

/**
 * Constructor
 * @param owner the owner window
 * @param flag can be any or combination of OK, YES, NO, CANCEL. And RIGHTBUTTON,MODAL
 * @param title the dialog title
 * @param panel the panel to consist the dialog. Use JLabel when you just like to display a message to user.
 * @param replyMsg the reply message; posted with a "clicked" parameter holding the clicked button's flag, or 0 when the window is closed
*/ 
	public MessageBoxEx(Frame owner, int flags, String title, JPanel panel, DBM replyMsg )
	{
		// Modality is fixed here from the MODAL bit.
		super(owner, title, (flags&MODAL)!=0);
		setup(flags, panel, replyMsg);
	}
	public MessageBoxEx(Dialog owner, int flags, String title, JPanel panel, DBM replyMsg )
	{
		super(owner, title, (flags&MODAL)!=0);
		setup(flags, panel, replyMsg);
	}

	private static class ButtonWithFlag extends JButton
	{
		private int flag;
		private final MessageBoxEx owner;

		private ButtonWithFlag(MessageBoxEx m, String text, int flag) { super(text); owner = m; this.flag = flag; }
		public int getFlag() { return flag; }
	}
	
	private void setup(int flags, JPanel panel, DBM replyMsg)
	{
		m_message = replyMsg;
		addWindowListener( new WindowAdapter()
		{	public void windowClosing(WindowEvent e)
			{	if( m_message != null )
					DB.currentDB().postMessage(m_message.addParameter("clicked", 0));
		}});

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout( new FlowLayout( (flags&RIGHTBUTTON)==0?FlowLayout.CENTER:FlowLayout.RIGHT ) );
		// build buttons and assign flag property 
		boolean defButtonSet = false;
		// flag doubles on each step: OK 1, YES 2, NO 4, CANCEL 8. Buttons always appear in this
		// order, and higher bits are never tested here.
		for( int i=0, flag=1; i<buttonText.length; i++,flag<<=1 )
		{
			if( (flags&flag) != 0 )
			{
				ButtonWithFlag button = new ButtonWithFlag(this,Util.getString(buttonText[i]),flag);
				button.addActionListener(new ActionListener() 
				{ 	public void actionPerformed(ActionEvent e)
					{
						// Disposed before the reply is posted. With a null replyMsg nothing is
						// posted.
						dispose();
						if( m_message != null )
						{
							Object source = e.getSource();
							if( source instanceof ButtonWithFlag )
								DB.currentDB().postMessage(m_message.addParameter("clicked",((ButtonWithFlag)source).getFlag()));
				}}});
				buttonPanel.add(button);
				// The first button created becomes the default button for Enter.
				if( !defButtonSet )
				{	defButtonSet = true;
					getRootPane().setDefaultButton(button);
		}	}	}

		getContentPane().setLayout( new BorderLayout() );
		getContentPane().add(panel,BorderLayout.CENTER);
		getContentPane().add(buttonPanel,BorderLayout.SOUTH);
		pack();

		Dimension sz = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation( (sz.width-getSize().width)/2, (sz.height-getSize().height)/2 );
		setResizable(false);
		// With MODAL set, this call blocks the constructor until the dialog is hidden.
		setVisible(true);
	}
}
