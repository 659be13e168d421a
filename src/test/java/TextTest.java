/*
 * Tests three text helpers: wildcard matching in StringMatch, row breaking in TypeSet, and
 * HtmlParagraph, which fills a template and turns addresses into links. Each test works on fixed
 * strings and checks the exact results.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Font;
import java.util.Arrays;

import javax.swing.JPanel;

import org.junit.jupiter.api.*;

class TextTest
{
	/**
	 * A '?' needs exactly one character and a '*' also matches nothing, so "a?*" fails on "a" and
	 * passes on "ab"; "FILE1" matching "file?" shows that case is ignored.
	 */
	@Test void stringMatchWildcards()
	{
		assertTrue( new StringMatch( "file?" ).match( "FILE1" ) );
		assertFalse( new StringMatch( "file?" ).match( "file" ) );
		assertFalse( new StringMatch( "file?" ).match( "file12" ) );
		assertTrue( new StringMatch( "???" ).match( "abc" ) );
		assertFalse( new StringMatch( "???" ).match( "ab" ) );
		assertTrue( new StringMatch( "f?le*" ).match( "fileName.txt" ) );
		assertFalse( new StringMatch( "f?le*" ).match( "fxxe" ) );
		assertFalse( new StringMatch( "a?*" ).match( "a" ) );
		assertTrue( new StringMatch( "a?*" ).match( "ab" ) );
	}

	/**
	 * A 12-point monospaced font gives every character the width of 'm', so the widths below can
	 * be given as whole multiples of w.
	 */
	static TypeSet typeSet( JPanel pane )
	{
		pane.setFont( new Font( Font.MONOSPACED, Font.PLAIN, 12 ) );
		return new TypeSet( pane );
	}

	@Test void typeSetRows()
	{
		JPanel pane = new JPanel();
		TypeSet ts = typeSet( pane );
		int w = pane.getFontMetrics( pane.getFont() ).charWidth( 'm' );
		// With 8 characters of room, rows break after a space and keep it, so "hello " ends the
		// first row rather than splitting "world".
		assertEquals( Arrays.asList( "hello ", "world ", "foo" ), ts.getRows( "hello world foo", 8 * w ) );
		// A comma is a break point; "cdefghij" has none, so it is cut at the width, 5 characters.
		assertEquals( Arrays.asList( "ab,", "cdefg", "hij" ), ts.getRows( "ab,cdefghij", 5 * w ) );
		assertEquals( Arrays.asList( "ab\uff0c", "cd" ), ts.getRows( "ab\uff0ccd", ts.getFontMetrics( pane.getFont() ).stringWidth( "ab\uff0cc" ) ) );
		// A tab becomes four spaces, and CR LF counts as one break, like a lone LF.
		assertEquals( Arrays.asList( "a    b", "cd", "e" ), ts.getRows( "a\tb\r\ncd\ne", 40 * w ) );
		assertEquals( Arrays.asList( "" ), ts.getRows( "", 10 ) );
		// Two breaks in a row give an empty row, for LF and for CR alike.
		assertEquals( Arrays.asList( "ab", "", "cd" ), ts.getRows( "ab\n\ncd", 40 * w ) );
		assertEquals( Arrays.asList( "ab", "", "cd" ), ts.getRows( "ab\r\rcd", 40 * w ) );
		// getRows2 gives the start offset of each row after the first: "world " starts at 6 and
		// "foo" at 12.
		assertArrayEquals( new int[] { 6, 12 }, ts.getRows2( "hello world foo", 8 * w, 0 ).toArray() );
		assertArrayEquals( new int[] { 4 }, ts.getRows2( "ab\r\ncd", 40 * w, 0 ).toArray() );
		// The preemptive timeout fails the test if a row never advances, instead of letting it
		// hang.
		assertTimeoutPreemptively( java.time.Duration.ofSeconds( 5 ), () -> {	// each row takes a character even when none fits
			assertEquals( Arrays.asList( "a", "b", "c" ), ts.getRows( "abc", w ) );
			// At a width of 1 pixel no character fits, yet each row still takes one.
			assertEquals( Arrays.asList( "a", "b" ), ts.getRows( "ab", 1 ) );
			assertArrayEquals( new int[] { 1, 2 }, ts.getRows2( "abc", 1, 0 ).toArray() );
			assertArrayEquals( new int[] { 3, 4 }, ts.getRows2( "ab cd", 4 * w, 5 * w ).toArray() );
		} );
	}

	@Test void htmlParagraphLinksAndEscapes()
	{
		HtmlParagraph p = new HtmlParagraph( "<p>{0}|{1}</p>", new String[] { "see www.example.com/a, x<y & z", "ftp.files.org" } );
		// The plain text joins the arguments only; the template's "|" and tags are absent.
		assertEquals( "see www.example.com/a, x<y & zftp.files.org", p.getPlainText() );
		String html = p.getHtmlContent();
		assertTrue( html.startsWith( "<p>see <A HREF=\"http://www.example.com/a\" >www.example.com/a</A>, x&lt;y" ), html );
		assertTrue( html.contains( "x&lt;y &amp; z|" ), html );
		assertTrue( html.contains( "<A HREF=\"ftp://ftp.files.org\" >ftp.files.org</A></p>" ), html );
		// "see " takes offsets 0 to 3 and the link 4 to 20, so offset 6 is inside it, while 22,
		// the space after the comma, is not.
		assertEquals( "http://www.example.com/a", p.getURL( 0, 6 ) );
		assertNull( p.getURL( 0, 22 ) );
		// "{1}" inside an argument is not filled in a second time.
		assertEquals( "a{1}b hi", new HtmlParagraph( "{0} {1}", new String[] { "a{1}b", "hi" } ).getHtmlContent() );
		String spaces = new HtmlParagraph( "{0}", new String[] { " a  b http://h.example.org" } ).getHtmlContent();
		assertEquals( "<A HREF=\"http://h.example.org/&quot;x\" >http://h.example.org/&quot;x</A>", new HtmlParagraph( "{0}", new String[] { "http://h.example.org/\"x" } ).getHtmlContent() );
		// Runs of spaces alternate "&nbsp;" and plain spaces, so " a  b" keeps its spacing when
		// rendered.
		assertTrue( spaces.startsWith( "&nbsp;a &nbsp;b <A HREF=\"http://h.example.org\" >http://h.example.org</A>" ), spaces );
	}
}
