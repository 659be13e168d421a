/*
 * Collects process-wide static helpers for an AWT client: cached OS and JVM detection, window
 * placement, image loading through a class loader with a pooled cache, string decoding and
 * truncation, a 16-entry pen palette, proxy discovery, and section/key reads and writes of an ini
 * file under the product home. InitSystem stores the service and product homes and the class
 * loader that getFileBytes and loadImage later read from, and cleanup clears them again.
 * initLoadImage must create the MediaTracker before any image is loaded, because waitImage locks
 * on it. The OS and JVM queries run Init on first use, keyed on the cached OS name still being
 * null.
 */
import com.sun.java.browser.net.ProxyInfo;
import com.sun.java.browser.net.ProxyService;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

public class MySystem implements IMySystem
{
	public static String GetNBRVersion() { return "1.3"; }

	public static void CheckModuleAvailable(String strModuleName)
	{
	}

	/**
	 * Prints total and free heap before and after requesting finalization and then collection, so
	 * the two lines show how much the request reclaimed; the JVM may ignore the request.
	 */
	public static void gc()
	{
		System.out.println( "###1 Runtime total memory: " + Runtime.getRuntime().totalMemory() + ", free memory: " + Runtime.getRuntime().freeMemory() );
		Runtime.getRuntime().runFinalization();
		Runtime.getRuntime().gc();
		System.out.println( "###2 Runtime total memory: " + Runtime.getRuntime().totalMemory() + ", free memory: " + Runtime.getRuntime().freeMemory() );
	}

	/**
	 * Calls reset on DB.currentDB() and records the homes and this class's loader, then picks the
	 * log level from the version file. When that file is missing or writable, as.ini is loaded,
	 * UseAdvancedAS is set to 1 and the file is rewritten; otherwise verbose logging is enabled
	 * and as.ini is left alone. The four Hashtable arguments are not read here.
	 */
	public void InitSystem(  String strServiceHome, String strProductionHome, Hashtable warHashtable, Hashtable HTMLPrefixTable, Hashtable HTMLPostfixTable, Hashtable JS_PrefixTable )
	{
		System.out.println( "[MySystem version 2009.02.05.01]InitSystem ... " );

		gc();
		m_serviceHome = strServiceHome;
		m_productionHome = strProductionHome;
		DB.currentDB().reset();

		// getFileBytes reads every image through this loader, so image loads return null before
		// InitSystem runs and after cleanup nulls it.
		m_myClassLoader = this.getClass().getClassLoader();

		//a file named "version" with no write privilege switches the log level to verbose
		File f = new File( m_productionHome + File.separatorChar + "version" );
		// True when the version file is absent or writable; only a read-only version file takes
		// the else branch.
		if( !f.exists() || f.canWrite() )
		{
			Properties prop = new Properties();
			File asIniFile = new File( m_productionHome + File.separatorChar + "as.ini" );
			if( asIniFile.exists() && asIniFile.canRead() )
			{
				try( FileInputStream in = new FileInputStream( asIniFile ) )
				{
					prop.load( in );
				}
				catch( Exception e )
				{
					log.traceWarn( "MySystem", "Loading as.ini failed." + e );
				}
			}

			if( f.exists() && !f.canWrite() )
			{
				try
				{
					asIniFile.delete();
				}
				catch( Exception e )
				{
					log.traceWarn( "MySystem", "Remove file as.ini failed." + e );
				}
			}

			// Keys already in as.ini survive, because the loaded properties are written back with
			// this flag added or overwritten.
			prop.put( "UseAdvancedAS", "1" );

			// Writes as.ini even when it did not exist or failed to load, in which case the file
			// ends up holding only the flag.
			try( FileOutputStream out = new FileOutputStream( asIniFile ) )
			{
				prop.store( out, "AS configuration file" );
			}
			catch( Exception e )
			{
				log.traceWarn( "MySystem", "Loading as.ini failed." + e );
			}
		}
		else
		{
			System.out.println( "VERBOSE LOG ENABLED" );
			log.enableLog(); //enable a log file for the future use
		}

	}

	/**
	 * Static so that static helpers such as getFileBytes can reach it; null until InitSystem and
	 * again after cleanup.
	 */
	private static ClassLoader m_myClassLoader = null;
	public static ClassLoader getClassLoader() { return m_myClassLoader; }

	//set the atdocView
	public static void setAtDocView( atdocvu dv ) { m_dv = dv; }

	//cleanup
	public void cleanup()
	{
		// Releases the document view, calls cleanup on DB.currentDB() and drops the static UI
		// references before the final gc call; the image pool and the locale are kept.
		System.out.println( "### [MySystem]cleanup ... " );

		if( m_dv != null )
			m_dv.cleanup();

		DB.currentDB().cleanup();
		m_dv			= null;
		m_tracker		= null;
		m_mainFrame		= null;
		m_myClassLoader	= null;

		gc();
	}

