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

	public void Set(byte buf[], int pos)
	{
		m_buf = buf;
		Reset();
		seek(pos);
	}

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
		public void writeLong(long l)
		{
			checkCapacity(m_pos + 8);
			m_buf[m_pos++] = (byte)(l >>> 56);
			m_buf[m_pos++] = (byte)(l >>> 48);
			m_buf[m_pos++] = (byte)(l >>> 40);
			m_buf[m_pos++] = (byte)(l >>> 32);
			m_buf[m_pos++] = (byte)(l >>> 24);
			m_buf[m_pos++] = (byte)(l >>> 16);
			m_buf[m_pos++] = (byte)(l >>> 8);
			m_buf[m_pos++] = (byte)(l);
		}

    public void writeLongX(long l)
	{
		checkCapacity(m_pos + 8);
		writeLongX(m_buf, m_pos, l);
		m_pos += 8;
	}

	public void writeBytes(byte bytes[])
	{
		int i = bytes == null ? 0 : bytes.length;
		checkCapacity(m_pos + 4 + i);
		if(bytes == null)
		{
			writeInt(0);
			return;
		} else
		{
			writeInt(bytes.length);
			System.arraycopy(bytes, 0, m_buf, m_pos, bytes.length);
			m_pos += bytes.length;
			return;
		}
	}

	public void writeBytes(byte bytes[], int i, int j)
	{
		checkCapacity(m_pos + j);
		if(j > 0)
		{
			System.arraycopy(bytes, i, m_buf, m_pos, j);
			m_pos += j;
		}
	}

	public void writeString(String s)
	{
		if(s == null)
		{
			writeInt(0);
			return;
		}
		byte bytes[] = Util.getUTF8Bytes(s);
		int i = bytes.length;
		writeInt(i + 1);
		writeBytes(bytes, 0, i);
		writeByte((byte)0);
	}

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

	public void writeTime(long l)
	{
		writeLong(l * 10000L + 0x19db1ded53e8000L);
	}

	public void writeTimeX(long l)
	{
		writeLongX(l * 10000L + 0x19db1ded53e8000L);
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

	public byte[] readBytes()
	{
		int i = readInt();
		byte bytes[] = new byte[i];
		if(i > 0)
			System.arraycopy(m_buf, m_pos, bytes, 0, i);
		m_pos += i;
		return bytes;
	}

	public void readBytes(byte bytes[], int i, int j)
	{
		System.arraycopy(m_buf, m_pos, bytes, i, j);
		m_pos += j;
	}

	public int readInt()
	{
		int i = readInt(m_buf, m_pos);
		m_pos += 4;
		return i;
	}

	public int readIntX()
	{
		int i = readIntX(m_buf, m_pos);
		m_pos += 4;
		return i;
	}

	public long readLong()
	{
		long l = readLong(m_buf, m_pos);
		m_pos += 8;
		return l;
	}

	public long readLongX()
	{
		long l = readLongX(m_buf, m_pos);
		m_pos += 8;
		return l;
	}

	public long readTime()
	{
		return (readLong() - 0x19db1ded53e8000L) / 10000L;
	}

	public long readTimeX()
	{
		return (readLongX() - 0x19db1ded53e8000L) / 10000L;
	}

	public String readString()
	{
		int i = readInt();
		if(i == 0)
			return null;
		byte bytes[] = new byte[i];
		for(int j = 0; j < i; j++)
			bytes[j] = readByte();
		if(bytes[i - 1] == 0)
			return Util.getUTF8String(bytes, 0, i - 1);
		else
			return Util.getUTF8String(bytes, 0, i);
	}

	public String readStringXX()
	{
		int i;
		for(i = 0; m_pos + i < m_buf.length && m_buf[m_pos + i] != 0; i++);
		String s = Util.getUTF8String(m_buf, m_pos, i);
		if(m_pos + i < m_buf.length)
			m_pos += i + 1;
		else
			m_pos += i;
		return s;
	}

	public static void writeShort(byte bytes[], int i, short value)
	{
		bytes[i++] = (byte)(value >>> 8 & 0xff);
		bytes[i] = (byte)(value & 0xff);
	}

	public static void writeShortX(byte bytes[], int i, short value)
	{
		bytes[i++] = (byte)(value & 0xff);
		bytes[i] = (byte)(value >>> 8 & 0xff);
	}

	public static void writeInt(byte bytes[], int i, int value)
	{
        bytes[i++] = (byte)(value >>> 24 & 0xff);
		bytes[i++] = (byte)(value >>> 16 & 0xff);
		bytes[i++] = (byte)(value >>> 8 & 0xff);
		bytes[i] = (byte)(value & 0xff);
	}

	public static void writeIntX(byte bytes[], int i, int value)
	{
		bytes[i++] = (byte)(value & 0xff);
		bytes[i++] = (byte)(value >>> 8 & 0xff);
		bytes[i++] = (byte)(value >>> 16 & 0xff);
		bytes[i] = (byte)(value >>> 24 & 0xff);
	}

	public static void writeLong(byte bytes[], int i, long l)
	{
		writeInt(bytes, i, (int)(l >>> 32));
		writeInt(bytes, i + 4, (int)l);
	}

	public static void writeLongX(byte bytes[], int i, long l)
	{
		writeIntX(bytes, i, (int)l);
		writeIntX(bytes, i + 4, (int)(l >>> 32));
	}

	public static short byteToShort(byte value)
	{
		if(value >= 0)
			return (short)value;
		else
			return (short)((short)value + 256);
	}

	public static int readInt(byte bytes[], int i)
	{
		int k = 0;
		k |= byteToShort(bytes[i++]) << 24;
		k |= byteToShort(bytes[i++]) << 16;
		k |= byteToShort(bytes[i++]) << 8;
		k |= byteToShort(bytes[i]);
		return k;
	}

	public static int readIntX(byte bytes[], int i)
	{
		int k = 0;
		k |= byteToShort(bytes[i++]);
		k |= byteToShort(bytes[i++]) << 8;
		k |= byteToShort(bytes[i++]) << 16;
		k |= byteToShort(bytes[i]) << 24;
		return k;
	}

	public static long readLong(byte bytes[], int i)
	{
		long l = 0L;
		int k = readInt(bytes, i);
		long l1;
		if(k >= 0)
			l1 = k;
		else
			l1 = k + 0x100000000L;
		l |= l1 << 32;
		k = readInt(bytes, i + 4);
		if(k >= 0)
			l1 = k;
		else
			l1 = k + 0x100000000L;
		l |= l1;
		return l;
	}

	public static long readLongX(byte bytes[], int i)
	{
		long l = 0L;
		int k = readIntX(bytes, i);
		long l1;
		if(k >= 0)
			l1 = k;
		else
			l1 = k + 0x100000000L;
		l |= l1;
		k = readIntX(bytes, i + 4);
		if(k >= 0)
			l1 = k;
		else
			l1 = k + 0x100000000L;
		l |= l1 << 32;
		return l;
	}

	public byte[] getContentCopy(int j, int i)
	{
		if(dataLen() < j)
		{
			(new Exception("m_buf.length < offset!")).printStackTrace();
			return new byte[0];
		}
		if(dataLen() < j + i)
		{
			(new Exception("m_buf.length < offset+size!")).printStackTrace();
			i = dataLen() - j;
		}
		byte bytes[] = new byte[i];
		System.arraycopy(m_buf, j, bytes, 0, i);
		return bytes;
	}

	public byte byteAt(int index)
	{
		return m_buf[index];
	}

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

	public String toString()
	{
		return Util.getUTF8String(m_buf, 0, tell());
	}
	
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
	private int m_pos;
	private int m_len;
}
