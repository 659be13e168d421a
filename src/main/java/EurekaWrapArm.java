/**
 * Adapts a conference application entity to a DiabloComponent sink. Application calls are
 * forwarded down to the ARM_APE object that the GCC provider hands out, and that object's
 * callbacks come back up as sink calls carrying one fixed handle. apeAttach must run first,
 * because it sets m_sink and m_armApe, which the send, config, enroll and callback methods
 * dereference. apeEnroll records the session in pApe and builds resource_list2. The enroll
 * confirmation and roster report callbacks later read that shared state.
 */
public class EurekaWrapArm extends ApeAdapter implements ARMMacro, ARM_APE_Sink_Ex
{
	/**
	 * Returned by apeAttach and passed as the handle in every sink callback; the handle parameters
	 * received by apeSendData, apeEnroll and apeDetach are never compared with it.
	 */
	public static final int FAKE_APE_HANDLE = 88;
	public static final int JARM_SESSION_RESOURCE_TYPE_CHANNEL = 1;
	
	public void AddTpIdleListener(TpIdleListener listener, int value)
	{
		m_GCCProvider.AddTpIdleListener(listener, value);
	}
	
	/**
	 * The session is chosen by sessionId alone; ulHandle is ignored.
	 */
	public int apeSendData(int ulHandle, int sessionId, short wType,
			byte[] pData, int wDataStart, int wDataLen,boolean bReliable)
	{
		return m_armApe.send_data_request(sessionId, wType, pData, wDataStart, wDataLen, bReliable);
	}

	public int apeSendDataEx(int ulHandle, int sessionId, short wType,
			byte[] pData, int wDataStart, int wDataLen, byte[] pExtData,
			int wExtDataLen, boolean bReliable)
	{
		return m_armApe.send_data_request_ex(sessionId, 
				wType, 
				pData, 
				wDataStart, 
				wDataLen, 
				pExtData, 
				wExtDataLen, 
				bReliable);
	}
	
	int apeSetServerBufferSize(int apeHandle, int user_data, int ape_buffer_size)
	{
		// Only ape_buffer_size is forwarded; user_data is not used and the result is always 0.
		m_armApe.flow_control_set(ape_buffer_size);
		return 0;
	}
	
	/**
	 * Holds the arguments of the latest apeEnroll; roster reports copy the protocol type, session
	 * handle and session data from it.
	 */
	class CArmClientApe{
		short protocol_type;
		int session_handle;
		int session_data;
		byte[] ape_info;
		int ape_info_length;
		int iRosterOption;
	}
	CArmClientApe pApe = new CArmClientApe();
	
	/**
	 * The attach confirmation is sent to the sink, always with result 0, before this method
	 * returns the handle.
	 */
	public int apeAttach(
			DiabloComponent sink,
			int user_data)
	{
		m_sink = sink;
		m_armApe = 
			m_GCCProvider.arm_ape_attach(user_data, this);
		
		m_sink.apeAttachConfirm(
				FAKE_APE_HANDLE, (short)0, 
				m_armApe.get_ape_user_id());
		
		return FAKE_APE_HANDLE;
	}

	/**
	 * Returns 0 without acting if apeAttach was never called.
	 */
	public int apeDetach(int apeHandle)
	{
		if (m_armApe == null){
			return 0;
		}
		
		return m_armApe.detach();
	}

	/**
	 * Resource results from the latest apeEnroll, handed to the sink when the enroll is confirmed;
	 * each enroll replaces the array.
	 */
	CArmSessionResource resource_list2[];
	public int apeEnroll(
			int ulHandle,
			short protocol_type,			
			int session_handle,			
			int session_data,			
			CArmSessionResource[] resource_list,
			byte[] ape_info, 
			int ape_info_length,
			int iRosterOption) 
	{
		pApe.protocol_type = protocol_type;
		pApe.session_handle = session_handle;
		pApe.session_data = session_data;
		pApe.iRosterOption = iRosterOption;
		pApe.ape_info = ape_info;
		pApe.ape_info_length = ape_info_length;
		
		short int_rsc_num = (short) resource_list.length;
		GCC_Resource_Update_Record[] rsc_list = 
			new GCC_Resource_Update_Record[int_rsc_num];
		resource_list2 = new CArmSessionResource[int_rsc_num];
		
		GCC_Session_Key session_key = new GCC_Session_Key();
		session_key.application_protocol_type = protocol_type;
		session_key.session_id = session_handle;

		// Each resource is looked up as a channel keyed by its name. The first one not found makes
		// the method return -1 before any enroll request is sent, with pApe already updated and
		// resource_list2 only partly filled.
		for (int i = 0; i<int_rsc_num;i++){
			rsc_list[i] = new GCC_Resource_Update_Record();
			
			rsc_list[i].action = 0;
			GCC_Resource_Key rscKey = new GCC_Resource_Key();
			rscKey.rsc_id = resource_list[i].getName();
			rscKey.rsc_type = JARM_SESSION_RESOURCE_TYPE_CHANNEL;
			rsc_list[i].rsc = 
				m_armApe.get_session_resource(session_key, rscKey);
			if( rsc_list[i].rsc == null )
			{
				return -1;
			}
			
			resource_list2[i] = new CArmSessionResource();
			resource_list2[i].setName(resource_list[i].getName());
			resource_list2[i].setResult((short)0);
			resource_list2[i].setGlobal((byte)1);
			resource_list2[i].setValue(rsc_list[i].rsc.channel_id);
			resource_list2[i].setType((short) JARM_SESSION_RESOURCE_TYPE_CHANNEL);
		}
		// map roster option bits onto enroll option bits
		int iEnrollOption = 0;
		// Examples: iRosterOption 3 gives 0xc | 2 = 0xe, 1 gives 4 | 2 = 6, and 0 gives 4.
		if ((iRosterOption & 2) == 2){
			iEnrollOption = iEnrollOption | 0xc;
		}
		else{
			iEnrollOption = iEnrollOption | 4; 
		}
		if ((iRosterOption & 1) == 1){
			iEnrollOption |= 2;
		}
		
		// ape_info is sent from offset 0 for ape_info_length bytes.
		return m_armApe.session_enroll_request(
				session_key, 
				int_rsc_num,
				rsc_list, 
				iEnrollOption, 
				ape_info,
				0,
				ape_info_length); 
	}

