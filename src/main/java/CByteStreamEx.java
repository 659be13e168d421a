/**
 * Serializes and parses primitive values, strings and byte blocks in a growable byte array, with a
 * single cursor m_pos shared by every read and write. Methods without a suffix use big-endian
 * order and those ending in X use little-endian; the static array helpers do the byte packing for
 * the instance methods. Writes grow the array through checkCapacity in steps of 64 bytes, but
 * reads do no bounds checks, so reading past the array raises ArrayIndexOutOfBoundsException.
 * m_len records the furthest position left by a seek, and dataLen folds in the current cursor, so
 * getData returns everything up to the highest point written or sought.
 */
public class CByteStreamEx
{

	public CByteStreamEx(int size, int pos)
	{
		m_buf = new byte[size];
		seek(pos);
	}

	public void Reset()
	{
		m_pos = 0;
		m_len = 0;
	}

	/**
	 * Adopts the caller's array without copying it, so writes show in that array until growth
	 * through checkCapacity swaps in a new one.
	 */
	public void Set(byte buf[], int pos)
	{
		m_buf = buf;
		Reset();
		seek(pos);
	}

	/**
	 * Before moving, the old cursor is folded into m_len, so seeking backward to patch earlier
	 * bytes keeps the data length. A null buffer is replaced by one of pos+1 bytes, and a short
	 * buffer is grown to hold at least pos+1.
	 */
	public void seek(int pos)
	{
		if(m_buf == null)
		{
			(new Exception("The buffer is null, please modify code better!")).printStackTrace();
			m_buf = new byte[pos + 1];
		}
		if(m_buf.length <= pos)
			(new Exception("The buffer length is not enough, why?")).printStackTrace();
		checkCapacity(pos + 1);
		if(m_len < m_pos)
			m_len = m_pos;
		m_pos = pos;
	}

	public void skip(int offset)
	{
		seek(m_pos + offset);
	}

	public byte[] getData()
	{
		return getContentCopy(0, dataLen());
	}

	public int tell()
	{
		return m_pos;
	}

	public int dataLen()
	{
		if(m_len < m_pos)
			m_len = m_pos;
		return m_len;
	}

	public void writeBoolean(boolean value)
	{
		// Stored as a full four-byte int, 1 or 0, and readBoolean treats any non-zero int as true.
		writeInt(value ? 1 : 0);
	}

	public void writeBooleanX(boolean value)
	{
		writeIntX(value ? 1 : 0);
	}

	public void writeByte(byte value)
	{
		checkCapacity(m_pos + 1);
		m_buf[m_pos] = value;
		m_pos++;
	}

	public void writeShort(short value)
	{
		checkCapacity(m_pos + 2);
		writeShort(m_buf, m_pos, value);
		m_pos += 2;
	}

	public void writeShortX(short value)
	{
		checkCapacity(m_pos + 2);
		writeShortX(m_buf, m_pos, value);
		m_pos += 2;
	}

	public void writeInt(int value)
	{
		checkCapacity(m_pos + 4);
		writeInt(m_buf, m_pos, value);
		m_pos += 4;
	}

	public void writeIntX(int value)
	{
		checkCapacity(m_pos + 4);
		writeIntX(m_buf, m_pos, value);
		m_pos += 4;
	}

		// Big-endian, most significant byte first
		public void writeLong(long value)
		{
			checkCapacity(m_pos + 8);
			m_buf[m_pos++] = (byte)(value >>> 56);
			m_buf[m_pos++] = (byte)(value >>> 48);
			m_buf[m_pos++] = (byte)(value >>> 40);
			m_buf[m_pos++] = (byte)(value >>> 32);
			m_buf[m_pos++] = (byte)(value >>> 24);
			m_buf[m_pos++] = (byte)(value >>> 16);
			m_buf[m_pos++] = (byte)(value >>> 8);
			m_buf[m_pos++] = (byte)(value);
		}

    public void writeLongX(long value)
	{
		checkCapacity(m_pos + 8);
		writeLongX(m_buf, m_pos, value);
		m_pos += 8;
	}

	/**
	 * Writes a big-endian int length followed by the bytes. Null and an empty array both produce
	 * length 0, so readBytes returns an empty array for either.
	 */
	public void writeBytes(byte bytes[])
	{
		int len = bytes == null ? 0 : bytes.length;
		checkCapacity(m_pos + 4 + len);
		if(bytes == null)
		{
			writeInt(0);
		} else
		{
			writeInt(bytes.length);
			System.arraycopy(bytes, 0, m_buf, m_pos, bytes.length);
			m_pos += bytes.length;
		}
	}

	/**
	 * Copies raw bytes with no length prefix, and a len of zero or less writes nothing.
	 */
	public void writeBytes(byte bytes[], int offset, int len)
	{
		checkCapacity(m_pos + len);
		if(len > 0)
		{
			System.arraycopy(bytes, offset, m_buf, m_pos, len);
			m_pos += len;
		}
	}

