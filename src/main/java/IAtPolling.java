/*
 * Contract for a polling manager. PLNewInstance creates it, optionally with a service type, and it
 * hands back a Swing JPanel. It is told when poll sessions open and close, and it offers save,
 * query, option and presenter-change methods. ATDeleteInstance ends the instance. Save buttons and
 * options are single-bit flags, so several can be combined into one int. Service types and QS_
 * queries are plain sequential numbers.
 */
import javax.swing.JPanel;

public interface IAtPolling {

	// service types
	public static final int SERVICE_TYPE_MC = 1;
	public static final int SERVICE_TYPE_TC = 2;
	public static final int SERVICE_TYPE_EC = 3;

	// button that can be pressed
	public static final int SAVE_QUESTION		= 0x01;
	/**
	 * Save-button flags are single bits from 0x01 to 0x80, so they can be combined with OR and
	 * tested with AND. For example, SAVE_RESULT | SAVEAS_RESULT is 0x0A, and 0x0A & SAVE_QUESTION
	 * is 0.
	 */
	public static final int SAVE_RESULT			= 0x02;
	public static final int SAVEAS_QUESTION		= 0x04;
	public static final int SAVEAS_RESULT		= 0x08;
	public static final int SAVEALL_QUESTION	= 0x10;
	public static final int SAVEALL_RESULT		= 0x20;
	public static final int SAVEAS_RESULTS_ALLINONE		= 0x40;
	public static final int SAVE_RESULTS_ALLINONE		= 0x80;

	// queries
	public static final int QS_EXIST_OPENING		= 1;
	/**
	 * Query codes run from 1 to 8 in sequence and are not bit flags, so they cannot be combined.
	 */
	public static final int QS_EXIST_SHARING		= 2;
	public static final int QS_EXIST_HANDLE			= 3;
	public static final int QS_MODIFIED				= 4;
	public static final int QS_EXIST_RESULTMODIFIED	= 5;
	public static final int QS_EXIST_QUESTIONMODIFIED = 6;
	public static final int QS_CAN_SAVEAS_RESULTS_ALLINONE	= 7;
	public static final int QS_CAN_SAVE_RESULTS_ALLINONE	= 8;

	// options
	public static final int OPT_GRADING				= 0x01;
	/**
	 * The eleven option flags are single bits from 0x01 to 0x400. For example, OPT_GRADING |
	 * OPT_CANSAVECSV gives 0x101.
	 */
	public static final int OPT_INDIVIDUAL			= 0x02;
	public static final int OPT_CANSAVEINDIVIDUAL	= 0x04;
	public static final int OPT_CANSAVEGROUP		= 0x08;
	public static final int OPT_INCLDNOANS			= 0x10;
	public static final int OPT_SHWNUMOFRES			= 0x20;
	public static final int OPT_CHANGEPRESENTER   	= 0x40;
	public static final int OPT_DEFAULTRECORD   	= 0x80;
	public static final int OPT_CANSAVECSV   		= 0x100;
	public static final int OPT_CANSAVEHTML   		= 0x200;
	public static final int OPT_CANSAVETXT   		= 0x400;

	/**
	 * PLNewInstance is overloaded, and this form omits the int service type that the other form
	 * takes.
	 */
	void PLNewInstance( IAtPolling_Sink pollingSink);

	/**
	 * Initialize Polling Hall Instance.
	 */
	void PLNewInstance(IAtPolling_Sink pollingSink, int dwServiceType);

	//////////////////////////////////////////////////////Delete InstanceS

	void ATDeleteInstance();

	/**
	 * Retrieve PollingHall Panel pane.
	 * 
	 * @return Panel PollingHall Panel.
	 */
	JPanel getPlMgrPane();

	///////////////////////////////////////////////////////////////////////
	/**
	 * Inform Polling Session Ready.
	 * 
	 * @param appCntlr
	 * @param n
	 * @param owner
	 * @param name
	 * @param pollId
	 * @param num
	 * @param type
	 */
	void InformPollingSessionReady(GCC_Node_Controller_SAP appCntlr, int n,
			int owner, String name, String pollId, int num, int type, int flag);
	

	void InformPollingSessionClose(int pollId);

	void setOptions(int options);

	int onHostPresentorChanged(int id, int type);

	void OnNewPollPanel(long pollId);

	int CloseOpeningPoll();

	int QueryStatus(int what, int param);

	int save(int index, String path);

	boolean PollingExists(int pollId);

	boolean IsExistShareing();
	
	boolean isPollModified();

	boolean isResultModified();
	
	boolean CanChangePresenter();

	void saveAllPoll(String path);
	
	void saveAllResult(String path);
	
	int SaveAtpFile();
	
	int SaveAsAtpFile();
	
	int SaveResultToFile();
	
	int SaveAsResultToFile();

	void RefreshUI();

	void OnASStop();

	int  WbxSetNBRStatus(int eSys, int msg);
	void HideAllPopupDialogs();

	////////////////////////////////////////////////////////////Handle Polling Tab Info
	void onPollTabInfoReceived(CByteStream stream);

	////////////////////////////////////////////////////////////Handle Host Load Poll
	void onHostLoadPoll(CByteStream stream);

	void onHOLAllow(boolean bAllowed);
}
