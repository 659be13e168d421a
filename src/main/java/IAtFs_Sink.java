/*
 * Supplies user lookups, a roster option, a session check and the main Swing JFrame.
 */
import javax.swing.JFrame;

public interface IAtFs_Sink
{
	UserNameID GetMyself();
	UserNameID GetUserByNodeID(int nodeId);

	int GetRosterOption();
	boolean ExistFileTransferSession();
	JFrame GetMainFrame();
}