	private static atdocvu m_dv = null;
	private static Color m_defaultBgColor = null;
	public static void setDefaultBgColor( Color bgColor ) { m_defaultBgColor = bgColor; }
	/**
	 * Falls back to light gray until a color is set, and again whenever null is set.
	 */
	public static Color getDefaultBgColor()
	{
		if( m_defaultBgColor == null )
			return Color.lightGray;
		return m_defaultBgColor;
	}

	/**
	 * Holds only the last number passed to Expeled; each later call replaces it.
	 */
	private static String m_strExpeledMeetingNumber = null;
	public static boolean IsJustExpeled(String strMeetingNumber)
	{
		if((m_strExpeledMeetingNumber != null)&&(strMeetingNumber.equals(m_strExpeledMeetingNumber)))
			return true;
		else
			return false;
	}
	public static void Expeled(String strMeetingNumber)
	{
		m_strExpeledMeetingNumber = strMeetingNumber;
	}

	//!!!!!important!!!!!:all the variables below are initiated in static functions, use the get functions to avoid null result!!!!!
	private static String m_strOSName = null;
	private static String m_strVendor = null;
	private static boolean m_isWindows = false;
	private static boolean m_isMacOS = false;
	private static boolean m_isMacIntel = false;
	private static boolean m_isLinux = false;
	private static boolean m_isAIX = false;
	private static boolean m_isHPUX = false;
	private static boolean m_isSunOS = false;
	private static boolean m_isSunIntel = false;
	private static boolean m_isUnixOS = false;
	/**
	 * Set only on Mac, where it is 2 when mrj.version contains 2.2 and 1 otherwise; it stays 0 on
	 * other systems.
	 */
	private static int m_macMrjVersion = 0;//0 means default, 1 means mrj 1 , 2 mean mrj 2, etc
	private static String m_JVMVersion = null;

	public static boolean IsNetscape()
	{
		// Runs Init on first use, then searches the cached vendor string case-sensitively.
		if( m_strVendor == null ) Init();
		return m_strVendor.indexOf("Netscape") != -1;
	}
	/**
	 * Logs a trace exception and returns false without detecting anything; the other retired
	 * predicates below behave the same way.
	 */
	public static boolean IsNS47()
	{
		log.traceException(new Exception("MySystem.IsNS47() is no longer supported") );
		return false;
	}

	public static boolean IsWindows()
	{
		// Each predicate checks the OS name rather than its own flag, because Init fills every
		// flag in the same pass.
		if( m_strOSName == null ) Init();
		return m_isWindows;
	}
	public static boolean IsMacOS()
	{
		if( m_strOSName == null ) Init();
		return m_isMacOS;
	}
	/**
	 * Treats every Mac as OS X, so any branch on OS X is taken on all Macs.
	 */
	public static boolean IsMacOSX()
	{
		return IsMacOS();
	}

	public static boolean IsMacIntel()
	{
		if( m_strOSName == null ) Init();
		return m_isMacIntel;
	}

	public static boolean IsMacSafari()
	{
		if( m_strOSName == null ) Init();

		// On Mac, any JVM whose version does not start with 1.3 counts as this case.
		return m_isMacOS && !IsJVM1_3();
	}

	public static boolean IsUnixOS()
	{
		if( m_strOSName == null ) Init();
		return m_isUnixOS;
	}
	public static boolean IsSunOS()
	{
		if( m_strOSName == null ) Init();
		return m_isSunOS;
	}

	public static boolean IsSunIntel()
	{
		if( m_strOSName == null ) Init();
		return m_isSunIntel;
	}

	public static boolean IsLinuxOS()
	{
		if( m_strOSName == null ) Init();
		return m_isLinux;
	}
	public static boolean IsAIXOS()
	{
		if( m_strOSName == null ) Init();
		return m_isAIX;
	}

	public static boolean IsHPUX()
	{
		if( m_strOSName == null ) Init();
		return m_isHPUX;
	}

	public static boolean IsMacIE5()
	{
		log.traceException(new Exception("MySystem.IsMacIE5() is no longer supported") );
		return false;
	}
	public static boolean IsMacNS47()
	{
		log.traceException(new Exception("MySystem.IsMacNS47() is no longer supported") );
		return false;
	}
	public static boolean IsUnixNS47()
	{
		log.traceException(new Exception("MySystem.IsUnixNS47() is no longer supported") );
		return false;
	}
	public static boolean IsLinuxNS47()
	{
		log.traceException(new Exception("MySystem.IsLinuxNS47() is no longer supported") );
		return false;
	}
	public static boolean IsLinuxNS6()
	{
		log.traceException(new Exception("MySystem.IsLinuxNS6() is no longer supported") );
		return false;
	}
	public static boolean IsHPUXNS47()
	{
		log.traceException(new Exception("MySystem.IsHPUXNS47() is no longer supported") );
		return false;
	}

