/*
 * Base Swing panel that wraps one ARM application entity for a conference session.
 * initializeArmApe stores the provider, conference id and session key, apeAttach or the first
 * enrollSession attaches the entity, and leaveSession detaches it. Subclasses supply the enroll
 * payload and resources and are told the attach result. Once attached, the panel sends data and
 * drives named-cache init, append, modify, subscribe and unsubscribe requests. It also keeps a
 * pool of handles that checkAndRequestHandles tops up asynchronously and
 * on_handle_allocate_confirm refills, while the other on_ callbacks from the engine mostly return
 * 0 or only log.
 */
import javax.swing.JPanel;

public abstract class ComponentBase extends JPanel implements ARM_APE_Sink_Ex2 {
  //implements IApplicationEntity , OnApplicationEntityNotification
  private static final int RECORD_REPORT_ONLY = 256;
  private static final int RECORD_NBR2_AND_REPORT = 512;

  /**
   * Null until apeAttach succeeds, and null again after leaveSession or a detach indication while
   * connected; many request methods check it first and return -1, false or 0 when it is null.
   */
  protected ARM_APE m_armApe = null;
  protected int m_confId = 0;
  /**
   * Built by initializeArmApe and cleared by getChannelId when the channel lookup fails, after
   * which sends and cache requests refuse to run until initializeArmApe is called again.
   */
  protected GCC_Session_Key m_session_key;
  protected GCC_Node_Controller_SAP m_GCCProvider = null;

  /**
   * Set true only through setConnected; isConnected also requires an attached entity, and
   * leaveSession clears it.
   */
  private boolean m_bConnected = false;

  /**
   * Roster flags passed to session_enroll_request; the default 14 (0xE) is the same value
   * setRosterOption(1, 1) produces.
   */
  private int m_enroll_flag = 14;

  public void setConnected(boolean bConnected) {
    m_bConnected = bConnected;
  }
  public boolean isConnected() {
    if (m_armApe == null || !m_bConnected)
      return false;
    return true;
  }

  public abstract void afterNewApeAttached(int nRC);

  public abstract byte[] getUserApeInfo() ;

  public abstract GCC_Resource_Update_Record[] getSessionResources();

  /**
   * Rebuilds the flags from zero: report level 1 sets 0xC, any other level sets 4, and flag 1 adds
   * 2. Example: (0, 1) gives 4 | 2 = 6, and (1, 0) gives 12.
   */
  public void setRosterOption(int reportLevel, int flag) {
    m_enroll_flag = 0;
    if (reportLevel == 1)
      m_enroll_flag |= 0xc;
    else
      m_enroll_flag |= 4;
    if (flag == 1)
      m_enroll_flag |= 2;
  }

  public int getChannelId() {
    GCC_Resource_Key key = new GCC_Resource_Key();
    key.rsc_id = "c_session_id";
    key.rsc_type = EurekaWrapArm.JARM_SESSION_RESOURCE_TYPE_CHANNEL;
    // Without an attached ape there is no channel; the cache requests then return -1.
    if (m_armApe == null)
      return 0;
    // Looks up the channel resource keyed as c_session_id under the current session key.
    GCC_Resource resource = m_armApe.get_session_resource(m_session_key, key);
    if (resource == null) {
      DumpMsg(0, "XXX ape get_session_resource failed ");
      // Dropping the key makes later sends and cache requests fail fast with -1 or false instead
      // of using this session.
      m_session_key = null;
      return 0;
    }
    int rc = resource.channel_id;
    DumpMsg(1, "Channel ID = " + rc);
    return rc;
  }

  /**
   * Only records the parameters; nothing attaches until apeAttach or enrollSession, which fail
   * with 39 if no provider was stored. A second call logs but keeps any entity already attached.
   */
  public int initializeArmApe(GCC_Node_Controller_SAP provider, int nConfId, short nAppType, int nSessionId) {
    if (m_armApe != null)
      DumpMsg(0, "### ape attach again? ");
    m_GCCProvider = provider;
    m_confId = nConfId;

    m_session_key = new GCC_Session_Key();
    m_session_key.application_protocol_type = nAppType;
    m_session_key.session_id = nSessionId;

    return 0;
  }
  public int apeAttach() {
    DumpMsg(1, "ApeAttach ...");
    int iRet = 0;
    if (m_GCCProvider == null)
      iRet = 39;
    else {
      // The panel registers itself as the sink for the engine's on_ callbacks.
      m_armApe = m_GCCProvider.arm_ape_attach(m_confId, this);
      if (m_armApe == null) {
        DumpMsg(0, "XXX ape attach failed ");
        iRet = 39;
      }
    }
    // Subclasses are notified on failure as well, with 39 as the code.
    afterNewApeAttached(iRet);
    return iRet;
  }

