/**
 * Event codes, plus a single OnFtEvent callback that takes an event id and arbitrary data.
 */
public interface IAtFs_Callback
{
	public final int	FT_DIALOG_CLOSED	= 0x01;
	public final int	FT_SHARE_NEWFILE	= 0x02;

	public final int	EVENT_ID_OF_DIALOG_CLOSED	= FT_DIALOG_CLOSED;

	public int OnFtEvent(int nEventId, Object data);
}
