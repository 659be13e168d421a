import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows a message with the button set picked by flag and posts an AWT Event to eventReceiver:
 * msg_id for Yes/OK, msg_id+1 for No/Cancel, and msg_id+2 for Cancel in the Yes/No/Cancel style.
 * The layout is built on the first addNotify.
 */
public class MessageBox extends JDialog implements ActionListener
{
	
	public final static int OK = 0;			// default, ok button only
	public final static int OKCANCEL = 1;	// ok / cancel button style
	/**
	 * YESNOCANCEL wins over OKCANCEL when both bits are set, because isYesNoCancelButton is
	 * checked first.
	 */
	public final static int YESNOCANCEL = 8;	// yes / no / cancel button style
	public final static int RIGHTBUTTON = 2;	// move button to the right, otherwise it's center
	public final static int USEWEBEXBALL = 4;	// show WebexBall

    private Component parent = null;
    Component eventReceiver = null;
    int msg_id = 0;

    private int flag = 0;
    private JButton[] button = null;
    private String messageText = null;
    private boolean windowReady = false;

/**
 * Construction Function
 * <br> If eventReceiver is not specified, parent will be the receiver.
 * @param parent the parent window
 * @param flag can be OK / OKCANCEL /  RIGHTBUTTON, USEWEBEXBALL
 * @param msg_id the yes / ok message id. the id is post to eventReceiver when user clicked "Yes / OK" button
 *		the no / cancel id is msg_id+1
 * @param title the window title
 * @param message the message to display
*/
	public MessageBox(Component parent, int flag, int msg_id, String title)
	{	this(parent, flag, msg_id, title, null );	
	}

	public MessageBox(Component parent, int flag, int msg_id, String title, String message)
	{	this(parent, parent, flag, msg_id, title, message);		
	}

/**
 * Construction Function
 * @param parent the parent window
 * @param eventReceiver the message receiver
 * @param flag can be OK / OKCANCEL /  RIGHTBUTTON, USEWEBEXBALL
 * @param msg_id the yes / ok message id. the id is post to eventReceiver when user clicked "Yes / OK" button
 *		the no / cancel id is msg_id+1
 * @param title the window title
 * @param message the message to display
*/
	public MessageBox(Component parent, Component eventReceiver, int flag, int msg_id, String title)
	{	this(parent, eventReceiver, flag, msg_id, title, null );	
	}

	public MessageBox(Component parent, Component eventReceiver, int flag, int msg_id, String title, String message)
	{
		// Only a Frame parent becomes the owner. Any other component gives an ownerless dialog but
		// is still kept as parent.
		super(parent instanceof Frame ? (Frame) parent : null, title);
		this.parent = parent;
        this.eventReceiver = eventReceiver;
        this.flag = flag;
        this.msg_id = msg_id;

		// post the closing id when the x button is pressed
		this.addWindowListener( new WindowAdapter()
			{	public void windowClosing(WindowEvent we )									
				{		if(isYesNoCancelButton()) MessageBox.this.eventReceiver.postEvent(new Event(MessageBox.this, MessageBox.this.msg_id + 2, null ));
						else if(onlyOkButton()) MessageBox.this.eventReceiver.postEvent(new Event(MessageBox.this, MessageBox.this.msg_id , null ));
						else MessageBox.this.eventReceiver.postEvent(new Event(MessageBox.this, MessageBox.this.msg_id + 1, null ));
				}
			} 
		);
	
		// Labels double as action commands, and actionPerformed compares them against the same
		// Util.getString keys.
		if(isYesNoCancelButton())
		{		button = new JButton[3];
				button[0] = new JButton( Util.getString("btn.yes")); button[0].addActionListener(this);
				button[1] = new JButton( Util.getString("btn.no")); button[1].addActionListener(this);
				button[2] = new JButton( Util.getString("btn.cancel")); button[2].addActionListener(this);	
		}
        else if(onlyOkButton())
        { button = new JButton[1];
        		button[0] = new JButton( Util.getString("btn.ok")); button[0].addActionListener(this);	
        }
		else
		{		button = new JButton[2];
				button[0] = new JButton( Util.getString("btn.ok")); button[0].addActionListener(this);
				button[1] = new JButton( Util.getString("btn.cancel")); button[1].addActionListener(this);
		}

		AddMessage(message);
	}

/**
 * add message string
 */
	public void AddMessage(String message)
	{
		if(message == null) return;
		// Each added message starts a new line. Messages added after the first addNotify are not
		// laid out, because setupWindow runs only once.
		if(messageText == null) messageText = message;
		else messageText = messageText + "\n" +message;
	}

