import java.awt.Component;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

/**
 * Shared helpers: the texts of strings.properties, a modal message box, UTF-8 and string helpers.
 */
public class Util
{
	public static final String fileSep = File.separator;

	private static Properties m_strings = null;

	/** The text for a key, or the key itself when strings.properties lacks it. */
	public static synchronized String getString( String key )
	{
		if( m_strings == null )
		{
			m_strings = new Properties();
			try( InputStream in = Util.class.getResourceAsStream( "/strings.properties" ) )
			{
				m_strings.load( new InputStreamReader( in, "UTF-8" ) );
			}
			catch( Exception e )
			{
				log.traceException( e );
			}
		}
		return m_strings.getProperty( key, key );
	}

	public static String getString( String[] args, String key )
	{
		return getFormatString( getString( key ), args );
	}

	/** Puts args[i] in place of each {i} in one pass, so what an argument holds stays as given. */
	public static String getFormatString( String format, String[] args )
	{
		StringBuffer buf = new StringBuffer();
		Matcher m = Pattern.compile( "\\{(0|[1-9][0-9]{0,8})\\}" ).matcher( format );
		while( m.find() )
		{
			int i = Integer.parseInt( m.group( 1 ) );
			String arg = args == null || i >= args.length ? m.group() : args[i] == null ? "" : args[i];
			m.appendReplacement( buf, Matcher.quoteReplacement( arg ) );
		}
		m.appendTail( buf );
		return buf.toString();
	}

	/**
	 * A modal message box with the given button labels. type -2 shows an error, 0 a warning, 1 a
	 * question, anything else a plain message.
	 * @return the index of the button clicked, -1 when the box is closed
	 */
	public static int MessageBox( Component parent, byte type, String title, String message, String[] buttons )
	{
		int icon = JOptionPane.PLAIN_MESSAGE;
		if( type == -2 )
			icon = JOptionPane.ERROR_MESSAGE;
		else if( type == 0 )
			icon = JOptionPane.WARNING_MESSAGE;
		else if( type == 1 )
			icon = JOptionPane.QUESTION_MESSAGE;
		return JOptionPane.showOptionDialog( parent, message, title, JOptionPane.DEFAULT_OPTION, icon, null, buttons, buttons[0] );
	}

	public static byte[] getUTF8Bytes( String s )
	{
		return CByteStream.toBytes( s );
	}

	public static String getUTF8String( byte[] b, int offset, int length )
	{
		return CByteStream.toUnicodeString( b, offset, length );
	}

	/** Punctuation a line may break after: , . ; : ! ? and their full-width forms. */
	public static boolean isMark( char c )
	{
		return ",.;:!?\uff0c\uff0e\uff1b\uff1a\uff01\uff1f\u3001\u3002".indexOf( c ) != -1;
	}

	public static boolean isValid( String s )
	{
		return s != null && s.length() > 0;
	}

	public static String removeLineSep( String s )
	{
		return replaceChar( replaceChar( s, "\r", "" ), "\n", "" );
	}

	/** Replaces every occurrence of what in in by with. */
	public static String replaceChar( String in, String what, String with )
	{
		StringBuffer sb = new StringBuffer();
		int from = 0;
		for( int i = in.indexOf( what ); i >= 0 && what.length() > 0; i = in.indexOf( what, from ) )
		{
			sb.append( in.substring( from, i ) ).append( with );
			from = i + what.length();
		}
		return sb.append( in.substring( from ) ).toString();
	}
}
