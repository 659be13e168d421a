import static org.junit.jupiter.api.Assertions.*;

import java.awt.*;
import java.awt.event.*;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.*;
import java.util.List;

import javax.swing.*;

import org.junit.jupiter.api.*;

class ControlsTest
{
	static void flush() throws Exception
	{
		for( int i = 0; i < 3; i++ )
			SwingUtilities.invokeAndWait( () -> {} );
	}

	static class Item implements WbxCbxItem
	{
		final String name; final boolean selectable, separator;
		Item( String name, boolean selectable, boolean separator ) { this.name = name; this.selectable = selectable; this.separator = separator; }
		public boolean isEnabled() { return selectable; }
		public boolean isBoldFont() { return false; }
		public boolean isSeparator() { return separator; }
		public boolean canSelected() { return selectable; }
		public String toString() { return name; }
	}

	static void key( JComponent c, int code )
	{
		for( KeyListener l : c.getKeyListeners() )
			l.keyPressed( new KeyEvent( c, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED ) );
	}

	@Test void comboBoxSkipsSeparatorsAndItemsThatCantBeSelected()
	{
		Item sep = new Item( "", false, true ), a = new Item( "a", true, false ), off = new Item( "off", false, false ), b = new Item( "b", true, false );
		WbxComboBox box = new WbxComboBox();
		box.addList( Arrays.asList( sep, a, off, b ) );
		assertSame( a, box.getSelectedItem() );
		key( box, KeyEvent.VK_DOWN );
		assertSame( b, box.getSelectedItem() );
		key( box, KeyEvent.VK_UP );
		assertSame( a, box.getSelectedItem() );
		key( box, KeyEvent.VK_UP );
		assertSame( a, box.getSelectedItem() );
		box.setSelectedItem( off );
		assertSame( a, box.getSelectedItem() );
		box.setSelectedItem( b );
		assertSame( b, box.getSelectedItem() );
		assertEquals( 80, box.getPreferredSize().width );
		box.addItem( new Item( "a rather long item text that is wider than the limit", true, false ) );
		box.setMaxWidth( 120 );
		assertEquals( 120, box.getPreferredSize().width );
	}

	@Test void rendererDrawsASeparatorAsALine()
	{
		JList list = new JList();
		Component c = new WbxComboBoxRenderer().getListCellRendererComponent( list, new Item( "", false, true ), 0, false, false );
		assertEquals( 7, c.getPreferredSize().height );
		BufferedImage img = new BufferedImage( 20, 7, BufferedImage.TYPE_INT_ARGB );
		c.setBounds( 0, 0, 20, 7 );
		Graphics g = img.getGraphics();
		( (WbxComboBoxRenderer) c ).paintComponent( g );
		assertEquals( 0xff000000, img.getRGB( 10, 3 ) );
		assertEquals( 0, img.getRGB( 10, 0 ) );
		JLabel text = (JLabel) new WbxComboBoxRenderer().getListCellRendererComponent( list, new Item( "x", true, false ), 0, true, false );
		assertEquals( "x", text.getText() );
		assertEquals( list.getSelectionBackground(), text.getBackground() );
	}

	static class Table extends AtListCtrl
	{
		List<String> clicks = new ArrayList<>();
		Table() { columnWidth = new int[] { 50, 60, 70 }; }
		public void onSized() {}
		protected void onClientAreaClicked( MouseEvent e ) { clicks.add( "client" ); }
		protected void onTitleClicked( MouseEvent e, int x ) { clicks.add( "title " + x ); }
		protected void onItemClicked( MouseEvent e, int x, int itemIndex ) { clicks.add( "item " + x + "," + itemIndex ); }
		public int getRowCount() { return 30; }
	}

	static Table table;
	static JFrame frame;

	@BeforeEach void showTable() throws Exception
	{
		SwingUtilities.invokeAndWait( () -> {
			table = new Table();
			frame = new JFrame();
			frame.getContentPane().add( table );
			frame.setSize( 300, 220 );
			frame.setVisible( true );
		} );
		flush();
	}

	@AfterEach void hide() { frame.dispose(); }

	static void mouse( int id, int x, int y ) throws Exception
	{
		ListPanel p = table.m_lPane;
		SwingUtilities.invokeAndWait( () -> p.dispatchEvent( new MouseEvent( p, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1 ) ) );
	}

	static void click( int x, int y ) throws Exception
	{
		mouse( MouseEvent.MOUSE_PRESSED, x, y );
		mouse( MouseEvent.MOUSE_RELEASED, x, y );
	}

	@Test void clicksReachTheRightCallback() throws Exception
	{
		int top = table.getTitleHeight(), line = table.getLineHeight();
		click( 60, top + 2 * line + 1 );
		click( 10, top );
		click( 120, 5 );
		table.setTitleVisible( false );
		click( 10, 0 );
		assertEquals( Arrays.asList( "item 1,2", "item 0,0", "title 2", "item 0,0" ), table.clicks );
	}

