/**
 * Holds a span of a text, from iBegin up to iEnd with trailing commas, semicolons, question marks
 * and periods cut off, and returns it through getText.
 */
public
class RecordOneURL {
	String	_text;
	int		iBegin, iEnd;
	int		_ubi;

	public RecordOneURL( String text, int nBegin, int nEnd, int ubi ) {
		_text = text;

		iBegin = nBegin;

		// remove , ; ? . from the end
		for ( ; ( ",;?." ).indexOf( _text.charAt( nEnd - 1 ) ) >= 0; nEnd-- )
			;

		iEnd = nEnd;

		_ubi = ubi;
	}

	public
	String getText() {
		String str = "";

		if ( iEnd < _text.length() ) {
			str = _text.substring( iBegin, iEnd );
		} else {
			str = _text.substring( iBegin );
		}

		return str;
	}
}
