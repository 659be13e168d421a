/**
 * Describes one application session by its type code, session, event and conference handles, a
 * context value, three forms of session data and a join flag. The constants give the session-type
 * and protocol-type code sets, and a name table maps session types 1 to 15 to display strings.
 * Both constructors start every handle at 0, the string data at "" and the join flag at false.
 * toString builds a one-line dump for logging.
 */
public class CAtSession
{
        /**
         * Session-type codes; the set has gaps, so for example 18, 23 and 25 to 49 have no
         * constant.
         */
        public static final int APPSVR_SESSIONTYPE_NONE = 0;
        public static final int APPSVR_SESSIONTYPE_PRESENTATION = 1;
        public static final int APPSVR_SESSIONTYPE_DOCREVIEW = 2;
        public static final int APPSVR_SESSIONTYPE_WHITEBOARD = 3;
        public static final int APPSVR_SESSIONTYPE_INTERACTIVE_FORM = 4;
        public static final int APPSVR_SESSIONTYPE_WEBTOUR = 5;
        public static final int APPSVR_SESSIONTYPE_APPLICATION_VIEWING = 6;
        public static final int APPSVR_SESSIONTYPE_APPLICATION_SHARING = 7;
        public static final int APPSVR_SESSIONTYPE_DESKTOP_SHARING = 8;
        public static final int APPSVR_SESSIONTYPE_NETMEETING = 9;
        public static final int APPSVR_SESSIONTYPE_CHAT = 10;
        public static final int APPSVR_SESSIONTYPE_TELEPHONY = 11;
        public static final int APPSVR_SESSIONTYPE_FILESHARING = 12;
        public static final int APPSVR_SESSIONTYPE_APPLICATION_SHARING_WEBTOUR = 13;
        public static final int APPSVR_SESSIONTYPE_APPLICATION_VIDEO = 14;
        public static final int APPSVR_SESSIONTYPE_APPLICATION_AUDIO = 15;
        public static final int APPSVR_SESSIONTYPE_DESKTOP_VIEWING = 16;
		public static final int APPSVR_SESSIONTYPE_NOTETAKER = 17;
		public static final int APPSVR_SESSIONTYPE_TELEPHONY_THIRD = 19;
		public static final int APPSVR_SESSIONTYPE_MM_AUDIO = 20;
		public static final int APPSVR_SESSIONTYPE_MM_VIDEO = 21;
		public static final int APPSVR_SESSIONTYPE_TELEPHONY_HYBRID = 22;
		public static final int APPSVR_SESSIONTYPE_FLASH_AB = 24;

		public static final int APPSVR_SESSIONTYPE_NBR2 = 50;
		public static final int APPSVR_SESSIONTYPE_RECORD = 88;

        /**
         * Protocol-type codes form a separate numbering from the session types; for example 2 is
         * WHITEBOARD here but DOCREVIEW among the session types.
         */
        public static final int JAPPSVR_PROTOCOLTYPE_AGENT = 0;
        public static final int JAPPSVR_PROTOCOLTYPE_CHAT = 1;
        public static final int JAPPSVR_PROTOCOLTYPE_WHITEBOARD = 2;
        public static final int JAPPSVR_PROTOCOLTYPE_WEBTOUR = 3;
        public static final int JAPPSVR_PROTOCOLTYPE_APPLICATION_SHARING = 4;
        public static final int JAPPSVR_PROTOCOLTYPE_TELEPHONY = 5;
        public static final int JAPPSVR_PROTOCOLTYPE_DOCUMENT_SHARING = 6;
        public static final int JAPPSVR_PROTOCOLTYPE_NETMEETING = 7;
        public static final int JAPPSVR_PROTOCOLTYPE_INTERACTIVE_FORM = 8;
        public static final int JAPPSVR_PROTOCOLTYPE_CALL_CENTER_AGENT = 9;
        public static final int JAPPSVR_PROTOCOLTYPE_FILE_SHARING = 10;
        public static final int JAPPSVR_PROTOCOLTYPE_VIDEOAUDIO = 11;
        public static final int JAPPSVR_PROTOCOLTYPE_NETSHOW = 12;
        public static final int JAPPSVR_PROTOCOLTYPE_MEDIASTREAM = 13;
		public static final int JAPPSVR_PROTOCOLTYPE_NOTETAKER = 16;
		public static final int JAPPSVR_PROTOCOLTYPE_MM_AUDIO = 20;
		public static final int JAPPSVR_PROTOCOLTYPE_MM_VIDEO = 21;
		public static final int JAPPSVR_PROTOCOLTYPE_FLASH = 23;

		public static final int JAPPSVR_PROTOCOLTYPE_NBR2 = 50;
	
