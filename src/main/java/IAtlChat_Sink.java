/*
 * Supplies the main frame, user lookups, the roster option, a focus check and the applet context,
 * and receives message notifications.
 */
import java.applet.AppletContext;

import javax.swing.JFrame;

public interface IAtlChat_Sink {
	JFrame GetMainFrame();
	UserNameID GetMyself();
	UserNameID GetUserByNodeID(int nodeId);

	int GetRosterOption();
	void onReceiveMessage(int msgType);
	boolean CanGrabFocus();
	
	public AppletContext getAppletContext();
}
