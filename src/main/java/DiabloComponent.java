/**
 * Every callback from EurekaWrapArm carries its fixed handle, not one taken from the caller.
 */
public interface DiabloComponent{
	
	/**
	 * EurekaWrapArm calls this once, from apeAttach, with the fixed handle, a result of 0 and the
	 * attached ape's user id.
	 */
	public int apeAttachConfirm(int ulHandle, short lResult,int apeUserID);

	
	/**
	 * 注册会话结果确认.
	 * @param ulHandle 注册连接句柄
	 * @param lResult 注册结果
	 * @param resource_list 资源列表信息
	 * @return 0 处理成功; -1 处理失败
	 */
	public int apeEnrollConfirm(int ulHandle, short lResult,CArmSessionResource[] resource_list);



	/**
	 * 接受数据指示.
	 * @param ulHandle 注册连接句柄
	 * @param session_handle 会话句柄, 来自enroll confirm
	 * @param session_data 会话数据
	 * @param wType 数据类型
	 * @param pData 数据包内容
	 * @param wDataStart 数据起始位置
	 * @param wDataLen 数据长度
	 * @return 0 处理成功，－1 处理失败
	 */
	public int apeDataIndication(int ulHandle,int session_handle,int session_data,short wType,byte[] pData,int wDataStart, int wDataLen);



	/**
	 * data indication
	 * @param ulHandle ulHandle
	 * @param session_handle session_handle
	 * @param session_data session_data
	 * @param wType wType
	 * @param pData pData
	 * @param wDataStart data start index
	 * @param wDataLen data len
	 * @param ext_data ext_data
	 * @param ext_data_len ext_data_len
	 * @return 0 
	 */
	public int apeDataIndicationEx(int ulHandle,int session_handle,int session_data,short wType,byte pData[],int wDataStart, int wDataLen,byte ext_data[],int ext_data_len);





	/**
	 * 广播列表对象变更时通知应用层.
	 * @param ulHandle 注册连接句柄
	 * @param reason 变更原因
	 * @param quit_count 退出的对象个数
	 * @param add_count 新增的对象个数
	 * @param mod_count 变更的对象个数
	 * @param pList 对象结构体指针
	 * @return 0 处理成功，－1 处理失败
	 */
	public int apeRosterChanged(int ulHandle,short reason,short quit_count,short add_count,short mod_count,CArmApeRoster[] pList);

}
