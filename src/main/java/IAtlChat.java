/*
 * Contract for a chat component and the integer codes its callers use. initAtlChat sets it up with
 * a service code. It is then told when a session is ready or closed and is driven through role,
 * privilege, group and roster changes. It also exposes edit-menu and file operations and a JPanel.
 * Role, group, chat-option and message-option values are bit masks that can be combined with OR.
 * Service, configuration, message-type and group-attribute codes are plain sequential numbers.
 */
import java.io.File;

import javax.swing.JPanel;

public interface IAtlChat {
	/* ============================================================== */
	/* Constants										*/
	/* ============================================================== */

	/**
	 * Services
	 */
	public final static int WEBEX_TRAININGCENTER = 1;
	/**
	 * Service codes run from 1 to 5 in sequence and are not bits.
	 */
	public final static int WEBEX_EVENTCENTER = 2;
	public final static int WEBEX_SUPPORTCENTER = 3;
	public final static int WEBEX_SALESCENTER = 4;
	public final static int WEBEX_MEETINGCENTER = 5;

	/**
	 * user roles (composite)
	 */
	public final static int HOST_ROLE      	= 0x0001;
	/**
	 * Roles are single bits from 0x01 to 0x20, so they combine with OR; host plus presenter is
	 * 0x0003.
	 */
	public final static int PRESENTER_ROLE 	= 0x0002;
	public final static int PANELIST_ROLE  	= 0x0004;
	public final static int ATTENDEE_ROLE  	= 0x0008;
	public final static int SC_MAIN_ROLE  	= 0x0010;
	public final static int SC_CSR_ROLE  	= 0x0020;
	/**
	 * Because this shares 0x0008 with the attendee role, a role value of 8 alone cannot tell a
	 * customer from an attendee.
	 */
	public final static int SC_CUSTOMER_ROLE = 0x0008; // same as ATTENDEE_ROLE

	/**
	 * Send scope (switch)
	 */
	public final static int GROUP_HOST_ROLE       = 0x0001;
	/**
	 * The first four group masks are single bits, and the rest are unions of them. GROUP_ALL_USERS
	 * 0x000F covers all four bits, and GROUP_HOST_PRESENTER_PANELIST 0x0007 covers host, presenter
	 * and panelist.
	 */
	public final static int GROUP_PRESENTER_ROLE  = 0x0002;
	public final static int GROUP_PANELIST_ROLE   = 0x0004;
	public final static int GROUP_ATTENDEE_ROLE   = 0x0008;
	public final static int GROUP_ALL_USERS       = 0x000F;
	public final static int GROUP_HOST_PRESENTER  = 0x0003;
	public final static int GROUP_HOST_PRESENTER_PANELIST  = 0x0007;
	/**
	 * GROUP_ALL_CSRS has the same value as GROUP_HOST_PRESENTER (0x0003). GROUP_CUSTOMER_ROLE and
	 * GROUP_SALES_TEAM have the same value as GROUP_PANELIST_ROLE (0x0004), so these groups cannot
	 * be told apart by number alone.
	 */
	public final static int GROUP_ALL_CSRS		 =	0x0003; 
	public final static int GROUP_CUSTOMER_ROLE   = 0x0004;
	public final static int GROUP_SALES_TEAM	  =	0x0004;	

	/**
	 * Special users
	 */
	public final static int SC_USER_MAIN     = 1;
	/**
	 * Special-user codes run from 1 to 3 in sequence.
	 */
	public final static int SC_USER_CSR      = 2;
	public final static int SC_USER_CUSTOMER = 3;

	/**
	 * Options for chat to group (bit-wise)
	 */
	public final static int CHAT_TO_ATTENDEE_MASK = 0x0001;	    // 0000 0000 0000 0001
	/**
	 * The chat masks occupy bits 0 to 3, 6 and 7, leaving 0x10 and 0x20 unused. Allowing chat to
	 * both attendees and host gives 0x0003.
	 */
	public final static int CHAT_TO_HOST_MASK     = 0x0002;		// 0000 0000 0000 0010
	public final static int CHAT_TO_PRESENTER_MASK = 0x0004;	    // 0000 0000 0000 0100
	public final static int CHAT_TO_PANELIST_MASK = 0x0040;		// 0000 0000 0100 0000
	public final static int CHAT_PRIVATELY_MASK   = 0x0008;		// 0000 0000 0000 1000
	public final static int CHAT_TO_ALL_USERS_MASK = 0x0080;	    // 0000 0000 1000 0000	

	/**
	 * Options for show user list
	 */
	public final static int SHOW_USERLIST_MASK = 1;			// 0000 0001

	/**
	 *  Practice session control
	 */
	public final static int PRACTICE_SESSION_MASK = 1;		// 0000 0001
	/**
	 * STOP is 0, which is the PRACTICE_SESSION_MASK bit cleared.
	 */
	public final static int PRACTICE_SESSION_STOP = 0;

	/**
	 *  Silent user for XXChat
	 */
	public final static int SILENT_USER_MASK = 257; //0000 0001 0000 0001
	/**
	 * SILENT_USER_MASK (257) is NORMAL_USER_MASK (256) with bit 0 added. Both share bit 8 and
	 * differ only in bit 0.
	 */
	public final static int NORMAL_USER_MASK  = 256; //0000 0001 0000 0000