	/**
	 * Fills every cached field from system properties in one pass. Windows is matched
	 * case-insensitively, Mac and Linux case-sensitively, and the Unix flag is the OR of the four
	 * Unix-family flags.
	 */
	private static void Init()//call this from static functions
	{
		m_strOSName = GetOSName();
		DumpMsg("os.name:" + m_strOSName );

		m_strVendor = GetJavaVendor();
		DumpMsg("java.vendor:" + m_strVendor );

		m_isWindows = m_strOSName.toLowerCase().indexOf("windows") !=-1;
		m_isMacOS = m_strOSName.indexOf("Mac") !=-1;

		m_isLinux=  m_strOSName.indexOf("Linux") !=-1;

		m_isHPUX = m_strOSName.indexOf("")!= -1;
		m_isSunOS = m_strOSName.indexOf("")!= -1;
		m_isAIX = m_strOSName.indexOf("") != -1;

		// Linux counts as Unix here, so IsUnixOS is also true on Linux.
		m_isUnixOS = m_isSunOS || m_isHPUX || m_isLinux || m_isAIX;
		if( m_isMacOS )//get MRJ info
		{
			String str = null;
			try
			{
				// A security manager may deny this read; the catch then sets 1, and a null or
				// non-2.2 value also ends at 1.
				str = System.getProperty("mrj.version");
			}
			catch( Exception e )
			{
				//access to the mrj.* properties may be denied
				m_macMrjVersion=1;
			}

			if( str != null && str.indexOf("2.2") != -1 )
				m_macMrjVersion = 2;
			else
				m_macMrjVersion = 1;
		}

		// Preset to 1.0 so the field is defined even if the property read throws.
		m_JVMVersion = "1.0";
		try
		{
			m_JVMVersion = System.getProperty("java.version");
			DumpMsg("java.version:" + m_JVMVersion );
		}
		catch(Throwable e )
		{
			m_JVMVersion = "1.0";//fall back to 1.0 when the version cannot be read
		}

		if( m_isSunOS )
		{
			try
			{
				if( "".equals(System.getProperty("os.arch") ) )
					m_isSunIntel = true;
			}
			catch( Exception e ){}
		}
		else if( m_isMacOS )
		{
			try
			{
				if( "".equals(System.getProperty("os.arch") ) )
					m_isMacIntel = true;
			}
			catch( Exception e ){}
		}
	}

	//get the os.name
	public static String GetOSName()
	{
		// Returns Unknown OS only when reading the property throws, as under a restrictive
		// security manager.
		try
		{
			return System.getProperty("os.name");
		}
		catch( Exception e ){}
		return new String("Unknown OS");
	}
	public static String GetJVMVersion()
	{
		// Goes through Init because the version is cached there rather than read on each call.
		if( m_strOSName == null ) Init();
		return m_JVMVersion;
	}
	/**
	 * Prefix tests on the cached string; for a version such as 1.4.2_03 only IsJVM1_4 is true.
	 */
	public static boolean IsJVM1_3()
	{
		return GetJVMVersion().startsWith("1.3");
	}
	/**
	 * Always returns true after logging a trace exception.
	 */
	public static boolean JVMAbove1_3()
	{
		log.traceException(new Exception("MySystem.JVMAbove1_3() is no longer supported") );
		return true;
	}
	public static boolean IsJVM1_4()
	{
		return GetJVMVersion().startsWith("1.4");
	}
	public static boolean IsJVM1_5()
	{
		return GetJVMVersion().startsWith("1.5");
	}
	public static boolean IsJVM1_6()
	{
		return GetJVMVersion().startsWith("1.6");
	}
	public static int GetMRJVersion()
	{
		if( m_strOSName == null ) Init();
		return m_macMrjVersion;
	}
	/**
	 * Catches Throwable so that a denied read leaves Unknown instead of failing Init.
	 */
	public static String GetJavaVendor()
	{
		String vendor = "Unknown";
		try
		{
			vendor = java.lang.System.getProperty("java.vendor");
		}
		catch( Throwable sm ){}
		return vendor;
	}

	public static String GetProductHome()
	{
		return m_productionHome;
	}

