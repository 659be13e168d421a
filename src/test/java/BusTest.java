/*
 * Tests the message bus that DB.currentDB() returns once MySystem.InitSystem has run on a
 * temporary folder: registering and unregistering sinks, posting and sending, consuming, dropping
 * discardable posts, DBM byte round trips, the DBMS_WRAP component wrapper and CCInterfaceAdapter
 * forwarding. All tests share one MySystem and one bus, started before the first test and cleaned
 * up after the last, and nothing resets registrations in between. Posted messages reach sinks on
 * the Swing event thread, so a test calls flush before it checks what a sink got.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.*;
import java.util.concurrent.*;

import javax.swing.*;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** The bus with Java sinks, in a product home without libdbr.so. */
class BusTest
{
	/**
	 * Static, so JUnit creates the folder once per class and it already exists when the static
	 * start method runs.
	 */
	@TempDir static File home;
	static MySystem sys = new MySystem();
	static DB db;

	@BeforeAll static void start()
	{
		// The same folder serves as service home and production home; the four tables are left
		// null.
		sys.InitSystem( home.getPath(), home.getPath(), null, null, null, null );
		db = DB.currentDB();
	}

	@AfterAll static void stop() { sys.cleanup(); }

	/**
	 * invokeAndWait on an empty task returns only after every event queued before it has run, so
	 * earlier posts have been delivered; events those deliveries queue in turn need another flush.
	 */
	static void flush() throws Exception { SwingUtilities.invokeAndWait( () -> {} ); }

	/** A sink that keeps what it gets and answers with its name. */
	static class Sink implements DBM_SINK
	{
		/**
		 * A thread-safe list, because posted messages are added on the event thread while the test
		 * thread reads them.
		 */
		List<DBM> got = new CopyOnWriteArrayList<>();
		boolean onEdt, consume;
		/**
		 * onEdt records the thread of the latest call; with consume set, the sink marks each
		 * message consumed before it answers.
		 */
		public Object processMessage( DBM m ) { got.add( m ); onEdt = SwingUtilities.isEventDispatchThread(); if( consume ) m.consume(); return "answer"; }
	}

	@Test void postSendAndConsume() throws Exception
	{
		Sink s = new Sink();
		db.register( "X", s );
		assertTrue( db.isRegistered( "X" ) );
		// Posting returns at once, so the test flushes before it reads what the sink got;
		// sendMessage, by contrast, returns the sink's answer directly.
		db.postMessage( new DBM( "X", "hello" ) );
		flush();
		assertEquals( "hello", s.got.get( 0 ).getSubject() );
		assertTrue( s.onEdt );
		assertEquals( "answer", db.sendMessage( new DBM( "X", "q" ) ) );

		// Two consuming sinks share the name Y; exactly one is expected to get the message, which
		// name neither.
		Sink c1 = new Sink(), c2 = new Sink();
		c1.consume = c2.consume = true;
		db.register( "Y", c1 );
		db.register( "Y", c2 );
		db.sendMessage( new DBM( "Y", "once" ) );
		assertEquals( 1, c1.got.size() + c2.got.size() );
		// consume returns the message itself, which lets calls chain as in the posting loop below.
		assertTrue( new DBM( "s" ).consume().isConsumed() );
	}

	@Test void registeringWhileTheBusResolves() throws Exception
	{
		// Registers 20000 sinks under one name on another thread while this thread keeps posting
		// to that name; the test passes as long as nothing throws.
		Thread t = new Thread( () -> { for( int i = 0; i < 20000; i++ ) db.register( "Many", new Sink() ); } );
		t.start();
		while( t.isAlive() )
			db.postMessage( new DBM( "Many", "m" ).consume() );
		flush();
	}

	@Test void discardableMessagesAreDroppedPastTheLimit() throws Exception
	{
		CountDownLatch entered = new CountDownLatch( 1 ), release = new CountDownLatch( 1 );
		// This sink holds the event thread inside delivery until release is counted down, so the
		// discardable posts below stay queued.
		db.register( "Block", m -> { entered.countDown(); try { release.await(); } catch( InterruptedException e ) {} return null; } );
		Sink d = new Sink();
		db.register( "D", d );
		db.postMessage( new DBM( "Block", "wait" ) );
		assertTrue( entered.await( 5, TimeUnit.SECONDS ) );
		// Fifteen discardable posts are queued while the event thread is blocked; the check below
		// expects 11 to be delivered, so four are dropped.
		for( int i = 0; i < 15; i++ )
			db.postDiscardableMessage( new DBM( "D", "d" + i ) );
		release.countDown();
		flush();
		flush();
		assertEquals( 11, d.got.size() );
	}

	@Test void unregisterByNameAndByNullName() throws Exception
	{
		Sink s = new Sink();
		db.register( "A", s );
		db.register( "B", s );
		// Unregistering by name removes only that name, while a null name removes the sink under
		// every name.
		db.unregister( "A", s );
		assertFalse( db.isRegistered( "A" ) );
		assertTrue( db.isRegistered( "B" ) );
		db.unregister( null, s );
		assertFalse( db.isRegistered( "B" ) );
		db.postMessage( new DBM( "B", "nobody" ) );
		// Sending to a name with no sink returns null, and posting to one delivers to nobody.
		assertNull( db.sendMessage( new DBM( "Nobody", "x" ) ) );
		flush();
		assertTrue( s.got.isEmpty() );
	}

