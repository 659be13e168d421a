/**
 * Receives session, roster, token, handle, cache, data and flow-control callbacks through the
 * ARM_APE_Sink interface, and answers each one by writing a trace line and returning 0. Only
 * on_session_enroll_confirm changes state: it stores the session id in m_sessionId. Every other
 * callback reads nothing beyond the values it logs. Payloads such as data arrays, resource records
 * and APE records are accepted but left unread.
 */
public class ApeAdapter implements ARM_APE_Sink
{
	/**
	 * Session id taken from the most recent enroll confirm; it stays 0 until the first one
	 * arrives, and later confirms overwrite it.
	 */
	protected int m_sessionId = 0;

	public ApeAdapter()
	{
	}

	/**
	 * Every callback routes through here, so the "[ApeAdapter] " prefix marks all of this
	 * adapter's trace output in a shared log.
	 */
	public void INFO_TRACE(String strMsg)
	{
		log.trace("[ApeAdapter] " + strMsg);
	}

	public int on_detach_indication(GCC_Session_Key sessionKey, int disconnect_type)
	{
		// Logs only the reason code and session id; m_sessionId keeps its value after a detach.
		INFO_TRACE("on_detach_indication, " + "reason=" + disconnect_type + ", "
			+ "session_id=" + sessionKey.session_id);

		return 0;
	}

	public int on_session_enroll_confirm (GCC_Session_Key sessionKey, short result)
	{
		INFO_TRACE("on_session_enroll_confirm, " + "result=" + result + ", "
			+ "session_id=" + sessionKey.session_id);

		// The id is stored whatever the result code is, so a confirm carrying a non-zero result
		// still replaces the previous id.
		m_sessionId = sessionKey.session_id;

		return 0;
	}

	public int on_session_parameter_change_indication (short application_protocol_type,
		int session_id,
		short parameter_type,
		GCC_Resource_Update_Record [] resource)
	{
		INFO_TRACE("on_session_parameter_change_indication, " + "application_protocol_type=" + application_protocol_type + ", "
			+ "session_id=" + session_id);

		return 0;
	}

	/**
	 * Declared synchronized, so concurrent data indications on one adapter run one at a time on
	 * its monitor; only the application id is logged and the byte range is never read.
	 */
	public synchronized int on_data_indication(GCC_Session_Key sessionKey,
		int			application_id,
		int			channel_id,
		boolean		uniform_send,
		short		priority,
		byte[]		data,
		int			dataOffset,
		int			dataLength)
	{
		INFO_TRACE("on_data_indication, " + "sender_id=" + application_id);

		return 0;
	}

	public int on_applicaiton_roster_report_indication (GCC_Session_Key session_key,
		short report_type,
		short instances,
		short add_entities,
		short remove_entities,
		GCC_APE_Record [] ape_record)
    {
        // Logs the three counts only; the session key, report type and the APE record array are
        // not inspected.
        INFO_TRACE("entities instances:" + instances + ", add entities:" + add_entities
            + ", remove entities: " + remove_entities);
		
        return (0);
    }

	public int on_token_grab_confirm(short token_id, short result)
	{
		INFO_TRACE("on_token_grab_confirm, " + "token_id=" + token_id);

		return 0;
	}

	public int on_token_inhibit_confirm (short token_id, short result)
	{
		INFO_TRACE("on_token_inhibit_confirm, " + "token_id=" + token_id);

		return 0;	
	}

	public int on_token_test_confirm (short token_id, short result)
	{
		INFO_TRACE("on_token_test_confirm, " + "token_id=" + token_id);

		return 0;	
	}

	public int on_token_please_indication (short token_id,
		int grabber_id)
	{
		INFO_TRACE("on_token_please_indication, " + "token_id=" + token_id);

		return 0;
	}

	public int on_token_give_indication (short token_id,
		int response_flag)
	{
		INFO_TRACE("on_token_give_indication, " + "token_id=" + token_id);

		return 0;
	}

	public int on_token_give_confirm (short token_id,
		short result)
	{
		INFO_TRACE("on_token_give_confirm, " + "token_id=" + token_id);

		return 0;
	}

	public int on_handle_allocate_confirm (short result,
		int handle_value,
		short allocator_id)
	{
		INFO_TRACE("on_handle_allocate_confirm, " + "handle_value=" + handle_value);

		return 0;
	}

	public int on_cache_set_confirm (int cache_handle,
		short result)
	{
		INFO_TRACE("on_cache_set_confirm, " + "cache_handle=" + cache_handle);

		return 0;
	}

	public int on_cache_retrive_confirm (int cache_handle,
		short result,
		byte [] data,
		int data_offset,
		int data_length)
	{
		INFO_TRACE("on_cache_retrive_confirm, " + "cache_handle=" + cache_handle);

		return 0;
	}

	/**
	 * Takes no arguments and only traces that sending may resume; nothing is queued or released
	 * here.
	 */
	public int on_flow_control_send_ready()
	{
		INFO_TRACE("on_flow_control_send_ready");

		return 0;
	}
}
