/**
 * 内存中的数据流
 */
public class CByteStream {
	/**
	 * Positions move only through the seek, skip and read/write methods; SEEK_SET measures from
	 * offset 0 of the buffer.
	 */
	public static final int SEEK_SET = 0;

	public static final int SEEK_CUR = 1;

	public static final int SEEK_END = 2;

	/**
	 * The stream never allocates or grows this array, so every write stores straight into it and
	 * needs room from the position onward; an index past the end throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private byte[] m_buf; //数据存储缓冲区

	/**
	 * Every read and write starts at this index and moves it forward by the number of bytes
	 * handled, so a sequence of calls lays values out back to back.
	 */
	private int m_pos; //数据流当前位置

	public CByteStream() {
		m_buf = null;
		m_pos = 0;
	}

	/**
	 * The given array is stored as is, not copied, so writes through the stream change the
	 * caller's array; pos lets reading or writing start partway in.
	 */
	public CByteStream(byte[] pData, int pos) {
		m_buf = pData;
		m_pos = pos;
	}

	public void Reset() {
		m_buf = null;
		m_pos = 0;
	}

	public void Set(byte[] pData, int pos) {
		m_buf = pData;
		m_pos = pos;
	}

	public void seek(int pos) {
		m_pos = pos;
	}

	/**
	 * Moves the position and reports whether it landed inside [0, buffer length]; for example,
	 * with a 10-byte buffer, seek(-2, SEEK_END) returns 8. An out-of-range result still leaves
	 * m_pos changed even though -1 is returned, and an unknown whence keeps the old position.
	 */
	public int seek(int offset, int whence) {
		switch (whence) {
		case SEEK_SET: //在数据流开始位置的偏移
			m_pos = offset;
			break;
		case SEEK_CUR: //在数据流当前位置的偏移
			m_pos = m_pos + offset;
			break;
		case SEEK_END: //在数据流尾端的偏移
			m_pos = m_buf.length + offset;
			break;
		}
		// The upper bound is inclusive so that the position one past the last byte, where
		// appending would start, counts as valid.
		if (m_pos >= 0 && m_pos <= m_buf.length) {
			return (m_pos);
		} else {
			return (-1);
		}
	}

	public void skip(int offset) {
		m_pos += offset;
	}

	public byte[] getData() {
		return (m_buf);
	}

	public int tell() {
		return (m_pos);
	}

	/**
	 * A boolean is stored as a full 4-byte big-endian int of 1 or 0; readBoolean treats any
	 * nonzero int as true.
	 */
	public void writeBoolean(boolean v) {
		writeInt(v ? 1 : 0);
	}

	public void writeBooleanX(boolean v) {
		writeIntX(v ? 1 : 0);
	}

	/**
	 * Single-byte form of the boolean, read back by readBooleanZ.
	 */
	public void writeBooleanZ(boolean v) {
		writeByte(v ? (byte) 1 : (byte) 0);
	}

	public void writeByte(byte s) {
		CByteStream.writeByte(m_buf, m_pos, s);
		m_pos++;
	}

	public void writeByteX(byte s) {
		CByteStream.writeByte(m_buf, m_pos, s);
		m_pos++;
	}

	public void writeChar(char c) {
		writeShort((short) c);
	}

	public void writeCharX(char c) {
		writeShortX((short) c);
	}

	/**
	 * Methods without the X suffix store big-endian (most significant byte first); the X forms
	 * store little-endian, so writeInt(0x01020304) gives 01 02 03 04 and writeIntX gives 04 03 02
	 * 01.
	 */
	public void writeShort(short v) {
		CByteStream.writeShort(m_buf, m_pos, v);
		m_pos += 2;
	}

	public void writeShortX(short v) {
		CByteStream.writeShortX(m_buf, m_pos, v);
		m_pos += 2;
	}

	public void writeInt(int v) {
		CByteStream.writeInt(m_buf, m_pos, v);
		m_pos += 4;
	}

