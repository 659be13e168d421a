/*
 * Starts the system in a temporary home and registers a Reply handler that collects every message
 * sent to it, so dialogs that answer with a DBM can be checked from the test thread. MessageBox is
 * checked through a Canvas that records the event ids posted to it. Modal calls such as
 * Util.MessageBox and FileSON's open and save are answered by steps run on a second thread through
 * Gui while the test thread blocks. Each test starts with no replies and no stored proxy
 * credentials, which are held statically.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.*;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.List;
import java.util.concurrent.*;

import javax.swing.*;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class DialogsTest
{
	@TempDir static File home;
	static MySystem sys = new MySystem();
	static List<DBM> replies = new CopyOnWriteArrayList<>();

	@BeforeAll static void start()
	{
		sys.InitSystem( home.getPath(), home.getPath(), null, null, null, null );
		DB.currentDB().register( "Reply", m -> { replies.add( m ); return null; } );
	}

	@AfterAll static void stop() { sys.cleanup(); }

	@BeforeEach void clear() throws Exception
	{
		replies.clear();
		ProxyAuthenticationDialog.setAuthenticatedUserName( null );
		ProxyAuthenticationDialog.setAuthenticatedPassword( null );
	}

	static DBM reply() throws Exception
	{
		// Three empty turns of the event thread let work already queued on it run first; exactly
		// one reply must have arrived, and removing it leaves the list empty for the next call.
		for( int i = 0; i < 3; i++ )
			SwingUtilities.invokeAndWait( () -> {} );
		assertEquals( 1, replies.size() );
		return replies.remove( 0 );
	}

	static class Receiver extends Canvas
	{
		List<Integer> ids = new CopyOnWriteArrayList<>();
		/**
		 * Returning true treats each event as handled; only its id is kept, in arrival order.
		 */
		public boolean postEvent( Event e ) { ids.add( e.id ); return true; }
	}

	static MessageBox show( Receiver r, int flag, String message ) throws Exception
	{
		// The one-element array carries the box out of the lambda, which builds and shows it on
		// the event thread.
		MessageBox[] box = new MessageBox[1];
		SwingUtilities.invokeAndWait( () -> { box[0] = new MessageBox( null, r, flag, 100, "title", message ); box[0].setVisible( true ); } );
		return box[0];
	}

	static void close( Window w ) throws Exception
	{
		SwingUtilities.invokeAndWait( () -> w.dispatchEvent( new WindowEvent( w, WindowEvent.WINDOW_CLOSING ) ) );
	}

	@Test void messageBoxPostsItsIdsForButtonsAndClosing() throws Exception
	{
		Receiver r = new Receiver();
		Gui.click( show( r, MessageBox.OK, "m" ), "OK" );
		Gui.click( show( r, MessageBox.OKCANCEL, "m" ), "OK" );
		Gui.click( show( r, MessageBox.OKCANCEL, "m" ), "Cancel" );
		Gui.click( show( r, MessageBox.YESNOCANCEL, "m" ), "Yes" );
		Gui.click( show( r, MessageBox.YESNOCANCEL, "m" ), "No" );
		Gui.click( show( r, MessageBox.YESNOCANCEL, "m" ), "Cancel" );
		for( int flag : new int[] { MessageBox.OK, MessageBox.OKCANCEL, MessageBox.YESNOCANCEL } )
		{
			MessageBox b = show( r, flag, "m" );
			close( b );
			b.dispose();
		}
		// Each id is the 100 given to the box plus the button's index, so Cancel of OKCANCEL is
		// 101 and Cancel of YESNOCANCEL is 102. Closing posts the id of the last button, so the
		// three closes add 100, 101 and 102.
		assertEquals( Arrays.asList( 100, 100, 101, 100, 101, 102, 100, 101, 102 ), r.ids );
	}

	@Test void longMessageWrapsWithinTheScreen() throws Exception
	{
		StringBuilder line = new StringBuilder();
		for( int i = 0; i < 60; i++ )
			line.append( "word" ).append( i ).append( ' ' );
		MessageBox b = show( new Receiver(), MessageBox.OK, line.toString() );
		// Sixty words of six or seven characters each cannot fit on one screen-wide line, so the
		// box must split them into several labels, each at least as tall as it asks.
		assertTrue( b.getWidth() <= Toolkit.getDefaultToolkit().getScreenSize().width, "width " + b.getWidth() );
		int labels = 0;
		for( Component c : ( (JPanel) b.getContentPane().getComponent( 0 ) ).getComponents() )
			if( c instanceof JLabel && ++labels > 0 )
				assertTrue( c.getHeight() >= c.getPreferredSize().height, c.getHeight() + " < " + c.getPreferredSize().height );
		assertTrue( labels > 1 );
		b.dispose();
	}

	@Test void messageBoxExRepliesWithTheClickedFlag() throws Exception
	{
		MessageBoxEx[] box = new MessageBoxEx[1];
		SwingUtilities.invokeAndWait( () -> box[0] = new MessageBoxEx( (Frame) null, MessageBoxEx.YES | MessageBoxEx.NO, "t", new JPanel(), new DBM( "Reply", "r" ) ) );
		Gui.click( box[0], "No" );
		assertEquals( MessageBoxEx.NO, reply().getParameterInt( "clicked" ) );
		SwingUtilities.invokeAndWait( () -> box[0] = new MessageBoxEx( (Frame) null, MessageBoxEx.OK, "t", new JPanel(), new DBM( "Reply", "r" ) ) );
		close( box[0] );
		// Closing without pressing a button answers 0.
		assertEquals( 0, reply().getParameterInt( "clicked" ) );
	}

	@Test void utilMessageBoxReturnsTheClickedIndex() throws Exception
	{
		Future<?> f = Gui.drive( () -> { Gui.click( Gui.await( JOptionPane.class ), "b" ); return null; } );
		// Clicking b returns its index, 1.
		assertEquals( 1, Util.MessageBox( null, (byte) 7, "t", "m", new String[] { "a", "b", "c" } ) );
		// get rethrows a failure from the driving thread, which would otherwise go unseen.
		f.get();
	}

	static void choose( File file ) throws Exception
	{
		JFileChooser fc = Gui.await( JFileChooser.class );
		// Waits for the chooser's window to close, so the next step finds the next dialog rather
		// than this one.
		Gui.closing( fc, () -> { fc.setSelectedFile( file ); fc.approveSelection(); } );
	}

	static void cancelChooser() throws Exception
	{
		JFileChooser fc = Gui.await( JFileChooser.class );
		Gui.closing( fc, fc::cancelSelection );
	}

	static String answer( String button ) throws Exception
	{
		JOptionPane op = Gui.await( JOptionPane.class );
		Gui.closing( op, () -> Gui.find( op, JButton.class, button ).doClick() );
		return String.valueOf( op.getMessage() );
	}

	@Test void openFileReportsAMissingFileAndAsksAgain() throws Exception
	{
		File existing = new File( home, "a.txt" ), missing = new File( home, "nope.txt" );
		Files.write( existing.toPath(), new byte[] { 1 } );
		FileSON son = new FileSON();
		Future<?> f = Gui.drive( () -> { choose( existing ); return null; } );
		assertEquals( existing, son.openFile( null, existing )[0] );
		f.get();
		String[] message = new String[1];
		// Picking a missing file shows a message naming its full path, and then the chooser comes
		// back; cancelling it makes openFile return null.
		f = Gui.drive( () -> { choose( missing ); message[0] = answer( "OK" ); cancelChooser(); return null; } );
		assertNull( son.openFile( null, null ) );
		f.get();
		assertTrue( message[0].contains( missing.getAbsolutePath() ), message[0] );
	}

	@Test void saveAsFileAddsTheExtensionAndAsksBeforeReplacing() throws Exception
	{
		File dir = Files.createTempDirectory( home.toPath(), "save" ).toFile();
		File old = new File( dir, "old.txt" );
		Files.write( old.toPath(), new byte[] { 1, 2 } );
		FileSON son = new FileSON();
		son.appendFileFilter( "*.txt", "Text" );
		Future<?> f = Gui.drive( () -> { choose( new File( dir, "report" ) ); return null; } );
		File saved = son.saveAsFile( null, null );
		f.get();
		// With a *.txt filter, report gains the extension and the file is created.
		assertEquals( new File( dir, "report.txt" ), saved );
		assertTrue( saved.exists() );
		// The name old gains .txt and names an existing file, so a replace question follows; No
		// reopens the chooser, and choosing old again and answering Yes returns it.
		f = Gui.drive( () -> { choose( new File( dir, "old" ) ); answer( "No" ); choose( old ); answer( "Yes" ); return null; } );
		assertEquals( old, son.saveAsFile( null, null ) );
		f.get();
		// The replaced file is left empty though it held two bytes.
		assertEquals( 0, old.length() );
	}

	@Test void filterIndexAndMyFilter()
	{
		FileSON son = new FileSON();
		son.appendFileFilter( new String[] { "*.txt", "doc" }, "Text" );
		son.setFilter( "*.pdf", "PDF" );
		// appendFileFilter puts Text at index 0, and setFilter adds PDF and selects it at index 1;
		// an out-of-range index such as 5 leaves the selection unchanged.
		assertEquals( 1, son.getSelectedFilterIndex() );
		son.setDefaultFilterByIndex( 0 );
		assertEquals( 0, son.getSelectedFilterIndex() );
		son.setDefaultFilterByIndex( 5 );
		assertEquals( 0, son.getSelectedFilterIndex() );
		JFileChooser fc = son.initFileChooser( true );
		son.checkFileFilter( null );
		assertEquals( "All Files (*.*)", fc.getFileFilter().getDescription() );

		MyFilter text = new MyFilter( new String[] { "*.txt", "doc" }, "Text" );
		assertEquals( "Text (*.txt, *.doc)", text.getDescription() );
		// Matching ignores case, and the directory home is accepted.
		assertTrue( text.accept( new File( "A.TXT" ) ) && text.accept( new File( "b.doc" ) ) && text.accept( home ) );
		assertFalse( text.accept( new File( "c.pdf" ) ) );
		assertTrue( new MyFilter( new String[] { "*" }, "All" ).accept( new File( "x.y" ) ) );
		// getFormalName adds the first extension only when the name has none that the filter
		// accepts; getFileName drops only the last extension.
		assertEquals( "a.txt", text.getFormalName( "a" ) );
		assertEquals( "a.TXT", text.getFormalName( "a.TXT" ) );
		assertEquals( "a.b", text.getFileName( "a.b.txt" ) );
	}

	static ProxyAuthenticationDialog ask() throws Exception
	{
		ProxyAuthenticationDialog[] d = new ProxyAuthenticationDialog[1];
		SwingUtilities.invokeAndWait( () -> d[0] = new ProxyAuthenticationDialog( null, "realm", new DBM( "Reply", "auth" ) ) );
		return d[0];
	}

	@Test void proxyAuthenticationAnswersEachQueuedMessage() throws Exception
	{
		ProxyAuthenticationDialog d = ask();
		// The dialog shows itself on construction, with no setVisible call.
		assertTrue( d.isShowing() );
		for( Component c : d.getContentPane().getComponents() )
			if( c instanceof JLabel || c instanceof JButton )
				assertTrue( c.getWidth() >= c.getPreferredSize().width, c.getWidth() + " < " + c.getPreferredSize().width );
		// A second message queued before Yes gets the same answer, so one click sends two replies.
		d.m_messages.add( new DBM( "Reply", "second" ) );
		SwingUtilities.invokeAndWait( () -> { d.m_username.setText( "user" ); d.m_password.setText( "pw" ); } );
		Gui.click( d, "Yes" );
		for( int i = 0; i < 3; i++ )
			SwingUtilities.invokeAndWait( () -> {} );
		assertEquals( 2, replies.size() );
		for( DBM m : replies )
			assertEquals( Arrays.asList( "user", "pw" ), Arrays.asList( m.getParameter( "username" ), m.getParameter( "password" ) ) );
		replies.clear();

		Gui.click( ask(), "No" );
		// No and closing the window both reply with empty strings.
		assertEquals( "", reply().getParameter( "username" ) );
		close( ask() );
		assertEquals( "", reply().getParameter( "password" ) );

		ProxyAuthenticationDialog.setAuthenticatedUserName( "stored" );
		ProxyAuthenticationDialog.setAuthenticatedPassword( "secret" );
		// With stored credentials the dialog does not show and replies at once with them.
		assertFalse( ask().isShowing() );
		DBM m = reply();
		assertEquals( "stored", m.getParameter( "username" ) );
		assertEquals( "secret", m.getParameter( "password" ) );
	}
}