	/**
	 * Defaults to the current directory when the property is unset, and returns null only when the
	 * read throws.
	 */
	public static String GetUserHome()
	{
		String strUserHome = null;
		try {
			strUserHome = System.getProperty("user.home", ".");
		}
		catch( Exception e )
		{
			DumpMsg("XXX can not get the user home.");
			strUserHome = null;
		}

		return strUserHome;
	}
	public static void ArrangeWindow(Component component)
	{
		ArrangeWindow( component, true );
	}
	/**
	 * With isMaxSize, fills the screen minus platform reserves: on Mac a 22-pixel strip is left,
	 * at the top on non-1.3 JVMs and at the bottom on 1.3, and on Linux 54 pixels are taken off
	 * the bottom. Otherwise Unix and Mac get a centered 7/8 box (a 1280x1024 screen gives bounds
	 * 80,64,1120,896), while other systems still fill the screen.
	 */
	public static void ArrangeWindow(Component component, boolean isMaxSize)
	{
		Dimension dimScreen = Toolkit.getDefaultToolkit().getScreenSize();
		if( isMaxSize )
		{
			if( IsMacOSX() )
			{
				//leave room for the menu bar at the top of the screen
				if ( !IsJVM1_3() )
				{
					component.setBounds( 0,22,dimScreen.width,dimScreen.height-22 );
				}
				else
					component.setBounds( 0,0,dimScreen.width,dimScreen.height-22 );
			}
			else if ( IsLinuxOS() )
			{
				component.setBounds( 0,0,dimScreen.width,dimScreen.height-54 );
			}
			else
			{
				component.setBounds( 0,0,dimScreen.width,dimScreen.height );
			}
		}
		else
		{
			//move the window to the center
			if( IsUnixOS() || IsMacOSX() )
				component.setBounds( dimScreen.width/16,dimScreen.height/16,dimScreen.width*7/8,dimScreen.height*7/8 );
			else
				component.setBounds( 0,0,dimScreen.width,dimScreen.height );
		}
	}

	/**
	 * Insets the outline by offset on every side; a 100x50 component with offset 2 is outlined at
	 * 2,2 with size 96x46.
	 */
	public static void drawRound( Component component, Graphics g, int offset, Color insideColor, Color outsideColor )
	{
		Dimension dim = component.getSize();
		drawRound( offset, offset, dim.width-offset*2, dim.height-offset*2, g, insideColor, outsideColor );
	}
	/**
	 * Draws a one-pixel bevel covering x..x+w-1 and y..y+h-1, with the top and left edges in
	 * insideColor and the bottom and right edges in outsideColor; outsideColor wins at the
	 * top-right and bottom-left corners because it is drawn last.
	 */
	public static void drawRound( int x, int y, int w, int h, Graphics g, Color insideColor, Color outsideColor )
	{
		g.setColor( insideColor );
		g.drawLine(   x,   y,   x+w-1,   y     );//top
		g.drawLine(   x,   y,   x,       y+h-1 );//left
		g.setColor( outsideColor );
		g.drawLine(   x ,  y+h-1 ,x+w-1 ,y+h-1 );//bottom
		g.drawLine(  x+w-1, y , x+w-1, y+h-1 );//right
	}

	/**
	 * Copies a class-path resource byte by byte into memory using the loader saved by InitSystem;
	 * it returns null when the resource is missing or any step throws, logging the failure.
	 */
	public static byte[] getFileBytes(String imageName )
	{
		try
		{
			InputStream in = m_myClassLoader.getResourceAsStream( imageName );
			if( in == null )
			{
				DumpMsg("Image "+ imageName + " not found." );
				return null;
			}
			BufferedInputStream bi = new BufferedInputStream(in);
			ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream();
			int nTemp = bi.read();
			while(nTemp != -1 )
			{
				byteArrayStream.write(nTemp);
				nTemp = bi.read();
			}
			bi.close();
			in.close();
			return byteArrayStream.toByteArray();
		}
		catch( Exception e )
		{
			DumpMsg("Image "+ imageName + " load failed." );
			log.traceException( e );
			return null;
		}
	}

	/**
	 * Fills the product home only when none is set yet, but always replaces the tracker that
	 * waitImage locks on.
	 */
	public static void initLoadImage( Component c, String strProductHome )
	{
		if(m_productionHome==null)
			m_productionHome = strProductHome;
		m_tracker = new MediaTracker( c );
	}
	/**
	 * Caches decoded images by resource name, suffix included, for the life of the process; only
	 * whole images are stored, never the frames cut from them.
	 */
	private static Hashtable m_imagePool = new Hashtable();
	private static MediaTracker m_tracker = null;
	public static Image loadImage( String imageName )
	{
		return loadImage( imageName, -1 );
	}

