/*
 * Runs two ComponentBase modules against one GCC_Node_Controller_SAP and checks what reaches them:
 * data sends, handle allocation, named caches, error codes, recording option values and the PKI
 * flag. Before each test both modules are initialised, enrolled, and roster reports are read until
 * the roster holds both. Later tests cover EurekaWrapArm with DiabloComponent callbacks,
 * ApeAdapter and CArmApeRoster parsing. Callbacks come on other threads, so each module or Diablo
 * pushes them into blocking queues and next waits up to five seconds for one. JUnit builds a new
 * instance per test, so node and modules start fresh each time.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import java.util.concurrent.*;

import org.junit.jupiter.api.*;

class ConferenceTest
{
	/** A module as one would write it: it keeps what the engine tells it. */
	static class Module extends ComponentBase
	{
		/**
		 * One queue per callback kind, each entry an Object array of the values a test checks.
		 */
		BlockingQueue<Object[]> data = new LinkedBlockingQueue<>(), cache = new LinkedBlockingQueue<>(), rosters = new LinkedBlockingQueue<>();
		/**
		 * Stays -1 until afterNewApeAttached runs; setup expects it to be 0.
		 */
		int attachRc = -1;
		public void afterNewApeAttached( int nRC ) { attachRc = nRC; }
		public byte[] getUserApeInfo() { return "me".getBytes(); }
		public GCC_Resource_Update_Record[] getSessionResources() { return new GCC_Resource_Update_Record[0]; }
		/**
		 * Copies only the delivered range and keeps the offset, so a test can check both the bytes
		 * and that the sender's offset arrived unchanged.
		 */
		public int on_data_indication( GCC_Session_Key k, int node, int ape, boolean r, short p, byte[] d, int offset, int length )
		{ data.add( new Object[] { Arrays.copyOfRange( d, offset, offset + length ), offset } ); return 0; }
		/**
		 * Records the total member count, then hands the report to the base implementation.
		 */
		public int on_applicaiton_roster_report_indication( GCC_Session_Key k, short total, short m, short s, short o, GCC_APE_Record[] r )
		{ rosters.add( new Object[] { total } ); return super.on_applicaiton_roster_report_indication( k, total, m, s, o, r ); }
		/**
		 * Keeps the entry number and the text from off to the array's end.
		 */
		public int on_cache_retrieve_confirm_ex( int c, int ch, int opt, int entry, byte enc, short res, short n, byte[] d, int off )
		{ cache.add( new Object[] { entry, new String( d, off, d.length - off ) } ); return 0; }
	}

	static Object[] next( BlockingQueue<Object[]> q ) throws InterruptedException
	{
		// poll returns null after the timeout, so a missing callback fails the test instead of
		// hanging it.
		Object[] o = q.poll( 5, TimeUnit.SECONDS );
		assertNotNull( o, "no callback arrived" );
		return o;
	}

	GCC_Node_Controller_SAP node = new GCC_Node_Controller_SAP();
	Module a = new Module(), b = new Module();

	@BeforeEach void enrolBoth() throws Exception
	{
		// Both modules get the same arguments, so they join the same session.
		a.initializeArmApe( node, 1, (short) 1, 7 );
		b.initializeArmApe( node, 1, (short) 1, 7 );
		assertEquals( 0, a.enrollSession() );
		assertEquals( 0, b.enrollSession() );
		// The roster loop then discards reports until one counts 2 members, the two modules.
		assertEquals( 0, a.attachRc );
		while( (Short) next( a.rosters )[0] != 2 ) ;
	}

	@Test void dataReachesTheOtherModuleExactlyAfterTheRecordingOption() throws Exception
	{
		int option = a.getRecordingOption( true, false, false, true );
		// Sends bytes 2 to 4 of the array, "abc"; b is expected to receive them with offset 2
		// while a gets nothing of its own.
		assertEquals( 0, a.apeSendData( 0, (short) 0, "xxabcx".getBytes(), 2, 3, false, option ) );
		Object[] got = next( b.data );
		assertEquals( "abc", new String( (byte[]) got[0] ) );
		assertEquals( 2, got[1] );
		// The engine's config(102) is expected to hold the option passed with the send.
		assertEquals( option, a.m_armApe.config( 102 ) );
		assertTrue( a.data.isEmpty() );
		a.leaveSession();
		// After leaveSession a send returns -1.
		assertEquals( -1, a.apeSendData( 0, (short) 0, new byte[1], 0, 1, false, 0 ) );
	}

	@Test void handlesComeAfterTheConfirm() throws Exception
	{
		// The first call returns 0 because no confirm has arrived; the loop then polls every 10 ms
		// for up to five seconds until a non-zero handle comes.
		assertEquals( 0, a.apeGetHandle() );
		int first = 0;
		for( long end = System.currentTimeMillis() + 5000; first == 0 && System.currentTimeMillis() < end; Thread.sleep( 10 ) )
			first = a.apeGetHandle();
		assertNotEquals( 0, first );
		a.m_armApe = new ARM_APE( node, 99, a )	// an engine that confirms before the request returns
		{
			public int handle_allocate_request( short count )
			{
				int rc = super.handle_allocate_request( count );
				CountDownLatch confirmed = new CountDownLatch( 1 );
				// await returns only after node has run the task posted here.
				node.post( confirmed::countDown );
				try { confirmed.await(); } catch( InterruptedException e ) {}
				return rc;
			}
		};
		// With the confirm in before each request returns, every call is expected to give the next
		// number, first+1 up to first+79.
		for( int i = 1; i < 80; i++ )
			assertEquals( first + i, a.apeGetHandle(), "handle " + i );
		assertNotEquals( a.gccGetHandle(), a.gccGetHandle() );
	}

	@Test void namedCacheReachesASubscriberUntilItUnsubscribes() throws Exception
	{
		// x asks for two names, y for one of them, so the checks below can expect distinct names
		// to get distinct handles and the shared name the same handle in both modules.
		NameHandle[] x = { new NameHandle(), new NameHandle() }, y = { new NameHandle() };
		x[0].name = y[0].name = "board";
		x[1].name = "chat";
		a.allocateNamedCacheHandles( x );
		b.allocateNamedCacheHandles( y );
		assertNotEquals( x[0].handle, x[1].handle );
		int h = y[0].handle;
		assertEquals( x[0].handle, h );
		assertEquals( 0, a.initNamedCache( h, null, 0, 0, true, 0 ) );
		assertTrue( b.requestNamedCache( h, true, false ) );
		// The append is expected to reach subscriber b as entry 1, and the modify below replaces
		// entry 1 with "uno".
		assertEquals( 0, a.appendNamedCacheData( h, (short) 0, "one".getBytes(), 0, 3, true, 0 ) );
		assertArrayEquals( new Object[] { 1, "one" }, next( b.cache ) );
		assertEquals( 0, a.modifyNamedCacheData( h, 1, (short) 0, "uno".getBytes(), 0, 3, true, 0 ) );
		assertArrayEquals( new Object[] { 1, "uno" }, next( b.cache ) );
		assertTrue( b.unsubscribeNamedCache( h ) );
		// After unsubscribing, b gets nothing within 300 ms, yet the request by a below returns
		// both entries in their current state.
		a.appendNamedCacheData( h, (short) 0, "two".getBytes(), 0, 3, true, 0 );
		assertNull( b.cache.poll( 300, TimeUnit.MILLISECONDS ) );
		assertTrue( a.requestNamedCache( h, false, false ) );
		assertArrayEquals( new Object[] { 1, "uno" }, next( a.cache ) );
		assertArrayEquals( new Object[] { 2, "two" }, next( a.cache ) );
	}

	@Test void errorPaths()
	{
		// A module that was never initialised is expected to answer 39 to apeAttach.
		assertEquals( 39, new Module().apeAttach() );
		assertFalse( a.requestNamedCache( 0, true, true ) );
		assertEquals( -1, a.appendNamedCacheData( 0, (short) 0, new byte[1], 0, 1, false, 0 ) );
		a.leaveSession();
		// After leaving, initNamedCache returns -1 even for a handle other than 0.
		assertEquals( -1, a.initNamedCache( 5, null, 0, 0, true, 0 ) );
	}

	@Test void recordingOptionBitsAndPki()
	{
		assertEquals( 0, a.getRecordingOption( true, true, false, false ) );
		assertEquals( 434, a.getRecordingOption( true, true, false, true ) );
		// Only the fourth argument differs from the next line and adds 512 here, while above it
		// turns 0 into 434, so the flags do not simply add bits.
		assertEquals( 512 | 0x90, a.getRecordingOption( false, false, true, true ) );
		assertEquals( 0x90, a.getRecordingOption( false, false, true, false ) );
		assertFalse( a.IsPKIMeeting() );
		// IsPKIMeeting is false by default and true once the node's conf_flags is 4.
		node.conf_flags = 4;
		assertTrue( a.IsPKIMeeting() );
	}

	static class Diablo implements DiabloComponent
	{
		BlockingQueue<Object[]> got = new LinkedBlockingQueue<>();
		public int apeAttachConfirm( int h, short r, int user ) { got.add( new Object[] { "attach", user } ); return 0; }
		public int apeEnrollConfirm( int h, short r, CArmSessionResource[] res ) { got.add( new Object[] { "enroll", res } ); return 0; }
		public int apeDataIndication( int h, int node, int user, short t, byte[] d, int start, int len ) { got.add( new Object[] { "data", new String( d, start, len ), start } ); return 0; }
		public int apeDataIndicationEx( int h, int node, int user, short t, byte[] d, int start, int len, byte[] ext, int extLen ) { got.add( new Object[] { "ex", new String( d, start, len ), new String( ext, 0, extLen ) } ); return 0; }
		/**
		 * Records the record numbers of the first three roster entries.
		 */
		public int apeRosterChanged( int h, short r, short m, short s, short o, CArmApeRoster[] l ) { got.add( new Object[] { "roster", l[0].getApeRecordNumber(), l[1].getApeRecordNumber(), l[2].getApeRecordNumber() } ); return 0; }
		Object[] next( String kind ) throws InterruptedException
		{
			// Skips callbacks of other kinds; when none of the wanted kind comes within five
			// seconds, ConferenceTest.next fails the test.
			for( Object[] o; ( o = ConferenceTest.next( got ) ) != null; )
				if( kind.equals( o[0] ) ) return o;
			return null;
		}
	}

	@Test void eurekaWrapArmEnrolsSendsAndReportsTheRoster() throws Exception
	{
		Diablo[] d = { new Diablo(), new Diablo(), new Diablo() };
		EurekaWrapArm[] w = new EurekaWrapArm[3];
		CArmSessionResource r = new CArmSessionResource();
		r.setName( "ch" );
		for( int i = 0; i < 3; i++ )
		{
			w[i] = new EurekaWrapArm( node );
			// Each of the three wrappers attaches to the same node and returns FAKE_APE_HANDLE;
			// its attach callback carries a non-null user value.
			assertEquals( EurekaWrapArm.FAKE_APE_HANDLE, w[i].apeAttach( d[i], 1 ) );
			assertNotNull( d[i].next( "attach" )[1] );
			assertEquals( 0, w[i].apeEnroll( 88, (short) 5, 9, 0, new CArmSessionResource[] { r }, "i".getBytes(), 1, 3 ) );
			// The enroll confirm returns the offered resource under its name with a non-zero
			// value.
			CArmSessionResource[] res = (CArmSessionResource[]) d[i].next( "enroll" )[1];
			assertEquals( "ch", res[0].getName() );
			assertNotEquals( 0, res[0].getValue() );
		}
		// Reads d[0]'s roster reports until the second entry's record number is 2, then expects
		// the three entries to be 1, 2 and 0.
		Object[] roster;
		while( ( roster = d[0].next( "roster" ) )[2].equals( 2 ) == false ) ;
		assertArrayEquals( new Object[] { "roster", 1, 2, 0 }, roster );
		// A send from w[1] reaches d[0] with the same start, 2, and the extended send reaches d[2]
		// with its extension bytes.
		assertEquals( 0, w[1].apeSendData( 88, 9, (short) 1, "..hello".getBytes(), 2, 5, true ) );
		assertArrayEquals( new Object[] { "data", "hello", 2 }, d[0].next( "data" ) );
		assertEquals( 0, w[1].apeSendDataEx( 88, 9, (short) 1, "..hi".getBytes(), 2, 2, "ext".getBytes(), 3, true ) );
		assertArrayEquals( new Object[] { "ex", "hi", "ext" }, d[2].next( "ex" ) );
		// The buffer size passed here is expected to end up in the engine's m_bufferSize.
		w[0].apeSetServerBufferSize( 88, 1, 4096 );
		assertEquals( 4096, w[0].m_armApe.m_bufferSize );
	}

	@Test void apeAdapterKeepsTheEnrolledSession() throws Exception
	{
		ApeAdapter adapter = new ApeAdapter();
		GCC_Session_Key key = new GCC_Session_Key();
		key.session_id = 42;
		// Attaches the adapter straight to the node and enrols with session 42; the loop waits up
		// to five seconds for the adapter to take that id.
		node.arm_ape_attach( 1, adapter ).session_enroll_request( key, (short) 0, null, 0, new byte[0], 0, 0 );
		for( long end = System.currentTimeMillis() + 5000; adapter.m_sessionId != 42 && System.currentTimeMillis() < end; )
			Thread.sleep( 10 );
		assertEquals( 42, adapter.m_sessionId );
	}

	@Test void rosterReadsWhatCByteStreamWrote()
	{
		CByteStream s = new CByteStream( new byte[64], 0 );
		// Writes a short, three ints, then 5, 6 and the bytes "ab", which roster.read is expected
		// to parse back.
		s.writeShort( (short) 3 ); s.writeInt( 11 ); s.writeInt( 22 ); s.writeInt( 1 );
		s.writeInt( 5 ); s.writeInt( 6 ); s.writeBytes( "ab".getBytes() );
		CArmApeRoster roster = new CArmApeRoster();
		roster.read( new CByteStream( s.getData(), 0 ) );
		assertEquals( 3, roster.getProtocolType() );
		assertEquals( 11, roster.getSessionData() );
		assertEquals( 22, roster.getSessionHandle() );
		assertEquals( "ab", new String( roster.getApeRecord( 6 ).getApeInfo() ) );
		// The record is looked up by the 6 written after the 5, and carries node id 5 and info
		// "ab".
		assertEquals( 5, roster.getApeRecord( 6 ).getNodeId() );
	}
}
