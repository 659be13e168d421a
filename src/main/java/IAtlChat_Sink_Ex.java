/**
 * Adds to IAtlChat_Sink a single OnChatEvent method and four CHAT_EVT codes numbered 1 to 4.
 */
public interface IAtlChat_Sink_Ex extends IAtlChat_Sink
{
	final static int CHAT_EVT_MsgReceived        = 1;
	final static int CHAT_EVT_EditShortcutChanged        = 2;
    final static int CHAT_EVT_UserIsTyping        = 3;
    final static int CHAT_EVT_UserTypingStopped        = 4;

	void OnChatEvent(int nEventCode, Object param);

}
