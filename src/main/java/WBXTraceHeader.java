/***
  * header of a trace file.
  */
public class WBXTraceHeader
{
	/**
	 * Written first by getHeaderBuffer, at offset 0.
	 */
	public static final byte[] WBXTRA_HEADER_SIGNATURE = new byte[] { 0x57, 0x42, 0x58, 0x54 };
	public static final byte[] WBXTRA_HEADER_BOM_BIG = new byte[] { (byte)0xFE, (byte)0xFF };
	public static final byte[] WBXTRA_HEADER_BOM_LITTLE = new byte[] { (byte)0xFF, (byte)0xFE };
	public static final byte WBXTRA_HEADER_VERSION = 0x03;

	public static final byte WBXTRA_HEADER_OS_UNKNOWN = 0x00;
	public static final byte WBXTRA_HEADER_OS_WIN = 0x01;
	public static final byte WBXTRA_HEADER_OS_MAC = 0x02;
	public static final byte WBXTRA_HEADER_OS_LINUX = 0x03;
	public static final byte WBXTRA_HEADER_OS_SOLARIS = 0x04;

	public static final short WBXTRA_HEADER_SIZE = 0x30;
	public static final short WBXTRA_HEADER_FLAG_SERIAL = 0x1;

	// from the beginning of file with offset 0.
	// 4 BYTE: Signature;
	// 2 BYTE: Byte Order Mark, Big: 0xFEFF/Little, 0xFFFE;
	// 1 BYTE: Version of Spec: Currently 0x03;
	// 1 BYTE: OS Number.
	public static final int WBXTRA_HEADER_READ = 0x30;

    /**
     * Held by reference: by default it points at the shared BOM_BIG array, and the two-argument
     * constructor keeps the caller's array, so neither should be changed afterwards.
     */
    private byte[] m_bom;
	private byte m_os;
	
	public WBXTraceHeader()
	{
		this.m_bom = WBXTRA_HEADER_BOM_BIG;
		this.m_os = getOSNumber();
	}

  /**
   * Uppercases os.name and checks substrings in order, so the first hit wins. A missing property
   * makes toUpperCase throw, which is caught and gives OS_UNKNOWN.
   */
  private byte getOSNumber()
  {
    try
    {
      String osName = System.getProperty("os.name").toUpperCase();

      if (osName.indexOf("WINDOWS") > -1)
      {
        return WBXTRA_HEADER_OS_WIN;
      }
      else if (osName.indexOf("MAC") > -1)
      {
        return WBXTRA_HEADER_OS_MAC;
      }
      else if (osName.indexOf("LINUX") > -1)
      {
        return WBXTRA_HEADER_OS_LINUX;
      }
      else if (osName.indexOf("SUNOS") > -1)
      {
        return WBXTRA_HEADER_OS_SOLARIS;
      }
    }
    catch (Exception e)
    {
      // fall back to unknown.
    }
    return WBXTRA_HEADER_OS_UNKNOWN;
  }

	public WBXTraceHeader(byte[] bom, byte os)
	{
		this.m_bom = bom;
		this.m_os = os;
		
		// Only the length of bom is validated, not its bytes; any length other than 2 falls back
		// to big-endian.
		if (bom == null || bom.length != WBXTRA_HEADER_BOM_BIG.length)
		{
			this.m_bom = WBXTRA_HEADER_BOM_BIG;
		}
		if (os < WBXTRA_HEADER_OS_WIN || os > WBXTRA_HEADER_OS_SOLARIS)
		{
			this.m_os = WBXTRA_HEADER_OS_UNKNOWN;
		}
	}
	
    public byte[] getHeaderBuffer()
	{
		// Fields written in order: signature 4 bytes, BOM 2, version 1, OS 1, then size and flags
		// as shorts, 16 skipped bytes and the read size as an int. With 2-byte shorts and 4-byte
		// ints that fills 32 of the 48 bytes, and the rest stay zero.
		byte[] header = new byte[WBXTRA_HEADER_READ];
		
		CByteStream cbs = new CByteStream(header, 0);
		
		// signature
		cbs.writeBytes(WBXTRA_HEADER_SIGNATURE, 0, WBXTRA_HEADER_SIGNATURE.length);
		
		// byte order mark
		cbs.writeBytes(this.m_bom, 0, this.m_bom.length);
		
		// version.
		cbs.writeByte(WBXTRA_HEADER_VERSION);
		
		// os
		cbs.writeByte(this.m_os);
		
		// header size.
		cbs.writeShort(WBXTRA_HEADER_SIZE);
		
		// flags.
		cbs.writeShort(WBXTRA_HEADER_FLAG_SERIAL);
		
		// skip non-used field: 4 INTs.
		cbs.skip(16);
		
		// record read bytes.
		cbs.writeInt(WBXTRA_HEADER_READ);
		
		return header;
	}

	/**
	 * Always throws, and because it is final, no subclass can re-enable copying.
	 */
	protected final Object clone() throws CloneNotSupportedException
	{
		throw new CloneNotSupportedException();
	}
}