	public void writeIntX(int v) {
		CByteStream.writeIntX(m_buf, m_pos, v);
		m_pos += 4;
	}

	public void writeLong(long v) {
		CByteStream.writeLong(m_buf, m_pos, v);
		m_pos += 8;
	}

	public void writeLongX(long v) {
		CByteStream.writeLongX(m_buf, m_pos, v);
		m_pos += 8;
	}

	public void writeFloat(float v) {
		CByteStream.writeFloat(m_buf, m_pos, v);
		m_pos += 4;
	}

	public void writeFloatX(float v) {
		CByteStream.writeFloatX(m_buf, m_pos, v);
		m_pos += 4;
	}

	public void writeDouble(double v) {
		CByteStream.writeDouble(m_buf, m_pos, v);
		m_pos += 8;
	}

	/**
	 * Length-prefixed block: a 4-byte big-endian count followed by the bytes. A null array and an
	 * empty array both write a count of 0, and readBytes turns 0 into null.
	 */
	public void writeBytes(byte[] b) {
		if (b == null) {
			this.writeInt(0);
		} else {
			this.writeInt(b.length);
			System.arraycopy(b, 0, m_buf, m_pos, b.length);
			m_pos += b.length;
		}
	}

	/**
	 * Copies raw bytes with no length prefix; the reader must know len from elsewhere.
	 */
	public void writeBytes(byte[] b, int offset, int len) {
		if (len > 0) {
			System.arraycopy(b, offset, m_buf, m_pos, len);
			m_pos += len;
		}
	}

	public void writeBytesX(byte[] b, int offset, int len) {
		if (len > 0) {
			System.arraycopy(b, offset, m_buf, m_pos, len);
			m_pos += len;
		}
	}

	/**
	 * Each char is cut to its low 8 bits, so 'A' (0x41) becomes 0x41. The prefix is the char count
	 * plus one for the trailing zero byte, so "ab" is written as 00 00 00 03 61 62 00.
	 */
	public void writeStringAnsi(String v) {
		if (v == null) {
			this.writeInt(0);
		} else {
			int length = v.length();
			this.writeInt(length + 1);
			for (int i = 0; i < length; i++) {
				this.writeByte((byte) v.charAt(i));
			}
			this.writeByte((byte) 0);
		}
	}

	public void writeString(String v) {
		writeStringUTF8(v);
	}

	/**
	 * Same layout as writeStringAnsi, but the prefix counts UTF-8 bytes, not chars: "é" encodes to
	 * 2 bytes, so the prefix is 3. Null, or a failed encoding, writes only a 0 prefix.
	 */
	public void writeStringUTF8(String v) {
		if (v == null) {
			this.writeInt(0);
		} else {
			byte b[] = null;
			try {
				b = v.getBytes("UTF-8");
			} catch (java.io.UnsupportedEncodingException e) {
				b = null;
			}
			if (b == null) {
				this.writeInt(0);
			} else {
				int length = b.length;
				this.writeInt(length + 1);
				for (int i = 0; i < length; i++) {
					this.writeByte(b[i]);
				}
				this.writeByte((byte) 0);
			}
		}
	}

	/**
	 * Like writeStringAnsi but with a 2-byte big-endian prefix, so the cast to short wraps once
	 * length + 1 exceeds 32767.
	 */
	public void writeStringXXXAnsi(String v) {
		if (v == null) {
			this.writeShort((short) 0);
		} else {
			int length = v.length();
			this.writeShort((short) (length + 1));
			for (int i = 0; i < length; i++) {
				this.writeByte((byte) v.charAt(i));
			}
			this.writeByte((byte) 0);
		}
	}

	public void writeStringXXX(String v) {
		writeStringXXXUTF8(v);
	}

