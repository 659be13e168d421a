/**
 * Callback contract for a sharing module: the module calls OnASCallback with one of the AS_Action_
 * codes below and a parameter passed as Object. AS_JAVA_MODULE_NAME and AS_NATIVE_MODULE_NAME hold
 * the names of the Java and native modules. The codes are distinct, so a receiver can switch on
 * them.
 */
public interface atas_Sink
{
	public static final String AS_JAVA_MODULE_NAME = "JAppShare";       // module name
	public static final String AS_NATIVE_MODULE_NAME = "CAppShare";   // module name
	public static final int  AS_Action_RequireMeetingWindowToFront = 0x0001;
	public static final int  AS_Action_RequireMinimizeMeetingWindow = 0x0002;
	public static final int  AS_Action_Closed = 0x0003;
	public static final int  AS_Action_LaunchFileTransfer = 0x0004;
	public static final int  AS_Action_CustomMessage = 0x0005;
	public static final int  AS_Action_FullscreenChanged = 0x0006;
	public static final int  AS_Action_NotifyAnnotationStatus = 0x0007;
	public static final int  AS_Action_FocusChanged = 0x0009;
	public static final int  AS_Action_ViewModeChanged = 0x000a;
	public static final int  AS_Action_ViewModeChangeCommitted = 0x000b;
	public static final int  AS_Action_StartSharedUser = 0x000c;
	public static final int  AS_Action_StopSharedUser = 0x000d;

	// callback for ATas module, either appshare, cobrowse or file transfer
	public void OnASCallback( int nCode, Object _param );
}
