/*
 * Writes trace records to a timestamped file through static methods. The static initializer picks
 * the log directory, builds a file name and hands it to WBXTraceChecker. It then opens the stream
 * and writes a WBXTraceHeader. Each public trace method builds a WBXTraceItem at a level and
 * passes it to traceItem. traceItem writes the item's bytes under m_lock and reopens a new file
 * first if the shared stream is null. The enable flag gates only trace(String, int); the other
 * trace methods write whatever its value.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class log {
    
    /**
     * Read only by trace(String, int) and getEnabled; enableLog is the only method here that sets
     * it.
     */
    public static boolean enable = false;
    /**
     * Writes to fileOut, and the lazy reopen before each write, are serialized on this lock.
     */
    private static Object m_lock = new Object();
    private static boolean m_useFile = true;
    private static int interval = 0;
    private static final int INTERVAL = 10;
    
    /**
     * Fallback directory, used when MySystem.GetProductHome returns null and the host is not
     * Windows.
     */
    private static final String PATH_NAME = "/tmp/";
    private static final String FILE_PREFIX = "javaconsole";
    private static final String FILE_SUFFIX = ".wbt";
    /**
     * Gives a two-digit month, day, four-digit year, then hour, minute and second, so two files
     * opened within the same second get the same name.
     */
    private static final String DATE_FORMAT = "_MMddyyyy_HHmmss";
    private static final int RESERVE = 4;
    
    /**
     * Set once in the static initializer before any file name is built; getFileName reads it on
     * every call.
     */
    private static String     pathName = null;
    /**
     * Shared stream. It stays null if opening failed and is set back to null by finalize;
     * traceHeader and traceItem reopen it when they find it null.
     */
    private static OutputStream fileOut = null;
    
    private static String getFileName()
    {

        // The time is read once, so the fallback below and the formatted stamp come from the same
        // instant.
        long now = System.currentTimeMillis();
        String timeStamp = new SimpleDateFormat(DATE_FORMAT)
                .format( new Date( now ) );
        if (timeStamp == null) {
            timeStamp = String.valueOf( now );
        }

        // With the default directory this yields /tmp//javaconsole_<stamp>.wbt, because PATH_NAME
        // already ends in a separator.
        return new StringBuffer()
            .append(pathName)
            .append(File.separatorChar)
            .append(FILE_PREFIX)
            .append(timeStamp)
            .append(FILE_SUFFIX)
            .toString();        
        
    }
    
    /**
     * Opens the named file and writes a header into it. Any failure is only printed: a constructor
     * failure leaves fileOut as it was, and a failed header write leaves the stream set.
     */
    private static void initFileOutputStream(String aFileName) 
    {
        
        try {
            System.err.println("initFileOutputStream() run ...");
            // FileOutputStream(String) truncates an existing file of the same name rather than
            // appending to it.
            fileOut = new FileOutputStream(aFileName);
            // The header goes first, so every file this class opens starts with a header before
            // any item.
            flushBuffer(new WBXTraceHeader().getHeaderBuffer(), fileOut);
        }
        catch ( Throwable th ) {
            System.err.println("Failed to init output stream.");
            th.printStackTrace();
        }
        
    }
    
    /**
     * Returns 0 when there is nothing to write or no stream, the byte count on success, and -1 if
     * writing throws. Flushing after each write pushes every record out at once.
     */
    private static int flushBuffer(byte[] buf, OutputStream out)
    {
        if ( buf == null || buf.length < 1 || out == null )
        {
            return 0;
        }
        
        try
        {
            out.write(buf, 0, buf.length);
            out.flush();
            
            return buf.length;
        }
        catch (Throwable th)
        {
            return -1;
        }
        
    }
    
    private static int traceHeader(WBXTraceHeader header) 
    {
        // A null header is replaced by a freshly built default one rather than rejected.
        if( header == null )
        {
            header = new WBXTraceHeader();
        }
        
        synchronized (m_lock) 
        {
            if( fileOut == null )
            {
                initFileOutputStream( getFileName() );
            }
            return flushBuffer(header.getHeaderBuffer(), fileOut);
        }
        
    }
    
    /**
     * Returns -1 for a null item; otherwise returns the result of flushBuffer.
     */
    private static int traceItem(WBXTraceItem item) 
    {
        if( item == null )
        {
            return -1;
        }
        
        // Holding the lock makes the null check, the reopen and the write one step, so two threads
        // cannot both open a file or interleave their bytes.
        synchronized (m_lock) 
        {
            if( fileOut == null )
            {
                // This reopen path builds a new timestamped name and writes a header, but it does
                // not run WBXTraceChecker.
                initFileOutputStream( getFileName() );
            }
            return flushBuffer(item.getItemBuffer(), fileOut);
        }
        
    }
    
    /**
     * Runs once, on first use of the class, so a file is open before the first trace call.
     */
    static 
    {
        System.err.println("Begin of log initialization");
        long now = System.currentTimeMillis();

        pathName = MySystem.GetProductHome();
        if (pathName == null)
        {
            pathName = PATH_NAME;
        }

        // On Windows, log under C:\tmp, moving aside a plain file of that name
        if ( System.getProperty("os.name").toUpperCase().indexOf("WINDOWS") > -1)
        {
            File aFile = new File( "C:\\tmp" );
            if ( aFile.exists() && !aFile.isDirectory() )
            {
                // Appends 0 to 999 to the name, for example C:\tmp417, so that mkdirs can then
                // create the directory; the result of renameTo is not checked.
                aFile.renameTo( new File( aFile.getPath() + ((int)(Math.random() * 1000)) ) );
            }
            aFile.mkdirs();
            // On Windows this replaces the product home or fallback chosen above.
            pathName = aFile.getPath();
        }

        // The name is computed once, so the checker and the stream use the same file.
        String theOutputFile =  getFileName();
        WBXTraceChecker checker = new WBXTraceChecker(pathName, 
            FILE_PREFIX, FILE_SUFFIX, DATE_FORMAT, RESERVE );
        
        // The new file is checked before reserveLatestFile runs on the instance; this order is
        // kept.
        WBXTraceChecker.checkFile( theOutputFile );
        checker.reserveLatestFile();

        initFileOutputStream( theOutputFile );

        // Prints how many milliseconds initialization took.
        System.err.println( System.currentTimeMillis() - now );
        System.err.println("End of log initialization");
        
    }
    
    public static void EnableLog()
    {
        
            
    }

    
    public static void enableLog() 
    {
        enable = true;
    }
    
    public static void DisableLog()
    {
                
    }

    public static boolean getEnabled() { return enable; }
    
    /**
     * Always writes at debug level with an empty location and hint, whatever the enable flag.
     */
    public static void trace(String message) 
    {
        traceItem( new WBXTraceItem(WBXTraceItem.WBXTRA_ITEM_LEVEL_DEBUG, "", "", message) );

    }
    
    public static void traceToFile(String message)
    {
        trace( message );
    }
    
    
    /**
     * Traces the message if logging is enabled or the level is 0.
     */
    public static void trace(String message, int level) 
    {
        
        if( level !=0 && !enable )
        {
            return;
        }
        // Level 0 is always written. For example, level 2 with enable false returns without
        // writing anything.
        trace(message);
    }
    
    /**
     * Writes a debug item with the given location and an empty hint, whatever the level or the
     * enable flag.
     */
    public static void trace(String location, String message, int level) 
    {
        traceItem( new WBXTraceItem(WBXTraceItem.WBXTRA_ITEM_LEVEL_DEBUG, location, "", message) );
        
    }
    public static void traceException(Throwable th) 
    {
        
        // Goes through traceThrowable, so a null throwable writes nothing.
        traceThrowable("", "", th);
    }
    
    /**
     * Like the other level methods, returns traceItem's result: a byte count, 0, or -1.
     */
    public static int traceDebug(String location, 
                                String hint, String message)
    {
        return traceItem( new WBXTraceItem(WBXTraceItem.WBXTRA_ITEM_LEVEL_DEBUG, location, hint, message) );
    }
    
    public static int traceInfo(String location, 
                                String hint, String message)
    {
        return traceItem( new WBXTraceItem(WBXTraceItem.WBXTRA_ITEM_LEVEL_INFO, location, hint, message) );
    }
    
    public static int traceWarn(String location, 
                                String hint, String message)
    {
        return traceItem( new WBXTraceItem(WBXTraceItem.WBXTRA_ITEM_LEVEL_WARN, location, hint, message) );
    }

    public static int traceError(String location, 
                                String hint, String message)
    {
        return traceItem( new WBXTraceItem(WBXTraceItem.WBXTRA_ITEM_LEVEL_ERROR, location, hint, message) );
    }
    
    public static int traceThrowable(String location, 
                                String hint, Throwable th)
    {
        // A null throwable writes nothing and returns 0, which is different from the -1 returned
        // for an empty stack.
        if( th == null )
        {
            return 0;
        }

        StackTraceElement[] trace = th.getStackTrace();
        if( trace != null && trace.length > 0 )
        {
            // Builds a single string: th.toString() followed by one tab-prefixed ">> at" entry per
            // frame. For example, two frames give "X\t>> at A\t>> at B".
            StringBuffer message = new StringBuffer(th.toString() );
            for( int i = 0; i < trace.length; i++ )
            {
                message.append("\t>> at ")
                        .append(trace[i].toString() );
            }
            
            // The location argument is not used. The class of the top frame is logged instead, at
            // the error level like traceError.
            return traceItem( new WBXTraceItem(WBXTraceItem.WBXTRA_ITEM_LEVEL_ERROR, 
            trace[0].getClassName(), "", message.toString()) );
        }
        
        return -1;
        
    }
    
    /**
     * The two-argument forms pass an empty hint to the three-argument level methods.
     */
    public static int traceDebug(String location, 
                                String message)
    {
        return traceDebug(location, "", message);
    }
    
    public static int traceInfo(String location, 
                                 String message)
    {
        return traceInfo(location, "", message);
    }
    
    public static int traceWarn(String location, 
                                String message)
    {
        return traceWarn(location, "", message);
    }
    
    public static int traceError(String location, 
                                String message)
    {
        return traceError(location, "", message);
    }
    
    public static int traceThrowable(String location, 
                                Throwable th)
    {
        return traceThrowable(location, "", th);
    }
    
    /**
     * Closes the shared static stream and clears it, so a trace call made afterwards reopens a new
     * file.
     */
    protected final void finalize()
    {
        System.err.println("finalize run ... ");
        try
        {
            
            if ( fileOut != null )
            {
                fileOut.close();
                fileOut = null;
            }
            
        }
        catch (Throwable th)
        {
            System.err.println("Can not close the output stream.");
            th.printStackTrace();
        }
        
    }
    
    /**
     * Exercises null arguments, a random throwable, bracket variants and 42-character strings; all
     * return values are ignored.
     */
    public static void main(String[] argv) 
    {
        
        log.traceException(null);
        log.trace(null);
        log.traceDebug(null, null, null);
        log.traceDebug(null, null, "Message is not null");
        log.traceDebug(null, "Hint is not null", null);
        log.traceDebug( "Name is not null", null, null);
        
        
        log.traceException(new Throwable( String.valueOf( Math.random() ) ) );
        
        log.trace( "[Name]This is a test, please remove or comment this method when release.");
        log.trace( "[NameThis is a test, please remove or comment this method when release.");
        log.trace( "Name]This is a test, please remove or comment this method when release.");
        log.trace( "[]This is a test, please remove or comment this method when release.");
        log.trace( "[This is a test, please remove or comment this method when release.");
        log.trace( "]This is a test, please remove or comment this method when release.");
        
        
        log.trace( "This is a test[Name], please remove or comment this method when release.");
        log.trace( "This is a test[Name, please remove or comment this method when release.");
        log.trace( "This is a testName], please remove or comment this method when release.");
        
        log.trace( "[Name]");
        log.trace( "[Name");
        log.trace( "Name]");

        log.trace( "123456789012345678901234567890123456789012");
        
        log.traceDebug("", "", "");
        log.traceDebug("", "", "123456789012345678901234567890123456789012");
        log.traceDebug("", "123456789012345678901234567890123456789012", "");
        log.traceDebug("123456789012345678901234567890123456789012", "", "");
    }
    
}