  public int enrollSession() {
    if (m_armApe == null) {
      // Attaches lazily on the first enroll; an attach error is returned without enrolling.
      int iret = apeAttach();
      if(iret!=0)
      return iret;
    }

    DumpMsg(0, "ApeEnroll ...");
    byte[] ape_info = getUserApeInfo();
    GCC_Resource_Update_Record[] update_list = getSessionResources();
    // The resource count is narrowed to short, and the whole payload is sent from offset 0.
    int result = m_armApe.session_enroll_request(m_session_key, (short)update_list.length, update_list, m_enroll_flag,
    		    ape_info, 0, ape_info.length);
    if (result != 0)
      DumpMsg(0, "Enroll errors result= " + result);
    return result;
  }

  public int leaveSession() {
    DumpMsg(1, "ApeDetach");
    int iRet = 0;
    if (m_armApe != null) {
      // The entity reference is dropped even if detach reports an error; that error code is what
      // the method returns.
      iRet = m_armApe.detach();
      m_armApe = null;
    }
    m_bConnected = false;
    return iRet;
  }

  /**
   * Pool of preallocated handles, locked on its own monitor both where confirms append and where
   * apeGetHandle removes.
   */
  private IVector m_handles = new IVector();
  /**
   * True while an allocation request is outstanding, so only one request is in flight at a time;
   * on_handle_allocate_confirm clears it whatever its result.
   */
  private boolean m_handlesReqNotConfirmed;
  /**
   * Below the low-water mark of 10 the pool is refilled to at least the high-water mark of 33.
   */
  private final static int HANDLE_REQ_LOWWATER = 10;
  private final static int HANDLE_REQ_HIGHWATER = 33;

  /**
   * Returns whether the pool already holds nNeeded handles; a refill asked for here arrives later.
   * Example: 5 held and 1 needed, 5 is under 10, so 33 - 5 = 28 are requested and true is
   * returned; with 0 held the call requests 33 and returns false.
   */
  public boolean checkAndRequestHandles(int nNeeded) {
    int nNum = m_handles.size();
    if (nNum < HANDLE_REQ_LOWWATER || nNum < nNeeded) { //threshold
      if (!m_handlesReqNotConfirmed) {
        // Requests enough to reach the larger of the need and 33, counting handles already held.
        int nRequest = Math.max(nNeeded, HANDLE_REQ_HIGHWATER);
        // Set first: the engine may confirm on its own thread before the request returns.
        m_handlesReqNotConfirmed = true;
        m_armApe.handle_allocate_request((short) (nRequest - nNum));
      }
    }
    return (nNum >= nNeeded);
  }

  /**
   * Returns 0 when the pool cannot supply a handle yet; handles are taken from the front in the
   * order they were appended.
   */
  public int apeGetHandle() {
    int nHandle = 0;
    if (checkAndRequestHandles(1)) {
      synchronized (m_handles) {
        nHandle = m_handles.valueAt(0);
        m_handles.removeElementAt(0);
      }
    }
    return nHandle;
  }

  public int gccGetHandle()
  {
    if (m_GCCProvider == null)
      return 0;
    byte[] buf = new byte[4];
    // Asks the provider to fill the 4-byte buffer and decodes it with CByteStream.readInt; without
    // a provider the result is 0.
    m_GCCProvider.config(5, buf, 0, 4);
    return CByteStream.readInt(buf, 0);
  }

  private boolean m_bNBR = false, m_bReport = false;

  /**
   * Via values 0 and 3 turn NBR2 on, 1 and 2 turn it off, and any other value leaves the current
   * state.
   */
  public void configNBR(int nVia, int nMode) {
    switch (nVia) {
      case 0:
      case 3:
        m_bNBR = true;
        break;
      case 1:
      case 2:
        m_bNBR = false;
        break;
    }
  }