	/**
	 * Two-byte prefix of UTF-8 byte count plus one, then the bytes and a zero terminator;
	 * readStringXXXUTF8 reads this layout and always drops the last byte.
	 */
	public void writeStringXXXUTF8(String v) {
		if (v == null) {
			this.writeShort((short) 0);
		} else {
			byte b[] = null;
			try {
				b = v.getBytes("UTF-8");
			} catch (java.io.UnsupportedEncodingException e) {
				b = null;
			}
			if (b == null) {
				this.writeShort((short) 0);
			} else {
				int length = b.length;
				this.writeShort((short) (length + 1));
				for (int i = 0; i < length; i++) {
					this.writeByte(b[i]);
				}
				this.writeByte((byte) 0);
			}
		}
	}

	/**
	 * Int prefix holding the exact char count with no terminator, so "ab" becomes 00 00 00 02 61
	 * 62.
	 */
	public void writeStringZZAnsi(String v) {
		if (v == null) {
			this.writeInt(0);
		} else {
			int length = v.length();
			this.writeInt(length);
			for (int i = 0; i < length; i++) {
				this.writeByte((byte) v.charAt(i));
			}
		}
	}

	public void writeStringZZ(String v) {
		writeStringZZUTF8(v);
	}

	/**
	 * UTF-8 bytes with an int byte-count prefix and no terminator; readStringUTF8 reads this back
	 * because it removes the last byte only when that byte is zero.
	 */
	public void writeStringZZUTF8(String v) {
		if (v == null) {
			this.writeInt(0);
		} else {
			byte b[] = null;
			try {
				b = v.getBytes("UTF-8");
			} catch (java.io.UnsupportedEncodingException e) {
				b = null;
			}
			if (b == null) {
				this.writeInt(0);
			} else {
				int length = b.length;
				this.writeInt(length);
				for (int i = 0; i < length; i++) {
					this.writeByte(b[i]);
				}
			}
		}
	}

	/**
	 * Short prefix with the exact char count and no terminator, matching what readStringZAnsi
	 * accepts.
	 */
	public void writeStringZAnsi(String v) {
		if (v == null) {
			this.writeShort((short) 0);
		} else {
			int length = v.length();
			this.writeShort((short) (length));
			for (int i = 0; i < length; i++) {
				this.writeByte((byte) v.charAt(i));
			}
		}
	}

	public void writeStringZ(String v) {
		writeStringZUTF8(v);
	}

	public void writeStringZUTF8(String v) {
		if (v == null) {
			this.writeShort((short) 0);
		} else {
			byte b[] = null;
			try {
				b = v.getBytes("UTF-8");
			} catch (java.io.UnsupportedEncodingException e) {
				b = null;
			}
			if (b == null) {
				this.writeShort((short) 0);
			} else {
				int length = b.length;
				this.writeShort((short) (length));
				for (int i = 0; i < length; i++) {
					this.writeByte(b[i]);
				}
			}
		}
	}

	/**
	 * Writes only the low bytes of the chars, with no prefix or terminator, so the reader needs
	 * the length from elsewhere.
	 */
	public void writeStringXAnsi(String v) {
		if (v != null) {
			int length = v.length();
			for (int i = 0; i < length; i++) {
				this.writeByte((byte) v.charAt(i));
			}
		}
	}

	public void writeStringX(String v) {
		writeStringXUTF8(v);
	}

	/**
	 * Raw UTF-8 bytes with no prefix or terminator; nothing is written for null.
	 */
	public void writeStringXUTF8(String v) {
		if (v != null) {
			byte b[] = null;
			try {
				b = v.getBytes("UTF-8");
			} catch (java.io.UnsupportedEncodingException e) {
				b = null;
			}
			if (b != null) {
				int length = b.length;
				for (int i = 0; i < length; i++) {
					this.writeByte(b[i]);
				}
			}
		}
	}

	public boolean readBoolean() {
		return (readInt() == 0) ? false : true;
	}

	public boolean readBooleanZ() {
		return (readByte() == 0) ? false : true;
	}

	public boolean readBooleanX() {
		return (readIntX() == 0) ? false : true;
	}