	/**
	 * The length prefix counts a trailing zero byte: "ab" is written as 3, then 'a', 'b', 0. Null
	 * writes prefix 0, which readString turns back into null, while an empty string writes prefix
	 * 1 and a single 0.
	 */
	public void writeString(String s)
	{
		if(s == null)
		{
			writeInt(0);
			return;
		}
		byte bytes[] = Util.getUTF8Bytes(s);
		int len = bytes.length;
		writeInt(len + 1);
		writeBytes(bytes, 0, len);
		writeByte((byte)0);
	}

	/**
	 * Writes UTF-8 bytes ended by a zero, with no length prefix. Null and empty strings both
	 * become just the terminating 0.
	 */
	public void writeStringXX(String s)
	{
		if(s != null && s.length() > 0)
		{
			byte bytes[] = Util.getUTF8Bytes(s);
			checkCapacity(m_pos + bytes.length + 1);
			System.arraycopy(bytes, 0, m_buf, m_pos, bytes.length);
			m_pos += bytes.length;
		}
		writeByte((byte)0);
	}

	/**
	 * Scales milliseconds by 10000 and adds a fixed offset, and readTime subtracts the same offset
	 * and divides. So millis 0 is stored as the offset itself and reads back as 0.
	 */
	public void writeTime(long millis)
	{
		writeLong(millis * 10000L + 0x19db1ded53e8000L);
	}

	public void writeTimeX(long millis)
	{
		writeLongX(millis * 10000L + 0x19db1ded53e8000L);
	}

	public boolean readBoolean()
	{
		return readInt() != 0;
	}

	public boolean readBooleanX()
	{
		return readIntX() != 0;
	}

	public byte readByte()
	{
		byte value = m_buf[m_pos];
		m_pos++;
		return value;
	}

	/**
	 * The int length comes first, so data from writeBytes(byte[]) reads back as written. A
	 * negative length makes the array allocation throw.
	 */
	public byte[] readBytes()
	{
		int len = readInt();
		byte bytes[] = new byte[len];
		if(len > 0)
			System.arraycopy(m_buf, m_pos, bytes, 0, len);
		m_pos += len;
		return bytes;
	}

	public void readBytes(byte bytes[], int offset, int len)
	{
		System.arraycopy(m_buf, m_pos, bytes, offset, len);
		m_pos += len;
	}

	public int readInt()
	{
		int value = readInt(m_buf, m_pos);
		m_pos += 4;
		return value;
	}

	public int readIntX()
	{
		int value = readIntX(m_buf, m_pos);
		m_pos += 4;
		return value;
	}

	public long readLong()
	{
		long value = readLong(m_buf, m_pos);
		m_pos += 8;
		return value;
	}

	public long readLongX()
	{
		long value = readLongX(m_buf, m_pos);
		m_pos += 8;
		return value;
	}

	public long readTime()
	{
		return (readLong() - 0x19db1ded53e8000L) / 10000L;
	}

	public long readTimeX()
	{
		return (readLongX() - 0x19db1ded53e8000L) / 10000L;
	}

	/**
	 * Strips one trailing zero if present, so data with or without the terminator both decode. A
	 * prefix of 0 returns null.
	 */
	public String readString()
	{
		int len = readInt();
		if(len == 0)
			return null;
		byte bytes[] = new byte[len];
		for(int i = 0; i < len; i++)
			bytes[i] = readByte();
		if(bytes[len - 1] == 0)
			return Util.getUTF8String(bytes, 0, len - 1);
		else
			return Util.getUTF8String(bytes, 0, len);
	}

	/**
	 * Scans to the next zero or to the end of the array, not to dataLen. The terminator is
	 * consumed when found, so the next read starts after it.
	 */
	public String readStringXX()
	{
		int len;
		for(len = 0; m_pos + len < m_buf.length && m_buf[m_pos + len] != 0; len++);
		String s = Util.getUTF8String(m_buf, m_pos, len);
		if(m_pos + len < m_buf.length)
			m_pos += len + 1;
		else
			m_pos += len;
		return s;
	}

	/**
	 * These static helpers write into any array at offset without capacity checks. For 0x01020304,
	 * writeInt stores 01 02 03 04 and writeIntX stores 04 03 02 01.
	 */
	public static void writeShort(byte bytes[], int offset, short value)
	{
		bytes[offset++] = (byte)(value >>> 8 & 0xff);
		bytes[offset] = (byte)(value & 0xff);
	}

	public static void writeShortX(byte bytes[], int offset, short value)
	{
		bytes[offset++] = (byte)(value & 0xff);
		bytes[offset] = (byte)(value >>> 8 & 0xff);
	}

	public static void writeInt(byte bytes[], int offset, int value)
	{
        bytes[offset++] = (byte)(value >>> 24 & 0xff);
		bytes[offset++] = (byte)(value >>> 16 & 0xff);
		bytes[offset++] = (byte)(value >>> 8 & 0xff);
		bytes[offset] = (byte)(value & 0xff);
	}

