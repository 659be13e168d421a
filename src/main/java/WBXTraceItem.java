/**
  * model of a trace item.
  */
public class WBXTraceItem
{
    public static final short WBXTRA_ITEM_SIZE = 0x30;
    public static final byte WBXTRA_ITEM_VERSION = 0x03;
    public static final byte WBXTRA_ITEM_ENCODE_AUTO = 0x00;
    public static final byte WBXTRA_ITEM_ENCODE_ANSI = 0x01;
    public static final byte WBXTRA_ITEM_ENCODE_UTF16_LE = 0x02;
    public static final byte WBXTRA_ITEM_ENCODE_UTF16_BE = 0x03;
    public static final byte WBXTRA_ITEM_ENCODE_UTF8 = 0x04;
    public static final int WBXTRA_ITEM_LEVEL_DEBUG = 0x0001;
    public static final int WBXTRA_ITEM_LEVEL_INFO = 0x0002;
    public static final int WBXTRA_ITEM_LEVEL_WARN = 0x0004;
    public static final int WBXTRA_ITEM_LEVEL_ERROR = 0x0008;
    public static final int WBXTRA_ITEM_NAME_MAX = 0x0080;
    public static final int WBXTRA_ITEM_HINT_MAX = 0x0080;
    public static final int WBXTRA_ITEM_MSG_MAX = 0x0800;

    private int m_level;
    private String m_name;
    private String m_hint;
    private String m_message;
    private byte m_encode;
    private byte m_encrypt;

    private WBXTraceItem() {}

    /**
     * Defaults to UTF-8 text and AES-128 encryption.
     */
    public WBXTraceItem(int level, String name, String hint, String message) {
        this(level, name, hint, message, WBXTRA_ITEM_ENCODE_UTF8, WBXTracePallet.WBXTRA_ITEM_ENCRYPT_AES128);
    }

    public WBXTraceItem(int level, String name, String hint, String message, byte encode, byte encrypt) {
        this.m_level = level;
        // Truncation counts chars, not encoded bytes, so a 2048-char message can encode to more
        // than 2048 bytes.
        this.m_name = this.getMaxContent(name, WBXTRA_ITEM_NAME_MAX);
        this.m_hint = this.getMaxContent(hint, WBXTRA_ITEM_HINT_MAX);
        this.m_message = this.getMaxContent(message, WBXTRA_ITEM_MSG_MAX);
        this.m_encode = encode;
        this.m_encrypt = encrypt;
    }
    
