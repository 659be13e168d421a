/*
 * Sink for the Q&A component. It reports host, presenter and panelist status, Q&A enablement, the
 * roster option, the meeting key and the main frame. It also receives message and per-user count
 * updates.
 */
import javax.swing.JFrame;

public interface IAtQa_Sink
{
    // Message type:
    final static int MSG_NEW_QA_RECEIVED	= 0x01;

    // Sets attendee's default row column and position
    final static int MSG_SET_ATTENDEE_OPTIONS	= 1000;

    /**
     * The setter takes an int, while IsQaEnabled returns a boolean.
     */
    void SetQAEnabled(int enabled);

    boolean GetHostStatus();
    
    boolean GetPresenterStatus();
    
    boolean GetPanelistStatus();

    // sign: -1 decrease, +1 increase
    void changeUserQaNum(int id, int sign);

    void onUserUpdated();

    void onReceiveMessage(int msgType);

    JFrame GetMainFrame();

    boolean IsQaEnabled();

    int GetRosterOption();

    String GetMeetingKey();

    boolean CanGrabFocus();
}
