/*
 * Routes messages to native modules through JNI. Each constructed DBR becomes the static instance
 * returned by currentDBR; it loads the dbr library and initializes it with the current thread
 * group. A message addressed to DBR with subject LoadNativeModule or UnloadNativeModule opens or
 * closes a module. m_libraries records each loaded module, and m_sinks is rebuilt from it as a map
 * from each declared name to a set of process-method handles, which processMessage uses to hand
 * the serialized message to native code. postMessage, postDiscardableMessage and sendMessage
 * decode incoming buffers with DBM.fromByteArray and forward them to DB.currentDB().
 */
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

public class DBR implements DBM_SINK,NativeDBR
{
    /**
     * Rebuilt as a whole by updateNativeSinks; lookups lock it, so they never see a partial
     * rebuild.
     */
    private HashMap m_sinks = new HashMap(); //名称->处理方法集合
    private Vector m_libraries = new Vector(); //nativelibEntry
    
    /**
     * Static, so load and init state outlive any single instance; cleanup resets only the init
     * flag, and nothing ever sets the loaded flag back to false.
     */
    static private boolean m_nativeLibLoaded = false;
    static private boolean m_nativeLibInited = false;
    
    private static DBR m_this = null;
	
    private void loadNativeDBR()
    {
        try
        {
			// On failure m_nativeLibLoaded stays false, so later paths that need native code
			// return early, and loadNativeModule tries the load again.
			System.loadLibrary("dbr");
            m_nativeLibLoaded = true;
        }
        catch(Throwable e)
        {
        	e.printStackTrace();
			System.out.println("XXX[DBR]load native library failed");
			return;
        }
        return;
    }
	public boolean libLoaded()
	{
		return m_nativeLibLoaded;
	}
	public void deleteInstance()
	{
		cleanup();
	}
	public static void reset() {
	    System.out.println("DBR.reset, loaded="+m_nativeLibLoaded+",inited="+m_nativeLibInited);
	    if (m_nativeLibLoaded) {
	        m_nativeLibInited = initThreadGroup(); //重新初始化JNI部分
	        System.out.println("reinit Native DBR, inited="+m_nativeLibInited);
	    }
	}
	public static void cleanup()
	{
		System.out.println("DBR.cleanup, m_this="+m_this+",inited="+m_nativeLibInited);
        if (m_this == null)
            return; //already released

        // Modules are closed and native IDs released only when init had succeeded; m_this is
        // cleared either way, so the next currentDBR call builds a new instance.
        if (m_nativeLibInited)
        {
			//全部卸载
			System.out.println("Deinit Native DBR...");
			m_this.unloadAllNativeModule();
			
			//反初始化
			deinitIDs();
			m_nativeLibInited = false;
        }
        m_this = null;
	}
	private static native int deinitIDs();
	
	static public boolean initThreadGroup()
	{
        // Initialization counts as successful only when the native call returns 0.
        return initIDs(Thread.currentThread().getThreadGroup(), "/tmp") == 0; //ignore japplet
	}

	private static native int initIDs(Object tg, String jappletDir);

    public DBR()
    {
		System.out.println("Loading native DBR...");
        // A second construction replaces the static instance after this warning, which detaches
        // the earlier instance from currentDBR and cleanup.
        if (m_this != null)
            System.out.println("[DBR]XXX fatal error in the constructor of class DBR!");
        m_this = this;

		//加载本地库
		if (! m_nativeLibLoaded)
			loadNativeDBR();
		if (! m_nativeLibLoaded)
			return;

		//在当前线程的ThreadGroup中初始化
		if (! m_nativeLibInited)
	        m_nativeLibInited = initThreadGroup();
		if (! m_nativeLibInited)
			return;

		System.out.println("Native DBR loaded, inited="+m_nativeLibInited);
    }
    
    public static DBR currentDBR()
    {
        if (m_this == null)
        {
            m_this = new DBR();
        }
        return m_this;
    }
    
