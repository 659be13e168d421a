import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stand-in for the conference engine's attached application entity (ARM APE), made by
 * GCC_Node_Controller_SAP.arm_ape_attach. Requests change the node's state at once; their
 * confirms and indications reach the sinks later, on the node's dispatcher thread.
 */
public class ARM_APE
{
	private final GCC_Node_Controller_SAP m_node;
	private final int m_apeUserId;
	final ARM_APE_Sink m_sink;
	GCC_Session_Key m_key;
	private byte[] m_info = new byte[0];
	private boolean m_detached = false;
	private final Hashtable m_config = new Hashtable();
	int m_bufferSize;

	ARM_APE( GCC_Node_Controller_SAP node, int apeUserId, ARM_APE_Sink sink )
	{
		m_node = node;
		m_apeUserId = apeUserId;
		m_sink = sink;
	}

	public int get_ape_user_id() { return m_apeUserId; }

	GCC_APE_Record record()
	{
		GCC_APE_Record r = new GCC_APE_Record();
		r.node_id = m_node.m_nodeId;
		r.ape_user_id = m_apeUserId;
		r.ape_info = m_info;
		r.ape_info_length = m_info.length;
		return r;
	}

	public GCC_Resource get_session_resource( GCC_Session_Key key, GCC_Resource_Key rkey )
	{
		if( m_detached )
			return null;
		GCC_Resource r = new GCC_Resource();
		r.channel_id = m_node.channelFor( key.session_id, rkey.rsc_id );
		return r;
	}

	public int session_enroll_request( GCC_Session_Key key, short count, GCC_Resource_Update_Record[] resources, int flags, byte[] info, int offset, int length )
	{
		synchronized( m_node )
		{
			if( m_detached )
				return 1;
			m_key = key;
			m_info = new byte[length];
			System.arraycopy( info, offset, m_info, 0, length );
			Integer id = new Integer( key.session_id );
			Vector v = (Vector) m_node.m_sessions.get( id );
			if( v == null )
				m_node.m_sessions.put( id, v = new Vector() );
			if( !v.contains( this ) )
				v.addElement( this );
			m_node.post( () -> m_sink.on_session_enroll_confirm( key, (short) 0 ) );
			m_node.reportRoster( key.session_id );
		}
		return 0;
	}

	public int detach()
	{
		synchronized( m_node )
		{
			m_detached = true;
			for( Enumeration e = m_node.m_sessions.keys(); e.hasMoreElements(); )
			{
				Integer id = (Integer) e.nextElement();
				if( ( (Vector) m_node.m_sessions.get( id ) ).removeElement( this ) )
					m_node.reportRoster( id.intValue() );
			}
			for( Enumeration e = m_node.m_subscribers.elements(); e.hasMoreElements(); )
				( (Vector) e.nextElement() ).removeElement( this );
		}
		return 0;
	}

	public int handle_allocate_request( short count )
	{
		int first = m_node.allocateHandles( count );
		m_node.post( () -> m_sink.on_handle_allocate_confirm( count, first, (short) 0 ) );
		return 0;
	}

	public int namehandle_allocate_request( short count, NameHandle[] handles )
	{
		for( int i = 0; i < count; i++ )
			handles[i].handle = m_node.nameHandle( handles[i].name );
		if( m_sink instanceof ARM_APE_Sink_Ex2 )
			m_node.post( () -> ( (ARM_APE_Sink_Ex2) m_sink ).on_namehandle_allocate_confirm( count, handles, (short) 0 ) );
		return 0;
	}

	/** The APEs other than this one enrolled in the session, or null when this one is not. */
	private Vector peers( int sessionId )
	{
		Vector v = m_node.members( sessionId );
		if( m_detached || !v.removeElement( this ) )
			return null;
		return v;
	}

	public int send_data_request( int dest, short priority, byte[] data, int offset, int length, boolean reliable )
	{
		return send( dest, priority, data, offset, length, null, 0, reliable );
	}

	public int send_data_request_ex( int dest, short type, byte[] data, int offset, int length, byte[] ext, int extLength, boolean reliable )
	{
		return send( dest, type, data, offset, length, ext == null ? new byte[0] : ext, extLength, reliable );
	}

