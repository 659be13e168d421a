/*
 * Static helpers that turn trace item strings into bytes and scramble them. encode maps an
 * encoding code to a charset, and encrypt applies the chosen scheme. getTime and getMilliTime
 * split a millisecond timestamp into seconds and a remainder. A single AES cipher is built once in
 * the static initializer and reused by every AES-128 encrypt call.
 */
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/***
  * encoding and encryption helpers for trace items.
  */
public class WBXTracePallet {
    public static final byte WBXTRA_ITEM_ENCRYPT_NONE = 0x00;
    public static final byte WBXTRA_ITEM_ENCRYPT_SIMPLE = 0x01;
    //CBC 256.
    public static final byte WBXTRA_ITEM_ENCRYPT_AES256 = 0x02;
    // CBC 128.
    public static final byte WBXTRA_ITEM_ENCRYPT_AES128 = 0x03;

    // built-in key for AES 128.
    private static final byte[] WBXTRA_ENCRYPT_AES128_KEY = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    /**
     * CBC initialization vector given to cipher128 when the class loads.
     */
    private static final byte[] WBXTRA_ENCRYPT_AES_IV = { -103, -103, 52, 52, 52, 86, 86, 86, 86, -105, -108, 83, 68, 70, 56, 67};
   
    /**
     * Indexed by the WBXTraceItem encode codes 0 to 4, with AUTO and ANSI sharing the first entry;
     * the UTF-16LE and UTF-16BE charsets write no byte-order mark.
     */
    private static final String[] WBXTRA_CHARSET_NAME = { "ISO-8859-1", "ISO-8859-1", "UTF-16LE", "UTF-16BE", "UTF-8" };
    
    // cipher instance for AES 128.
    private static Cipher cipher128;

    private WBXTracePallet() {}

    static {
        // initialize cipher.
        System.err.println("Begin of WBXTracePallet initialization");
        long temp = System.currentTimeMillis();
        // If setup fails, cipher128 stays null, and encrypt then catches the resulting exception
        // and returns the bytes unencrypted.
        try {
            SecretKeySpec secretKey = new SecretKeySpec(WBXTRA_ENCRYPT_AES128_KEY, "AES");
            IvParameterSpec iv = new IvParameterSpec(WBXTRA_ENCRYPT_AES_IV);
            cipher128 = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher128.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            secretKey = null;
            iv = null;
        } catch (Throwable t) {
            System.err.println("Failed to initialize cipher.");
            t.printStackTrace();
        }
        System.err.println(System.currentTimeMillis() - temp);
        System.err.println("End of WBXTracePallet initialization");
    }
        

    public static int getTime(long timeMillis) {
        if (timeMillis < 0) {
            timeMillis = System.currentTimeMillis();
        }
        // Whole seconds since the epoch, narrowed to int; getMilliTime supplies the remaining 0 to
        // 999 ms.
        return (int)(timeMillis / 1000);
    }

    public static short getMilliTime(long timeMillis) {
        if (timeMillis < 0) {
            timeMillis = System.currentTimeMillis();
        }
        return (short)(timeMillis % 1000);
    }

    public static byte[] encode(String content, byte encode) {
        if (content == null) {
            return null;
        }
        try {
            return content.getBytes(getCharsetName(encode));
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    public static byte[] encrypt(byte[] content, byte encrypt) {
        if (content == null) {
            return null;
        }
        byte[] buffer = content;
        if (encrypt == WBXTRA_ITEM_ENCRYPT_SIMPLE) {
            for (int i = 0; i < buffer.length; i++) {
                // Changes content in place: each byte b becomes ~(b + 197) truncated to 8 bits, so
                // 0 becomes 58.
                buffer[i] = (byte)(~(buffer[i] + 197));
            }
        } else if (encrypt == WBXTRA_ITEM_ENCRYPT_AES128) {
            try {
                // doFinal returns a new PKCS5-padded array, always adding 1 to 16 bytes up to a
                // multiple of 16, and leaves the cipher ready for the next call; on failure the
                // input comes back unencrypted.
                buffer = cipher128.doFinal(buffer);
            } catch (Throwable t) {
                System.err.println("Failed to encrypt.");
                t.printStackTrace();
            }
        }
        return buffer;
    }

    

    /*****
    * get charset name by encoding type. default encoding is ANSI.
    */
    public static String getCharsetName(byte encode) {
        // Negative or too-large codes fall back to the first entry.
        if (encode > -1 && encode < WBXTRA_CHARSET_NAME.length) {
            return WBXTRA_CHARSET_NAME[encode];
        }
        return WBXTRA_CHARSET_NAME[WBXTraceItem.WBXTRA_ITEM_ENCODE_AUTO];
    }
}