	public static void writeIntX(byte bytes[], int offset, int value)
	{
		bytes[offset++] = (byte)(value & 0xff);
		bytes[offset++] = (byte)(value >>> 8 & 0xff);
		bytes[offset++] = (byte)(value >>> 16 & 0xff);
		bytes[offset] = (byte)(value >>> 24 & 0xff);
	}

	public static void writeLong(byte bytes[], int offset, long value)
	{
		writeInt(bytes, offset, (int)(value >>> 32));
		writeInt(bytes, offset + 4, (int)value);
	}

	public static void writeLongX(byte bytes[], int offset, long value)
	{
		writeIntX(bytes, offset, (int)value);
		writeIntX(bytes, offset + 4, (int)(value >>> 32));
	}

	/**
	 * Gives the unsigned value of a byte, so -1 becomes 255. This keeps the shifts and ORs in
	 * readInt from spreading sign bits into higher bytes.
	 */
	public static short byteToShort(byte value)
	{
		if(value >= 0)
			return (short)value;
		else
			return (short)(value + 256);
	}

	public static int readInt(byte bytes[], int offset)
	{
		int value = 0;
		value |= byteToShort(bytes[offset++]) << 24;
		value |= byteToShort(bytes[offset++]) << 16;
		value |= byteToShort(bytes[offset++]) << 8;
		value |= byteToShort(bytes[offset]);
		return value;
	}

	public static int readIntX(byte bytes[], int offset)
	{
		int value = 0;
		value |= byteToShort(bytes[offset++]);
		value |= byteToShort(bytes[offset++]) << 8;
		value |= byteToShort(bytes[offset++]) << 16;
		value |= byteToShort(bytes[offset]) << 24;
		return value;
	}

	/**
	 * Each 32-bit half is made unsigned by adding 2^32 when it is negative. So a low word of -1
	 * adds 0xFFFFFFFF instead of setting all 64 bits.
	 */
	public static long readLong(byte bytes[], int offset)
	{
		long value = 0L;
		int word = readInt(bytes, offset);
		long unsigned;
		if(word >= 0)
			unsigned = word;
		else
			unsigned = word + 0x100000000L;
		value |= unsigned << 32;
		word = readInt(bytes, offset + 4);
		if(word >= 0)
			unsigned = word;
		else
			unsigned = word + 0x100000000L;
		value |= unsigned;
		return value;
	}

	public static long readLongX(byte bytes[], int offset)
	{
		long value = 0L;
		int word = readIntX(bytes, offset);
		long unsigned;
		if(word >= 0)
			unsigned = word;
		else
			unsigned = word + 0x100000000L;
		value |= unsigned;
		word = readIntX(bytes, offset + 4);
		if(word >= 0)
			unsigned = word;
		else
			unsigned = word + 0x100000000L;
		value |= unsigned << 32;
		return value;
	}

	/**
	 * Bounded by dataLen rather than by capacity. An offset past dataLen gives an empty array, and
	 * a size running past it is cut: with dataLen 10, offset 4 and size 20, 6 bytes are copied.
	 */
	public byte[] getContentCopy(int offset, int size)
	{
		if(dataLen() < offset)
		{
			(new Exception("m_buf.length < offset!")).printStackTrace();
			return new byte[0];
		}
		if(dataLen() < offset + size)
		{
			(new Exception("m_buf.length < offset+size!")).printStackTrace();
			size = dataLen() - offset;
		}
		byte bytes[] = new byte[size];
		System.arraycopy(m_buf, offset, bytes, 0, size);
		return bytes;
	}

	public byte byteAt(int index)
	{
		return m_buf[index];
	}

	/**
	 * Checks only against capacity, so it can decode bytes beyond dataLen. It returns null when
	 * the range runs past the array.
	 */
	public String getString(int offset, int len)
	{
		if(offset + len > m_buf.length)
		{
			(new Exception("Out of array bound! offset+nLen=" + (offset + len) + ", should be " + m_buf.length)).printStackTrace();
			return null;
		} else
		{
			return Util.getUTF8String(m_buf, offset, len);
		}
	}

	/**
	 * Decodes up to the cursor, not to dataLen, so after a seek back it omits the later bytes.
	 */
	public String toString()
	{
		return Util.getUTF8String(m_buf, 0, tell());
	}
	
	/**
	 * Grows to the next multiple of 64 strictly above minCapacity and copies the old contents:
	 * minCapacity 100 gives 128, and 64 also gives 128.
	 */
	private void checkCapacity(int minCapacity) {
        if (m_buf.length < minCapacity) {
            // grow to the next multiple of 64 above minCapacity
            int newSize = 64 * (minCapacity / 64 + 1);

            byte[] oldBuf = m_buf;
            m_buf = new byte[newSize];
            System.arraycopy(oldBuf, 0, m_buf, 0, oldBuf.length);
        }
    }

	private byte m_buf[];
	/**
	 * Next byte to read or write, shared by all instance reads and writes.
	 */
	private int m_pos;
	/**
	 * High-water mark updated on seek. Writes leave it stale until dataLen or seek folds in m_pos.
	 */
	private int m_len;
}
