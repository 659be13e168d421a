/**
 * Stand-in for the conference engine's extended ARM APE callbacks: data with extension bytes.
 */
public interface ARM_APE_Sink_Ex extends ARM_APE_Sink
{
	int on_data_indication_ex(GCC_Session_Key session_key, int sender_node, int sender_ape, boolean reliable, short type, byte[] data, int offset, int length, byte[] ext, int ext_length);
}
