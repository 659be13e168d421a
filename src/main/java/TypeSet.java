import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * ***************************************************************************
 * Class for typeset of plain text.
 ******************************************************************************
 */
public class TypeSet {
	private JPanel		m_pane = null;
	private FontMetrics m_metrics = null;
	private boolean		m_bSimple = false;
	/**
	 * Tabs expand to four spaces until setTabSize changes it.
	 */
	private String		m_tabChars = "    ";

	/**
	 * Constructor of class. Specify the pane.
	 */
	public TypeSet( JPanel pane ) {
		m_pane = pane;
		setFont( pane.getFont() );
	}

	/**
	 * Set the font.
	 */
	public void setFont( Font font ) {
		// Metrics are cached; a font change on the pane needs another setFont call.
		m_metrics = getFontMetrics( font );
	}

	/**
	 * Get one font info.
	 */
	public Font getFont( boolean bBold ) {
		Font font = m_pane.getFont();

		if ( bBold ) {
			return( font.deriveFont( Font.BOLD ) );
		} else {
			return( font );
		}
	}

	/**
	 * Get font metrics info.
	 */
	public FontMetrics getFontMetrics( Font font ) {
		FontMetrics metrics = null;

		try {
			metrics = m_pane.getFontMetrics( font );
		} catch ( Throwable e ) {
			DumpMsg( "--------Why no FontMetrics!--------" );
			metrics = Toolkit.getDefaultToolkit().getFontMetrics( font );
		}

		return metrics;
	}

	/**
	 * Set the normal or simple type style.
	 * TRUE:	Do not have to typeset word by word
	 * FALSE:	should do word by word typeset
	 */
	public void setSimple( boolean bSimple ) {
		m_bSimple = bSimple;
	}

	/**
	 * Set tab size.
	 */
	public void setTabSize( int nSpace ) {
		StringBuffer buf = new StringBuffer();

		for ( int n = 0; n < nSpace; n++ ) {
			buf.append( ' ' );
		}

		m_tabChars = new String( buf );
	}

	/**
	 * Get rows info according to the specified width.
	 */
	public Vector getRows( String str, int nWidth ) {
		return getRows( str, nWidth, 0 );
	}

	/**
	 * Get rows info according to the specified width.
	 */
	public Vector getRows( String str, int nWidth, int nWidth2 ) {
		Vector ve = new Vector();

		if ( str == null ) {
			return( ve );
		}

		if ( nWidth <= 0 ) {
			return( ve );
		}

		int  nLen = nWidth;
		int  nBegin = 0;
		int  nBreak = 0;

		while ( nBegin < str.length() ) {
			// typeset current row, with the width constraints
			StringBuffer seg = new StringBuffer();
			int iFrom = nBegin;
			int iBreak = nBegin;

			while ( ( iBreak < str.length() )  && ( ( str.charAt( iBreak ) != '\r' ) && ( str.charAt( iBreak ) != '\n' ) ) ) {
				seg.append( getShowable( "" + str.charAt( iBreak ) ) );

				String tmp = seg.toString();

				// Check if the width is larger than the size
				if ( m_metrics.stringWidth( tmp ) <= nLen ) {
					// Yes, the row is not full yet.
					if ( ( str.charAt( iBreak ) == ' ' ) || ( str.charAt( iBreak ) == '\t' ) || Util.isMark( str.charAt( iBreak ) ) ) {
						// Remembers the last space, tab or mark as a word-break candidate.
						iFrom = iBreak;
					}

					iBreak++;
				}	// Still room at the end
				 else {
					// No more room; a row keeps at least its first character
					iBreak = Math.max( iBreak - 1, nBegin );

					// Wraps at a word break only if one was seen past the row's second character;
					// otherwise the row is cut mid-word.
					if ( ( m_bSimple == false ) && ( iFrom < iBreak ) && ( iFrom > nBegin + 1 ) ) {
						iBreak = iFrom;
					}

					if ( iBreak >= nBegin ) {
						if ( iBreak < str.length() - 1 ) {
							// The row runs from nBegin through iBreak inclusive.
							seg = new StringBuffer( getShowable( str.substring( nBegin, iBreak + 1 ) ) );
						} else {
							seg = new StringBuffer( getShowable( str.substring( nBegin ) ) );
						}
					}

					break;
				}
			}

			// Add one row to the end of vector
			ve.addElement( seg.toString() );

			// point to the next row start; a row that stops at its separator ends just before it
			nBreak = ( ( iBreak >= nBegin ) && ( iBreak < str.length() ) && ( ( str.charAt( iBreak ) == '\r' ) || ( str.charAt( iBreak ) == '\n' ) ) ) ? iBreak - 1 : iBreak;

			// Check if need to skip the seperator
			if ( ( nBreak + 1 < str.length() ) && ( str.charAt( nBreak + 1 ) == '\r' ) ) {
				// nBreak is the row's last index; the one separator after it (\r, \n or \r\n) is
				// consumed, so each separator ends exactly one row.
				nBreak++;
			}

			if ( ( nBreak + 1 < str.length() ) && ( str.charAt( nBreak + 1 ) == '\n' ) ) {
				nBreak++;
			}

			nBegin = nBreak + 1;

			// For the first line, there may be different width
			if ( ve.size() == 1 ) {
				nLen -= nWidth2;
			}
		}

		if ( ve.size() == 0 ) {
			ve.addElement( "" );
		}

		return( ve );
	}