	@Test void draggingAColumnEdgeResizesIt() throws Exception
	{
		mouse( MouseEvent.MOUSE_MOVED, 50, 5 );
		mouse( MouseEvent.MOUSE_DRAGGED, 70, 5 );
		mouse( MouseEvent.MOUSE_RELEASED, 70, 5 );
		assertArrayEquals( new int[] { 70, 60, 70 }, table.columnWidth );
		table.m_bHsb = false;
		mouse( MouseEvent.MOUSE_MOVED, 130, 5 );
		mouse( MouseEvent.MOUSE_DRAGGED, 110, 5 );
		assertArrayEquals( new int[] { 70, 40, 90 }, table.columnWidth );
	}

	@Test void scrollToRowAndTheScrollbarsMoveTheView() throws Exception
	{
		SwingUtilities.invokeAndWait( () -> table.scrollToRow( 25 ) );
		int first = -table.getViewPoint().y, visible = ( table.m_lPane.getHeight() - table.getTitleHeight() ) / table.getLineHeight();
		assertTrue( first <= 25 && 25 < first + visible, first + "/" + visible );
		assertTrue( table.getVerticalScrollBar().isVisible() );
		assertEquals( first, table.getVerticalScrollBar().getValue() );
		SwingUtilities.invokeAndWait( () -> table.setVsbValue( 3 ) );
		assertEquals( -3, table.getViewPoint().y );
		SwingUtilities.invokeAndWait( () -> { table.setHsbValues( 0, 100, 500 ); table.getHorizontalScrollBar().setBlockIncrement( 40 ); table.scrollHorizontally( true ); } );
		assertEquals( -40, table.getViewPoint().x );
	}

	@Test void toolbarButtonsPairsAndHoverBorders() throws Exception
	{
		List<Object> seen = new ArrayList<>();
		JToolbarPanel bar = new JToolbarPanel( ( panel, e ) -> seen.add( panel ) && seen.add( e ) );
		AbstractButton main = bar.makeNavigationButton( (Icon) null, "tip", "Main", false );
		AbstractButton dpdn = bar.makeNavigationButton( (Icon) null, "tip", "MainDpdn", false );
		AbstractButton toggle = bar.makeNavigationButton( (Icon) null, "t", "T", true );
		assertEquals( new Dimension( 36, 22 ), main.getPreferredSize() );
		assertEquals( new Dimension( 11, 22 ), dpdn.getMaximumSize() );
		assertSame( dpdn, bar.getBuddy( main ) );
		assertSame( main, bar.getBuddy( dpdn ) );
		assertNull( bar.getBuddy( toggle ) );
		assertEquals( "Main", main.getActionCommand() );
		assertEquals( "tip", main.getToolTipText() );
		assertFalse( main.isBorderPainted() );
		bar.mouseEntered( new MouseEvent( dpdn, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false ) );
		assertTrue( main.isBorderPainted() && dpdn.isBorderPainted() );
		bar.mouseExited( new MouseEvent( main, MouseEvent.MOUSE_EXITED, 0, 0, 1, 1, 0, false ) );
		assertFalse( main.isBorderPainted() || dpdn.isBorderPainted() );
		toggle.setSelected( true );
		bar.mouseExited( new MouseEvent( toggle, MouseEvent.MOUSE_EXITED, 0, 0, 1, 1, 0, false ) );
		assertTrue( toggle.isBorderPainted() );
		toggle.setSelected( false );
		assertFalse( toggle.isBorderPainted() );
		SwingUtilities.invokeAndWait( () -> { main.doClick(); toggle.doClick(); } );
		assertEquals( 4, seen.size() );
		assertTrue( seen.get( 0 ) == bar && seen.get( 2 ) == bar );
		Event first = (Event) seen.get( 1 ), second = (Event) seen.get( 3 );
		assertTrue( first.target == main && "Main".equals( first.arg ) && first.id == Event.ACTION_EVENT );
		assertTrue( second.target == toggle && "T".equals( second.arg ) );
	}

	@Test void scrollToolbarLayoutShowsArrowsOnlyWhenNeeded() throws Exception
	{
		JPanel bar = new JPanel(), content = new JPanel();
		ScrollToolbarLayout layout = new ScrollToolbarLayout( bar );
		bar.setLayout( layout );
		content.setPreferredSize( new Dimension( 300, 30 ) );
		bar.add( content );
		bar.setSize( 100, 30 );
		bar.doLayout();
		assertTrue( layout.forward.isVisible() );
		assertFalse( layout.back.isVisible() );
		layout.forward.doClick();
		assertTrue( layout.back.isVisible() );
		assertEquals( -20, layout.midPanel.getX() + content.getX() );
		layout.back.doClick();
		assertFalse( layout.back.isVisible() );
		assertEquals( 0, layout.midPanel.getX() + content.getX() );
		bar.setSize( 400, 30 );
		bar.doLayout();
		assertFalse( layout.forward.isVisible() || layout.back.isVisible() );
	}