	DiabloComponent m_sink;
	GCC_Node_Controller_SAP m_GCCProvider;
	ARM_APE m_armApe;
	int m_confId = 0;
	public EurekaWrapArm(GCC_Node_Controller_SAP GCCProvider) {
		 m_GCCProvider = GCCProvider;
	}
	
	public int config(int option, byte[] pbuffer, int length, int value)
	{
		return m_armApe.config(option, pbuffer, length, value);
	}
	
	public int config(int option)
	{
		return m_armApe.config(option);
	}
	
	public int config(int option, int cfg_number_1, int cfg_number_2, int cfg_number_3)
	{
		return m_armApe.config(option, cfg_number_1, cfg_number_2, cfg_number_3);
	}
	
	/**
	 * session_key and the resources the layer reports are not used; the sink gets resource_list2
	 * from the latest enroll.
	 */
	public int on_session_enroll_confirm(
			GCC_Session_Key session_key, short result)
	{		
		return m_sink.apeEnrollConfirm(FAKE_APE_HANDLE, result, resource_list2);
	}
	
	/**
	 * The source node id and source user id fill the sink's session_handle and session_data
	 * arguments; session_key and reliability are dropped.
	 */
	public int on_data_indication(
			GCC_Session_Key session_key, int src_node_id,
			int src_ape_user_id,boolean reliability, short wType,
			byte[] pData, int wDataStart, int wDataLen)
	{	
		return m_sink.apeDataIndication(
				FAKE_APE_HANDLE, 
				src_node_id, 
				src_ape_user_id, 
				wType, pData, 
				wDataStart, wDataLen);
	}
	
	public int on_data_indication_ex(
			GCC_Session_Key session_key, int src_node_id,
			int src_ape_user_id,boolean reliability, short wType,
			byte[] pData, int wDataStart, int wDataLen,
			byte[] pExtData, int wExtDataLen)
	{	
		return m_sink.apeDataIndicationEx(
				FAKE_APE_HANDLE, 
				src_node_id, 
				src_ape_user_id, 
				wType, pData, 
				wDataStart, wDataLen,
				pExtData, wExtDataLen);
	}
	
	/**
	 * Acknowledged with 0; nothing is forwarded to the sink.
	 */
	public int on_detach_indication(
			GCC_Session_Key session_key, int src_ape_user_id)
	{
		
		
		return 0;		
	}
	
	
	/**
	 * ape_record is read in order as masters, then slaves, then the rest, with iRecordNo walking
	 * through pRecord. The sink always gets three rosters: index 0 masters, 1 slaves, 2 the rest.
	 * Its three count arguments are 0 or 1 flags rather than record counts, and reason is always
	 * 0.
	 */
	public int on_applicaiton_roster_report_indication(
			GCC_Session_Key session_key, short total_ape_count,
			short master_ape_count,short slave_ape_count,short waiting_count,
			GCC_APE_Record[] ape_record)
	{				
		int i, j;
		int iRecordNo = 0;		CArmApeRecord[] pRecord= null;
		if( total_ape_count > 0 )
		{			pRecord = new CArmApeRecord[total_ape_count];			
			for( i = 0; i < total_ape_count; i++ )
			{				
				pRecord[i] = new CArmApeRecord();  				
				pRecord[i].setNodeId(ape_record[i].node_id);
				pRecord[i].setUserId(ape_record[i].ape_user_id);
				pRecord[i].setApeInfo(ape_record[i].ape_info, ape_record[i].ape_info_length);			
			}			
		}		
		
		CArmApeRoster[] Roster = new CArmApeRoster[3];
		for(i = 0; i < Roster.length; i++)
		{
			Roster[i] = new CArmApeRoster();
			Roster[i].setProtocolType(pApe.protocol_type);
			Roster[i].setSessionHandle(pApe.session_handle);
			Roster[i].setSessionData(pApe.session_data);
		} 
		
		short hasMaster = 0;		
		short hasSlave  = 0;		
		short hasMod    = 0;        

		iRecordNo = 0; 
		if( master_ape_count> 0 )//add主席
		{			
			hasMaster = 1;			
			for( j = 0; j < master_ape_count; j ++)
			{				
				Roster[0].addApeRecord(pRecord[iRecordNo++]);	
			}			
		}
		
		if( slave_ape_count> 0 )//add与会者		
		{    			
			hasSlave = 1;		
			for( j = 0; j < slave_ape_count; j ++ )			
			{			
				Roster[1].addApeRecord(pRecord[iRecordNo++]);			
			}			
		}        
		
		// Example: total 5, masters 1 and slaves 3 leave 1 record for Roster[2].
		if( total_ape_count - master_ape_count - slave_ape_count > 0 )//有旁听者		
		{        
			hasMod = 1;			
			for( j = 0; j <total_ape_count - master_ape_count - slave_ape_count; j ++ )			
			{			
				Roster[2].addApeRecord(pRecord[iRecordNo++]);            
			}			
		}			
		// 调用界面层接口
		return m_sink.apeRosterChanged(
				FAKE_APE_HANDLE, 
				(short)0,
				hasMaster,
				hasSlave,
				hasMod,				
				Roster);
	}
}
