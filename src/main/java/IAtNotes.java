/*
 * Contract for a notes component. init builds its JPanel from a sink, and enrollNotesSession and
 * leaveNotesSession join and leave a session. The remaining methods expose edit-menu, file, print
 * and publish operations and report modification state; most of them return an int.
 */
import java.io.File;

import javax.swing.JPanel;

public interface IAtNotes
 {
	 /**
	  *  IAtNotesBasic related
	  */
	//	 User types
	 final static int NOTES_USER_TYPE_ATTENDEE 	= 0x0000;
	 /**
	  * User types are 0 and 1 and notepad types are 0 to 3. These are plain codes rather than
	  * bits, and 0 means attendee or not set.
	  */
	 final static int NOTES_USER_TYPE_NOTETAKER 	= 0x0001;
	
	//	 UI modes of notes panel
	 final static int NOTEPAD_TYPE_NOT_SET 		= 0x0000;
	 final static int NOTEPAD_TYPE_ALL_NOTES 	= 0x0001;
	 final static int NOTEPAD_TYPE_SINGLE_NOTETAKER 	= 0x0002;
	 final static int NOTEPAD_TYPE_CLOSED_CAPTIONS 	= 0x0003;

	// Configurations
	 final static int CFG_MEETING_DISCONNECTED		= 1;
	 /**
	  * None of the configuration codes is 0; they start at 1.
	  */
	 final static int CFG_MEETING_RECONNECTED       = 2;
	 final static int CFG_PATH_FOR_SAVE          = 3;
	
	// Internal functions.
	    public JPanel init( IAtNotes_Sink sink);
		public void setNotesUserType(int notesUserType);
		public void setNotesType(int notesType);
		public void enableNotes(boolean enabled );
		public int configNotes(int type, Object obj);
		public void setRosterOption(int id, int opt);
		public int enrollNotesSession( GCC_Node_Controller_SAP appCntlr,  int n, String name,  int nofapp,
							String key, 	byte[] capability,  int ccc );
		public int loadFrom(File file);
		public int leaveNotesSession(boolean bNeedConfirm);

		// Interfaces used for edit menu.
		public boolean canCut();
		public boolean canCopy();
		public boolean canPaste();
		public void onCut();
		public void onCopy();
		public void onPaste();

		// External functions.
		public boolean isModified();
		public String getContent();
		public File getSavedFile();
		public int save();
		public int saveAs();
		public int saveTo(File file);
		public int print();
		public boolean isPublished();
		public int publish();
		public int WbxSetNBRStatus(int eSys, int msg);
}