	    /**
	     * Indexed directly by session-type code, from 0 up to 15, so an entry's position must stay
	     * in step with its code.
	     */
	    private static final String[] s_pchSessionTypeNames = new String[] {
            "Unknown",
            "Presentation",
            "Document Reviewer",
            "Whiteboard",
            "Interative Form",
            "Web Tour",
            "Application Viewing",
            "Application Sharing",
            "Desktop Sharing",
            "NetMeeting",
            "Chat",
            "Telephony",
            "FileShare",
            "WebUrl",
            "Video",
            "Audio"
    };
	
	private int m_SessionType;    
	private int m_dwSessionHandle;    
	private int m_dwEventHandle;    
	private int m_dwConfHandle;    
	private int m_lContext;    
	/**
	 * m_lpSessionData, m_lpSessionData2 and m_lpSessionData3 are independent slots: an int, a
	 * string and a byte array.
	 */
	private int m_lpSessionData;
	private String m_lpSessionData2;
	private byte[] m_lpSessionData3;
	private boolean m_bSessionJoinFlag;   
	
	public CAtSession()
	{
		// m_lpSessionData3 is not assigned by either constructor, so it stays null until
		// SetSessionData3 is called.
		m_SessionType = 0;
		m_dwSessionHandle = 0;
		m_dwEventHandle = 0;
		m_dwConfHandle = 0;
		m_lContext = 0;
		m_lpSessionData = 0;
		m_lpSessionData2 = "";
		m_bSessionJoinFlag = false;	
	}
	
	public CAtSession(int type)
	{
		m_SessionType = type;
		m_dwSessionHandle = 0;
		m_dwEventHandle = 0;
		m_dwConfHandle = 0;
		m_lContext = 0;
		m_lpSessionData = 0;
		m_lpSessionData2 = "";
		m_bSessionJoinFlag = false;
	}
	
	public int GetSessionData()
	{
		return m_lpSessionData;
	}

	/**
	 * Package-private, like SetSessionData2, so only classes in the same package can change these
	 * two values.
	 */
	void SetSessionData( int sessionData)
	{
		m_lpSessionData = sessionData;
	}

	public String GetSessionData2()
	{
		return m_lpSessionData2;
	}

	void SetSessionData2( String sessionData)
	{
		// Null is ignored and the previous string kept; since construction sets "",
		// GetSessionData2 never returns null.
		if(sessionData==null)
			return;
		
		m_lpSessionData2 = sessionData;
	}
	
	public byte[] GetSessionData3()
	{
		return m_lpSessionData3;
	}
	
	/**
	 * The array reference is stored without copying, so later changes by the caller show through
	 * GetSessionData3.
	 */
	public void SetSessionData3(byte [] data)
	{
		m_lpSessionData3 = data;
	}

	public int GetSessionType()
	{
		return m_SessionType;
	}

	public void SetSessionType(int type)
	{
		m_SessionType = type;    
	}

	/**
	 * Uses the argument, not m_SessionType; for example 7 gives "Application Sharing", while 0 and
	 * 16 give null even though index 0 holds "Unknown".
	 */
	public String GetSessionTypeName(int type)
	{
		if( (type >= 1) && (type <= 15) )
		{
			return s_pchSessionTypeNames[type];
		}

		return null;
	}

	public int GetSessionHandle()
	{
		return m_dwSessionHandle;
	}

	public void SetSessionHandle(int handle)
	{
		m_dwSessionHandle = handle;
	}

	public int GetEventHandle()
	{
		return m_dwEventHandle;
	}

	public void SetEventHandle(int handle)
	{
		m_dwEventHandle = handle;
	}

	public int GetConfHandle()
	{
		return m_dwConfHandle;
	}

	public void SetConfHandle(int handle)
	{
		m_dwConfHandle = handle;
	}

	public void SetContext(int context)
	{
		m_lContext = context;
	}

	public int GetContext()
	{
		return m_lContext;
	}

	public void SetSessionJoinFlag(boolean flag)
	{
		m_bSessionJoinFlag = flag;
	}

	public boolean GetSessionJoinFlag()
	{
		return m_bSessionJoinFlag;
	}
	
	/**
	 * For a new CAtSession(7) the result begins "m_SessionType: <7>, m_dwSessionHandle: <0>,"; the
	 * string and byte-array session data are left out.
	 */
	public String toString()
	{
		return new StringBuffer()
		.append("m_SessionType: <").append(m_SessionType).append(">,")
		.append(" m_dwSessionHandle: <").append(m_dwSessionHandle).append(">,")
		.append(" m_dwEventHandle: <").append(m_dwEventHandle).append(">,")
		.append(" m_dwConfHandle: <").append(m_dwConfHandle).append(">,")
		.append(" m_lContext: <").append(m_lContext).append(">,")
		.append(" m_lpSessionData: <").append(m_lpSessionData).append(">,")
		.append(" m_bSessionJoinFlag: <").append(m_bSessionJoinFlag).append(">")
		.toString();
	}
	
}
