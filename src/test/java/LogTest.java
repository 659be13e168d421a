/*
 * Creates old trace-named files in a temporary home before the system starts. It then reads the
 * single new javaconsole_*.wbt file, checks its header and the fixed fields of one appended item,
 * and checks which old files survived start-up.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** The trace file that log writes into the product home; the items' content is encrypted and not read. */
class LogTest
{
	@TempDir static File home;
	static MySystem sys = new MySystem();

	/** Old trace files of log's pattern and others, in the folder log writes to, before it starts. */
	static final List<String> OLD = Arrays.asList( "x.wbt", "javaconsole.txt", "javaconsole_01012020_000000.wbt", "javaconsole_01012021_000000.wbt",
		"javaconsole_01012022_000000.wbt", "javaconsole_01012023_000000.wbt", "javaconsole_01012024_000000.wbt" );

	@BeforeAll static void start() throws Exception
	{
		for( String n : OLD )
			new File( home, n ).createNewFile();
		sys.InitSystem( home.getPath(), home.getPath(), null, null, null, null );
	}

	@AfterAll static void stop() { sys.cleanup(); }

	static File traceFile()
	{
		File[] f = home.listFiles( ( d, n ) -> n.startsWith( "javaconsole_" ) && n.endsWith( ".wbt" ) && !OLD.contains( n ) );
		// Exactly one new file may match; a second one would fail both tests.
		assertEquals( 1, f.length );
		return f[0];
	}

	@Test void headerThenOneItemATrace() throws Exception
	{
		log.trace( "[LogTest] first" );
		// The first trace makes the file exist, and the file's length at this point marks where
		// the warning's item starts.
		byte[] before = Files.readAllBytes( traceFile().toPath() );
		CByteStream h = new CByteStream( before, 0 );
		assertEquals( "WBXT", new String( before, 0, 4, "ISO-8859-1" ) );
		h.seek( 4 );
		assertEquals( (short) 0xFEFF, h.readShort() );
		assertEquals( 3, h.readByte() );
		assertEquals( WBXTraceHeader.WBXTRA_HEADER_OS_LINUX, h.readByte() );
		assertEquals( 0x30, h.readShort() );
		h.seek( 28 );
		assertEquals( 0x30, h.readInt() );

		log.traceWarn( "LogTest", "hint", "a warning" );
		log.trace( "" );
		byte[] after = Files.readAllBytes( traceFile().toPath() );
		CByteStream item = new CByteStream( after, before.length );
		// Masking with 0xffff reads the length as unsigned. It must equal the file's whole growth,
		// so the empty trace writes nothing.
		int length = item.readShort() & 0xffff;
		assertEquals( after.length - before.length, length );
		assertEquals( WBXTraceItem.WBXTRA_ITEM_VERSION, item.readByte() );
		item.skip( 3 );
		assertEquals( WBXTraceItem.WBXTRA_ITEM_ENCODE_UTF8, item.readByte() );
		assertEquals( WBXTracePallet.WBXTRA_ITEM_ENCRYPT_AES128, item.readByte() );
		assertEquals( WBXTraceItem.WBXTRA_ITEM_LEVEL_WARN, item.readInt() );
		item.seek( before.length + 30 );
		assertEquals( 0x30, item.readShort() );
		// The second value exceeds the first by the length of LogTest plus one, 0x38 in all.
		assertEquals( 0x30 + "LogTest".length() + 1, item.readShort() );
	}

	@Test void startKeepsTheNewestFourOldTraceFiles()
	{
		log.trace( "[LogTest] started" );
		Set<String> kept = new HashSet<>( OLD );
		// Of the five dated old files only the oldest, from 2020, goes; x.wbt and javaconsole.txt
		// do not fit the pattern and stay.
		kept.remove( OLD.get( 2 ) );
		kept.add( traceFile().getName() );
		List<String> now = Arrays.asList( home.list() );
		assertTrue( now.containsAll( kept ), now.toString() );
		assertFalse( now.contains( OLD.get( 2 ) ) );
	}
}
