/**
 * Holds one roster entry: node id, user id, an info byte array and its cached length. setApeInfo,
 * setValue and copyFrom copy the array, so later changes to the caller's array do not reach the
 * record. read fills all fields from a CByteStream in node, user, info order.
 */
public class CArmApeRecord {
	
	int m_node_id;	
	int m_user_id;
	byte [] m_ape_info;
	int m_ainfo_len;
	
	public CArmApeRecord()
	{		
	}
	
	public void setNodeId(int node_id)
	{
		m_node_id = node_id;
	}
	
	public int getNodeId()
	{
		return m_node_id;
	}
	
	public void setUserId(int user_id)
	{
		m_user_id = user_id;
	}
	
	public int getUserId()
	{
		return m_user_id;
	}
	
	/**
	 * Copies the whole array and ignores info_len; a null argument leaves the old info in place,
	 * and m_ainfo_len is not updated here.
	 */
	public void setApeInfo(byte [] info, int info_len)
	{
		if (null != info)
		{
			m_ape_info = new byte[info.length];
			System.arraycopy(info, 0, m_ape_info, 0, info.length);
		}
	}
	
	public byte[] getApeInfo()
	{
		return m_ape_info;
	}
	
	/**
	 * Reports the array's length rather than m_ainfo_len, and throws NullPointerException while no
	 * info is held.
	 */
	public int getApeInfoLength()
	{
		return m_ape_info.length;
	}
	
	public void setValue(int node_id, int user_id, byte[] info, int info_len)
	{
		m_node_id = node_id;
		m_user_id = user_id;
		
		if (null != info)
		{
			m_ape_info = new byte[info.length];
			System.arraycopy(info, 0, m_ape_info, 0, info.length);
			m_ainfo_len = m_ape_info.length;
		}
		else
		{
			m_ape_info = null;
			m_ainfo_len = 0;
		}
	}
	
	public void copyFrom(CArmApeRecord src)
	{
		m_node_id = src.m_node_id;
		m_user_id = src.m_user_id;
		
		if (null != src.m_ape_info)
		{
			m_ape_info = new byte[src.m_ape_info.length];
			System.arraycopy(src.m_ape_info, 0, m_ape_info, 0, src.m_ape_info.length);
			m_ainfo_len = m_ape_info.length;
		}
		else
		{
			m_ape_info = null;
			m_ainfo_len = 0;
		}
	}

	public void read(CByteStream stream) {
		m_node_id = stream.readInt();
		m_user_id = stream.readInt();
		m_ape_info = stream.readBytes();
		if(m_ape_info == null)
		{
			// placeholder info when the stream carries none
			m_ape_info = new byte[1];
			m_ape_info[0] = 'M';
		}
		// Because of the substitution above, the length after read is at least 1.
		m_ainfo_len = m_ape_info.length;
	}

}
