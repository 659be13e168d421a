import javax.swing.JPanel;

public interface IAtPollingBasic {
	// button that can be pressed
	static final public int SAVE_QUESTION 	= 0x01;
	/**
	 * Same values as the first four save bits in IAtPolling, so masks agree on these bits.
	 */
	static final public int SAVE_RESULT	 	= 0x02;
	static final public int SAVEAS_QUESTION	= 0x04;
	static final public int SAVEAS_RESULT 	= 0x08;

	/**
	 * Initialize Polling Hall Instance.
	 */
	void PLNewInstance( IAtPollingBasic_Sink pollingSink);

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

	void RefreshUI();

	/**
	 * Retrieve PollingHall Panel pane.
	 *
	 * @return Panel PollingHall Panel.
	 */
	JPanel getPlMgrPane();

	void onCoordinatorChanged();

	boolean isPollModified();

	boolean isResultModified();

	int onHostPresentorChanged(int id, int type);

	/**
	 * Returns an int result code from the save.
	 */
	int save(int type);

	int openFile();

	int getModifiedStatus();

	int WbxSetNBRStatus(int eSys, int msg);

}
