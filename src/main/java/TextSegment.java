/**
 * Holds one text segment, its type code (TYPE_NONE by default) and an _end_newline flag left
 * false.
 */
public class TextSegment {
	public final static int TYPE_NONE    = 0;		// Normal, no explaination
	public final static int TYPE_NETINFO = 1;

	public
	String	_seg;
	public
	boolean	_end_newline;
	public
	int		_iType = TYPE_NONE;

	public
	TextSegment( String seg, int type ) {
		_seg  	= seg;
		_iType	= type;
	}
}