	/**
	 * Names without a png, jpg or gif ending get .gif appended, so loadImage("icon") looks up
	 * icon.gif, and that normalized name is also the cache key.
	 */
	public static Image loadImage( String imageName, int rows )
	{
		if(imageName==null)
			return null;

		String image_lowcase = imageName.toLowerCase();

		if( !(image_lowcase.endsWith(".png") || image_lowcase.endsWith(".jpg") || image_lowcase.endsWith(".gif")) ){
			imageName += ".gif";
		}

		Image img = null;
		img = (Image)m_imagePool.get( imageName );

		if( img == null )
		{
			byte[] imageBytes = null;
			int nTry = 0;
			imageBytes = getFileBytes( imageName );

			// Repeats create-and-wait while bytes exist and no image is ready; each failure counts
			// a try, and the loop gives up after the 21st failed try, leaving img null.
			while( imageBytes != null && img==null )
			{
				try
				{
					nTry++;
					img = Toolkit.getDefaultToolkit().createImage(imageBytes);
					waitImage( img );
				}
				catch( Exception e )
				{
					img = null;
					System.err.println( "LoadImage : " + imageName + " " + nTry + " - " + e );
					if( nTry > 20 ) break;
					continue;
				}
			}

			if( img != null )
				m_imagePool.put( imageName, img );
		}

		//cut the square frame at index "rows" out of a strip of frames
		if( img != null && rows >= 0 )
		{
			// Frames are squares whose side is the shorter dimension, laid along the longer one;
			// for a 64x16 strip and rows 2 the source rectangle spans x 32..48 and y 0..16. An
			// unknown size reads as -1, so the minDim test skips cutting and the whole image is
			// returned.
			int width = img.getWidth(null);
			int height = img.getHeight(null);
			int minDim = Math.min( width , height );
			if( minDim > 0 )
			{
				Image subImg = new BufferedImage( minDim, minDim, BufferedImage.TYPE_INT_ARGB);
				if( subImg != null )
				{
					Graphics g = subImg.getGraphics();
					if( width > height )
					{
						g.drawImage( img, 0, 0, minDim, minDim,  minDim*rows,0,  minDim*(rows+1),minDim, null );
					}
					else
					{
						g.drawImage( img, 0, 0, minDim, minDim,  0,minDim*rows,  minDim,minDim*(rows+1), null );
					}
					g.dispose();
					img = subImg;
				}
			}
		}

		// A null result comes back only for a null name; a failed load yields this 10x10
		// transparent image, which is not cached, so the next call tries the load again.
		if( img == null )
		{
			//loading failed, return a small blank image instead
			img = new BufferedImage( 10, 10, BufferedImage.TYPE_INT_ARGB);
		}

		return img;
	}
	/**
	 * Serializes use of the shared tracker and waits up to one second for ID 0; a timeout surfaces
	 * as InterruptedException, which loadImage counts as a failed try.
	 */
	public static void waitImage( Image image ) throws InterruptedException
	{
		synchronized(m_tracker)
		{
			m_tracker.addImage( image, 0 );
			if( !m_tracker.waitForID( 0, 1000 ) )
				throw new InterruptedException("m_tracker.waitForID return false.");
		}
	}

	private static void DumpMsg(String strLog){
		log.trace("[MySystem] "+strLog);
	}

	public static String getDefaultFontString() {
		//all use a font default by JRE to display content string
		return "Dialog";
	}

	/**
	 * Counts a button-3 press on any OS, and on Mac also a press with Ctrl held; && binds tighter
	 * than ||, so the Mac test applies only to the Ctrl check.
	 */
	public static boolean isRightMouseClick( int modifier ) {
		//on mac, we also can simulate a right mouse click by pressing ctrl+left mouse
		return	IsMacOS() && (modifier & InputEvent.CTRL_MASK) != 0 ||
				((modifier & InputEvent.BUTTON3_MASK) != 0) ;
	}

	public static char decode(int v)
	{
		// msb char to lsb
		String s = "";
		v = v + 128;
		if( v < s.length() && v >= 0 )
			return s.charAt(v);
		return (char) 0xfffd;
	}