    public boolean hasRouteTo(String destination) {
    	// DBR itself is always reachable because processMessage handles it in Java; any other name
    	// needs a non-empty handle set.
    	if ("DBR".equals(destination))
    		return true;
    	HashSet set;
    	synchronized (m_sinks) {
    		set = (HashSet)m_sinks.get(destination);
    	}
    	return set != null && !set.isEmpty();
    }
    
	private void updateNativeSinks() {
		synchronized (m_sinks) { // held through the rebuild, so processMessage never sees it half done
			m_sinks.clear();
		// The lock order is m_sinks then m_libraries; every caller releases m_libraries before
		// calling this method, so the two locks are never taken in the opposite order.
		synchronized (m_libraries) {
			for (int i=0; i<m_libraries.size(); i++) {
				nativelibEntry entry = (nativelibEntry)m_libraries.elementAt(i);
				// Every name a module declares maps to that module's handle; a name declared by
				// several modules collects all of their handles.
				for (int j=0; j<entry.m_name.length; j++) {
					String sinkName = entry.m_name[j];
					
					HashSet sinkMethods = null;
					synchronized (m_sinks) {
						sinkMethods = (HashSet)m_sinks.get(sinkName);
						if (sinkMethods == null) {
							sinkMethods = new HashSet();
							m_sinks.put(sinkName, sinkMethods);
						}
					}
					synchronized (sinkMethods) {
						sinkMethods.add(new Integer(entry.m_processMessageMethod));
					}
				}
	    	}
    	}
		}
	}
    
    //加载模块
    private boolean loadNativeModule(String filename, String[] name)
    {
		DumpMsg("loadNativeModule,filename="+filename);
		if (! m_nativeLibLoaded)
			loadNativeDBR();
		if (! m_nativeLibLoaded)
			return false;

		if (! m_nativeLibInited)
	        m_nativeLibInited = initThreadGroup();
		if (! m_nativeLibInited)
			return false;

		//加载模块,取得入口地址
		int handle = openNativeModule(filename);
		// A zero handle means the module could not be opened; a zero method from setupNativeModule
		// closes the module again before returning false.
		if (handle == 0) {
			DumpMsg("openNativeModule returns " + handle);
			return false;
		}
		int processMessageMethod = setupNativeModule(handle);
		if (processMessageMethod == 0)
		{
			DumpMsg("setupNativeModule failed.");
			closeNativeModule(handle);
			return false;
		}
        
        // The module is recorded before the rebuild, since updateNativeSinks reads only
        // m_libraries.
        synchronized (m_libraries) {
        	//备份
        	m_libraries.add(new nativelibEntry(filename, handle, name, processMessageMethod));
        }
        //更新数据结构
        updateNativeSinks();
        return true;
	} 
    
    //卸载所有模块
    private void unloadAllNativeModule()
	{
		DumpMsg("unloadAllNativeModule");
		if (! m_nativeLibInited)
			return;
        synchronized (m_libraries) {
			// Walking backwards keeps the indices of the entries not yet visited valid while
			// entries are removed.
			for (int i=m_libraries.size()-1; i>=0; i--) {
				nativelibEntry entry = (nativelibEntry)m_libraries.elementAt(i);
				m_libraries.remove(i); //在closeNativeModule前
				int retv = closeNativeModule(entry.m_handle);
				DumpMsg("unloadNativeModule "+i+",filename="+entry.m_filename+", returns "+retv);
			}
        }
        //更新数据结构
        updateNativeSinks();
	}
    
