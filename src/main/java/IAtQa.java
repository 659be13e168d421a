/*
 * Contract for a Q&A component. It is created through QANewInstance with a sink, supplies a JPanel
 * and receives session and role changes. It also offers edit-menu, file, print and log operations,
 * and it is torn down with Destruction.
 */
import java.io.File;

import javax.swing.JPanel;

public interface IAtQa {
	// User types
	final static int USERTYPE_HOST      = 	0x0001;
	/**
	 * User types are single bits from 0x01 to 0x08, so host plus presenter combined is 0x03.
	 */
	final static int USERTYPE_PRESENTER = 	0x0002;
	final static int USERTYPE_PANELIST  = 	0x0004;
	final static int USERTYPE_ATTENDEE  = 	0x0008;

	// Configurations
	final static int CONFIG_CLOSE_ALL_DIALOGS = 0;
	final static int CONFIG_EMAIL_ADDRESS     = 1; // Object email address

	boolean canCut();
	boolean canCopy();
	boolean canPaste();

	void onCut();
	void onCopy();
	void onPaste();

	boolean isModified();

	void ChangeControlMode(int mode);

	void onHostPresentorChanged(int attendeeID, int type);

	void setButtonStatus(boolean clearEnable);

	void InformQaSessionReady(GCC_Node_Controller_SAP appCntlr, int n, int owner, String name, String pollId, int num, int type);

	void open(File file);
	void save();
	void saveAs();

	// save QA reports.
	void save(String path);

	void Destruction();

	JPanel GetQaPanel();

	void QANewInstance( IAtQa_Sink pSink);

	void EnableQALog(boolean enable);

	void Print();

	int WbxSetNBRStatus(int eSys, int msg);

	int QaSetAttendeeOptions(int options);

	void Config(int nCode, Object param);
	}
