/**
 * '?' matches any one character; '*' ends the pattern, so characters after the first '*' are
 * ignored.
 */
class StringMatch {
	String  m_format;
	IVector m_ivIndices;
	IVector m_ivChars;
	/**
	 * Static and read both when building a pattern and when matching; set it before creating
	 * matchers.
	 */
	static boolean m_bCaseSensetive = false;

	public StringMatch( String format ) {
		m_format = format;

		String str = m_bCaseSensetive ? format : format.toLowerCase();

		m_ivIndices = new IVector();
		m_ivChars = new IVector();

		for ( int n = 0; n < str.length(); n++ ) {
			char ch = str.charAt( n );

			if ( ch == '*' ) {
				break;
			} else if ( ch != '?' ) {
				m_ivIndices.append( n );
				m_ivChars.append( ch );
			}
		}
	}

	public  boolean match( String str ) {
		str = m_bCaseSensetive ? str : str.toLowerCase();

		for ( int n = 0; n < m_ivIndices.size(); n++ ) {
			int i = m_ivIndices.valueAt( n );

			if ( i >= str.length() ) {
				return( false );
			}

			if ( str.charAt( i ) != m_ivChars.valueAt( n ) ) {
				return( false );
			}
		}

		// '?' stands for exactly one character: without a '*', the text has the pattern's length;
		// with one, it is at least as long as the part before the first '*'.
		int nStar = m_format.indexOf( '*' );
		if ( nStar == -1 ? str.length() != m_format.length() : str.length() < nStar ) {
			return( false );
		}

		return( true );
	}

	public String toString() {
		return( m_format );
	}
}
