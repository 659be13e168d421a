/**
 * Holds one participant's state: user and node ids, name, pen color, role and voice flags,
 * privileges and a DownloadInfo with dwDocID, wPageNo and dwDownloadRate. Most methods are plain
 * getters and setters over public fields, so callers may also write the fields directly.
 * CompareDownloadInfo ranks this user's download position against another DownloadInfo.
 */
public class UserNameID {
	public int userId;
	public String userName;
	public int nodeId = 0;                 // 0 means null, other value means real nodeID
	public int userType = 0;

	public int attendeeId = 0;           // peopleID stuff
	public boolean isPresenter = false;  // peopleID stuff
	public boolean isHost = false;  // peopleID stuff
	public boolean isRemoteComputer = false;  // peopleID stuff
	public boolean m_bPanelistStatus = false; // panelist status
	public boolean phoneConnected = false;
	public boolean canSpeak = false;
	public boolean isOneClick = false;
	public int nQaNum = 0;            //qa number
	public int nFbFlag = 0;
	public int nFbFlagSpeed = 0;
	public int nFbActiveItem = 0;     // 1 - click positive; 2 - - click negative;
	public int nSpkFlag = 0;
	public int nVoipMuteFlag = 0;    // 1 - voip mute is on; 0 - voip mute is Off.
	public int nMicFlashFlag = 0;    // 1 - mic icon will flash; 0 - mic icon no flash.
	public int nPrivilege = -1;
	public int nTempPrivilege = -1;
	public int nVoipStatus = -1;	 // VoIP status:online(1),request(-1)
	DownloadInfo m_downInfo = null;

	public int penColor;
	public boolean subscribed = false;

	/**
	 * The pen color is stored as given. m_downInfo is always created here, so it is non-null until
	 * SetDownloadInfo replaces it.
	 */
	public UserNameID( int id, String name, int color ) {
		this.userId = id;
		this.userName = name;
		penColor = color;
		// Every new user gets this same starting position, so two fresh users compare as 0 in
		// CompareDownloadInfo.
		m_downInfo = new DownloadInfo();
		m_downInfo.dwDocID = 65536;
		m_downInfo.wPageNo = 0;
		m_downInfo.dwDownloadRate = 100;
	}

	public void SetNodeId( int value ) {
		nodeId = value;
	}

	public int GetNodeId() {
		return nodeId;
	}

	public int GetUserId() {
		return( userId );
	}

	public void SetUserId( int id ) {
		userId = id;
	}

	public String GetUserName() {
		return( userName );
	}

	public void SetUserName( String str ) {
		userName = str;
	}

	public void SetHostStatus( boolean isHost ) {
		this.isHost = isHost;
	}

	public boolean GetHostStatus() {
		return isHost;
	}

	public void SetPresenterStatus( boolean isPlayer ) {
		this.isPresenter = isPlayer;
	}

	public boolean GetPresenterStatus() {
		return isPresenter;
	}

	public void SetPanelistStatus( boolean status ) {
		m_bPanelistStatus = status;
	}

	public boolean GetPanelistStatus() {
		return m_bPanelistStatus;
	}

	public void SetRemoteComputerStatus( boolean isRemoteComputer ) {
		this.isRemoteComputer = isRemoteComputer;
	}

	public boolean GetRemoteComputerStatus() {
		return isRemoteComputer;
	}

	public int GetColorSet() {
		return penColor;
	}

	public void SetColorSet( int set ) {
		penColor = set;
	}

	public void SetSpeakState( boolean value ) {
		canSpeak = value;
	}

	public boolean GetSpeakState() {
		return canSpeak;
	}

	public void SetVoipState( int value ) {
		nVoipMuteFlag = value;
	}

	public int GetVoipState() {
		return nVoipMuteFlag;
	}

	public void SetUniqueAttendeeId( int id ) {
		attendeeId = id;
	}

	public int GetUniqueAttendeeId() {
		return attendeeId;
	}

	public void SetUserType( int userType ) {
		this.userType = userType;
	}

	public int GetUserType() {
		return userType;
	}

	public void SetOneClickStatus( boolean isOneClick ) {
		this.isOneClick = isOneClick;
	}

	public boolean GetOneClickStatus() {
		return isOneClick;
	}

	public void SetUserPrivilege( int nprivilege ) {
		nPrivilege = nprivilege;
	}

	public int GetUserPrivilege() {
		return nPrivilege;
	}

	public void SetUserTempPrivilege( int nprivilege ) {
		nTempPrivilege = nprivilege;
	}

	public int GetUserTempPrivilege() {
		return nTempPrivilege;
	}

	public void SetPhoneConnected( boolean phoneConnected ) {
		this.phoneConnected = phoneConnected;
	}

	public boolean IsPhoneConnected() {
		return phoneConnected;
	}

	/**
	 * Returns the stored object itself, so a caller's changes to it alter later comparisons.
	 */
	public DownloadInfo GetDownloadInfo() {
		return( m_downInfo );
	}

	/**
	 * Setting null makes CompareDownloadInfo return 0 for every argument.
	 */
	public void SetDownloadInfo( DownloadInfo info ) {
		m_downInfo = info;
	}

	/**
	 * Compares dwDocID first, then wPageNo, and returns -1 or 1 at the first field that differs.
	 * At the same page a presenter gets 0 and anyone else 2 or -2 by dwDownloadRate. Doc 3 page 5
	 * against doc 3 page 7 gives -1 whatever the rates.
	 */
	public int CompareDownloadInfo( DownloadInfo info ) {
		int nRet = 0;

		// The loop runs once, and each break skips the remaining checks and goes straight to the
		// return.
		do {
			// A missing DownloadInfo on either side counts as equal.
			if ( ( info == null )  || ( m_downInfo == null ) ) {
				break;
			}

			if ( m_downInfo.dwDocID < info.dwDocID ) {
				nRet = -1;
				break;
			} else if ( m_downInfo.dwDocID > info.dwDocID ) {
				nRet = 1;
				break;
			}

			if ( m_downInfo.wPageNo < info.wPageNo ) {
				nRet = -1;
				break;
			} else if ( m_downInfo.wPageNo > info.wPageNo ) {
				nRet = 1;
				break;
			}

			// If the user is presenter and at same page, the rate is always 0 to avoid switch.
			if ( isPresenter ) {
				nRet = 0;
				break;
			}

			if ( m_downInfo.dwDownloadRate < info.dwDownloadRate ) {
				// For example, rates 50 against 100 give -2. Equal rates give 0.
				nRet = -2;
				break;
			} else if ( m_downInfo.dwDownloadRate > info.dwDownloadRate ) {
				nRet = 2;
				break;
			}
		} while ( false );

		return( nRet );
	}

	public String toString() {
		return( userName );
	}
}
