/**
 * Shared constants: status codes 0 to 3 for start, stop, pause and resume, plus two option values,
 * normal and private.
 */
public interface NBRMacro 
{
	final static int NBR_STATUS_START = 0;
	final static int NBR_STATUS_STOP = 1;
	final static int NBR_STATUS_PAUSE = 2;
	final static int NBR_STATUS_RESUME = 3; 		
	
	final static int NBR_OPTION_NORMAL = 0;
	final static int NBR_OPTION_PRIVATE = 1;
}