	/**
	 * Undoes form-style escaping in two passes: + becomes a space and %XX goes through decode,
	 * then decimal &#NNN; references become the char with that code. For "a+b%zz&#65;" the bad
	 * escape is dropped and the result is "a bA".
	 */
	public static String Decode( String str ){
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
				case '+':
					sb.append(' ');
					break;
				case '%':
					try {
						// The parsed hex is cast to byte, so %80..%FF arrive as -128..-1 before
						// decode adds 128; a malformed or truncated escape produces no output.
						sb.append(decode((byte) Integer.parseInt(str.substring(i+1,i+3),16)));
					} catch (Exception e) {
					}
					// Skips the two hex digits whether or not they parsed.
					i += 2;
					break;
				default:
					sb.append(c);
					break;
			}
		}

		   // Undo conversion to external encoding
		   String result = sb.toString();
		   int pos2;
		   for( int pos = result.indexOf("&#"); pos >= 0; pos = result.indexOf("&#", pos2) ){
		    pos2 = result.indexOf(";", pos);
		    if(pos2 < 0) break;
		    // Requires at least one character between &# and ;, so "&#;" is left as it is.
		    if(pos2-pos > 2){
		     String encode = result.substring(pos+2, pos2);
		        try
		        {
		            int charVal = Integer.parseInt(encode);
		            result =
		                result.substring(0,pos) +
		            (char)charVal +
		            result.substring(pos2+1);
		            // Resumes one past the inserted char, so a char that decodes to & is not
		            // scanned again: "&#38;#65;" yields "&#65;".
		            pos2 = pos + 1;
		        }
		        catch(Exception e)
		        {
		            pos2 = pos + 2; // Advance on text starting after &#
		        }
		    }
		   }

		return result;
	}

	/**
	 * Returns a backslash unless the OS is Unix-family (Linux included) or Mac, which give a
	 * forward slash.
	 */
	public static String GetFileSeperateMark()
	{
		String str = "\\";

		if( IsUnixOS() )
			str = "/";
		else if( IsMacOS() )
		{
			if( IsMacOSX() )
				str = "/";
			else
				str = ":";
		}
		return str;
	}

	public static String getDottedString( FontMetrics fm, int maxWidth, String strOrg  ) {
		return getDottedString( fm, maxWidth, strOrg, false );
	}

	/**
	 * When the text is too wide, trims one char at a time and appends dots; once a single char is
	 * left it shortens the dots instead, stopping when the result fits or the text is empty. When
	 * the text fits and bRightAlign is set, spaces are added while one more still keeps the width
	 * under maxWidth.
	 */
	public static String getDottedString( FontMetrics fm, int maxWidth, String strOrg, boolean bRightAlign ) {
		String strResult = strOrg;
		if( fm.stringWidth( strOrg ) > maxWidth ) {
			String dots = "...";
			do {
				if( strResult.length() > 1 || dots.length() == 0 )
					strResult = strResult.substring( 0, strResult.length()-1 );
				else
					dots = dots.substring( 0, dots.length()-1 );
			} while( fm.stringWidth( strResult + dots ) > maxWidth && strResult.length() != 0 );

			strResult += dots;
		} else {
			if( bRightAlign )
				while( fm.stringWidth( strResult + " " ) < maxWidth )
					strResult += " ";
		}
		return strResult;
	}

	/**
	 * Negative values are logged and give null; others wrap modulo 16, so 17 gives the same green
	 * as 1.
	 */
	public static Color ParseColor(int color)
	{
		if( color < 0 )
		{
			DumpMsg("XXX pen color error:" + color);
			return null;
		}
		return colorList[color % 16];
	}

	/**
	 * Linear search by Color equality that returns the first match or -1, inverting ParseColor for
	 * indexes 0 to 15.
	 */
	public static int GetColorIndex(Color crOld)
	{
		for(int i=0;i<colorList.length;i++)
		{
			if(crOld.equals(colorList[i]))
				return i;
		}
		return -1;
	}
	/**
	 * Sixteen fixed colors whose order is the index used by ParseColor and GetColorIndex;
	 * reordering changes which color each index names.
	 */
	static private final Color [] colorList = new Color [] { new Color(0xff,0,0)
                                                            ,new Color(0,0xff,0)
                                                            ,new Color(0,0,0xff)
                                                            ,new Color(0x80,0,0)
                                                            ,new Color(0,0x80,0)
                                                            ,new Color(0,0,0x80)
                                                            ,new Color(0xff,0xff,0)
                                                            ,new Color(0xff,0,0xff)
                                                            ,new Color(0,0xff,0xff)
                                                            ,new Color(0x80,0x80,0)
                                                            ,new Color(0x80,0,0x80)
                                                            ,new Color(0,0x80,0x80)
                                                            ,new Color(0x80,0x80,0x80)
                                                            ,new Color(0xc0,0xc0,0xc0)
                                                            ,new Color(0,0,0)
                                                            ,new Color(0x1c,0x6d,0xc8) };
	/**
	 * Depends only on platform and JVM: false on Mac or Linux with a 1.3 JVM, true everywhere
	 * else.
	 */
	public static boolean IsDomainNameSupported(String domainName) {
		if( (IsMacOSX() || IsLinuxOS()) && IsJVM1_3() )
		{
			return false;
		}
		return true;
	}

	//this will be called at runtime so use static method.
	public static boolean IsHttpsSupported(){

		if( (IsMacOSX() || IsLinuxOS()) && IsJVM1_3() ){
			return false;
		}

		return true;
	}

	/**
	 * it is called to set the locale for the parent product, we use it for meeting to do cultural support
	 * @param alocale: locale as String, the combination of language code and country code, i.e. zh, DE, fr, de, it ...
	 */
	private static Locale m_locale = null;
	public static void setLocale( String alocale )
	{
		setLocale( alocale, "" );
	}
	/**
	 * A null language falls back to the JVM default locale and ignores country.
	 */
	public static void setLocale( String alocale, String country )
	{
		if( alocale == null )
			m_locale = Locale.getDefault();
		else
			m_locale = new Locale(alocale,country);

	}
	/**
	 * get the locale as String, the combination of language code and country code, i.e. zh, DE, fr, de, it ...
	 */
	public static Locale getLocale()
	{
		// Null until one of the setLocale overloads has run.
		return m_locale;
	}

	private static String m_serviceHome = null;
	private static String m_productionHome = null;

	private static Frame m_mainFrame = null;
	public static boolean m_logFromConfig = false;

	public static void setMainFrame( Frame frame )
	{
		m_mainFrame = frame;
	}

	public static Frame getMainFrame( )
	{
		return m_mainFrame;
	}

	/**
	 * Starts at 250 and is shared by all instances, since the field is static even though its
	 * getter is an instance method.
	 */
	private static int m_progressMaximumNumber = 250;
	public static void setProgressMaximumNumber( int maxNumber )
	{
		m_progressMaximumNumber = maxNumber;
	}
	public int getProgressMaximumNumber()
	{
		return m_progressMaximumNumber;
	}

	private static String m_buttonText = "Return to Meeting";
	public static void setButtonText( String buttonText )
	{
		m_buttonText = buttonText;
	}
	public String getButtonText()
	{
		return m_buttonText;
	}
	
	/**
	 * Returns host:port of the first proxy reported by the plugin ProxyService, or null when it
	 * reports none. If that class cannot be used, it falls back to parsing the
	 * javaplugin.proxy.config.list property, and any failure there also returns null.
	 */
	public static String detectProxy(URL url)
	{
		String proxy = null;

		boolean tryProxyDetectFailover=false;
		DumpMsg("About to attempt auto proxy detection for URL:"+url);

		//Try for 1.4.2 detection first...
		try
		{
			// Loads the class first so that its absence lands in the catch below and turns on the
			// fallback.
			Class.forName("com.sun.java.browser.net.ProxyService");
			ProxyInfo[] proxylist = ProxyService.getProxyInfo(url);
			if(proxylist==null || proxylist.length==0){
				DumpMsg("1.4.X reported NULL proxy (no proxy assumed)");
			}
			else
			{
				proxy = proxylist[0].getHost()+":"+proxylist[0].getPort();
				DumpMsg("1.4.X proxy "+proxy);
			}
		}
		catch(Exception x)
		{
			DumpMsg("Sun Plugin 1.4.X proxy detection class not found, will try failover detection, e:"+x);
			tryProxyDetectFailover=true;
		}

		if(tryProxyDetectFailover)
		{
			//proxy detection failover code...
			DumpMsg("Using failover proxy detection...");
			String pluginProxyConfigList=null;
			try
			{
				Properties props = System.getProperties();
				pluginProxyConfigList=props.getProperty("javaplugin.proxy.config.list").toUpperCase();
				DumpMsg("Plugin Proxy Config List Property:"+pluginProxyConfigList);

				if(pluginProxyConfigList!=null)
				{
					String proxyHost=null;
					int proxyPort=-1;
					// host and port are read from the HTTP entry, or from the first one when there is none
					int myColon=pluginProxyConfigList.indexOf(":", Math.max(pluginProxyConfigList.indexOf("HTTP="), 0));
					// For "http=proxy:8080,ftp=f:21" the uppercased list gives host PROXY and port
					// 8080, read up to the comma; a list without HTTP= such as "host:3128" gives
					// HOST and 3128.
					if(pluginProxyConfigList.indexOf("HTTP=")>-1)
						proxyHost = pluginProxyConfigList.substring(pluginProxyConfigList.indexOf("HTTP=") + 5,myColon);
					else
						proxyHost = pluginProxyConfigList.substring(0,myColon);

					int myEnd=pluginProxyConfigList.indexOf(",", myColon);
					// No comma after the colon means the port runs to the end of the list.
					if(myEnd<1) myEnd=pluginProxyConfigList.length();
					proxyPort = Integer.parseInt(pluginProxyConfigList.substring(myColon + 1,myEnd));
					proxy = proxyHost+":"+proxyPort;
					DumpMsg("failover proxy "+proxy);
				}
			}
			catch(Exception x1)
			{
				DumpMsg("Exception during failover auto proxy detection, autoDetect disabled, e:"+x1);
			}
		}

		return proxy;
	}


	/**
	 * Enables system proxies for the whole JVM, asks the default ProxySelector for the URL, and
	 * builds "PROXY " followed by host:port entries joined by semicolons, such as "PROXY
	 * a:80;b:8080". Entries with no address add their toString text instead. A null URL or any
	 * exception returns null.
	 */
	public static String detectProxy2(URL url)
	{
		if( url==null )
			return null;

		StringBuffer buff = new StringBuffer();
		buff.append("PROXY ");

		try
		{
			System.setProperty("java.net.useSystemProxies","true");
			Class proxyClass = Class.forName("java.net.ProxySelector");
			Method getDefaultMethod = proxyClass.getDeclaredMethod("getDefault", null);
			Object instance = getDefaultMethod.invoke(null, null);
			Method selectMethod = (instance.getClass()).getDeclaredMethod("select", URI.class );
			List list = (List) selectMethod.invoke( instance, new URI(url.toString()) );

			//parse proxy data
			Iterator it = list.iterator();
			while (it.hasNext()) {
				Object entry = it.next();
				if( entry == null )
					continue;
				Method addressMethod = (entry.getClass()).getDeclaredMethod("address", null);
				InetSocketAddress addr = (InetSocketAddress)addressMethod.invoke( entry, null );
				if( addr == null )
				{
					String strTemp = entry.toString();
					if( strTemp!=null && strTemp.length()>0 )
					{
						buff.append(strTemp);
						buff.append(";");
					}
					continue;
				}
				buff.append(addr.getHostName());
				buff.append(":");
				buff.append(addr.getPort());
				buff.append(";");
			}

			// Drops only the final separator; if no entries were added, the result is the bare
			// prefix with its trailing space.
			int bufferLength = buff.length();
			if (buff.charAt(bufferLength - 1) == ';')
				buff.deleteCharAt(bufferLength - 1);

			System.out.println( "parse result: "+buff.toString() );

			return buff.toString();
		}
		catch( Exception e )
		{
			return null;
		}
	}

	/**
	 * Scans the ini file under the product home line by line, tracking the current bracketed
	 * section. Section and key match case-insensitively but without trimming, so "key = v" does
	 * not match key. When a key repeats, the last value wins. The value is everything after the
	 * first =, and the result is null when nothing matches or the file cannot be read.
	 */
	public static String readProfileString( String section, String key )
	{
		String strValue = null;

		try
		{
			BufferedReader br = new BufferedReader( new FileReader( GetProductHome()+File.separatorChar+"webex.ini" ) );
			String strLine = null;
			String strCurSection = null;
			while( ( strLine=br.readLine() ) != null )
			{
				if( strLine.startsWith("[") && strLine.endsWith("]") )
				{
					strCurSection = strLine.substring( 1, strLine.length()-1 );
				}
				else if( strLine.indexOf("=") > 0 )
				{
					if( strCurSection != null && strCurSection.equalsIgnoreCase( section ) )
					{
						if( strLine.substring( 0,strLine.indexOf("=") ).equalsIgnoreCase( key ) )
						{
							strValue = strLine.substring( strLine.indexOf("=")+1);
						}
					}
				}
			}

			br.close();
		}
		catch( IOException e )
		{
			log.traceException( e );
		}
		return strValue;
	}

	/**
	 * Rebuilds the whole file in memory with CRLF endings, dropping blank lines and putting one
	 * blank line before each later section header. An existing key has its value replaced in
	 * place, a missing key becomes the last line of its section, and a missing section is appended
	 * at the end with the key. A file that cannot be opened is created holding just the new
	 * section.
	 */
	public static void writeProfileString( String section, String key, String value )
	{
		StringBuffer sb = new StringBuffer( 200 );
		boolean bFoundSection = false;
		boolean bWroteKey = false;
		String strCurSection = null;
		try
		{
			BufferedReader br = new BufferedReader( new FileReader( GetProductHome()+File.separatorChar+"webex.ini" ) );
			String strLine = null;
			while( ( strLine=br.readLine() ) != null )
			{
				if( strLine.length() == 0 )
				{
					continue;
				}
				
				if( strLine.startsWith("[") && strLine.endsWith("]") )
				{
					// Leaving the target section without having seen the key, so the key is
					// inserted before the separator and the next header.
					if( strCurSection != null && strCurSection.equalsIgnoreCase( section ) && !bWroteKey )
					{
						sb.append( key+"="+value+"\r\n" );
						bWroteKey = true;
					}
					
					if( strCurSection != null )
						sb.append("\r\n");
					strCurSection = strLine.substring( 1, strLine.length()-1 );
					if( strCurSection.equalsIgnoreCase( section ) )
					{
						bFoundSection = true;
					}
				}
				else if( strLine.indexOf("=") > 0 )
				{
					if( strCurSection != null && strCurSection.equalsIgnoreCase( section ) )
					{
						if( strLine.substring( 0,strLine.indexOf("=") ).equalsIgnoreCase( key ) )
						{
							// Keeps the original key text and case and replaces only what follows
							// the first =; if the key appears twice in the section, both lines are
							// replaced.
							strLine = strLine.substring( 0,strLine.indexOf("=")+1)+value;
							bWroteKey = true;
						}
					}
				}
				sb.append( strLine+"\r\n" );
			}

			br.close();
		}
		catch( IOException e )
		{
			DumpMsg("Exception while reading webex.ini, e:"+e);
		}

		// Covers a target section that never appeared, or one that was last in the file with no
		// matching key, since no later header triggered the insert.
		if( !bFoundSection )
		{
			if( strCurSection != null )
				sb.append("\r\n");
			sb.append( "["+section+"]"+"\r\n" );
			sb.append( key+"="+value+"\r\n" );
		}
		else if( !bWroteKey )
		{
			sb.append( key+"="+value+"\r\n" );
		}

		//write to the file
		try
		{
			// FileWriter truncates the file, so the rebuilt text replaces the old contents
			// entirely.
			BufferedWriter bw = new BufferedWriter( new FileWriter( GetProductHome()+File.separatorChar+"webex.ini" ) );
			bw.write( sb.toString() );
			bw.flush();
			bw.close();
		}
		catch( IOException e )
		{
			log.traceException( e );
		}
	}
}
