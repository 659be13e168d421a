import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the conference engine's node controller (the host client's native GCC stack, not
 * part of this library): one node of an in-process conference. It attaches APEs, keeps the
 * sessions, channels, handles and named caches of the node, and calls the sinks back on one
 * dispatcher thread of its own, in order, never inside the request.
 */
public class GCC_Node_Controller_SAP
{
	private static int s_nextNodeId = 1;

	/** Conference flags answered by config(19, ...); the bit of value 4 means a PKI meeting. */
	public int conf_flags = 0;

	final int m_nodeId;
	private int m_nextApeUserId = 1;
	private int m_nextHandle = 1;
	private int m_nextChannel = 1;
	final Hashtable m_sessions = new Hashtable();	// Integer session id -> Vector of ARM_APE
	final Hashtable m_channels = new Hashtable();	// "session/rsc_id" -> Integer channel id
	final Hashtable m_caches = new Hashtable();		// Integer cache handle -> Vector of byte[] entries (index = entry id - 1)
	final Hashtable m_subscribers = new Hashtable();	// Integer cache handle -> Vector of ARM_APE
	private final Hashtable m_nameHandles = new Hashtable();	// name -> Integer handle
	private final Hashtable m_config = new Hashtable();
	TpIdleListener m_idleListener;
	private final ExecutorService m_dispatcher = Executors.newSingleThreadExecutor( r -> {
		Thread t = new Thread( r, "GCC node dispatcher" );
		t.setDaemon( true );
		return t;
	} );

	public GCC_Node_Controller_SAP()
	{
		synchronized( GCC_Node_Controller_SAP.class ) { m_nodeId = s_nextNodeId++; }
	}

	public synchronized ARM_APE arm_ape_attach( int confId, ARM_APE_Sink sink )
	{
		return new ARM_APE( this, m_nextApeUserId++, sink );
	}

	/** Queues a callback on the dispatcher thread. */
	void post( Runnable r )
	{
		m_dispatcher.execute( () -> {
			try { r.run(); } catch( Throwable t ) { t.printStackTrace(); }
		} );
	}

	synchronized int allocateHandles( int n )
	{
		int first = m_nextHandle;
		m_nextHandle += n;
		return first;
	}

	/** The node's handle for a name: the same name gets the same handle, a new name a new one. */
	synchronized int nameHandle( String name )
	{
		Integer h = (Integer) m_nameHandles.get( name );
		if( h == null )
			m_nameHandles.put( name, h = new Integer( allocateHandles( 1 ) ) );
		return h.intValue();
	}

	synchronized int channelFor( int sessionId, String rscId )
	{
		String name = sessionId + "/" + rscId;
		Integer ch = (Integer) m_channels.get( name );
		if( ch == null )
		{
			ch = new Integer( m_nextChannel++ );
			m_channels.put( name, ch );
		}
		return ch.intValue();
	}

	Vector members( int sessionId )
	{
		Vector v = (Vector) m_sessions.get( new Integer( sessionId ) );
		return v == null ? new Vector() : new Vector( v );
	}

	/** Sends every APE enrolled in the session the roster: the first enrolled is the master. */
	void reportRoster( int sessionId )
	{
		Vector v = members( sessionId );
		short total = (short) v.size();
		GCC_APE_Record[] records = new GCC_APE_Record[total];
		for( int i = 0; i < total; i++ )
			records[i] = ( (ARM_APE) v.elementAt( i ) ).record();
		short masters = (short) ( total > 0 ? 1 : 0 );
		for( int i = 0; i < total; i++ )
		{
			ARM_APE ape = (ARM_APE) v.elementAt( i );
			GCC_Session_Key key = ape.m_key;
			post( () -> ape.m_sink.on_applicaiton_roster_report_indication( key, total, masters, (short) ( total - masters ), (short) 0, records ) );
		}
	}

	public int config( int option, byte[] buf, int length, int value )
	{
		if( option == 5 && buf != null && buf.length >= 4 )
		{
			int h = allocateHandles( 1 );
			buf[0] = (byte) ( h >>> 24 ); buf[1] = (byte) ( h >>> 16 ); buf[2] = (byte) ( h >>> 8 ); buf[3] = (byte) h;
			return 0;
		}
		return keep( m_config, option, value );
	}

	public int config( int option )
	{
		return option == 19 ? conf_flags : read( m_config, option );
	}

	public int config( int option, int number1, int number2, int number3 )
	{
		return option == 19 ? conf_flags : keep( m_config, option, number1 );
	}

	static int keep( Hashtable config, int option, int value )
	{
		config.put( new Integer( option ), new Integer( value ) );
		return 0;
	}

	static int read( Hashtable config, int option )
	{
		Integer v = (Integer) config.get( new Integer( option ) );
		return v == null ? 0 : v.intValue();
	}

	public synchronized int session_close_request( int confId, GCC_Session_Key key )
	{
		Vector v = members( key.session_id );
		m_sessions.remove( new Integer( key.session_id ) );
		for( int i = 0; i < v.size(); i++ )
		{
			ARM_APE ape = (ARM_APE) v.elementAt( i );
			post( () -> ape.m_sink.on_detach_indication( key, 0 ) );
		}
		return 0;
	}

	public void AddTpIdleListener( TpIdleListener listener, int value )
	{
		m_idleListener = listener;
	}
}