	private int send( int dest, short type, byte[] data, int offset, int length, byte[] ext, int extLength, boolean reliable )
	{
		Vector v;
		synchronized( m_node ) { v = peers( dest ); }
		if( v == null )
			return 1;
		byte[] copy = (byte[]) data.clone();
		byte[] extCopy = ext == null ? null : (byte[]) ext.clone();
		int node = m_node.m_nodeId;
		for( int i = 0; i < v.size(); i++ )
		{
			ARM_APE to = (ARM_APE) v.elementAt( i );
			GCC_Session_Key key = to.m_key;
			if( extCopy == null )
				m_node.post( () -> to.m_sink.on_data_indication( key, node, m_apeUserId, reliable, type, copy, offset, length ) );
			else if( to.m_sink instanceof ARM_APE_Sink_Ex )
				m_node.post( () -> ( (ARM_APE_Sink_Ex) to.m_sink ).on_data_indication_ex( key, node, m_apeUserId, reliable, type, copy, offset, length, extCopy, extLength ) );
		}
		return 0;
	}

	/** Action 0 starts the cache anew, 1 appends an entry, 2 modifies one; entry ids start at 1. */
	public int cache_action_request_ex( int cache, int channel, int option, int entry, byte action, int delivery, short sendOption, byte[] data, int offset, int length )
	{
		short result = 0;
		byte[] bytes = new byte[length];
		System.arraycopy( data, offset, bytes, 0, length );
		Vector subscribers = null;
		synchronized( m_node )
		{
			if( m_detached )
				return -1;
			Integer id = new Integer( cache );
			Vector entries = (Vector) m_node.m_caches.get( id );
			if( action == 0 )
				m_node.m_caches.put( id, new Vector() );
			else if( entries == null )
				result = 1;
			else if( action == 1 )
			{
				entries.addElement( bytes );
				entry = entries.size();
			}
			else if( action == 2 && entry >= 1 && entry <= entries.size() )
				entries.setElementAt( bytes, entry - 1 );
			else
				result = 2;
			if( result == 0 && action != 0 && m_node.m_subscribers.get( id ) != null )
				subscribers = new Vector( (Vector) m_node.m_subscribers.get( id ) );
		}
		int entryId = entry;
		short res = result;
		if( m_sink instanceof ARM_APE_Sink_Ex2 )
			m_node.post( () -> ( (ARM_APE_Sink_Ex2) m_sink ).on_cache_action_confirm_ex( cache, channel, action, entryId, res ) );
		for( int i = 0; subscribers != null && i < subscribers.size(); i++ )
			( (ARM_APE) subscribers.elementAt( i ) ).deliver( cache, channel, 2, entryId, (byte) ( delivery >>> 24 ), bytes );
		return result;
	}

	private void deliver( int cache, int channel, int option, int entry, byte encoding, byte[] bytes )
	{
		if( m_sink instanceof ARM_APE_Sink_Ex2 )
			m_node.post( () -> ( (ARM_APE_Sink_Ex2) m_sink ).on_cache_retrieve_confirm_ex( cache, channel, option, entry, encoding, (short) 0, (short) 1, bytes, 0 ) );
	}

	/** Option bit 2 subscribes, 1 mirrors, 4 unsubscribes; other than an unsubscribe, the entries come back. */
	public int cache_retrieve_request_ex( int cache, int channel, byte option, short max )
	{
		synchronized( m_node )
		{
			Integer id = new Integer( cache );
			Vector entries = (Vector) m_node.m_caches.get( id );
			Vector subscribers = (Vector) m_node.m_subscribers.get( id );
			if( ( option & 4 ) != 0 )
			{
				if( subscribers != null )
					subscribers.removeElement( this );
				return 0;
			}
			if( m_detached || entries == null )
				return 1;
			if( ( option & 2 ) != 0 )
			{
				if( subscribers == null )
					m_node.m_subscribers.put( id, subscribers = new Vector() );
				if( !subscribers.contains( this ) )
					subscribers.addElement( this );
			}
			for( int i = 0; i < entries.size() && i < max; i++ )
				deliver( cache, channel, option, i + 1, (byte) 0, (byte[]) entries.elementAt( i ) );
		}
		return 0;
	}

	public int flow_control_set( int bufferSize )
	{
		m_bufferSize = bufferSize;
		return 0;
	}

	public int config( int option, byte[] buf, int length, int value )
	{
		return GCC_Node_Controller_SAP.keep( m_config, option, value );
	}

	public int config( int option )
	{
		return GCC_Node_Controller_SAP.read( m_config, option );
	}

	public int config( int option, int number1, int number2, int number3 )
	{
		return GCC_Node_Controller_SAP.keep( m_config, option, number1 );
	}
}