	/**
	 * The X form of each single-byte call is identical to the plain one, because a single byte has
	 * no byte order.
	 */
	public byte readByte() {
		byte r = CByteStream.readByte(m_buf, m_pos);
		m_pos++;
		return r;
	}

	public byte readByteX() {
		byte r = CByteStream.readByte(m_buf, m_pos);
		m_pos++;
		return r;
	}

	public char readChar() {
		return (char) readShort();
	}

	public char readCharX() {
		return (char) readShortX();
	}

	public short readShort() {
		short r = CByteStream.readShort(m_buf, m_pos);
		m_pos += 2;
		return r;
	}

	public short readShortX() {
		short r = CByteStream.readShortX(m_buf, m_pos);
		m_pos += 2;
		return r;
	}

	public int readInt() {
		int r = CByteStream.readInt(m_buf, m_pos);
		m_pos += 4;
		return r;
	}

	public int readIntX() {
		int r = CByteStream.readIntX(m_buf, m_pos);
		m_pos += 4;
		return r;
	}

	public long readLong() {
		long r = CByteStream.readLong(m_buf, m_pos);
		m_pos += 8;
		return r;
	}

	public long readLongX() {
		long r = CByteStream.readLongX(m_buf, m_pos);
		m_pos += 8;
		return r;
	}

	public float readFloat() {
		float r = CByteStream.readFloat(m_buf, m_pos);
		m_pos += 4;
		return r;
	}

	public float readFloatX() {
		float r = CByteStream.readFloatX(m_buf, m_pos);
		m_pos += 4;
		return r;
	}

	public double readDouble() {
		double r = CByteStream.readDouble(m_buf, m_pos);
		m_pos += 8;
		return r;
	}

	/**
	 * Reads the int prefix written by writeBytes(byte[]); a prefix of 0 gives null rather than an
	 * empty array.
	 */
	public byte[] readBytes() {
		int size = this.readInt();
		if (size == 0) {
			return (null);
		}
		byte[] rb = new byte[size];
		System.arraycopy(m_buf, m_pos, rb, 0, size);
		m_pos += size;
		return rb;
	}

	public void readBytes(byte b[], int offset, int len) {
		System.arraycopy(m_buf, m_pos, b, offset, len);
		m_pos += len;
	}

	public void readBytesX(byte b[], int offset, int len) {
		System.arraycopy(m_buf, m_pos, b, offset, len);
		m_pos += len;
	}

	/**
	 * Reads a 3-byte big-endian unsigned value; bytes 01 02 03 give 0x010203 = 66051, and the
	 * result is never negative.
	 */
	public int readTriBytes() {
		int r = CByteStream.readTriBytes(m_buf, m_pos);
		m_pos += 3;
		return r;
	}

	/**
	 * Decodes with the platform default charset. A trailing zero byte is dropped when present, so
	 * both the terminated and the unterminated int-prefixed layouts read back the same text.
	 */
	public String readStringAnsi() {
		String r = null;
		int size = this.readInt();
		if (size == 0) {
			return (null);
		}

		byte[] b = new byte[size];
		for (int i = 0; i < size; i++) {
			b[i] = this.readByte();
		}
		if (b[size - 1] == (byte) 0) {
			r = new String(b, 0, size - 1);
		} else {
			r = new String(b, 0, size);
		}
		return (r);
	}

	public String readString() {
		return readStringUTF8();
	}

	/**
	 * Counterpart of writeStringUTF8 and writeStringZZUTF8; for size 3 with bytes 61 62 00, it
	 * decodes the first 2 bytes to "ab".
	 */
	public String readStringUTF8() {
		String r = null;
		int size = this.readInt();
		if (size == 0) {
			return (null);
		}

		byte[] b = new byte[size];
		for (int i = 0; i < size; i++) {
			b[i] = this.readByte();
		}
		try {
			if (b[size - 1] == (byte) 0) {
				r = new String(b, 0, size - 1, "UTF-8");
			} else {
				r = new String(b, 0, size, "UTF-8");
			}
		} catch (java.io.UnsupportedEncodingException e) {

		}
		return (r);
	}

