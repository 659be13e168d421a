import java.applet.AppletContext;

import javax.swing.JFrame;

public interface IAtPolling_Sink {

	final static int PL_Action_Base = 20000;

	/**
	 * Actions are offsets from the base: 20001, 20002 and 20003.
	 */
	final static int PL_Action_ShareResults	= PL_Action_Base + 1;
	final static int PL_Action_SetPollTabInfo	= PL_Action_Base + 2;
	final static int PL_Action_HostLoadPoll	= PL_Action_Base + 3;

	final static int ST_PARTICIPANTS				= 0;
	final static int ST_POLLING					= 1;
	/**
	 * 65536 is 0x10000; its low 16 bits equal ST_PARTICIPANTS (0).
	 */
	final static int ST_PARTICIPANTS_ONCLOSE		= 65536;
	/**
	 * 131073 is 0x20001; its low 16 bits equal ST_POLLING (1).
	 */
	final static int ST_POLLING_ONOPEN			= 131073;
	/**
	 * 262144 is 0x40000; its low 16 bits are zero, the same as ST_PARTICIPANTS.
	 */
	final static int ST_PARTICIPANTS_ONSUBMIT	  = 262144;


	/**
	 * Get my self info
	 *
	 * @return UserNameId the object of UserNameId
	 *          which contain my self info.
	 */
	UserNameID GetMyself();

	/**
	 * Gets specified user detail information.
	 *
	 * @param userId   int the ID of user.
	 * @return UserNameID the serializable object that contains user detail
	 *         information.
	 */ 
	UserNameID GetUserNameID(int userId);
	
	
	/**
	 * Gets specified user detail information by Node ID.
	 *
	 * @param nodeID   int the ID of user.
	 * @return UserNameID the serializable object that contains user detail
	 *         information.
	 */ 
	UserNameID GetUserByNodeID(int nodeID);


	/**
	 * Gets local host status.
	 *
	 * @return boolean
	 */
	boolean GetHostStatus();

	/**
	 * Get local presenter status.
	 * @return boolean
	 */
	boolean GetPresenterStatus();

	void SwitchToPolling(int task);

	boolean OnTabChange(int index);
	
	void SetIsOpenPolling(boolean bOpen);

	boolean IsOpenPolling();

	int GetRosterOption();

	JFrame GetMainFrame();

	int	GetCurrentSessionPage();

	/**
	 * Takes a long while ClosePollingSession takes an int, so IDs must be converted between the
	 * two calls.
	 */
	void CreatePollingSession(long l);

	void ClosePollingSession(int pollId);

	/**
	 * Takes an int, not a boolean, so callers pass a number.
	 */
	void SetPollingMenuEnabled(int n);

	int GetTestingPollingSessionPage();

	AppletContext getAppletContext();
	
	void OnASCallback(int nCode, Object param);
}
