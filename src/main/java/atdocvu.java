import java.awt.Window;
import java.io.File;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;

public interface atdocvu
{
//	share constants
  public static final int DV_SESSIONCTRL_IMPORTDOC = 0x00000001;   // import document
  public static final int DV_SESSIONCTRL_SAVEDOC = 0x00000002;     // save document
  public static final int DV_SESSIONCTRL_PRINTDOC = 0x00000004;    // print document
  public static final int DV_SESSIONCTRL_DELETEPAGE = 0x00000008;   // delete page
  public static final int DV_SESSIONCTRL_EXPORT_PAGE = 0x00000010;   // export page in docview
  public static final int DV_SESSIONCTRL_SWITCHPAGE = 0x00000100; // switch between pages
  public static final int DV_SESSIONCTRL_SWITCHDOCUMENT = 0x00000200;    // switch between documents
  public static final int DV_SESSIONCTRL_FULLSCREEN = 0x00001000; // display docview in full screen
  public static final int DV_SESSIONCTRL_SLIDEVIEW = 0x00002000; // start slide view
  public static final int DV_SESSIONCTRL_ZOOM = 0x00004000; // zooming
  public static final int DV_SESSIONCTRL_ANNOTATION = 0x00010000; // annotation
  public static final int DV_SESSIONCTRL_POINTER = 0x00020000; // pointer

  /**
   * Covers the low 20 bits. This includes every flag above (highest 0x00020000) plus the bits not
   * yet assigned in that range.
   */
  public static final int DV_SESSIONCTRL_EVERYTHING = 0x000FFFFF; // all document view session control

//	This is the specification of who is in the meeting(the role of current user)
// Note:  LOCAL_CONSTRAIN_MEETINGTYPE_TRAINING should pass meeting type as training.
//			LOCAL_CONSTRAIN_MEETINGTYPE_EVERESTCENTER should pass meeting type as eventcenter
//			by definition, a user shall have a privilige set to decide its access right. so here we only
// constraint user type.
  public static final int DV_USERTYPE_ATTENDEE = 0x0000;   // in meeting session: attendee(viewer
  /**
   * Attendee is 0 and cannot be tested with a bit mask. Host here is 0x0004 and panelist 0x0001,
   * while WbxUser uses 0x01 for host and 0x04 for panelist. Role sets must be converted
   * explicitly, not passed through.
   */
  public static final int DV_USERTYPE_PANELIST = 0x0001;   // in meeting session: panelist
  public static final int DV_USERTYPE_PRESENTER = 0x0002;   // in meeting session: presenter
  public static final int DV_USERTYPE_HOST = 0x0004;   // in meeting session: host
  
// This is MeetingType definition of VIEW in Share.
// This is the specification of the meeting type;
// Define the explicit value which will be used to tell View to decide feature.
  public static final int DV_MEETINGTYPE_MEETINGCENTER = 0x0001;
  public static final int DV_MEETINGTYPE_TRAININGCENTER = 0x0002;
  public static final int DV_MEETINGTYPE_EVENTCENTER = 0x0003;
  public static final int DV_MEETINGTYPE_SALESCENTER = 0x0007;

  /**
   * Quality levels are single bits like the session controls.
   */
  public static final int DV_IMPORT_QUALITY_LOW = 0x0001;
  public static final int DV_IMPORT_QUALITY_NORMAL = 0x0002;
  public static final int DV_IMPORT_QUALITY_HIGH = 0x0004;
  
//	interface specification
  // NOTE: must calling PDNewInstance first to create infrastructure of DocView
  public void PDNewInstance( atdocvu_Sink _sink, JFrame mainPanel, JPanel viewPanel, JPanel btnPanel );
  // Delete the document view instance and shut down.
  public void ATDeleteInstance();
  // At least calling two functions:
  // 1. PDNewInstance( );
  // 2. DvSessionEnroll();
  public void cleanup();
  public void DvSessionEnroll3( GCC_Node_Controller_SAP theNodeController_SAP, 
  			int this_node_id, int this_share_args_id, int nodeID, String strName, int nMeetingType, int nPriviledge );
  /**
   * Takes one of the DV_USERTYPE_ values above.
   */
  public void DvSetUserType( int nUserType );
  public void DvSetMeetingType( int meetingType );
  public void DvNewPage();
  public void DvOpenFile( File fileToOpen ); // load a local document
  public void DvSetCourseMaterial( File[] fileToOpen );	// load a set of local documents
  /**
   * The Vector overloads carry untyped elements, so the caller and the implementation must agree
   * on what each element holds.
   */
  public void DvSetCourseMaterial( Vector vct ); // download from server side
  public void DvOpenPreDownloadFile( File fileToOpen );  // open server's saved file
  public void DvOpenPreDownloadFile( Vector vct );   // Open server's saved courseware.
  public boolean DvGetCloseState();  // get close button state
  public void DvClose();  // move to next page or close document view
  public boolean DvGetSaveFileState();  // get save file state
  public File DvGetRelatedUCFFile();              // related file
  public boolean DvGetSaveFileToState();  // save to disk state
  public void DvSaveFileTo( File fileDir );   // save to disk
  public boolean DvGetPrintState();  // print state
  public void DvPrint(); // print
  public boolean DvGetUndoState();   // undo state
  public void DvUndo();   // undo
  public boolean DvGetRedoState();  // redo state
  public void DvRedo(); // redo
  public boolean DvGetReorderViewerTabsState();   // reorder viewer tabs state
  public void DvReorderViewerTabs();  // reorder viewer tabs
  public boolean DvGetPastePageState();   // paste page state
  public void DvPastePage(); // paste page
  public boolean PDGetAnnotateState();  // annotation state
  public void PDSetAnnotateMode( int nMode ); // set annotation state
  public boolean DvGetChooseFontDialogState();    // choose font state
  public void DvChooseFontDialog();   // choose font
  public void DvShareWhiteBoard();
 
  public void DvSetAnnotationState( int nTag, int nState );
  public int DvGetAnnotationState( int nTag );
  public String PDGetZoomMenuChecked();   // zoom state
  public boolean PDGetAdvancePageState();    // advance page state
  public void PDOpenAdvancePageDlg();    // open advance page
  public int DvGetTotalDocuments( );
  public String DvGetDocumentTitle( int nDocIndex );
  public boolean DvGetSaveFileState( int nDocIndex );   // get save file state
  public void DvSaveFileTo( int nDocIndex, File fileToSave );
  public int DvGetPrivileges();
  public void DvSetPrivileges( int nPrivileges );
  public void DvEnablePracticeSession( boolean enable );
  public void DvSetCurDocInfo( int nDocType, int nDocPage );
  public byte[] DvQueryStarofficePreferenceSetting( boolean bRefresh );
  public boolean DvSaveStarofficePreferenceSetting( byte[] pData );
  public void DvRefresh();
  public void DvSetToolbarState(int nTag, int nState);
  public void DvSetOnlineWorkMode(boolean bOnlineWork);
  public void PDSetFocus();
  public void DvSetAgendaParam(int nCurentAgendaID, short _nWhichPart,int _nMeetingId ,String _strTitle, String _strURL,int totalDuration);
  public int  WbxSetNBRStatus(int lHostChannelID, int nWndID);
  public void DvSelectDocument(int docid, int currentpage);
  public void DvOnTabInfoFromServer(CByteStream input);
  
  public Window DvGetFullScreenWindow();
  
  public void PDCloseAdvancePageDlg();
}