	@Test void fullScreenHelpersReachTheContentPane()
	{
		Window frame = JVMRelated.GetFullScreenWindow( null );
		assertTrue( ( (JFrame) frame ).isUndecorated() );
		for( Window w : new Window[] { frame, new JWindow() } )
		{
			JPanel pane = new JPanel(), a = new JPanel(), b = new JPanel();
			JVMRelated.FullScreenWindowSetContentPane( w, pane );
			JVMRelated.FullScreenWindowSetLayout( w, new BorderLayout() );
			JVMRelated.FullScreenWindowAdd( w, a );
			JVMRelated.FullScreenWindowAdd( w, b, BorderLayout.NORTH );
			JVMRelated.FullScreenWindowRemove( w, a );
			assertTrue( pane.getLayout() instanceof BorderLayout );
			assertArrayEquals( new Component[] { b }, pane.getComponents() );
			assertSame( b, ( (BorderLayout) pane.getLayout() ).getLayoutComponent( BorderLayout.NORTH ) );
			w.dispose();
		}
	}

	@Test void commonPanelDelegatesToItsParent()
	{
		List<String> calls = new ArrayList<>();
		commonPanel panel = new commonPanel( new ICommonPanel()
		{
			public void commonPanelPaint( commonPanel p, Graphics g ) { calls.add( "paint" ); }
			public boolean commonPanelEvent( commonPanel p, Event e ) { calls.add( "event " + e.id ); return true; }
		} );
		panel.setSize( 10, 10 );
		panel.paint( new BufferedImage( 10, 10, BufferedImage.TYPE_INT_ARGB ).getGraphics() );
		assertTrue( panel.handleEvent( new Event( panel, 42, null ) ) );
		assertEquals( Arrays.asList( "paint", "event 42" ), calls );
	}

	@Test void limitedDocumentLimitsAndFilters() throws Exception
	{
		LimitedDocument d = new LimitedDocument( 5 );
		d.insertString( 0, "ab\r\ncd\u0001ef", null );
		assertEquals( "abcde", d.getText( 0, d.getLength() ) );
		d.insertString( 0, "z", null );
		assertEquals( 5, d.getLength() );
		LimitedDocument keep = new LimitedDocument( 10, "\n", false );
		keep.insertString( 0, "a\n\tb\u0002", null );
		assertEquals( "a\n\tb", keep.getText( 0, keep.getLength() ) );
		LimitedDocument noX = new LimitedDocument( 10, "x", true );
		noX.insertString( 0, "axb\n", null );
		assertEquals( "ab\n", noX.getText( 0, noX.getLength() ) );
	}

	@Test void popupMenuItemsRunTheirActions()
	{
		List<String> done = new ArrayList<>();
		NfPopupMenu menu = new NfPopupMenu();
		menu.addMenuItem( new AbstractAction( "Copy" ) { public void actionPerformed( ActionEvent e ) { done.add( "copy" ); } } );
		JMenuItem item = (JMenuItem) menu.getComponent( 0 );
		assertEquals( "Copy", item.getText() );
		assertFalse( item.isFocusTraversable() || menu.isFocusTraversable() );
		item.doClick();
		assertEquals( Arrays.asList( "copy" ), done );
	}

	static class Doc extends JPanel implements MyPrintable
	{
		List<String> printed = new ArrayList<>();
		public int GetPages() { return 2; }
		public void print( Graphics2D g, int page, Dimension size )
		{
			printed.add( page + " at " + (int) g.getTransform().getTranslateX() + "," + (int) g.getTransform().getTranslateY() + " " + size.width + "x" + size.height );
		}
	}

	@Test void printablePrintsEachPageAtTheImageableOrigin()
	{
		Doc doc = new Doc();
		PrintUtilities p = new PrintUtilities( doc );
		PageFormat pf = new PageFormat();
		for( int page = 0; page < 2; page++ )
			assertEquals( Printable.PAGE_EXISTS, p.print( new BufferedImage( 10, 10, BufferedImage.TYPE_INT_RGB ).createGraphics(), pf, page ) );
		assertEquals( Printable.NO_SUCH_PAGE, p.print( new BufferedImage( 10, 10, BufferedImage.TYPE_INT_RGB ).createGraphics(), pf, 2 ) );
		int x = (int) pf.getImageableX(), y = (int) pf.getImageableY(), w = (int) pf.getImageableWidth(), h = (int) pf.getImageableHeight();
		assertEquals( Arrays.asList( "0 at " + x + "," + y + " " + w + "x" + h, "1 at " + x + "," + y + " " + w + "x" + h ), doc.printed );
	}
}
