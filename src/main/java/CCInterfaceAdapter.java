/**
 * Turns conference events into DBM messages posted through DB.currentDB(), choosing each
 * destination from the protocol type in a session key. Session create and close events go to the
 * component mapped in m_destinations. They are dropped silently when the type is out of range or
 * unmapped. Host, presenter and panelist/attendee changes carry no session key and all go to the
 * single name in m_allComponents. getDestinationBySessionKey builds a per-session name by
 * appending the session id, though the posting methods here use the bare component name.
 */
public class CCInterfaceAdapter 
{
	private static String m_allComponents = "CC";
	
	/**
	 * Negative or too-large types return null just as unmapped slots do, so callers cannot tell
	 * the two cases apart.
	 */
	public static String getDestinationByProtocolType(int protocol_type)
	{
		if(protocol_type<0 || protocol_type>=m_destinations.length) return null;
		return m_destinations[protocol_type];
	}
	
	public static String getDestinationBySessionKey(GCC_Session_Key session_key)
	{
		String cc_component_name = null;
		String dbm_name = null;
		cc_component_name = getDestinationByProtocolType(session_key.application_protocol_type);
		if(cc_component_name == null) return null;
		
		// For example, protocol type 1 with a session id of 5 gives "Chat5".
		dbm_name = cc_component_name + session_key.session_id;
		return dbm_name;
	}
	
	public static void onSessionCreateIndication(GCC_Session_Key session_key,
			GCC_Node_Controller_SAP gcc_provider,
			int meetingType,
			int nodeId,
			int confHandle, 
			int sessionHandle,
			int colorSet,
			String userName,
			boolean isHost,
			boolean isPresenter,
			boolean isPanelist,
			String confName,
			int rosterState)
	{
		String destination_name = getDestinationByProtocolType(session_key.application_protocol_type);
		if(destination_name == null) return ;
		
		DB.currentDB().postMessage(new DBM(destination_name, "onSessionCreateIndication")
									.addParameter("gcc_provider", gcc_provider)
									.addParameter("meetingType", meetingType)
									.addParameter("nodeId", nodeId)
									.addParameter("confHandle", confHandle)
									.addParameter("sessionHandle", sessionHandle)
									.addParameter("colorSet", colorSet)
									.addParameter("userName", userName)
									.addParameter("isHost", isHost)
									.addParameter("isPresenter", isPresenter)
									.addParameter("isPanelist", isPanelist)
									.addParameter("confName", confName)
									.addParameter("rosterState", rosterState));
	}
	
	/**
	 * Same as above, additionally passing the "hybridVoIP" parameter.
	 */
	public static void onSessionCreateIndication(GCC_Session_Key session_key,
			GCC_Node_Controller_SAP gcc_provider,
			int meetingType,
			int meetingTypeVoIP,
			int nodeId,
			int confHandle, 
			int sessionHandle,
			int colorSet,
			String userName,
			boolean isHost,
			boolean isPresenter,
			boolean isPanelist,
			String confName,
			int rosterState)
	{
		// Differs from the overload above only by the meetingTypeVoIP argument after meetingType.
		// That value is sent under the key "hybridVoIP".
		String destination_name = getDestinationByProtocolType(session_key.application_protocol_type);
		if(destination_name == null) return ;
		
		DB.currentDB().postMessage(new DBM(destination_name, "onSessionCreateIndication")
									.addParameter("gcc_provider", gcc_provider)
									.addParameter("hybridVoIP", meetingTypeVoIP)
									.addParameter("meetingType", meetingType)
									.addParameter("nodeId", nodeId)
									.addParameter("confHandle", confHandle)
									.addParameter("sessionHandle", sessionHandle)
									.addParameter("colorSet", colorSet)
									.addParameter("userName", userName)
									.addParameter("isHost", isHost)
									.addParameter("isPresenter", isPresenter)
									.addParameter("isPanelist", isPanelist)
									.addParameter("confName", confName)
									.addParameter("rosterState", rosterState));
	}
	
	public static void onSessionCloseIndication(GCC_Session_Key session_key ,int reason)
	{
		String destination_name = getDestinationByProtocolType(session_key.application_protocol_type);
		if(destination_name == null) return ;
		
		// Only the reason is attached; no session id, node or handle is sent with it.
		DB.currentDB().postMessage(new DBM(destination_name, "onSessionCloseIndication")
									.addParameter("reason", reason));		
	}
	
	/**
	 * Posted to m_allComponents whatever the protocol, since no session key is involved.
	 */
	public static void onHostChangeIndication(int host_node_id )
	{
		DB.currentDB().postMessage(new DBM(m_allComponents, "onHostChangeIndication")
									.addParameter("host_node_id", host_node_id));
	}
	
	public static void onPresenterChangeIndication( int presenter_node_id )
	{
		DB.currentDB().postMessage(new DBM(m_allComponents, "onPresenterChangeIndication")
						.addParameter("presenter_node_id", presenter_node_id));
	}

	public static void onMakePanelist()
	{
		DB.currentDB().postMessage(new DBM(m_allComponents, "onMakePanelist"));
	}
	
	public static void onMakeAttendee()
	{
		DB.currentDB().postMessage(new DBM(m_allComponents, "onMakeAttendee"));
	}

	// Message destination indexed by protocol type; null means unsupported
	private static String[] m_destinations = 
	{
		null,
		"Chat",
		null,
		"Q&A",
		"AS",
		null,
		"PD",
		null,
		"Polling",
		null,
		"FS",
		"MMVideo",
		"MMVoip",
		"MMAudioStream",
		null,
		null,
		"Note",
		null,
		null,
		null,
		"MMVoip",
		"MMVideo",
		
	};
}