  public boolean isNBR2Status() {
    return this.m_bNBR;
  }

  public void configReport(boolean bStarted) {
    m_bReport = bStarted;
  }

  public boolean isReportStatus() {
    return this.m_bReport;
  }

  /*bExclude(sender), bBinary, NBR2, report*/
  public int getRecordingOption(boolean bExclude, boolean bBinary, boolean bNbr2, boolean bReport) {
    // Without NBR2 or report the result is 0, whatever bExclude and bBinary say.
    if (!bNbr2 && !bReport)
      return 0;
    // Base value: 256 for report only, 512 for both, and 0 when only NBR2 is on.
    int iStatus = 0;
    if (!bNbr2 && bReport)
      iStatus = RECORD_REPORT_ONLY;
    else if (bNbr2 && bReport)
      iStatus = RECORD_NBR2_AND_REPORT;

    // 0x90 is added to every nonzero result, then 0x20 for exclude and 2 for binary. Example: all
    // four true gives 0x200 | 0x90 | 0x20 | 2 = 0x2B2.
    iStatus |= 0x90;
    if (bExclude)
      iStatus |= 0x20;
    if (bBinary)
      iStatus |= 2;
    return iStatus;
  }

   /**
    * Same computation using the state last set by configNBR and configReport.
    */
   public int getRecordingOption2(boolean bExclude, boolean bBinary) {
    return getRecordingOption(bExclude, bBinary, m_bNBR, m_bReport);
  }

  private void configNextRecordingStatus(int nOption) {
    // apeSendData calls this just before send_data_request, so the setting is in place for that
    // send.
    m_armApe.config(102, nOption, 0, 0);
  }

  public boolean IsPKIMeeting()
  {
    // Tests the bit with value 4 in the provider's answer for this conference; m_GCCProvider is
    // not checked for null here.
    boolean bRet = (m_GCCProvider.config(19, m_confId, 0, 0) & 4)!=0;
    DumpMsg(0, "Is PKI meeting? " + bRet);
    return bRet;
  }

  public int apeSendData(int dest, short priority, byte[] data, int offset, int len,
                         boolean bNeedAcknowledge, int nOption) {
    int iRet = 0;
    if (m_session_key == null || m_armApe == null) {
      DumpMsg(0, "### No ARM in apeSendData(...)!");
      return -1;
    }
    // An option of 0 skips the extra config call.
    if (nOption != 0)   {
      configNextRecordingStatus(nOption);
    }
    if (dest == 0) {
      dest = m_session_key.session_id;
    }
    //send msg
    iRet = m_armApe.send_data_request(dest, priority, data, offset, len, bNeedAcknowledge);
    if (iRet != 0)
      DumpMsg(0, "XXX ***ApeSendData failed! ret = " + iRet);
    return iRet;
  }

  public void allocateNamedCacheHandles(NameHandle[]  nameHandles) {
    if (m_session_key == null || m_armApe == null) {
      DumpMsg(0, "### ERROR in allocateNamedCacheHandlers!");
      return;
    }
    // The confirm arrives in on_namehandle_allocate_confirm, which only logs a nonzero result.
    m_armApe.namehandle_allocate_request((short)nameHandles.length, nameHandles);
  }

  public int initNamedCache(int nSessionId, byte[] nameData, int nOffset, int nLength, boolean bString, int nOption) {
    DumpMsg(0, "initNamedCache handle = "+nSessionId);
    // A null name becomes two spaces of length 2; nOffset is passed on unchanged, so it indexes
    // into that two-byte array.
    if (nameData == null) {
      byte[] name = new byte[2];
      name[0] = ' ';
      name[1] = ' ';
      nameData = name;
      nLength = 2;
    }
    // Action 0 with send option 1 and entry 0, while append uses action 1 and modify action 2. The
    // channel id is looked up on every call and is 0 without an attached entity.
    int iRet = namedCacheActionRequest(nSessionId, this.getChannelId(), 0, 0, (byte) 0,
                                       (short) 1, nameData,nOffset,nLength, bString, nOption);
    DumpMsg(0, "initNamedCache return = "+iRet);
    return iRet;
  }

