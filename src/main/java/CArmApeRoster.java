/*
 * Holds one session's roster: protocol type, handle, session data, an info string and a Vector of
 * CArmApeRecord entries. Lookups, removal and changes find a record by user id with a linear scan,
 * and the first match wins when ids repeat. read replaces every field except the info string from
 * a CByteStream. The records it yields are the stored objects, not copies.
 */
import java.util.Vector;

public class CArmApeRoster {
	
	short m_protocol_type;
	int m_session_handle;
	int m_session_data;	
	String m_session_info = null;
	Vector m_ape_record_list;
	
	public CArmApeRoster()
	{
		m_ape_record_list = new Vector();
	}
	
	public void setProtocolType(short type)
	{
		m_protocol_type = type;
	}	
	
	public short getProtocolType()
	{
		return m_protocol_type;
	}

	public void setSessionHandle(int handle)
	{
		m_session_handle = handle;
	}
	
	public int getSessionHandle()
	{
		return m_session_handle;
	}
	
	public void setSessionData(int session_data)
	{
		m_session_data = session_data;
	}

	public int getSessionData()
	{
		return m_session_data;
	}
        
	public void setSessionInfo(String session_info)
	{
		m_session_info = session_info;
	}
	
	public String getSessionInfo()
	{
		return m_session_info;
	}

	public int getApeRecordNumber()
	{
		return m_ape_record_list.size();
	}
	
	public CArmApeRecord enumerateApeRecord(int index)
	{
		// Returns null for a negative index or one at or past the size, rather than throwing.
		if( (index >= 0) && (index < m_ape_record_list.size()) )
		{
			return (CArmApeRecord) m_ape_record_list.elementAt(index);
		}
		
		return null;
	}
	
	public CArmApeRecord[] getApeRecordList()
	{
		// An empty roster gives null, not a zero-length array, so callers must check for null.
		if (0 == m_ape_record_list.size())
		{
			return null;
		}
		
		// The array is new, but its elements are the same record objects held in the Vector.
		CArmApeRecord result[] = new CArmApeRecord[m_ape_record_list.size()];		
		for (int i=0; i<m_ape_record_list.size(); ++i)
		{
			result[i] = (CArmApeRecord)m_ape_record_list.elementAt(i);
		}

		return result;
	}
	
	/**
	 * Linear scan; with duplicate user ids the earliest added record is returned, and null means
	 * no match.
	 */
	public CArmApeRecord getApeRecord(int user_id)
	{
		for (int i=0; i<m_ape_record_list.size(); ++i)
		{
			CArmApeRecord record = (CArmApeRecord) m_ape_record_list.elementAt(i);
			
			if ( record.getUserId() == user_id )
			{
				return record;
			}
		}
		
		return null;
	}
	
	public void addApeRecord(CArmApeRecord value)
	{
		m_ape_record_list.addElement(value);
	}
	
	public void removeApeRecord(int user_id)
	{
		CArmApeRecord record = getApeRecord(user_id);
		
		if (null != record)
		{
			// CArmApeRecord does not override equals, so removeElement drops exactly the instance
			// found above; any later duplicates remain.
			m_ape_record_list.removeElement(record);
		}
	}
	
	/**
	 * Does nothing for an unknown user id; the user id itself is never changed, and a null info
	 * keeps the old bytes.
	 */
	public void changeApeRecord(int user_id, int node_id, byte [] info, int info_len)
	{
		CArmApeRecord record = getApeRecord(user_id);
		
		if (null != record)
		{
			record.setNodeId(node_id);
			record.setApeInfo(info, info_len);
		}
	}

	/**
	 * Wire order is short protocol type, int session data, int session handle, int record count,
	 * then each record; m_session_info is not read and keeps its value.
	 */
	public void read(CByteStream stream) {
		m_protocol_type = stream.readShort();
		m_session_data = stream.readInt();
		m_session_handle = stream.readInt();
		int ape_rec_len = stream.readInt();
		// A fresh Vector discards the previous records; a count of 0 or less leaves the roster
		// empty.
		m_ape_record_list = new Vector();
		for(int i=0;i<ape_rec_len;i++)
		{
			CArmApeRecord rec = new CArmApeRecord();
			
			rec.read(stream);
			m_ape_record_list.addElement(rec);
		}
	}

}
