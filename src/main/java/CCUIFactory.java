/*
 * Creates UI components by reflection from a class-name table indexed by protocol type, and
 * installClassNameForProtocolType can overwrite that table at run time. Unmapped types and failed
 * instantiation both yield null. The first case is logged through DumpMsg and the second by a
 * printed stack trace.
 */
import javax.swing.JPanel;

public class CCUIFactory 
{
	/**
	 * Returns the replaced name. An out-of-range type changes nothing and returns null, the same
	 * as replacing an empty slot.
	 */
	public static String installClassNameForProtocolType(int protocol_type, String class_name)
	{
		if(protocol_type<0 || protocol_type>=m_classeNames.length) return null;
		String old_class_name = m_classeNames[protocol_type];
		m_classeNames[protocol_type] = class_name;
		return old_class_name;
	}

	public static Object createComponentByProtocolType(int protocol_type)
	{
		String class_name = getClassNameByProtocolType(protocol_type);
		if(class_name == null) 
		{
			DumpMsg(protocol_type + " not support");
			return null;
		}
		return createInstanceByClassName(class_name);
	}

	
	/**
	 * Uses type 11. A null result passes the JPanel cast, but a non-panel class installed for 11
	 * makes the cast throw ClassCastException.
	 */
	public static JPanel createMMVideoComponent()
	{
		return (JPanel)createComponentByProtocolType(11);
	}

	public static void createMMVoipComponent()
	{
		createComponentByProtocolType(12);
	}

	public static void createMMAudioStreamComponent()
	{
		createComponentByProtocolType(13);
	}

	
	private static String getClassNameByProtocolType(int protocol_type)
	{
		if((protocol_type<0) || (protocol_type>=m_classeNames.length)) return null;
		return m_classeNames[protocol_type];
	}

	/**
	 * Needs a public no-argument constructor; on any exception the trace is printed and null is
	 * returned.
	 */
	private static Object createInstanceByClassName(String class_name)
	{
		Object object = null;
		try
		{
			object = Class.forName(class_name).newInstance();
		}catch(Exception e){e.printStackTrace();}
		
		return object;
	}
	
	// UI class name indexed by protocol type; null means unsupported
	private static String[] m_classeNames = 
	{
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		"VideoUI",
		"VoipUI",
		"AudioStreamUI",
		null,
		null,
		null,
		null,
		null,
		null,
		"VoipUI",
		"VideoUI",
	};

	private static void DumpMsg(String s)
	{
		log.trace("[CCUIFactory] " + s);
	}
}