	/**
	 * Normal Configurations
	 */
	public final static int CFG_PRACTICE_SESSION            	= 1;
	/**
	 * Configuration codes run from 1 to 24 with no gaps; each is a distinct value rather than a
	 * bit.
	 */
	public final static int CFG_SILENT_USER                		= 2;    // Object normalUserMask
	public final static int CFG_INIT_INPUT_FOCUS           		= 3;
	public final static int CFG_LABEL_TO_XX_PRIV       	  		= 4; 	// To XXX*: 
	public final static int CFG_LABEL_FROM_XX_PRIV     	      	= 5;	// From XXX*:
	public final static int CFG_MSG_FORMAT_COMPACT         		= 6;
	public final static int CFG_SHOW_20_ATTENDEES          		= 7;
	public final static int CFG_RETRIEVE_HISTORY             	= 8;
	public final static int CFG_DISCONNECTED_STATUS        		= 9;
	public final static int CFG_RECONNECTED_STATUS         		= 10;
	public final static int CFG_FAQ_DATA					   	= 11;
	public final static int CFG_USER_INFO					   	= 12;
	public final static int CFG_FAQ_FEATURE					   	= 13;

	public final static int CFG_ISTYPING_MAXIMUM              	= 14;
	public final static int CFG_USER_GUEST_ID                 	= 15;

	public final static int CFG_RECORD_FOR_REPORT            	= 16;
    public final static int CFG_SERVICE_RECEIVES_MESSAGES       = 17;
	
	public final static int CFG_FILE_EXTENSION					=	18;

    public final static int CFG_PRIMARY_CUSTOMER				=	19;
    public final static int CFG_HIDE_SENDTO_LIST				=	20;
    public final static int CFG_HIDE_DIMMED_SENDTO				=	21;

    public final static int CFG_SELECT_ATTENDEE				=	22;

    public final static int CFG_SAVE_FILTER                  = 23;
    public final static int CFG_OPEN_FILTER                  = 24;

	/**
	 * Message types for transferMessage
	 */
	public final static int MSG_TYPE_PositionInQueue = 1;
	/**
	 * Message types run from 1 to 11 in sequence.
	 */
	public final static int MSG_TYPE_Request = 2;
	public final static int MSG_TYPE_NotifyLeave = 3;
	public final static int MSG_TYPE_ChatToPrivate = 4;
	public final static int MSG_TYPE_ChatToGroup	= 5;
	public final static int MSG_TYPE_SystemInfo	= 6;
	public final static int MSG_TYPE_WaitTime = 7;
	public final static int MSG_TYPE_Script = 8;
	public final static int MSG_TYPE_NextInLine = 9;
	public final static int MSG_TYPE_CustomerJoin = 10;		 
	public final static int MSG_TYPE_CsrJoin = 11;


	/**
	 * Message options for transferMessage
	 */
	public final static int MSG_OPTION_SHOW	     = 1<<0;
	/**
	 * Message options are built by shifting: SHOW 1, SEND 2, MSG_OPTION_NBR2 4 and REPORT 8.
	 * Showing and sending together is 3.
	 */
	public final static int MSG_OPTION_SEND	     = 1<<1;
	public final static int MSG_OPTION_NBR2		= 1<<2;
	public final static int MSG_OPTION_REPORT	= 1<<3;

	/**
	 * Group attributes for modifyGroup
	 */
	public final static short GROUP_TITLE = 1;
	/**
	 * Declaring these as short lets them be passed to the short groupId parameter of modifyGroup
	 * without a cast.
	 */
	public final static short GROUP_VISIBLE = 2;
	public final static short GROUP_TITLE_ENABLED = 3;
	public final static short GROUP_MEMBER_VISIBLE = 4;
	public final static short GROUP_MRU_COUNT = 5;
	public final static short GROUP_TOLABELFORMAT = 6;
	public final static short GROUP_LINESEPAHEAD = 7;
	public final static short GROUP_SELECTATTENDEE = 8;

	/* ============================================================== */
	/* Public methods												*/
	/* ============================================================== */

	void initAtlChat(IAtlChat_Sink pSink, int serviceType);
	void InformChatSessionReady(GCC_Node_Controller_SAP nodeCntlr, int myId, int hostId, String hostName, String meetingKey, int audioMode, int chatOption, int moderatorAppId );
	void chatPrivilegeChanged(int chatOption);
	void reloadSendToItems();
	void showUserList(int countAttendee);
	void setPanelist(int id, boolean bPanelist);
	void setUserType(int roles);
	void host_presenter_changed(int id, int flag);
	void enableChat(boolean bEnabled);
	void DisconnectFromServer(boolean bNeedConfirm);
	public int ConnectToServer();
	void InformChatSessionClosed();

	/**
	 * Edit menu operations.
	 */
	boolean canCut();
	boolean canCopy();
	boolean canPaste();
	void onCut();
	void onCopy();
	void onPaste();

	/**
	 * @return mask for store/send operations
	 */
	int getChatFileMenuStatus();

	/**
	 * save is overloaded with no argument, a String path or a File, and open is overloaded with no
	 * argument or a File.
	 */
	void save();
	void save(String path);
	void save(File file);
	void saveAs();
	void open();
	void open(File file);
	void print();
	boolean isModified();
	JPanel getPanel();
	void configChat(int messageFormat);
	/**
	 * The one-int configChat takes a message format. This form pairs an int code with an Object
	 * value and returns an int.
	 */
	int configChat(int cfg, Object param);

	int getGroupIdByIndex(int index);

	// Modify menu content - add XX attendee, XX panelist, all users groups.
	// groupId: 1 - title, 2 - visible, 3 - title enabled, param: boolean
	void modifyGroup(int index, short groupId, Object param);

	int transferMessage(int transferCode, int transferDirection, Object contents, int type);

	void selectUser(int sessionOwner);
	void selectGroup(int index);	
	
	void SetRosterStatus(int nAttendeeId, int mask, int flag);

	public int WbxSetNBRStatus(int eSys, int msg);
}
