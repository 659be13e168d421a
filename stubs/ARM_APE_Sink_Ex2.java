/**
 * Stand-in for the conference engine's second ARM APE callback extension: name handles and the
 * named cache.
 */
public interface ARM_APE_Sink_Ex2 extends ARM_APE_Sink_Ex
{
	int on_namehandle_allocate_confirm(short count, NameHandle[] handles, short result);
	int on_cache_action_confirm_ex(int cache, int channel, byte action, int entry, short result);
	/** One call an entry: its bytes start at offset and run to the end of data; count is 1. */
	int on_cache_retrieve_confirm_ex(int cache, int channel, int option, int entry, byte encoding, short result, short count, byte[] data, int offset);
}