	@Test void dbmRoundTripsEveryTypeAndNonAsciiNames()
	{
		// The constructor's first argument shows up among the destinations, next to the one added;
		// parameters cover int, short, boolean, String, byte[], int[], null and non-ASCII keys and
		// values.
		DBM m = new DBM( "道岔1/联锁", "café" ).addDestination( "RTU1" )
			.addParameter( "i", -7 ).addParameter( "s", (short) 3 ).addParameter( "b", true ).addParameter( "str", "abc" )
			.addParameter( "名", "é中" ).addParameter( "bytes", new byte[] { 1, 2 } ).addParameter( "ints", new int[] { 5, -6 } ).addParameter( "n", null );
		DBM r = DBM.fromByteArray( m.toByteArray() );
		assertEquals( "café", r.getSubject() );
		Set<Object> dest = new HashSet<>();
		// Destinations are compared as a set, so their order is not checked.
		r.getDestination().forEachRemaining( dest::add );
		assertEquals( new HashSet<>( Arrays.asList( "道岔1/联锁", "RTU1" ) ), dest );
		assertEquals( -7, r.getParameterInt( "i" ) );
		assertEquals( 3, r.getParameterShort( "s" ) );
		assertTrue( r.getParameterBoolean( "b" ) );
		assertEquals( "abc", r.getParameter( "str" ) );
		assertEquals( "é中", r.getParameter( "名" ) );
		assertArrayEquals( new byte[] { 1, 2 }, (byte[]) r.getParameter( "bytes" ) );
		assertArrayEquals( new int[] { 5, -6 }, (int[]) r.getParameter( "ints" ) );
		assertNull( r.getParameter( "n" ) );
	}

	@Test void fromByteArrayRefusesWhatIsNoDbm()
	{
		byte[] good = new DBM( "X", "s" ).addParameter( "i", 1 ).toByteArray();
		assertNotNull( DBM.fromByteArray( good ) );
		// fromByteArray answers null, not an exception, for null, a wrong opening, a three-byte
		// array, a copy one byte short and a count overwritten below.
		assertNull( DBM.fromByteArray( null ) );
		assertNull( DBM.fromByteArray( new byte[] { 'X', 'B', 0, 0, 0, 0, 0, 0 } ) );
		assertNull( DBM.fromByteArray( new byte[] { 'D', 'B', 0 } ) );
		assertNull( DBM.fromByteArray( Arrays.copyOf( good, good.length - 1 ) ) );
		byte[] badCount = good.clone();
		// Overwrites the int at byte offset 16 (2+4+4+2+4) with -1.
		CByteStream.writeIntX( badCount, 2 + 4 + 4 + 2 + 4, -1 );
		assertNull( DBM.fromByteArray( badCount ) );
	}

	@Test void dbmsWrapDrivesItsComponent() throws Exception
	{
		JButton button = new JButton();
		// The wrapped DBM is what the button posts when clicked; doClick runs on the event thread,
		// and flush lets the posted message arrive.
		DBMS_WRAP wrap = new DBMS_WRAP( button, new DBM( "Clicked", "click" ) );
		db.register( "Btn", wrap );
		Sink clicked = new Sink();
		db.register( "Clicked", clicked );
		SwingUtilities.invokeAndWait( button::doClick );
		flush();
		assertEquals( "click", clicked.got.get( 0 ).getSubject() );
		// Messages named setEnabled and setVisible, with a boolean parameter, are applied to the
		// button; Close unregisters the wrapper.
		db.sendMessage( new DBM( "Btn", "setEnabled" ).addParameter( "enabled", false ) );
		db.sendMessage( new DBM( "Btn", "setVisible" ).addParameter( "visible", false ) );
		assertFalse( button.isEnabled() );
		assertFalse( button.isVisible() );
		db.sendMessage( new DBM( "Btn", "Close" ) );
		assertFalse( db.isRegistered( "Btn" ) );
	}

	@Test void ccInterfaceAdapterPostsToTheProtocolsDestination() throws Exception
	{
		Sink chat = new Sink(), cc = new Sink();
		db.register( "Chat", chat );
		db.register( "CC", cc );
		GCC_Session_Key key = new GCC_Session_Key();
		key.application_protocol_type = 1;
		// With protocol type 1 both overloads post to Chat; the longer one takes an extra int
		// after meetingType, read back as hybridVoIP, so nodeId is the 4 that follows.
		CCInterfaceAdapter.onSessionCreateIndication( key, null, 3, 4, 5, 6, 7, "u", true, false, true, "c", 8 );
		CCInterfaceAdapter.onSessionCreateIndication( key, null, 3, 9, 4, 5, 6, 7, "u", true, false, true, "c", 8 );
		// With type 2 the call adds nothing to chat's count, which stays at two.
		key.application_protocol_type = 2;
		CCInterfaceAdapter.onSessionCreateIndication( key, null, 3, 4, 5, 6, 7, "u", true, false, true, "c", 8 );
		// Host and presenter changes go to CC, in call order.
		CCInterfaceAdapter.onHostChangeIndication( 11 );
		CCInterfaceAdapter.onPresenterChangeIndication( 12 );
		flush();
		assertEquals( 2, chat.got.size() );
		DBM first = chat.got.get( 0 ), second = chat.got.get( 1 );
		assertEquals( "onSessionCreateIndication", first.getSubject() );
		assertEquals( 3, first.getParameterInt( "meetingType" ) );
		assertEquals( "u", first.getParameter( "userName" ) );
		assertEquals( 8, first.getParameterInt( "rosterState" ) );
		assertEquals( 3, second.getParameterInt( "meetingType" ) );
		assertEquals( 9, second.getParameterInt( "hybridVoIP" ) );
		assertEquals( 4, second.getParameterInt( "nodeId" ) );
		assertEquals( 11, cc.got.get( 0 ).getParameterInt( "host_node_id" ) );
		assertEquals( 12, cc.got.get( 1 ).getParameterInt( "presenter_node_id" ) );
	}
}
