/**
 * Declares what an implementation must provide: setup with an IAtFs_Sink, notices that a session
 * is ready or closed, server connect and disconnect, presenter changes, bounds, menu and close
 * queries, and config calls keyed by the two constants.
 */
public interface IAtFs
{
	public static final int CONFIG_PS_STATUS = 1;
	public static final int CONFIG_IP_ADDRESS = 2;
	public void initAtFs(IAtFs_Sink sink);
	public void InformFsSessionReady( GCC_Node_Controller_SAP oFsNodeControlsap, int nCurID, String strServerAddress ,String strSID,  int nServerObjId, int nUserId, int nW);
	public void ConnectToServer();
	public void InformFsSessionClosed();
	public void onPresenterChanged(int nAttendeeId, int value);
	public void setBounds ( int x, int y, int w, int h );
	public boolean EnableFileTransferMenuitem();
	public boolean canCloseFsSession();
	public void disconnectFromServer( boolean bCodeLogout );
	public void config(int id, Object value);
	public void setSpecialSink(Object value);
	public int WbxSetNBRStatus(int nType,int nPausePage);
	
}
