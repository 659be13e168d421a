/*
 * Feeds GZIPImageSource raw or gzip-compressed pixel rows and reads what it produces through a
 * PixelGrabber. The checks cover 1, 8, 16, 24 and 32 bits per pixel, colour tables, downscaling
 * and a stream that ends early. Expected values are ARGB ints.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.*;

class GZIPImageSourceTest
{
	static byte[] gzip( byte[] raw ) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try( GZIPOutputStream z = new GZIPOutputStream( out ) ) { z.write( raw ); }
		return out.toByteArray();
	}

	/** The pixels the source delivers, or null when it ends with an error. */
	static int[] grab( GZIPImageSource src, int w, int h ) throws Exception
	{
		int[] pix = new int[w * h];
		PixelGrabber g = new PixelGrabber( src, 0, 0, w, h, pix, 0, w );
		return g.grabPixels( 5000 ) ? pix : null;
	}

	static byte[] b( int... v )
	{
		byte[] r = new byte[v.length];
		// The cast keeps the low eight bits, so values such as 0xff can be written without a cast
		// at each use.
		for( int i = 0; i < v.length; i++ ) r[i] = (byte) v[i];
		return r;
	}

	@Test void rawRowsAreBottomUp24Bit() throws Exception
	{
		// 2x2, rows padded to 8 bytes, bottom row first, blue-green-red
		byte[] raw = b( 0, 0, 0xff, 0, 0xff, 0, 0, 0, 0xff, 0, 0, 1, 2, 3, 0, 0 );
		int[] p = grab( new GZIPImageSource( 2, 2, raw, 0, 2, 24, null, false ), 2, 2 );
		// The bottom row 00 00 ff, 00 ff 00 is read first but becomes the second output row, red
		// then green; the top row gives blue and then 0x030201.
		assertArrayEquals( new int[] { 0xff0000ff, 0xff030201, 0xffff0000, 0xff00ff00 }, p );
	}

	@Test void gzipRowsAt1_8_16And32Bits() throws Exception
	{
		int[] table = { 0xff000000, 0xffffffff, 0xffff0000 };
		// 0xb0 has 1011 in its top four bits, read most significant first, which picks white,
		// black, white and white.
		assertArrayEquals( new int[] { 0xffffffff, 0xff000000, 0xffffffff, 0xffffffff },
			grab( new GZIPImageSource( 4, 1, gzip( b( 0xb0, 0, 0, 0 ) ), 0, 4, 1, table, true ), 4, 1 ) );
		assertArrayEquals( new int[] { 0xffff0000, 0xff000000 },
			grab( new GZIPImageSource( 2, 1, gzip( b( 2, 0, 0, 0 ) ), 0, 2, 8, table, true ), 2, 1 ) );
		// Little-endian 0x7fff has 31 in each five-bit channel, widened to 0xf8; 0x001f sets only
		// blue.
		assertArrayEquals( new int[] { 0xfff8f8f8, 0xff0000f8 },
			grab( new GZIPImageSource( 2, 1, gzip( b( 0xff, 0x7f, 0x1f, 0 ) ), 0, 2, 16 ), 2, 1 ) );
		assertArrayEquals( new int[] { 0xff030201, 0xff060504 },
			grab( new GZIPImageSource( 1, 2, gzip( b( 1, 2, 3, 99, 4, 5, 6, 99 ) ), 0, 1, 32 ), 1, 2 ) );
	}

	@Test void scalingPicksRowsAndColumns() throws Exception
	{
		byte[] raw = new byte[4 * 4];
		for( int i = 0; i < raw.length; i++ ) raw[i] = (byte) i;
		int[] table = new int[16];
		for( int i = 0; i < 16; i++ ) table[i] = 0xff000000 | i;
		int[] p = grab( new GZIPImageSource( 4, 4, 2, 2, gzip( raw ), 0, 2, 8, table ), 2, 2 );
		// Each output pixel takes the source pixel at an odd row and column: 1*4+1=5, 1*4+3=7,
		// 3*4+1=13 and 3*4+3=15.
		assertArrayEquals( new int[] { 0xff000005, 0xff000007, 0xff00000d, 0xff00000f }, p );
	}

	@Test void shortStreamEndsWithError() throws Exception
	{
		// Three bytes fall far short of two padded 24-bit rows, so grab sees an error.
		assertNull( grab( new GZIPImageSource( 2, 2, gzip( b( 1, 2, 3 ) ), 0, 2, 24 ), 2, 2 ) );
	}
}