	public String readStringXAnsi() {
		String r = null;
		int size = this.readIntX();
		if (size == 0) {
			return (null);
		}

		byte[] b = new byte[size];
		for (int i = 0; i < size; i++) {
			b[i] = this.readByte();
		}
		if (b[size - 1] == (byte) 0) {
			r = new String(b, 0, size - 1);
		} else {
			r = new String(b, 0, size);
		}
		return (r);
	}

	public String readStringX() {
		return readStringXUTF8();
	}

	/**
	 * The prefix here is a little-endian int, the layout writeStringZZX produces; a trailing zero
	 * byte is removed when present.
	 */
	public String readStringXUTF8() {
		String r = null;
		int size = this.readIntX();
		if (size == 0) {
			return (null);
		}

		byte[] b = new byte[size];
		for (int i = 0; i < size; i++) {
			b[i] = this.readByte();
		}
		try {
			if (b[size - 1] == (byte) 0) {
				r = new String(b, 0, size - 1, "UTF-8");
			} else {
				r = new String(b, 0, size, "UTF-8");
			}
		} catch (java.io.UnsupportedEncodingException e) {

		}
		return (r);
	}

	/**
	 * Reads a big-endian short prefix, which pairs with writeStringZ/writeStringXXX; a prefix
	 * above 32767 reads as negative.
	 */
	public String readStringZAnsi() {
		String r = null;
		short size = this.readShort();
		if (size == 0) {
			return (null);
		}

		byte[] b = new byte[size];
		for (int i = 0; i < size; i++) {
			b[i] = this.readByte();
		}
		if (b[size - 1] == (byte) 0) {
			r = new String(b, 0, size - 1);
		} else {
			r = new String(b, 0, size);
		}
		return (r);
	}

	public String readStringZ() {
		return readStringZUTF8();
	}

	public String readStringZUTF8() {
		String r = null;
		short size = this.readShort();
		if (size == 0) {
			return (null);
		}

		byte[] b = new byte[size];
		for (int i = 0; i < size; i++) {
			b[i] = this.readByte();
		}
		try {
			if (b[size - 1] == (byte) 0) {
				r = new String(b, 0, size - 1, "UTF-8");
			} else {
				r = new String(b, 0, size, "UTF-8");
			}
		} catch (java.io.UnsupportedEncodingException e) {

		}
		return (r);
	}

	/**
	 * Unlike the Z readers, this always drops the last byte, assuming the writer added the zero
	 * terminator that writeStringXXXAnsi emits.
	 */
	public String readStringXXXAnsi() {
		String r = null;
		short size = this.readShort();
		if (size == 0) {
			return (null);
		}

		byte[] b = new byte[size];
		for (short i = 0; i < size; i++) {
			b[i] = this.readByte();
		}
		r = new String(b, 0, size - 1);
		return (r);
	}

	public String readStringXXX() {
		return readStringXXXUTF8();
	}