  public boolean requestNamedCache(int nSessionId, boolean bSubscribe, boolean bMirror) {
    DumpMsg(0, "retrieveNamedCache handle = "+nSessionId);
    if (m_session_key == null || m_armApe == null) {
      DumpMsg(0, "### ERROR in requestNamedCache!");
      return false;
    }
    if (nSessionId == 0) {
      DumpMsg(0, "XXX Named cache handle cannot be 0 in cache-subscribe requestion!");
      return false;
    }
    // Option bits: mirror 1 and subscribe 2, so both give 3; unsubscribeNamedCache sends 4 alone.
    int option = 0;
    if (bSubscribe)
      option |= 2;
    if(bMirror)
      option |= 1;
    int iRet = m_armApe.cache_retrieve_request_ex(nSessionId, 0, (byte) option, (short) 0xFF);
    // True only reports a 0 return from the request; retrieved data is delivered through
    // on_cache_retrieve_confirm_ex.
    return iRet == 0;
  }

  public boolean unsubscribeNamedCache(int nSessionId) {
    DumpMsg(0, "unsubscribeNamedCache handle = "+nSessionId);
    if (m_session_key == null || m_armApe == null) {
      DumpMsg(0, "### ERROR in unsubscribeNamedCache!");
      return false;
    }
    if (nSessionId == 0) {
      DumpMsg(0, "XXX Named cache handle cannot be 0 in cache-unsubscribe requestion!");
      return false;
    }
    int iRet = m_armApe.cache_retrieve_request_ex(nSessionId, 0,
                                               (byte) 4,
                                               (short) 0xFF);
    return iRet == 0;
  }

  public int appendNamedCacheData(int nSessionId,  short sendDataOption, byte[] data, int nOffset, int nLength, boolean bString, int nOption){
    DumpMsg(0, "appendNamedCacheData ...");
    int iRet = namedCacheActionRequest(nSessionId, this.getChannelId(), 0, 0, (byte) 1,
                                       sendDataOption,data, nOffset,nLength, bString, nOption);
    DumpMsg(0, "appendNamedCacheData return = "+iRet);
    return iRet;
  }

  public int modifyNamedCacheData(int nSessionId, int nEntryId, short sendDataOption, byte[] data, int nOffset, int nLength, boolean bString, int nOption){
    DumpMsg(0, "modifyNamedCacheData ...");
    // Passes nEntryId where append passes 0.
    int iRet = namedCacheActionRequest(nSessionId, this.getChannelId(), 0, nEntryId, (byte) 2,
                                       sendDataOption,data, nOffset,nLength, bString, nOption);
    DumpMsg(0, "modifyNamedCacheData return = "+iRet);
    return iRet;
  }

  public int namedCacheActionRequest(int nSessionId, int nChannelId, int nOption, int nEntryId,
                                     byte nAction, short sendDataOption, byte[] data, int nOffset, int nLength, boolean bString, int nRecrodingStatus) {
    int iRet = 0;
    if (m_session_key == null || m_armApe == null) {
      DumpMsg(0, "### ERROR in namedCacheActionRequest!");
      return -1;
    }
    if (nSessionId == 0) {
      DumpMsg(0, "XXX Named cache handle cannot be 0 in cache-action requestion!");
      return -1;
    }

    // Delivery option 2 for binary data, 1 for strings. Example: binary data with recording status
    // 0x2B2 sends 0x020002B2.
    int fDeliveryOption = 2;
    if(bString) fDeliveryOption = 1;

    // delivery option goes into the top byte, recording status below it
    iRet = m_armApe.cache_action_request_ex(nSessionId, nChannelId,
        nOption, nEntryId, nAction, fDeliveryOption<<24|nRecrodingStatus, sendDataOption, data, nOffset, nLength);
    return iRet;
  }

  public void closeSession() {
    if (m_armApe == null)
      return;
    // Closes through the provider rather than the entity and does not detach; leaveSession still
    // has to drop the entity.
    this.m_GCCProvider.session_close_request(m_confId, m_session_key);
  }

  //For ApplicationEntity
  public int on_detach_indication(GCC_Session_Key session_key, int nResult) {
    // State is cleared only for a detach that arrives while connected; after leaveSession the
    // entity is already null and nothing changes.
    if (this.isConnected()) {
      DumpMsg(0, "###### Why on_detach_indication?");
      m_bConnected = false;
      m_armApe = null;
    }
    return 0;
  }