	/**
	 * Get the index of string with specified width limited.
	 */
	public int getEndIndexForLimitedWidth( String str, int nBegin, int nWidth, boolean bSimple ) {
		int nRet = nBegin - 1;

		int nLen = nWidth;

		if ( nLen < 0 ) {
			return( nRet );
		}

		int ibreakPosition = -1;
		int iBreak = nBegin;

		while ( iBreak < str.length() ) {
			// \r\n is tested before \r so the pair is consumed as one separator.
			if ( str.indexOf( "\r\n", nBegin ) == iBreak ) {
				iBreak += "\r\n".length();
				break;
			}

			if ( str.indexOf( "\r", nBegin ) == iBreak ) {
				iBreak += "\r".length();
				break;
			}

			if ( str.indexOf( "\n", nBegin ) == iBreak ) {
				iBreak += "\n".length();
				break;
			}

			// Get new segnemt string to typeset
			String seg = null;

			if ( iBreak < str.length() ) {
				// Measures the characters already accepted and the one at iBreak.
				seg = str.substring( nBegin, iBreak + 1 );
			} else {
				DumpMsg( "[Typeset] XXXXXX Can never happen!!!" );
				seg = str.substring( nBegin );
			}

			// Check tab and other control chars
			String tmp = Util.replaceChar( seg, "\t", m_tabChars );

			// Check if the width is larger than the size
			if ( m_metrics.stringWidth( tmp ) <= nLen ) {
				// Yes, the row is not full yet.
				if ( Util.isMark( str.charAt( iBreak ) ) || ( str.charAt( iBreak ) == ' ' ) ) {
					ibreakPosition = iBreak;
				}

				iBreak++;
			}	// Still room at the end
			 else {
				// No more room: the row ends before the character at iBreak
				if ( ( bSimple == false ) && ( ibreakPosition >= 0 ) ) {
					iBreak = ibreakPosition + 1;
				}

				break;
			}
		}

		if ( nRet < iBreak ) {
			nRet = iBreak;
		}

		return( nRet );
	}

	/**
	 * Get rows info according to the specified width.
	 */
	public IVector getRows2( String str, int nWidth, int nWidth2 ) {
		IVector ve = new IVector();

		if ( str == null ) {
			return( ve );
		}

		int  nLen = nWidth;
		int  nBegin = 0;

		while ( nBegin < str.length() ) {
			// a row takes at least one character, even where none fits
			int nEnd = Math.max( getEndIndexForLimitedWidth( str, nBegin, nLen, m_bSimple ), nBegin + 1 );

			if ( nEnd >= str.length() ) {
				break;
			}

			ve.append( nEnd );

			// Point to next row
			nBegin = nEnd;

			// For the first line, there may be different width
			if ( ve.size() == 1 ) {
				nLen -= nWidth2;
			}
		}

		return( ve );
	}

	/**
	 * Get string whose tabs are displayed correctly, and line seperators are removed.
	 */
	public String getShowable( String in ) {
		// Tabs are expanded before line separators are removed.
		return Util.removeLineSep( Util.replaceChar( in, "\t", m_tabChars ) );
	}

	/**
	 * Get one font info.
	 */
	public int getHeight() {
		return( m_metrics.getHeight() );
	}

	/**
	 * Get one font info.
	 */
	public int getLeading() {
		return( m_metrics.getLeading() );
	}

	/**
	 * Get one font info.
	 */
	public int getAscent() {
		return( m_metrics.getAscent() );
	}

	/**
	 * Get one font info.
	 */
	public int getDescent() {
		return( m_metrics.getDescent() );
	}

	/**
	 * Get string width info.
	 */
	public int stringWidth( String str ) {
		String tmp = getShowable( str );
		return m_metrics.stringWidth( tmp );
	}

	/**
	 * Dump out the message
	 */
	private static void DumpMsg( String text ) {
		String strTitle = "[TypeSet] ";
		log.trace( strTitle + text );
	}
}