	public String readStringXXXUTF8() {
		String r = null;
		short size = this.readShort();
		if (size == 0) {
			return (null);
		}

		byte[] b = new byte[size];
		for (short i = 0; i < size; i++) {
			b[i] = this.readByte();
		}
		try {
			r = new String(b, 0, size - 1, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			r = null;
		}
		return (r);
	}

	public static void writeByte(byte[] buf, int offset, byte s) {
		buf[offset] = s;
	}

	public static void writeChar(byte[] buf, int offset, char c) {
		writeShort(buf, offset, (short) c);
	}

	public static void writeCharX(byte[] buf, int offset, char c) {
		writeShortX(buf, offset, (short) c);
	}

	/**
	 * The high byte goes first: 0x1234 is stored as 12 34.
	 */
	public static void writeShort(byte[] buf, int offset, short s) {
		buf[offset++] = (byte) (s >>> 8 & 0xff);
		buf[offset] = (byte) (s & 0xff);
	}

	public static void writeShortX(byte[] buf, int offset, short s) {
		buf[offset++] = (byte) (s & 0xff);
		buf[offset] = (byte) (s >>> 8 & 0xff);
	}

	public static void writeInt(byte[] buf, int offset, int i) {
		buf[offset++] = (byte) (i >>> 24 & 0xff);
		buf[offset++] = (byte) (i >>> 16 & 0xff);
		buf[offset++] = (byte) (i >>> 8 & 0xff);
		buf[offset] = (byte) (i & 0xff);
	}

	public static void writeIntX(byte[] buf, int offset, int i) {
		buf[offset++] = (byte) (i & 0xff);
		buf[offset++] = (byte) (i >>> 8 & 0xff);
		buf[offset++] = (byte) (i >>> 16 & 0xff);
		buf[offset] = (byte) (i >>> 24 & 0xff);
	}

	public static void writeLong(byte[] buf, int offset, long l) {
		// The high 32 bits are stored first and each half is big-endian, so the whole long is
		// big-endian.
		CByteStream.writeInt(buf, offset, (int) (l >>> 32));
		CByteStream.writeInt(buf, offset + 4, (int) (l));
	}

	public static void writeLongX(byte[] buf, int offset, long l) {
		// The low half goes first and each half is little-endian, which makes the full 8 bytes
		// little-endian.
		CByteStream.writeIntX(buf, offset, (int) l);
		CByteStream.writeIntX(buf, offset + 4, (int) (l >>> 32));
	}

	public static void writeFloat(byte[] buf, int offset, float f) {
		CByteStream.writeInt(buf, offset, Float.floatToIntBits(f));
	}

	public static void writeFloatX(byte[] buf, int offset, float f) {
		CByteStream.writeIntX(buf, offset, Float.floatToIntBits(f));
	}

	public static void writeDouble(byte[] buf, int offset, double d) {
		CByteStream.writeLong(buf, offset, Double.doubleToLongBits(d));
	}

	public static byte readByte(byte[] buf, int offset) {
		return (buf[offset]);
	}

	public static char readChar(byte[] buf, int offset) {
		return (char) readShort(buf, offset);
	}

	public static char readCharX(byte[] buf, int offset) {
		return (char) readShortX(buf, offset);
	}

	/**
	 * byteToShort makes each byte unsigned before shifting, so 12 34 gives 0x1234, and FF FF gives
	 * -1 after the compound assignment narrows back to short.
	 */
	public static short readShort(byte[] buf, int offset) {
		short r = 0;
		r |= byteToShort(buf[offset++]) << 8;
		r |= byteToShort(buf[offset]);
		return (r);
	}

	public static short readShortX(byte[] buf, int offset) {
		short r = 0;
		r |= byteToShort(buf[offset++]);
		r |= byteToShort(buf[offset]) << 8;
		return (r);
	}

	public static int readInt(byte[] buf, int offset) {
		int r = 0;
		// Each byte is widened to 0..255 before shifting, so a negative byte cannot sign-extend
		// into the higher bits.
		r |= byteToShort(buf[offset++]) << 24;
		r |= byteToShort(buf[offset++]) << 16;
		r |= byteToShort(buf[offset++]) << 8;
		r |= byteToShort(buf[offset]);
		return (r);
	}

	public static int readIntX(byte[] buf, int offset) {
		int r = 0;
		r |= byteToShort(buf[offset++]);
		r |= byteToShort(buf[offset++]) << 8;
		r |= byteToShort(buf[offset++]) << 16;
		r |= byteToShort(buf[offset]) << 24;
		return (r);
	}

	public static int readTriBytes(byte[] buf, int offset) {
		int r = 0;

		r |= byteToShort(buf[offset++]) << 16;
		r |= byteToShort(buf[offset++]) << 8;
		r |= byteToShort(buf[offset]);
		return (r);
	}

	public static long readLong(byte[] buf, int offset) {
		long r = 0;
		// Each half is read as a signed int and mapped to its unsigned value by adding 2^32 when
		// negative, so -1 becomes 0xFFFFFFFF before being shifted into the high word.
		r = ((long) CByteStream.readInt(buf, offset) >= 0 ? (long) CByteStream.readInt(buf, offset) : (long) CByteStream.readInt(buf, offset) + 4294967296L) << 32;
		// The whole conditional is evaluated before |=, so the low word is also ORed in as an
		// unsigned 32-bit value and cannot disturb the high bits.
		r |= (long) CByteStream.readInt(buf, offset + 4) >= 0 ? (long) CByteStream.readInt(buf, offset + 4) : (long) CByteStream.readInt(buf, offset + 4) + 4294967296L;
		return (r);
	}

	public static long readLongX(byte[] buf, int offset) {
		long r = 0;
		// Mirror of readLong: the first 4 little-endian bytes form the low word and the next 4
		// form the high word.
		r = (long) CByteStream.readIntX(buf, offset) >= 0 ? (long) CByteStream.readIntX(buf, offset) : (long) CByteStream.readIntX(buf, offset) + 4294967296L;
		r |= ((long) CByteStream.readIntX(buf, offset + 4) >= 0 ? (long) CByteStream.readIntX(buf, offset + 4) : (long) CByteStream.readIntX(buf, offset + 4) + 4294967296L) << 32;
		return (r);
	}

	public static float readFloat(byte[] buf, int offset) {
		return Float.intBitsToFloat(readInt(buf, offset));
	}

	public static float readFloatX(byte[] buf, int offset) {
		return Float.intBitsToFloat(readIntX(buf, offset));
	}

	public static double readDouble(byte[] buf, int offset) {
		return Double.longBitsToDouble(readLong(buf, offset));
	}

	/**
	 * Maps a signed byte to 0..255; -1 becomes 256 + (-1) = 255.
	 */
	public static short byteToShort(byte b) {
		return b >= 0 ? (short) b : (short) (256 + b);
	}

	/**
	 * Reads a zero-terminated string at the current position and then advances by its character
	 * count plus one for the terminator.
	 */
	public String readStringXXAnsi() {
		String r = readStringXXAnsi(m_buf, m_pos);
		m_pos += r.length() + 1;
		return (r);
	}

	public String readStringXX() {
		return readStringXXUTF8();
	}

	public String readStringXXUTF8() {
		return readStringXXUTF8(m_buf, m_pos);
	}

	/**
	 * Decodes with the default charset and does not touch m_pos, so it can read any buffer at any
	 * offset.
	 */
	public String readStringXXAnsi(byte[] buf, int offset) {
		String r = null;
		int length;
		for (length = 0; (offset + length) < buf.length && buf[offset + length] != '\0'; length++)
			;
		r = new String(buf, offset, length);
		return (r);
	}

	public String readStringXX(byte[] buf, int offset) {
		return readStringXXUTF8(buf, offset);
	}

	public String readStringXXUTF8(byte[] buf, int offset) {
		String r = null;
		int length;
		// The scan stops at the first zero byte or at the end of the buffer; when there is no
		// zero, the string runs to the end.
		for (length = 0; (offset + length) < buf.length && buf[offset + length] != '\0'; length++)
			;
		try {
			r = new String(buf, offset, length, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {

		}
		// skip the string bytes and the terminating zero, when read at this stream's own position
		if (buf == m_buf && offset == m_pos)
			m_pos += length + 1;
		return (r);
	}

	/**
	 * The loop ends right after it writes a byte that is zero, so the text is cut there; the final
	 * write still adds the terminator.
	 */
	public void writeStringXXAnsi(String v) {
		if (v != null) {
			byte c = -1;
			int length = v.length();
			for (int i = 0; i < length && c != 0; i++) {
				c = (byte) v.charAt(i);
				this.writeByte(c);
			}
		}
		this.writeByte((byte) 0);
	}

	public void writeStringXX(String v) {
		writeStringXXUTF8(v);
	}

	/**
	 * Zero bytes from the encoding are skipped rather than written, so the single terminator at
	 * the end stays the only zero that readStringXXUTF8 will stop at.
	 */
	public void writeStringXXUTF8(String v) {
		if (v != null) {
			byte c = -1;
			byte b[] = null;
			try {
				b = v.getBytes("UTF-8");
			} catch (java.io.UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (b == null) {
				this.writeByte((byte) 0);
				return;
			} else {
				int length = b.length;
				for (int i = 0; i < length; i++) {
					c = b[i];
					if (c != 0) {
						this.writeByte(c);
					}
				}
			}
		}
		this.writeByte((byte) 0);
	}

	/**
	 * Little-endian int prefix with the UTF-8 byte count and no terminator, the format that
	 * readStringXUTF8 decodes.
	 */
	public void writeStringZZX(String v) {
		if (v == null) {
			this.writeIntX(0);
		} else {
			byte b[] = null;
			try {
				b = v.getBytes("UTF-8");
			} catch (java.io.UnsupportedEncodingException e) {
				b = null;
			}
			if (b == null) {
				this.writeIntX(0);
			} else {
				int length = b.length;
				this.writeIntX(length);
				for (int i = 0; i < length; i++) {
					this.writeByte(b[i]);
				}
			}
		}
	}

	/**
	 * Copies everything from the position to the end and leaves the position at the buffer length.
	 */
	public byte[] readAllRemainBytes() {
		int len = m_buf.length - m_pos;
		byte[] b = new byte[len];
		System.arraycopy(m_buf, m_pos, b, 0, len);
		m_pos += len;
		return (b);
	}

	/**
	 * Copies the bytes before the position, that is everything written so far when writing starts
	 * at 0; the position does not move.
	 */
	public byte[] readAllUsedBytes() {
		int len = m_pos;
		byte[] b = new byte[len];
		System.arraycopy(m_buf, 0, b, 0, len);
		return (b);
	}

	final static char[] digits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * Hex dump of at most 512 bytes starting at the position, each shown as a space and two
	 * uppercase digits, so byte 0xA5 gives " A5"; the position does not move.
	 */
	public String toString() {
		String s = "";
		final int LENGTH = 512;
		int i;
		for (i = m_pos; i < m_buf.length && i < m_pos + LENGTH; i++) {
			int b = m_buf[i] & 0x0f;
			// Masking with 0xf0 before the shift keeps c within 0..15 even for negative bytes, so
			// the digits index stays in range.
			int c = (m_buf[i] & 0xf0) >> 4;
			s = s + " " + digits[c] + digits[b];
		}
		return (s);
	}

	/**
	 * Int prefix with the UTF-8 byte count and no terminator, the same bytes writeStringZZUTF8
	 * produces.
	 */
	public void writeStringUni(String v) {
		if (v == null) {
			this.writeInt(0);
		} else {
			byte b[] = null;
			b = CByteStream.toBytes(v);
			int length = b.length;
			this.writeInt(length);
			for (int i = 0; i < length; i++) {
				this.writeByte(b[i]);
			}
		}
	}

	public String readStringUni() {
		String r = null;
		int size = this.readInt();
		if (size == 0) {
			return (null);
		}

		byte[] b = new byte[size];
		for (int i = 0; i < size; i++) {
			b[i] = this.readByte();
		}
		r = CByteStream.toUnicodeString(b, 0, size);
		return (r);
	}

	/**
	 * Tries UTF-8 first and, if that throws, uses the platform default charset.
	 */
	public static byte[] toBytes(String str) {
		if (str == null) {
			return (null);
		}

		try {
			return str.getBytes("UTF-8");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return str.getBytes();
	}

	/**
	 * A null array gives an empty string, not null; otherwise UTF-8 is tried first and the
	 * platform default charset is used if it fails.
	 */
	public static String toUnicodeString(byte[] b, int offset, int len) {
		if (b == null) {
			return ("");
		}
		try {
			return new String(b, offset, len, "UTF-8");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return new String(b, offset, len);
	}

}
