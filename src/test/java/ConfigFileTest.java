/*
 * Tests configFile turning an ini-style file into a panel of buttons that post DBMs, and
 * CCUIFactory mapping protocol types to classes. One MySystem is started for the class so that
 * DB.currentDB() works for the clicks.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.*;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class ConfigFileTest
{
	@TempDir static File home;
	static MySystem sys = new MySystem();

	@BeforeAll static void start() { sys.InitSystem( home.getPath(), home.getPath(), null, null, null, null ); }

	@AfterAll static void stop() { sys.cleanup(); }

	@Test void buttonsInFileOrderPostTheirGroupsMessages() throws Exception
	{
		File cfgFile = new File( home, "test.cfg" );
		// The first two sections name the buttons, in file order; their lines name sections that
		// hold a destination and typed values. NoDest has no destination, so clicking Second
		// yields one message.
		Files.write( cfgFile.toPath(), Arrays.asList( "[Second]", "Sink-b", "NoDest", "", "[First]", "# comment", "Sink-a", "",
			"[Sink-a]", "destination=Sink", "n=(int)7", "s=(String)hi", "flag=(boolean)true", "list=(int[])1,,2", "",
			"[Sink-b]", "destination=Sink", "flag=(boolean)TRUE", "", "[NoDest]", "n=(int)1" ) );
		configFile cfg = new configFile();
		cfg.readConfigFile( cfgFile.getPath() );
		JPanel panel = new JPanel();
		cfg.layoutControlPanel( panel );
		// Only the two group sections become buttons.
		assertEquals( 2, panel.getComponentCount() );
		assertEquals( "Second", ( (JButton) panel.getComponent( 0 ) ).getText() );
		assertEquals( "First", ( (JButton) panel.getComponent( 1 ) ).getText() );

		List<DBM> got = new CopyOnWriteArrayList<>();
		DB.currentDB().register( "Sink", m -> { got.add( m ); return null; } );
		// invokeAndWait runs the click on the event thread; the empty task after it waits for the
		// posted message.
		SwingUtilities.invokeAndWait( ( (JButton) panel.getComponent( 1 ) )::doClick );
		SwingUtilities.invokeAndWait( () -> {} );
		assertEquals( 1, got.size() );
		DBM a = got.get( 0 );
		assertEquals( "Sink", a.getSubject() );
		assertEquals( 7, a.getParameterInt( "n" ) );
		assertEquals( "hi", a.getParameter( "s" ) );
		assertTrue( a.getParameterBoolean( "flag" ) );
		// The empty item in "1,,2" is skipped.
		assertArrayEquals( new int[] { 1, 2 }, (int[]) a.getParameter( "list" ) );

		got.clear();
		SwingUtilities.invokeAndWait( ( (JButton) panel.getComponent( 0 ) )::doClick );
		SwingUtilities.invokeAndWait( () -> {} );
		assertEquals( 1, got.size() );
		// "(boolean)TRUE" is expected to read as false.
		assertFalse( got.get( 0 ).getParameterBoolean( "flag" ) );
	}

	@Test void ccUIFactoryCreatesModulesByProtocolType()
	{
		assertTrue( CCUIFactory.createMMVideoComponent() instanceof VideoUI );
		// Type 21 gives VideoUI, 12 and 20 VoipUI, 13 AudioStreamUI; 1, 22 and -1 give null.
		assertTrue( CCUIFactory.createComponentByProtocolType( 21 ) instanceof VideoUI );
		assertTrue( CCUIFactory.createComponentByProtocolType( 12 ) instanceof VoipUI );
		assertTrue( CCUIFactory.createComponentByProtocolType( 20 ) instanceof VoipUI );
		assertTrue( CCUIFactory.createComponentByProtocolType( 13 ) instanceof AudioStreamUI );
		assertNull( CCUIFactory.createComponentByProtocolType( 1 ) );
		assertNull( CCUIFactory.createComponentByProtocolType( 22 ) );
		assertNull( CCUIFactory.createComponentByProtocolType( -1 ) );
		// Installing a class name returns the previous one and takes effect at once; the second
		// call restores it, and an unknown type returns null.
		assertEquals( "AudioStreamUI", CCUIFactory.installClassNameForProtocolType( 13, "java.util.ArrayList" ) );
		assertTrue( CCUIFactory.createComponentByProtocolType( 13 ) instanceof ArrayList );
		assertEquals( "java.util.ArrayList", CCUIFactory.installClassNameForProtocolType( 13, "AudioStreamUI" ) );
		assertNull( CCUIFactory.installClassNameForProtocolType( 99, "X" ) );
	}
}
