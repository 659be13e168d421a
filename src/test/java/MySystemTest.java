/*
 * Starts the system in a temporary home whose as.ini already holds Foo=1, and checks that start-up
 * adds UseAdvancedAS=1 without dropping Foo. It then exercises MySystem's static helpers: profile
 * strings, frame cutting in loadImage, proxy detection through the default ProxySelector or the
 * plug-in list, and Decode.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Canvas;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.util.*;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class MySystemTest
{
	@TempDir static File home;
	static MySystem sys = new MySystem();

	@BeforeAll static void start() throws Exception
	{
		try( Writer w = new FileWriter( new File( home, "as.ini" ) ) ) { w.write( "Foo=1\n" ); }
		sys.InitSystem( home.getPath(), home.getPath(), null, null, null, null );
	}

	@AfterAll static void stop() { sys.cleanup(); }

	@Test void startUpWritesAsIniAndKeepsItsKeys() throws Exception
	{
		Properties p = new Properties();
		try( InputStream in = new FileInputStream( new File( home, "as.ini" ) ) ) { p.load( in ); }
		assertEquals( "1", p.getProperty( "UseAdvancedAS" ) );
		assertEquals( "1", p.getProperty( "Foo" ) );
		assertNotNull( DB.currentDB() );
	}

	@Test void profileStrings()
	{
		assertNull( MySystem.readProfileString( "S", "k" ) );
		MySystem.writeProfileString( "S", "k", "v1" );
		MySystem.writeProfileString( "S", "k2", "x" );
		MySystem.writeProfileString( "T", "k", "t" );
		MySystem.writeProfileString( "S", "k", "v2" );
		// The last write to a key wins, and keys are kept separately for each section.
		assertEquals( "v2", MySystem.readProfileString( "S", "k" ) );
		// Lookup ignores the case of both section and key.
		assertEquals( "x", MySystem.readProfileString( "s", "K2" ) );
		assertEquals( "t", MySystem.readProfileString( "T", "k" ) );
		assertNull( MySystem.readProfileString( "T", "k2" ) );
	}

	@Test void loadImageCutsFramesAndFallsBackToBlank()
	{
		MySystem.initLoadImage( new Canvas(), home.getPath() );
		BufferedImage f1 = (BufferedImage) MySystem.loadImage( "frames.png", 1 );
		// frames.png is 16 wide and cut into 8-wide frames: at (4,4) frame 0 is red and frame 1 is
		// blue.
		assertEquals( 8, f1.getWidth() );
		assertEquals( 0xff0000ff, f1.getRGB( 4, 4 ) );
		assertEquals( 0xffff0000, ( (BufferedImage) MySystem.loadImage( "frames.png", 0 ) ).getRGB( 4, 4 ) );
		Image whole = MySystem.loadImage( "frames.png" );
		assertEquals( 16, whole.getWidth( null ) );
		// A missing file yields a 10-wide blank image instead of null.
		assertEquals( 10, MySystem.loadImage( "missing" ).getWidth( null ) );
	}

	@Test void detectProxyThroughTheDefaultSelector() throws Exception
	{
		ProxySelector old = ProxySelector.getDefault();
		ProxySelector.setDefault( new ProxySelector()
		{
			public List<Proxy> select( URI uri ) { return Arrays.asList( new Proxy( Proxy.Type.HTTP, InetSocketAddress.createUnresolved( "proxy.test", 3128 ) ) ); }
			public void connectFailed( URI u, SocketAddress a, IOException e ) {}
		} );
		try
		{
			URL url = new URL( "http://example.test/x" );
			assertEquals( "proxy.test:3128", MySystem.detectProxy( url ) );
			// detectProxy gives host:port, and detectProxy2 gives the same with PROXY in front.
			assertEquals( "PROXY proxy.test:3128", MySystem.detectProxy2( url ) );
		}
		finally { ProxySelector.setDefault( old ); }
		assertNull( MySystem.detectProxy( new URL( "http://example.test/" ) ) );
		ProxySelector.setDefault( null );	// the plug-in service fails: its proxy list is read
		System.setProperty( "javaplugin.proxy.config.list", "ftp=ftp.test:21,http=proxy.test:8080" );
		// Entries are protocol=host:port joined by commas; the http entry is chosen and comes back
		// upper-cased.
		try { assertEquals( "PROXY.TEST:8080", MySystem.detectProxy( new URL( "http://example.test/" ) ) ); }
		finally { ProxySelector.setDefault( old ); System.clearProperty( "javaplugin.proxy.config.list" ); }
	}

	@Test void decodePlusAndCharacterReferences()
	{
		// A plus sign becomes a space and &#20013; becomes the character U+4E2D, while &#x; with
		// no digits stays as written.
		assertEquals( "a b\u4e2dc&#x;", MySystem.Decode( "a+b&#20013;c&#x;" ) );
	}
}
