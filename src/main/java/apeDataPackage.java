/**
 * Groups a byte buffer with its handle, channel id, priority, size, uniform flag and timestamp.
 * The constructor stores each argument as given, keeping the array reference.
 */
class apeDataPackage
{
	int ape_handle;
	int channel_id;
	short priority;
	byte[] data;
	int size;
	boolean bUniform;
	long timeStamp;
	
	public apeDataPackage(int ahandle, int achannel, short apriority, byte[] adata, int asize, boolean uniform, long time)
	{
		ape_handle = ahandle;
		channel_id = achannel;
		priority = apriority;
		data = adata;
		size = asize;
		bUniform = uniform;
		timeStamp = time;
		
	}
}