	public void Show()
	{	show();
	}

	/**
	 * Needs messageText to be non-null. Each newline-separated line becomes one label, and lines
	 * wider than maxWidth (5/8 of the screen, less the image) are word-wrapped.
	 */
	private void setupWindow()
	{
        GridBagLayout gridBag;
        GridBagConstraints gridB;
		Image mbImage = null;
		int image_width = 0;
		if( (flag&USEWEBEXBALL) != 0 ) 
		{	mbImage = MySystem.loadImage("webexball");
			image_width = mbImage.getWidth(this);
		}

		JPanel textPanel = new JPanel();
		textPanel.setLayout( gridBag = new GridBagLayout() );

		// wrap text
		FontMetrics  fm = getFontMetrics(getFont());
        Dimension sz = Toolkit.getDefaultToolkit().getScreenSize();
		StringTokenizer st;

		// calculate max line width
		int mWidth = 0;
		st = new StringTokenizer(messageText, "\n");
		int maxWidth = sz.width*5/8 - (50+image_width);
		while( st.hasMoreTokens() )
		{
		   mWidth = Math.max(mWidth, fm.stringWidth(st.nextToken()) );
		}
		// Fallback when no line has any width, e.g. text made only of newlines.
		if( mWidth <= 0 ) mWidth = fm.stringWidth(messageText);
		mWidth = Math.min( mWidth, maxWidth );

		int msgLineCount = 0;
		st = new StringTokenizer(messageText, "\n");
		String token;
		while( st.hasMoreTokens() )
		{
		   token = st.nextToken();
		   if( fm.stringWidth(token) <= mWidth )
		   {
			   	JLabel mesgLabel = new JLabel( token ,JLabel.LEFT);	   

				gridB = new GridBagConstraints();
				gridB.gridx = 0;
				gridB.gridy = msgLineCount++;
				gridB.fill = GridBagConstraints.HORIZONTAL;
				gridB.insets = new Insets(0, 0, 0, 0);
				gridB.weightx = 100;
				gridB.weighty = 0;
				gridB.ipady = 0;
				gridBag.setConstraints(mesgLabel,gridB);
				textPanel.add(mesgLabel);
			   continue;
		   }

		   StringTokenizer lst = new StringTokenizer(token, " \t");
		   String word, line=""; 
		   while( lst.hasMoreTokens() )
		   {
			   word = lst.nextToken();
			   // The measured width includes the trailing space after each earlier word. A word
			   // wider than mWidth still gets a line of its own.
			   if( fm.stringWidth(line+word) > mWidth )
			   {  
				  if( !line.equals("") )
				  {							
					  	JLabel mesgLabel = new JLabel( line.trim() ,JLabel.LEFT);	   
						gridB = new GridBagConstraints();
						gridB.gridx = 0;
						gridB.gridy = msgLineCount++;
						gridB.fill = GridBagConstraints.HORIZONTAL;
						gridB.insets = new Insets(0, 0, 0, 0);
						gridB.weightx = 100;
						gridB.weighty = 0;
						gridB.ipady = 0;
						gridBag.setConstraints(mesgLabel,gridB);
						textPanel.add(mesgLabel);
				  }	
				  line = word + " ";
			   }
			   else line += (word + " ");
		   }

		   if( !line.equals("") )
		   {				
				JLabel mesgLabel = new JLabel( line.trim() ,JLabel.LEFT);	   

				gridB = new GridBagConstraints();
				gridB.gridx = 0;
				gridB.gridy = msgLineCount++;
				gridB.fill = GridBagConstraints.HORIZONTAL;
				gridB.insets = new Insets(0, 0, 0, 0);
				gridB.weightx = 100;
				gridB.weighty = 0;
				gridB.ipady = 0;
				gridBag.setConstraints(mesgLabel,gridB);
				textPanel.add(mesgLabel);
			}
		}

		JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout( gridBag = new GridBagLayout() );
		for( int i=0; i<button.length; i++ )
		{
			   gridB = new GridBagConstraints();
			   gridB.gridx = i;
			   gridB.gridy = 0;
			   gridB.fill = GridBagConstraints.NONE;
			   gridB.insets = new Insets(0,8, 0, 8);
			   gridB.weightx = 1;
			   gridB.weighty = 1;
			   gridBag.setConstraints(button[i],gridB);

			   buttonPanel.add( button[i] );
		}
		getContentPane().setLayout(gridBag = new GridBagLayout());

		// The text column is 0 without the image and 1 with it.
		int gridCount = 0;
		if(mbImage != null )
		{
			imagePanel iPanel = new imagePanel( mbImage );
			gridB = new GridBagConstraints();
			gridB.gridx = gridCount++;
			gridB.gridy = 0;
			gridB.fill = GridBagConstraints.NONE;
			gridB.insets = new Insets( 15, 20, 0, 0);
			gridB.weightx = 1;
			gridB.weighty = 1;
			getContentPane().add(iPanel, gridB);
		}

		gridB = new GridBagConstraints();
		gridB.gridx = gridCount++;
		gridB.gridy = 0;
		gridB.fill = GridBagConstraints.BOTH;
		gridB.insets = new Insets( 16, 15, 0, 15);
		gridB.weightx = 1;
		gridB.weighty = 1;
		getContentPane().add(textPanel, gridB);

		gridB = new GridBagConstraints();
		gridB.gridx = 0;
		gridB.gridy = 1;
		// Spans both columns so the buttons are placed under the image and the text together.
		gridB.gridwidth = 2;
		gridB.fill = GridBagConstraints.NONE;
		gridB.anchor = buttonsAnchor();
		gridB.insets = new Insets( 8, 8, 8, 8);
		gridB.weightx = 100;
		gridB.weighty = 0;

		getContentPane().add(buttonPanel, gridB);
        windowReady = true;
	}

