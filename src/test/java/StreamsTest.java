/*
 * Round-trips every writer and reader pair of CByteStream over a 256-byte buffer, then does the
 * same for CByteStreamEx starting at two bytes, and checks IVector's append, removal, sub-range
 * and bounds rules. Reads follow the write order after seek(0). A writer whose reader consumes a
 * different number of bytes therefore shifts every later read and fails there.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.*;

class StreamsTest
{
	@Test void cByteStreamRoundTripsInBothByteOrders()
	{
		CByteStream s = new CByteStream( new byte[256], 0 );
		s.writeInt( 0x01020304 ); s.writeIntX( 0x01020304 );
		s.writeShort( (short) -2 ); s.writeShortX( (short) 0x1234 );
		s.writeLong( -5L ); s.writeLongX( 0x0102030405060708L );
		s.writeFloat( 1.5f ); s.writeFloatX( -2.25f ); s.writeDouble( 3.125 );
		s.writeBoolean( true ); s.writeBooleanX( false ); s.writeBooleanZ( true );
		s.writeByte( (byte) 7 ); s.writeChar( 'q' ); s.writeCharX( 'r' );
		s.writeBytes( new byte[] { 9, 8 } );
		s.writeString( "héllo" ); s.writeStringXXX( "中文" ); s.writeStringZ( "z" ); s.writeStringXX( "xx" );
		s.writeStringUni( "uni" ); s.writeStringAnsi( "ansi" );
		s.writeStringUTF8( "ü8" ); s.writeStringXXXUTF8( "ü3" ); s.writeStringXXXAnsi( "a3" );
		s.writeStringZUTF8( "üz" ); s.writeStringZAnsi( "az" ); s.writeStringXXUTF8( "üx" ); s.writeStringXXAnsi( "ax" );
		int used = s.tell();
		byte[] d = s.getData();
		// writeInt puts the high byte first, and writeIntX puts the low byte first.
		assertArrayEquals( new byte[] { 1, 2, 3, 4, 4, 3, 2, 1 }, java.util.Arrays.copyOf( d, 8 ) );
		s.seek( 0 );
		assertEquals( 0x01020304, s.readInt() ); assertEquals( 0x01020304, s.readIntX() );
		assertEquals( -2, s.readShort() ); assertEquals( 0x1234, s.readShortX() );
		assertEquals( -5L, s.readLong() ); assertEquals( 0x0102030405060708L, s.readLongX() );
		assertEquals( 1.5f, s.readFloat() ); assertEquals( -2.25f, s.readFloatX() ); assertEquals( 3.125, s.readDouble() );
		assertTrue( s.readBoolean() ); assertFalse( s.readBooleanX() ); assertTrue( s.readBooleanZ() );
		assertEquals( 7, s.readByte() ); assertEquals( 'q', s.readChar() ); assertEquals( 'r', s.readCharX() );
		assertArrayEquals( new byte[] { 9, 8 }, s.readBytes() );
		assertEquals( "héllo", s.readString() ); assertEquals( "中文", s.readStringXXX() );
		assertEquals( "z", s.readStringZ() ); assertEquals( "xx", s.readStringXX() );
		assertEquals( "uni", s.readStringUni() ); assertEquals( "ansi", s.readStringAnsi() );
		assertEquals( "ü8", s.readStringUTF8() ); assertEquals( "ü3", s.readStringXXXUTF8() ); assertEquals( "a3", s.readStringXXXAnsi() );
		assertEquals( "üz", s.readStringZUTF8() ); assertEquals( "az", s.readStringZAnsi() ); assertEquals( "üx", s.readStringXXUTF8() ); assertEquals( "ax", s.readStringXXAnsi() );
		// Reading must stop exactly where writing did, and readAllUsedBytes returns that many
		// bytes.
		assertEquals( used, s.tell() );
		assertEquals( used, s.readAllUsedBytes().length );
	}

	@Test void readAllUsedBytesOfAFullBuffer()
	{
		CByteStream s = new CByteStream( new byte[3], 0 );
		s.writeByte( (byte) 1 ); s.writeByte( (byte) 2 ); s.writeByte( (byte) 3 );
		// A buffer written to its very end still yields all three bytes.
		assertArrayEquals( new byte[] { 1, 2, 3 }, s.readAllUsedBytes() );
	}

	@Test void cByteStreamExGrowsAndRoundTrips()
	{
		// Starting this small, the writes below must grow the buffer, so the data may end up
		// longer than the part in use.
		CByteStreamEx s = new CByteStreamEx( 2, 0 );
		long now = 1234567890123L;
		s.writeInt( -1 ); s.writeIntX( 0x0A0B0C0D ); s.writeLong( 77L ); s.writeLongX( -77L );
		s.writeBoolean( true ); s.writeBooleanX( true ); s.writeByte( (byte) 5 );
		s.writeBytes( new byte[] { 4, 3 } ); s.writeString( "déjà" ); s.writeStringXX( "end" );
		s.writeTime( now ); s.writeTimeX( now );
		assertTrue( s.getData().length >= s.tell() );
		s.seek( 0 );
		assertEquals( -1, s.readInt() ); assertEquals( 0x0A0B0C0D, s.readIntX() );
		assertEquals( 77L, s.readLong() ); assertEquals( -77L, s.readLongX() );
		assertTrue( s.readBoolean() ); assertTrue( s.readBooleanX() ); assertEquals( 5, s.readByte() );
		assertArrayEquals( new byte[] { 4, 3 }, s.readBytes() );
		assertEquals( "déjà", s.readString() ); assertEquals( "end", s.readStringXX() );
		assertEquals( now, s.readTime() ); assertEquals( now, s.readTimeX() );
		// Set with 2 keeps only the first two bytes of the array as the data.
		s.Set( new byte[] { 1, 2, 3, 4 }, 2 );
		assertArrayEquals( new byte[] { 1, 2 }, s.getData() );
	}

	@Test void iVectorAppendRemoveSubAndIndexOf()
	{
		IVector v = new IVector( 1 );
		for( int i = 0; i < 5; i++ )
			v.append( i * 10 );
		assertEquals( 5, v.size() );
		// removeElementAt returns the removed value and moves the later ones down.
		assertEquals( 20, v.removeElementAt( 2 ) );
		assertArrayEquals( new int[] { 0, 10, 30, 40 }, v.toArray() );
		assertEquals( 2, v.indexOf( 30 ) );
		assertEquals( -1, v.indexOf( 20 ) );
		// getSub clamps both ends to the vector and treats the end as exclusive: (1, 9) gives
		// indices 1 to 3, and (-3, 2) gives indices 0 and 1.
		assertArrayEquals( new int[] { 10, 30, 40 }, v.getSub( 1, 9 ).toArray() );
		assertArrayEquals( new int[] { 0, 10 }, v.getSub( -3, 2 ).toArray() );
		// With four elements, an end of 4 passes and an end of 9 fails.
		assertFalse( v.checkBounds( 3, 9 ) );
		assertTrue( v.checkBounds( 0, 4 ) );
	}
}
