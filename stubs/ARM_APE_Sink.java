/**
 * Stand-in for the conference engine's ARM APE callback interface: what the engine calls on an
 * attached application entity. Data arrives as (data, offset, length).
 */
public interface ARM_APE_Sink
{
	int on_detach_indication(GCC_Session_Key session_key, int reason);
	int on_session_enroll_confirm(GCC_Session_Key session_key, short result);
	int on_session_parameter_change_indication(short protocol_type, int session_id, short parameter_type, GCC_Resource_Update_Record[] resources);
	int on_data_indication(GCC_Session_Key session_key, int sender_node, int sender_ape, boolean reliable, short priority, byte[] data, int offset, int length);
	int on_applicaiton_roster_report_indication(GCC_Session_Key session_key, short total, short masters, short slaves, short others, GCC_APE_Record[] records);
	int on_token_grab_confirm(short token_id, short result);
	int on_token_inhibit_confirm(short token_id, short result);
	int on_token_test_confirm(short token_id, short status);
	int on_token_please_indication(short token_id, int node_id);
	int on_token_give_indication(short token_id, int node_id);
	int on_token_give_confirm(short token_id, short result);
	int on_handle_allocate_confirm(short count, int first_handle, short result);
	int on_cache_set_confirm(int cache_handle, short result);
	int on_cache_retrive_confirm(int cache_handle, short sender_node, byte[] data, int offset, int length);
	int on_flow_control_send_ready();
}