  public int on_session_enroll_confirm(GCC_Session_Key session_key, short nResult) {
    // A mismatch is only logged; the confirm returns 0 either way.
    if (m_session_key.session_id != session_key.session_id)
      DumpMsg(0, "### ERROR, Why _session_key.session_id != session_key.session_id?");
    return 0;
  }

  public int on_session_parameter_change_indication(short reason, int requesterId, short updateCount,
       GCC_Resource_Update_Record[] update_list) {
    return 0;
  }

  public int on_data_indication(GCC_Session_Key session_key, int sender_node, int dest_node, boolean bConfLeader,
                                short priority, byte[] buf, int offset, int buf_len) {
    return 0;
  }

  public int on_applicaiton_roster_report_indication(GCC_Session_Key session_key, short total_ape_count,
      short master_ape_count, short slave_ape_count, short waiting_count, GCC_APE_Record[] ape_records) {
    // Rejects a roster for a different protocol type with -1; the check is skipped once the
    // session key has been cleared.
    if (m_session_key != null && session_key.application_protocol_type != m_session_key.application_protocol_type) {
      DumpMsg(0,
              "### ERROR, Why _session_key.application_protocol_type != session_key.application_protocol_type?");
      return -1;
    }
    return 0;
  }

  public int on_token_grab_confirm(short token_id, short return_value) {
    return 0;
  }

  public int on_token_inhibit_confirm(short token_id, short return_value) {
    return 0;
  }
  public int on_token_test_confirm(short token_id, short token_status) {
    return 0;
  }
  public int on_token_please_indication(short token_id, int nNodeId) {
    return 0;
  }
  public int on_token_give_indication(short token_id, int nNodeId) {
    return 0;
  }
  public int on_token_give_confirm(short token_id, short return_value) {
    return 0;
  }

  public int on_handle_allocate_confirm(short nRequestCount, int firstHandle,
                                        short return_value) {
    // Cleared before the result check so that after a failed allocation the next
    // checkAndRequestHandles can ask again.
    m_handlesReqNotConfirmed = false;
    if (return_value != 0) {
      DumpMsg(0, "ERROR, on_handle_allocate_confirm");
      return return_value;
    }
    else {
      //now we need to append allocated nRequestCount handles to the handle vector
      synchronized (m_handles) {
        // Handles are consecutive from firstHandle: first 100 with count 3 appends 100, 101 and
        // 102.
        for (int i = 0; i < nRequestCount; i++) {
          m_handles.append(firstHandle + i);
        }
      }
    }
    return 0;
  }

   public int on_cache_set_confirm(int ape_handle, short param_r) {
    return 0;
  }
  public int on_cache_retrive_confirm(int ape_handle, short sender_node_id,
                                      byte[] buf, int offset, int buf_len) {
    return 0;
  }

  public int on_flow_control_send_ready() {
    return 0;
  }
  public int on_data_indication_ex(GCC_Session_Key session_key, int sender_node, int dest_node, boolean bConfLeader,
                                short priority, byte[] buf, int offset, int buf_len, byte[] name, int name_len) {
    return 0;
  }

  public int on_namehandle_allocate_confirm(short nCount, NameHandle[]  nameHandles, short result) {
    if(result != 0){
      DumpMsg(0, "on_namehandle_allocate_confirm: result="+result);
      return -1;
    }
    return 0;
  }
  public int on_cache_action_confirm_ex(int nSessionId, int nChannelId, byte nAction,
                                        int nEntryId, short result){
    if(result != 0){
      DumpMsg(0, "on_cache_action_confirm_ex: result="+result);
      return -1;
    }
    return 0;
  }
  public int on_cache_retrieve_confirm_ex(int nSessionId, int nChannelId, int nOption,
      int nEntryId, byte encoding, short nResult, short nNumberofData, byte[] data, int nOffset) {
    if(nResult != 0){
      DumpMsg(0, "on_cache_retrieve_confirm_ex: result="+nResult);
      return -1;
    }
    return 0;
  }

  private void DumpMsg(int nLevel, String sWhat) {
      log.trace("[ComponentBase] " + sWhat);
  }
}
