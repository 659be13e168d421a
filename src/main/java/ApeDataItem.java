/**
 * Groups the parameters of one channel payload: channel id, uniform flag, priority and a byte
 * range given by data, offset and length.
 */
public class ApeDataItem {
	
	int channel_id;
	boolean uniform;
	short priority;
	byte[] data;
	int data_offset;
	int data_length;
	
}
