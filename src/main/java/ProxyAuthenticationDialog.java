/*
 * Asks the user for a proxy user name and password for a given realm and posts the answer back on
 * a DBM message. The constructor queues the message, lays out a fixed-size dialog and then either
 * shows it or answers at once without showing it, when credentials were cached through the static
 * setters. The Yes button, the No button and closing the window all end in sendOutMessage. It adds
 * username and password parameters to each queued message, posts it through DB.currentDB() and
 * empties the queue.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ProxyAuthenticationDialog extends JDialog implements ActionListener
{
	/**
	 * Messages waiting for an answer. Only the constructor adds to it and sendOutMessage empties
	 * it, so the first answer is the only one posted.
	 */
	Vector m_messages=new Vector();

	JTextField m_username;
	JPasswordField m_password;
	JButton m_yes;
	JButton m_no;
	/**
	 * Shared by every dialog. Once either value is set, later dialogs reply with the cached pair
	 * and never appear, even if the other value is still null.
	 */
	public static String m_authenticatedUserName = null;
	public static String m_authenticatedPassword = null;

	public ProxyAuthenticationDialog(Frame parent,String realm,DBM message)
	{
		super(parent,"Password Needed - Networking");
		m_messages.add(message);

		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e) { ProxyAuthenticationDialog.this.dispose();}
		});

		m_username=new JTextField();
		m_password=new JPasswordField();
		m_yes=new JButton("Yes");
		m_yes.addActionListener(this);
		m_no=new JButton("No");
		m_no.addActionListener(this);

		this.getContentPane().setLayout(null);

		// Shifts every row up by 20 pixels from the coordinates written below.
		int delta=10-30;
		JLabel la=new JLabel("Realm:");
		JTextArea area=new JTextArea(realm);
		area.setEnabled(false);
		area.setLineWrap(true);
		area.setBackground(la.getBackground());
		area.setDisabledTextColor(Color.black);
		this.getContentPane().add(la);
		this.getContentPane().add(area);
		la.setBounds(60,35+delta,75,20);
		area.setBounds(140,35+delta,168,45);

		JLabel la2=new JLabel("User name:");
		JLabel la3=new JLabel("Password:");
		this.getContentPane().add(la2);
		this.getContentPane().add(m_username);
		this.getContentPane().add(la3);
		this.getContentPane().add(m_password);
		la2.setBounds(55,95+delta,84,20);
		m_username.setBounds(140,84+delta,168,35);
		la3.setBounds(60,138+delta,75,20);
		m_password.setBounds(140,130+delta,168,35);

		this.getContentPane().add(m_yes);
		this.getContentPane().add(m_no);
		m_yes.setBounds(105,176+delta,60,25);
		m_no.setBounds(166,176+delta,55,25);

		this.setSize(325,220);
		Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
		this.setLocation((screenSize.width-getSize().width)/2,(screenSize.height-getSize().height)/2);
		this.setResizable(false);

		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				// Closing the window counts as a refusal and posts empty credentials.
				sendOutMessage("","");
			}
		});
		if (m_authenticatedUserName != null || m_authenticatedPassword != null) {
			sendOutMessage(m_authenticatedUserName, m_authenticatedPassword);
			this.dispose();
		} else {
			this.show();
		}

	}

	public static void setAuthenticatedUserName( String username ) {
		m_authenticatedUserName = username;
	}
	public static void setAuthenticatedPassword( String password ) {
		m_authenticatedPassword = password;
	}

	public void actionPerformed(ActionEvent e)
	{
		if(m_yes.equals(e.getSource()))
		{
			String username=m_username.getText();
			// A blank user name is sent as a single space, so only No and closing the window send
			// an empty name.
			if(username==null || username.length()==0) username=" ";
			String password=m_password.getText();
			if(password==null) password="";
			sendOutMessage(username,password);
		}
		else
		{
			sendOutMessage("","");
		}
        this.dispose();
	}

	final void sendOutMessage(String username,String password)
	{
		for(int i=0;i<m_messages.size();i++)
		{
			DBM message=(DBM)m_messages.elementAt(i);
			message.addParameter("username",username);
			message.addParameter("password",password);
			DB.currentDB().postMessage(message);
		}
		// Emptying the queue means any later call adds and posts nothing.
		m_messages.clear();
	}
}
