/*
 * Holds a message made of a subject, a set of destination names, a name-to-value parameter map and
 * a few local flags, and converts it to and from a flat byte buffer. toByteArray writes the 'DB'
 * marker, the total length, the subject, the destination list and each parameter encoded by
 * WriteObject. fromByteArray checks the same layout and rebuilds the message through ReadObject.
 * The return value and consumed state are kept as the RETURN and CONSUMED parameters, so they
 * travel with the serialized form. The notified and discardable flags, the resolved destinations
 * and the bound Java object stay local to the object and are never serialized.
 */
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DBM
{
	/**
	 * Type tags written as the first 4 bytes of every encoded parameter value; WriteObject and
	 * ReadObject must agree on them.
	 */
	public static final int	TYPE_NULL = 0;
	public static final int	TYPE_INT = 1;
	public static final int	TYPE_SHORT = 2;
	public static final int	TYPE_BOOL = 3;
	public static final int	TYPE_STRING = 4;
	public static final int	TYPE_BYTEARRAY = 5;
	public static final int	TYPE_INTARRAY = 6;
	/**
	 * Growth step in bytes for the scratch buffers in toByteArray: they start at this size and
	 * grow in whole multiples of it.
	 */
	public static final int	PIECE = 512;

	//幻数
	public static final String SUBJECT = "SUBJECT";		//消息主题
	public static final String RETURN = "RETURN";		//消息返回值
	public static final String CONSUMED = "CONSUMED";	//消息是否被消费?

    /*
     * 构造方法
     */

	//参数都无法为null
	public DBM(String subject)
	{
		m_subject = subject;
		// Both collections are created here and never reassigned, so the null checks on them in
		// getParameter and toString never trigger for objects built by these constructors.
		m_parameters = new HashMap();
		m_destinations = new HashSet();
	}

    //指定单个目标
	public DBM(String destination, String subject)
	{
        this(subject);
        addDestination(destination); //指定消息目标
	}

	//获得消息的主题
	public String getSubject() { return m_subject; }

    //设置消息的状态
	public void setNotified(boolean state) { m_notified = state; }
	public boolean isNotified() { return m_notified; }

    //消息可否被丢弃
	public void setDiscardable(boolean state) { m_discardable = state; }
	public boolean isDiscardable() { return m_discardable; }


	/*
	 * 消息目标操作
	 */

	//添加消息目标  部分目标: "道岔1/联锁","RTU1/COM001", --这里没检查消息目标的有效性！
	public DBM addDestination(String destination)
	{
		// A set, so adding the same destination twice keeps one copy, and the serialized order
		// follows HashSet iteration rather than insertion order.
		m_destinations.add(destination);
		return this;
	}

	//清空目标链表
	public DBM clearDestination()
	{
		m_destinations.clear();
		return this;
	}

    //关联数据源   数据源链表: "SRC1","SRC2",  --这里没检查消息目标/数据源的有效性！
	public void setResolvedDestination(HashSet destination) { m_resolvedDestinations = destination; }

	//解析消息目标
	public Iterator getResolvedDestination()
	{
		// Returns null rather than an empty iterator until a set has been attached, so callers
		// must check for null.
		return m_resolvedDestinations == null ? null : m_resolvedDestinations.iterator();
	}
	public void clearResolvedDestination()
	{
		// The attached set itself is emptied, not a copy, so a caller still holding the set passed
		// to setResolvedDestination sees it cleared too.
		if (m_resolvedDestinations != null)
		{
			m_resolvedDestinations.clear();
			m_resolvedDestinations = null;
		}
	}
	public Iterator getDestination() { return m_destinations.iterator(); }


	/*
	 * 消息状态检查与设置
	 */

    //检查消息是否已经被消费(被处理过)
	public boolean isConsumed()
	{
		// Tests only for a non-null value, so a CONSUMED entry holding false still counts as
		// consumed.
		return isParameterExist(CONSUMED);
	}

	//从调用链中清除消息(被消费了)
	public DBM consume()
    {
        return addParameter(CONSUMED, true);
    }

    //添加返回值(rv为null表示去除返回值标记)
	public DBM addReturnValue(Object rv)
	{
		// Removing the key rather than storing null matters: a stored null would read as absent
		// locally but would still be encoded as a TYPE_NULL entry by toByteArray.
		if (rv == null)
			return removeParameter(RETURN); //删除该属性,表示消息未被处理
		else
			return addParameter(RETURN, rv); //设置返回值,已被处理
	}
	public Object getReturnValue()
	{
        return getParameter(RETURN);
    }

	//绑定Java对象
	public DBM setJavaObject(Object m) { m_javaObject = m; return this; }
	public Object getJavaObject() { return m_javaObject; }

	/*
	 * 参数操作
	 */

	//添加参数（根据类型，调用不同的方法）
	public DBM addParameter(String name, int value) { return addParameter(name, new Integer(value)); }
	public DBM addParameter(String name, short value) { return addParameter(name, new Short(value)); }
	public DBM addParameter(String name, boolean value) { return addParameter(name, new Boolean(value)); }
	public DBM addParameter(String name, Object value)
	{
		// Replaces any earlier value with the same name; a stored null is kept in the map but
		// reads as absent through isParameterExist.
		m_parameters.put(name, value);
		return this;
	}

	public DBM removeParameter(String name)
	{
		m_parameters.remove(name);
		return this;
	}

	//是否存在某参数
	public boolean isParameterExist(String name)
	{
		return getParameter(name) == null ? false : true;
	}

	//获取参数（根据类型，调用不同的方法）
	public int getParameterInt(String name)
	{
		// Integer.MIN_VALUE marks a missing parameter, so a stored MIN_VALUE cannot be told apart
		// from absence; a value of another type makes the cast throw ClassCastException.
		Object obj = getParameter(name);
		if (obj == null)
			return Integer.MIN_VALUE;
		return ((Integer)obj).intValue();
	}
	public short getParameterShort(String name)
	{
		// Short.MIN_VALUE marks a missing parameter, in the same way as getParameterInt.
		Object obj = getParameter(name);
		if (obj == null)
			return Short.MIN_VALUE;
		return ((Short)obj).shortValue();
	}

	public boolean getParameterBoolean(String name)
	{
		// A missing parameter reads as false.
		Object obj = getParameter(name);
		if (obj == null)
			return false;
		return ((Boolean)obj).booleanValue();
	}
	public Object getParameter(String name)
	{
		if (m_parameters == null)
			return null;
		return m_parameters.get(name);
	}

    //获取消息内容
	public byte[] toByteArray()
	{
		//目标
		int destln = 0, destcnt = 0;
		// Destinations are staged in a scratch buffer because the final array size is only known
		// after every entry is measured. Each entry takes 4 length bytes, the UTF-8 bytes and a
		// zero terminator.
		byte[] destbuf = new byte[PIECE];
		CByteStream dest = new CByteStream(destbuf, 0);
		for (Iterator iter=m_destinations.iterator(); iter.hasNext(); destcnt++)
		{
			String str = (String)iter.next();
			int strln = Util.getUTF8Bytes(str).length;
			destln += 4 + strln + 1;
			// destln is updated before the write, so the buffer is grown ahead of it. Example:
			// with 500 bytes used and a 10-byte name, destln becomes 515, which is over 512, so
			// newsize starts at 1024 and the loop leaves it there.
			if (destln > destbuf.length)
			{
				//缓冲区太小,重新分配
				int newsize = destbuf.length + PIECE;
				for (; newsize < destln; newsize+=PIECE) ;
				byte[] newbuf = new byte[newsize];
				System.arraycopy(destbuf, 0, newbuf, 0, destbuf.length);
				destbuf = newbuf;
				// Rebinds the stream to the larger array at the same position, so writing
				// continues right after the copied bytes.
				dest.Set(destbuf, dest.tell());
			}
			dest.writeIntX(strln+1); //长度
			dest.writeStringX(str); //内容
			dest.writeByte((byte)0); //ends
		}

		//参数
		int paramln = 0, paramcnt = 0;
		byte[] parambuf = new byte[PIECE];
		CByteStream param = new CByteStream(parambuf, 0);
		for (Iterator iter = m_parameters.keySet().iterator(); iter.hasNext();)
		{
			//key
			String key = (String)iter.next();
			
			//value
			Object obj = m_parameters.get(key);
			// A null result means WriteObject rejected the value's type; such entries are left out
			// and not counted in paramcnt.
			byte[] val = WriteObject(obj);
			if (val == null)
				continue; //跳过，防止写入。
			int keyln = Util.getUTF8Bytes(key).length;
			// Per entry: a 4-byte name length, the name bytes, a terminator, a 4-byte value length
			// and the encoded value. Example: key "x" holding Integer 5 takes 4+1+1+4+8 = 18
			// bytes.
			paramln += 4 + keyln + 1 + 4 + val.length;
			paramcnt++;
			if (paramln > parambuf.length)
			{
				//缓冲区太小,重新分配
				int newsize = parambuf.length + PIECE;
				for (; newsize < paramln; newsize+=PIECE) ;
				byte[] newbuf = new byte[newsize];
				System.arraycopy(parambuf, 0, newbuf, 0, parambuf.length);
				parambuf = newbuf;
				param.Set(parambuf, param.tell());
			}
			
			//写入参数: 名称,值
			param.writeIntX(keyln+1); //名称长度
			param.writeStringX(key); //名称
			param.writeByte((byte)0); //ends
			param.writeIntX(val.length); //值长度
			param.writeBytes(val, 0, val.length); //值
		}

		//组合消息,计算总大小:标记'DB',总大小,主题,参数
		int subjectln = Util.getUTF8Bytes(m_subject).length;
		// Sum of 2 marker bytes, a 4-byte total length, a 4-byte subject length, the subject plus
		// its terminator, a 4-byte destination section length, a 4-byte destination count, the
		// destination data, a 4-byte parameter count and the parameter data. Example: subject "A"
		// with no destinations or parameters gives 2+4+4+1+1+4+4+0+4+0 = 24.
		int totalln = 2 + 4 + 4 + subjectln + 1 + 4 + 4 + destln + 4 + paramln;

		byte[] result = new byte[totalln];
		// The parameter stream is reused to fill the final array; parambuf still holds the staged
		// entries, which are copied in below.
		param.Set(result, 0); //复用流,指向开始

		//DB	
		param.writeByte((byte)'D');
		param.writeByte((byte)'B');
		//总大小
		param.writeIntX(totalln);
		//消息主题
		param.writeIntX(subjectln+1);
		param.writeStringX(m_subject);
		param.writeByte((byte)0); //ends
		//目标列表
		param.writeIntX(destln+4); //长度
		param.writeIntX(destcnt); //数量
		// Only the destln bytes in use are copied, not the spare capacity of the grown buffer.
		param.writeBytes(destbuf, 0, destln); //数据内容
		//消息参数
		param.writeIntX(paramcnt); //数量
		param.writeBytes(parambuf, 0, paramln); //数据内容

		param.Set(null, 0); //释放buf

		return result;
	}
    
    /*
     * 参数值的读取与写入
     */

	//读取一个object
	private static Object ReadObject(byte[] buf, int offset, int size)
	{
		Object obj = null;
		CByteStream s = new CByteStream(buf, offset);
		// size covers the whole encoded value, including this 4-byte tag; the payload is decoded
		// from the bytes after it.
		int type = s.readIntX();
		switch (type)
		{
		case TYPE_NULL: //null值
			break;
		case TYPE_INT:
			obj = new Integer(s.readIntX());
			break;
		case TYPE_SHORT:
			obj = new Short(s.readShortX());
			break;
		case TYPE_BOOL:
			// Any nonzero integer decodes as true, matching the 1 or 0 that WriteObject writes.
			obj = new Boolean((s.readIntX()==0 ? false : true));
			break;
		case TYPE_STRING:
			try {
			    // The length excludes the 4-byte tag and the trailing zero byte; Math.max keeps it
			    // from going negative when size is below 5. If the encoding exception is thrown,
			    // obj stays null.
			    obj = new String(buf, s.tell(), Math.max(size-4-1, 0), "UTF-8");
			}
			catch (java.io.UnsupportedEncodingException e) {
			}
			break;
		case TYPE_BYTEARRAY:
			{
				// Everything after the tag is the payload; fromByteArray only calls this with size
				// of at least 4, so the length is never negative.
				byte[] arr = new byte[size-4];
				s.readBytes(arr, 0, arr.length);
				obj = arr;
			}
			break;
		case TYPE_INTARRAY:
			{
				// Trailing bytes that do not fill a whole int are ignored. Example: size 14 gives
				// (14-4)/4 = 2 ints.
				int[] arr = new int[(size-4)/4];
				for (int i=0; i<arr.length; i++)
					arr[i] = s.readIntX();
				obj = arr;
			}			
			break;
		default:
			// An unknown tag decodes to null, which fromByteArray then stores as a null-valued
			// parameter.
			DumpMsg("Data type "+type+" not support.");
			break;
		}
		return obj;
	}

	//写入一个object
	private byte[] WriteObject(Object val)
	{
		// Encodes one value as a 4-byte type tag followed by its payload, in an array sized
		// exactly for that type. Unsupported types return null so that toByteArray can skip them.
		byte[] result = null;		
		if (val == null)
		{
			// A null value encodes as the tag alone, and ReadObject turns it back into null.
			result = new byte[4]; //值类型
			new CByteStream(result, 0).writeIntX(TYPE_NULL);
		}
		else if (val instanceof Integer)
		{
			result = new byte[4+4]; //值类型,值
			CByteStream s = new CByteStream(result, 0);
			s.writeIntX(TYPE_INT);
			s.writeIntX(((Integer)val).intValue());
		}
		else if (val instanceof Short)
		{
			result = new byte[4+2]; //值类型,值
			CByteStream s = new CByteStream(result, 0);
			s.writeIntX(TYPE_SHORT);
			s.writeShortX(((Short)val).shortValue());
		}
		else if (val instanceof Boolean)
		{
			result = new byte[4+4]; //值类型,值
			CByteStream s = new CByteStream(result, 0);
			s.writeIntX(TYPE_BOOL);
			s.writeIntX(((Boolean)val).booleanValue() ? 1 : 0);
		}
		else if (val instanceof String)
		{
			// The length covers the tag, the UTF-8 bytes and a zero terminator; ReadObject drops
			// the terminator by reading size-4-1 bytes.
			result = new byte[4+Util.getUTF8Bytes((String)val).length+1]; //值类型,值(UTF-8字节),结束符
			CByteStream s = new CByteStream(result, 0);
			s.writeIntX(TYPE_STRING);
			s.writeStringX((String)val);
			s.writeByte((byte)0); //ends
		}
		else if (val instanceof byte[])
		{
			result = new byte[4+((byte[])val).length];
			CByteStream s = new CByteStream(result, 0);
			s.writeIntX(TYPE_BYTEARRAY);
			s.writeBytes((byte[])val, 0, ((byte[])val).length);
		}
		else if (val instanceof int[])
		{
			int[] arr = (int[])val;
			int size = arr.length;
			result = new byte[4+4*size];
			CByteStream s = new CByteStream(result, 0);
			s.writeIntX(TYPE_INTARRAY);
			for (int i=0; i<size; i++)
				s.writeIntX(arr[i]);
		}
		else
		{
			DumpMsg("Object not support:"+val);
		}
		return result;
	}

    /*
     * 生产与消费
     */

    //从字节缓冲区构造消息
	public static DBM fromByteArray(byte[] buf)
	{
		// Rejects input too short for the marker and total length, or input without the 'DB'
		// marker, by returning null instead of throwing.
		if (buf == null ||
			buf.length < 2 + 4 || //标记'DB',总大小
			buf[0] != (byte)'D' ||
			buf[1] != (byte)'B')
		{
			DumpMsg("Not a valid DBM.");
			return null; //data error
		}
		CByteStream s = new CByteStream(buf, 2); // 'DB'
		int totalln = s.readIntX(); //缓冲区长度
		// The declared total must cover at least the header and fit within buf; the later count
		// and length checks are measured against this total.
		if (totalln < 2 + 4 || buf.length < totalln)
		{
			DumpMsg("not a valid DBM.");
			return null; //data error
		}

		// Truncated or inconsistent data that gets past the checks surfaces as an index or
		// negative-size exception while reading, and is reported as an invalid message in the same
		// way.
		try
		{
			//创建消息
			String subject = s.readStringX(); //消息主题
			DBM msg = new DBM(subject);
			
			//解析目标
			s.readIntX(); //目标长度
			int destcnt = s.readIntX();
			// Each destination needs at least its 4-byte length field, so a count larger than the
			// remaining bytes divided by 4 cannot be valid and is rejected before the loop.
			if (destcnt < 0 || destcnt > (totalln - s.tell()) / 4)
			{
				DumpMsg("not a valid DBM.");
				return null; //data error
			}
			for (; destcnt > 0; destcnt--)
	   		{
		        String dest = s.readStringX();
				msg.addDestination(dest);
			}

			//解析参数
			int attrcnt = s.readIntX();
			// Each parameter needs at least a 4-byte name length and a 4-byte value length, hence
			// the division by 8.
			if (attrcnt < 0 || attrcnt > (totalln - s.tell()) / 8)
			{
				DumpMsg("not a valid DBM.");
				return null; //data error
			}
			for (; attrcnt > 0; attrcnt--)
			{
				String key = s.readStringX(); //取得名称
				int len = s.readIntX(); //参数值长度
				// A value must hold at least its 4-byte type tag and cannot run past the declared
				// total.
				if (len < 4 || len > totalln - s.tell())
				{
					DumpMsg("not a valid DBM.");
					return null; //data error
				}
				Object val = ReadObject(buf, s.tell(), len); //缓冲区指针,长度
				// The stream is advanced by len here because ReadObject works on its own stream
				// over the same buffer and does not move this one.
				s.skip(len); //跳过参数值
				msg.addParameter(key, val);
			}

			return msg;
		}
		catch (IndexOutOfBoundsException e)
		{
			DumpMsg("not a valid DBM.");
			return null; //data error
		}
		catch (NegativeArraySizeException e)
		{
			DumpMsg("not a valid DBM.");
			return null; //data error
		}
	}

	//消息的ID,用于定位消息
	public String getID() {
		// hashCode is not overridden in this class, so the ID combines the subject with the
		// object's identity hash, and copies with equal content usually get different IDs.
		return m_subject + "@" + Integer.toHexString(hashCode());
	}

    //取得描述
	public String toString()
	{
		String dest = "", attr = "";
		if (m_destinations != null) {
			for (Iterator iter=m_destinations.iterator(); iter.hasNext(); ) {
				if (dest.length() > 0) dest += ",";
				dest += (String)iter.next();
			}
		}
		if (m_parameters != null) {
			for (Iterator iter=m_parameters.entrySet().iterator(); iter.hasNext();) {
				if (attr.length() > 0) attr += ",";
				Map.Entry o = (Map.Entry)iter.next();
				String val = null;
				if (o.getValue() != null) {
					val = o.getValue().toString();
					// Values longer than 80 characters are cut to 80 plus an ellipsis; null values
					// print as null.
					if (val != null && val.length() > 80)
						val = val.substring(0, 80) + "...";
				}
				attr += o.getKey()+":"+val;
			}
		}
		return getID()+"["+dest+"] ("+attr+")";
	}

    //转储
	public static void DumpArray(byte[] arr)
	{
        for (int i=0; i<arr.length; i++)
        {
            // Each byte is printed as its high-nibble digit followed by its low-nibble digit from
            // CByteStream.digits, with 16 bytes per line.
            int i0 = arr[i] & 0x0F;
            int i1 = (arr[i] & 0xF0) >> 4;
            System.out.print(""+CByteStream.digits[i1]+ CByteStream.digits[i0] +" ");
            if ((i+1) % 16 == 0)
                System.out.println("");
        }
        System.out.println("");
	}
	
	private static void DumpMsg(String msg)
	{
		log.trace("[DBM] " + msg);
		return;
	}

	/*
	 * 属性成员
	 */
	private String	m_subject; //消息主题
	private HashMap	m_parameters; //消息参数, name(String)->value(int,short,boolean,String,byte[],Object)
	private HashSet	m_destinations; //消息目标
	private HashSet	m_resolvedDestinations; //关联数据源
	private boolean	m_notified = false;	//消息状态
	private boolean	m_discardable = false; //是否可抛弃的?
	private Object m_javaObject = null; //绑定的Java对象
}