    /**
     * True when neither the OKCANCEL bit nor the YESNOCANCEL bit is set, e.g.
     * RIGHTBUTTON|USEWEBEXBALL (6) still gives OK only.
     */
    final boolean onlyOkButton()
    { return (flag&OKCANCEL)==0 && ((flag&YESNOCANCEL)==0);
    }
    
    final boolean isYesNoCancelButton()
    { return (flag&YESNOCANCEL) == YESNOCANCEL;
    }

	private int buttonsAnchor()
	{	return ( (flag&RIGHTBUTTON) == 0 ) ? GridBagConstraints.CENTER : GridBagConstraints.EAST;
	}

/**
 * Add Notify a window to be displayed
 */
	public synchronized void addNotify()
	{
		super.addNotify();
		// Built here rather than in the constructor, so AddMessage calls made before showing are
		// included. pack follows so the size fits the labels.
		if(windowReady == false) setupWindow();
		pack();
        if( MySystem.IsLinuxOS() )
            setSize(getSize().width + 3, getSize().height);
		Dimension sz = Toolkit.getDefaultToolkit().getScreenSize();
		// Centered on the screen, not on parent, e.g. a 1280-wide screen and a 400-wide dialog
		// give x = 440.
		this.setLocation( (sz.width-getSize().width)/2, (sz.height-getSize().height)/2 );

		setResizable(false);
	}

	public void actionPerformed(ActionEvent e)
	{	
		String echo = e.getActionCommand();
		// Disposed before posting, so the receiver sees the dialog already gone.
		dispose();
        if( isYesNoCancelButton() )
        {
            // Any command other than the Yes or No label counts as cancel, and in the OK styles
            // anything but OK posts msg_id+1.
            if( echo.equals(Util.getString("btn.yes")) )
                eventReceiver.postEvent( new Event(MessageBox.this, msg_id, null ) );
            else if( echo.equals(Util.getString("btn.no")) )
                eventReceiver.postEvent( new Event(MessageBox.this, msg_id + 1, null ) );
            else
                eventReceiver.postEvent( new Event(MessageBox.this, msg_id + 2, null ) ); // cancel
        }
        else
        {
            if( echo.equals(Util.getString("btn.ok"))) 
                eventReceiver.postEvent( new Event(MessageBox.this, msg_id, null ) );
            else
                eventReceiver.postEvent( new Event(MessageBox.this, msg_id + 1, null ) ); // cancel
        }
	}

}