    //卸载模块
    private boolean unloadNativeModule(String filename)
	{
		DumpMsg("unloadNativeModule,filename="+filename);
		if (! m_nativeLibInited)
			return false;
		
        int handle = 0;
        synchronized (m_libraries) {
			// Only the first entry with this filename is removed.
			for (int i=0; i<m_libraries.size(); i++) {
				nativelibEntry entry = (nativelibEntry)m_libraries.elementAt(i);
				if (filename.equals(entry.m_filename)) {
					handle = entry.m_handle;
					m_libraries.remove(i); //在closeNativeModule前
					break;
				}
			}
        }
        // handle stays 0 when nothing matched. Otherwise the sinks are rebuilt before the close,
        // so processMessage can no longer pick up the handle being closed, and true is returned
        // only when the close returns 0.
        if (handle == 0) {
            DumpMsg(filename + " not previously loaded or already unloaded");
            return false;
        }
        
        //更新数据结构(解除关联的JNI回调)
        updateNativeSinks();
        
        //卸载模块
        int retv = closeNativeModule(handle);
        if (retv != 0)
        	DumpMsg("unloadNativeModule,filename="+filename+", returns "+retv);
        return (retv == 0);
	}
    private native int openNativeModule(String filename);
    private native int setupNativeModule(int handle);
	private native int closeNativeModule(int handle);
	
	public void postDiscardableMessage(byte[] msgBuffer)
	{
        DB.currentDB().postDiscardableMessage(DBM.fromByteArray(msgBuffer));
		return;
	}
	public void postMessage(byte[] msgBuffer)
	{
        DB.currentDB().postMessage(DBM.fromByteArray(msgBuffer));
		return;
	}
	public byte[] sendMessage(byte[] msgBuffer)
	{
        Object retv = DB.currentDB().sendMessage(DBM.fromByteArray(msgBuffer));
		// Only a byte-array result is passed back; any other result from DB becomes null.
		if (retv != null && retv instanceof byte[])
			return (byte[])retv;
		return null;
	}
	private Object onDBRMessage(DBM msg) {
		DumpMsg("Message received:"+msg.getID());
		String subject = msg.getSubject();
		if (subject.equals("LoadNativeModule")) {
			// The filename and name parameters are cast without checks, so values of other types
			// throw ClassCastException.
			loadNativeModule((String)msg.getParameter("filename"), (String[])msg.getParameter("name"));
		} else if (subject.equals("UnloadNativeModule")) {
			unloadNativeModule((String)msg.getParameter("filename"));
		}
		return null;
	}
    
	public Object processMessage(DBM msg) {
		byte[] retv = null;
		Iterator dest = msg.getDestination();
		HashSet sinkMethods = new HashSet();
		while (dest.hasNext()) {
			String destname = (String)dest.next();
			// A DBR destination is handled locally and returns at once; handles gathered for
			// earlier destinations are not called, and later destinations are not examined.
			if ("DBR".equals(destname)) {
				return onDBRMessage(msg);
			}
			synchronized (m_sinks) {
		    	HashSet sinks = (HashSet)m_sinks.get(destname);
		    	if (sinks != null && !sinks.isEmpty()) {
    	    		for (Iterator iter = sinks.iterator(); iter.hasNext();) {
    	    			sinkMethods.add(iter.next());
    	    		}
		    	}
			}
    		// The check is on the accumulated set, so this logs only while no earlier destination
    		// has contributed a handle.
    		if (sinkMethods.isEmpty()) {
    			DumpMsg("processMessage,no such destination:"+destname);
    		}
    	}
    	// Each distinct handle is called once, even when several destinations share it, and the
    	// message is serialized again for each call. Calls are skipped when init failed, and only
    	// the result of the last call, in HashSet iteration order, is returned.
    	for (Iterator iter = sinkMethods.iterator(); iter.hasNext();) {
    		int processMessage = ((Integer)iter.next()).intValue();
    		if (m_nativeLibInited) {
				retv = processMessage(processMessage, msg.getJavaObject(), msg.toByteArray());
    		}
    	}
    	return retv;
    }
    private native byte[] processMessage(int processMessage, Object javaObject, byte[] msgBuffer);
    
    private static void DumpMsg(String txt) { log.trace("[DBR] " + txt); return; }
}
