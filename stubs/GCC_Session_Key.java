/**
 * Stand-in for the conference engine's (GCC) session key: the host client's native GCC/ARM stack
 * is not part of this library. A session is named by its protocol type and id.
 */
public class GCC_Session_Key
{
	public short application_protocol_type;
	public int session_id;
}