    /****
    * builds the item buffer; returns null when there is no message.
    */
    public byte[] getItemBuffer() {
        // create an entry form systemcurrentTimeMillis();
        long timeMillis = System.currentTimeMillis();
        byte[] nameBuffer;
        byte[] hintBuffer;
        byte[] messageBuffer = null;
        
        if (this.m_message == null || this.m_message.equals("")) {
        	return null;
        }
        if (this.m_name == null || this.m_name.equals("")) {
        	// A blank name is replaced with the first bracketed text of the message and stored
        	// back, so later calls reuse it.
        	this.m_name = getNameFromMessage(this.m_message);
        }
        
        nameBuffer = WBXTracePallet.encode(this.m_name, this.m_encode);
        hintBuffer = WBXTracePallet.encode(this.m_hint, this.m_encode);
        messageBuffer = WBXTracePallet.encode(this.m_message, this.m_encode);
        
        int tailLen = this.getTailLength(this.m_encode);
        // Each string is followed by tailLen zero bytes, which stay zero because the array is
        // fresh. Example: UTF-8 name 'abc', empty hint and message 'hello' give 3+0+5+3*1 = 11
        // bytes, rounded up to 12.
        int originLen = nameBuffer.length + hintBuffer.length + messageBuffer.length + tailLen * 3;
        int itemLen = this.getRoundup(originLen, this.m_encrypt);
        byte[] item = new byte[itemLen];
        int offset = 0;
        System.arraycopy(nameBuffer, 0, item, offset, nameBuffer.length);
        offset += nameBuffer.length + tailLen;
        System.arraycopy(hintBuffer, 0, item, offset, hintBuffer.length);
        offset += hintBuffer.length + tailLen;
        System.arraycopy(messageBuffer, 0, item, offset, messageBuffer.length);
        messageBuffer = null;
        
        // encrypt all content part by using assigned algorithm.
        byte[] wrapBuffer = WBXTracePallet.encrypt(item, this.m_encrypt);
        // The item length is the 48-byte fixed header plus the encrypted body; the short cast
        // keeps only the low 16 bits.
        int wrapBufferLen = WBXTRA_ITEM_SIZE + wrapBuffer.length;
        item = null;
        item = new byte[wrapBufferLen];
        // Fixed header: length 2, version 1, 3 skipped, encode 1, encrypt 1, level 4, 12 skipped,
        // seconds 4, milliseconds 2 and three 2-byte offsets, which fills 36 of the 48 bytes.
        CByteStream stream = new CByteStream(item, 0);
        // write total length.
        stream.writeShort((short)wrapBufferLen);
        // write the version.
        stream.writeByte(WBXTRA_ITEM_VERSION);
        // skip three bytes.
        stream.skip(3);
        // write encode type.
        stream.writeByte(this.m_encode);
        // write encrypt type.
        stream.writeByte(this.m_encrypt);
        // write tracer level.
        stream.writeInt(this.m_level);
        // skip 3 INTs.
        stream.skip(12);
        // write the time of tracer.
        stream.writeInt(WBXTracePallet.getTime(timeMillis));
        // write the milli time of tracer.
        stream.writeShort(WBXTracePallet.getMilliTime(timeMillis));
        // The offsets count from the start of the item but follow the plaintext layout, so they
        // match the encrypted body only when encryption keeps lengths and positions.
        offset = WBXTRA_ITEM_SIZE;
        // write the offset of name.
        stream.writeShort((short)(offset));
        offset += nameBuffer.length + tailLen;
        // write the offset of hint.
        stream.writeShort((short)(offset));
        offset += hintBuffer.length + tailLen;
        // write the offset of message.
        stream.writeShort((short)(offset));
        System.arraycopy(wrapBuffer, 0, item, WBXTRA_ITEM_SIZE, wrapBuffer.length);
        nameBuffer = null;
        hintBuffer = null;
        wrapBuffer = null;
        stream = null;
        return item;
    }

    /**
     * The UTF-16 encodings get a two-byte terminator, one full code unit; every other encoding
     * gets one byte.
     */
    private int getTailLength(byte encode) {
        switch (encode) {
            case WBXTRA_ITEM_ENCODE_UTF16_LE:
            case WBXTRA_ITEM_ENCODE_UTF16_BE:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * Rounds up to a multiple of 16 for AES256 and of 4 otherwise; the mask works only because
     * both are powers of two. Example: 11 with 4 gives (11+3) & ~3 = 12.
     */
    private int getRoundup(int length, byte encrypt) {
        int multiplier = encrypt == WBXTracePallet.WBXTRA_ITEM_ENCRYPT_AES256 ? 16 : 4;
        return (length + (multiplier - 1)) & (~(multiplier - 1));
    }

    private String getMaxContent(String content, int maxLength) {
        if (content == null) {
            return "";
        }
        if (maxLength > 0 && content.length() > maxLength) {
            return content.substring(0, maxLength);
        }
        return content;
    }

    /**
     * Returns the text between the first '[' and the next ']', so '[net] up' gives 'net'. Messages
     * of two chars or fewer, or with no closing bracket, give an empty string.
     */
    private String getNameFromMessage(String message) {
    	if (message == null || message.length() <= 2) {
    		// ignore.
    		return "";
    	}
    	int begin = message.indexOf('[', 0);
    	if (begin > -1) {
    		int end = message.indexOf(']', begin);
    		if (end > -1) {
    			return message.substring(begin + 1, end);
    		}
    	}
    	return "";
    }

    /**
     * Always throws, so items cannot be copied.
     */
    protected final Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }
}
