/*
 * Starts the system once in a temporary home holding the library copied from target and a one-byte
 * module file, then talks to the router only through messages addressed to DBR. Loading a missing
 * file registers nothing, loading an existing one registers each listed name, a message to such a
 * name comes back as bytes that parse to an echo, and unloading removes the names. The
 * class-loader test checks that MyClassLoader2 defines DBR itself, returns that class again on a
 * second load, hands java.lang classes to its parent and resolves dbr inside the home.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.*;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** The bus with the native router stand-in (target/libdbr.so) in the product home. */
class DBRTest
{
	@TempDir static File home;
	static MySystem sys = new MySystem();
	static DB db;
	static File module;

	@BeforeAll static void start() throws Exception
	{
		Files.copy( Paths.get( "target", "libdbr.so" ), new File( home, "libdbr.so" ).toPath() );
		module = new File( home, "libmod.so" );
		Files.write( module.toPath(), new byte[] { 1 } );
		sys.InitSystem( home.getPath(), home.getPath(), null, null, null, null );
		db = DB.currentDB();
	}

	@AfterAll static void stop() { sys.cleanup(); }

	@Test void loadRouteAndUnloadANativeModule()
	{
		db.sendMessage( new DBM( "DBR", "LoadNativeModule" ).addParameter( "filename", new File( home, "missing.so" ).getPath() ).addParameter( "name", new String[] { "Nope" } ) );
		assertFalse( db.isRegistered( "Nope" ) );
		db.sendMessage( new DBM( "DBR", "LoadNativeModule" ).addParameter( "filename", module.getPath() ).addParameter( "name", new String[] { "Native1", "Native2" } ) );
		assertTrue( db.isRegistered( "Native1" ) );
		assertTrue( db.isRegistered( "Native2" ) );
		DBM answer = DBM.fromByteArray( (byte[]) db.sendMessage( new DBM( "Native2", "ping" ).addParameter( "n", 5 ) ) );
		assertEquals( "ping", answer.getSubject() );
		assertEquals( 5, answer.getParameterInt( "n" ) );
		db.sendMessage( new DBM( "DBR", "UnloadNativeModule" ).addParameter( "filename", module.getPath() ) );
		assertFalse( db.isRegistered( "Native1" ) );
		// Once unloaded, a message to a removed name returns null instead of a reply.
		assertNull( db.sendMessage( new DBM( "Native1", "ping" ) ) );
	}

	@Test void myClassLoader2DefinesDbrAndFindsLibrariesInTheHome() throws Exception
	{
		MyClassLoader2 loader = new MyClassLoader2( getClass().getClassLoader(), home.getPath() );
		Class c = loader.loadClass( "DBR" );
		assertNotSame( DBR.class, c );
		assertSame( loader, c.getClassLoader() );
		assertSame( c, loader.loadClass( "DBR" ) );
		assertSame( String.class, loader.loadClass( "java.lang.String" ) );
		assertEquals( new File( home, "libdbr.so" ).getPath(), loader.findLibrary( "dbr" ) );
	}
}
