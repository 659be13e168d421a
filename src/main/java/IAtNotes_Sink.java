/*
 * Supplies the main frame and the meeting key, and receives events coded by the NOTES_EVT
 * constants.
 */
import javax.swing.JFrame;

public interface IAtNotes_Sink
{
    final static int NOTES_EVT_EnrollConfirm	        = 0x01;

    final static int NOTES_EVT_DataReceived		        = 0x02;

    JFrame GetMainFrame();

    String GetMeetingKey();

    void OnNotesEvent(int nEventCode, Object param);
}
