/**
 * Holds one session resource as a global flag byte, a type, a name, an int value and a short
 * result. Each has a plain getter and setter with no checks. The name is null until set.
 */
public class CArmSessionResource {

	byte m_global;
	short m_type;
	String m_name = null;
	int m_value;
	short m_result;
	
	public CArmSessionResource()
	{
	}
	
	public void setType(short type)
	{
		m_type = type;
	}
	
	public short getType()
	{
		return m_type;
	}
	
	public void setName(String name)
	{
		m_name = name;
	}
	
	public String getName()
	{
		return m_name;
	}
	
	public void setValue(int value)
	{
		m_value = value;
	}
	
	public int getValue()
	{
		return m_value;
	}
	
	public void setResult(short result)
	{
		m_result = result;
	}
	
	public short getResult()
	{
		return m_result;
	}
	
	public void setGlobal(byte global) {
		m_global = global;
	}
	
	public byte getGlobal() {
		return m_global;
	}
	
	
}
