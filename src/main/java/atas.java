/**
 * Application sharing interface declaration.
 */
public interface atas
{
  // used to indicate whether the instance is created for InMeeting,Atcenter share,or event based one
  public static final int MEETINGTYPE_CENTER = 1;
  /**
   * The meeting type values are not contiguous, so compare them against the named constants rather
   * than a range.
   */
  public static final int MEETINGTYPE_TRAINING = 11;
  public static final int MEETINGTYPE_ONSTAGE = 2;
  public static final int MEETINGTYPE_SUPPORTCENTER = 5;
  public static final int MEETINGTYPE_EVERESTCENTER = 6;
  public static final int MEETINGTYPE_SALESCENTER = 7;
  
  /*
   * Following are 64 Software Session data values that the master provide
   * them to the Master/Slave Slave/Master. They are numbered 0 through
   * 63, but only those that are actually used by stacks are identified
   * here. Numbers 8 - 15 are reserved for use by stacks, numbers 20
   * onwards have been grouped by stack. Remember that a slave can
   * get only one value of the same numbered session data from any other
   * slave. So multiple instances of the same stack can only use different
   * session data values.
   */
  public static final int AP_SOFTWARE_SESSION_DATA = 0;
  public static final int AP_DESKTOP_SESSION_DATA = 2;
  public static final int AP_WEB_SESSION_DATA = 3;
    
  // SS slave session data.
  public static final int AP_REMOTE_ACCESS = 0x01000000;    // USER_ATTRIBUTE of slave is remote access.
  /**
   * These two flags are distinct high bits (24 and 25), so they can be set together.
   */
  public static final int AP_SHARE_MEETING_MANAGER = 0x02000000;    // Share meeting manager.
  /**
   * Takes one of the MEETINGTYPE_ constants above.
   */
  public void ApSetMeetingType(int meetingType);
  public void ATDeleteInstance();
  // all other interfaces must be called after enroll
  public void ApSessionEnroll(atas_Sink _sink, GCC_Node_Controller_SAP theNodeController_SAP,
      int nodeID, int channel_id, int user_id, int netmeeting_server_cap, String user_name,
	  boolean b_DoInit, boolean b_Grapple, int nAudioID, int nVideoID,	    	
	  String WebServerName, String LocalName);
  /**
   * Same as the overload above with a trailing ID string added. The enroll-first rule applies to
   * it as well.
   */
  public void ApSessionEnroll(atas_Sink _sink, GCC_Node_Controller_SAP theNodeController_SAP,
      int nodeID, int channel_id, int user_id, int netmeeting_server_cap, String user_name,
	  boolean b_DoInit, boolean b_Grapple, int nAudioID, int nVideoID,	    	
	  String WebServerName, String LocalName, String ID);
  
  public int ApGetSessionHandle();
  public int ApGetSessionData();
  
  public void ApRestoreSessionWindow();
  public void ApEnableRemoteControl( boolean b_Enable );
  public void ApEnableAnnotation( boolean b_Enable );
  public void ApSetAnnotationStatus( boolean b_Start );
  public void ApSetAnnotationStatus2( boolean b_Start );
  public void ApEnableFileTransfer( boolean b_Enable );
  public void ApSetControlTo( int to_node_id );
  public boolean ApQueryXShareExtension();
  public boolean ApOpenURL( String url );
  public void ApSetViewWindowTitle(String _title);
  public void ApSetCoBrowserTitle(String _name);
  public void ApSetCoBrowserID( int _id );
  public void ApSetIsCoBrowsing( boolean flag );
  public void ApSetSCHost(int hostID);
  public void ApSetSalesCenterRole(int role);
	public void ApOnSCAgentJoin(int agentid, int hostid, String name);
  public void ApSetViewMode(int mode);
  
  public void ApCustomMessage( byte [] message );
  public void ApRequestFocusChangeNotify( boolean bEnable );
  
  // Set network bit rate status.
  public int WbxSetNBRStatus(int lHostChannelID, int nWndID);
}
