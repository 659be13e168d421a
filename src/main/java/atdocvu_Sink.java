/*
 * Declares the callbacks a document view module makes into its host. They cover button clicks,
 * panel and full-screen changes, drawing of the info page, status messages, and adding or removing
 * internal frames on the palette layer. A generic OnASCallback takes the DV_Action_ codes, which
 * sit above DV_Action_Base so they do not overlap the AS_Action_ codes of atas_Sink.
 */
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JInternalFrame;

public interface atdocvu_Sink
{
	public static final String DV_MODULE_NAME = "jDocView";       // module name

	/**
	 * Offset for the view's action codes: each code is the base plus 1 to 10, e.g.
	 * DV_Action_FileInfo is 10010.
	 */
	public static final int DV_Action_Base = 10000;
	public static final int DV_Action_DocumentPageChanged = DV_Action_Base + 1;
	public static final int DV_Action_OpenButtonClicked = DV_Action_Base + 2;
	public static final int DV_Action_SaveButtonClicked = DV_Action_Base + 3;
	public static final int DV_Action_RequestStarOfficePreferenceSetting = DV_Action_Base + 4;
	public static final int DV_Action_SetCurDocInfo = DV_Action_Base + 5;
	public static final int DV_Action_AutoPlayClosed = DV_Action_Base + 6;
	public static final int DV_Action_MouseEvent = DV_Action_Base + 7;
	public static final int DV_Action_DocumentOpened = DV_Action_Base + 8;
	public static final int DV_Action_DrawInfoPage = DV_Action_Base + 9;
	public static final int DV_Action_FileInfo = DV_Action_Base + 10;
	/**
	 * Documentview callback while a Share button in docview is clicked.
	 * @param sender The object which sends this callback.
	 * @param nShareButtonFlags The share button flags.
	 * @param nMeetingType The meeting type.
	 */
	public void OnDvShareButtonClicked( Component sender, 
			int nShareButtonFlags, int nMeetingType );
	public void OnDvOpenButtonClicked( );
	public void  OnDvSaveButtonClicked( );
	public void OnDvViewPanelsChanged ( boolean bvisible );
	public void OnDvFullscreenChanged( boolean bfullscreen );
	public void OnDvDrawInfoPage(java.awt.Graphics info);

	public void RequestChangeStatusMessageTo( String msg );
	public void AddInternalFrameOnPaletteLayer(final JInternalFrame frame);
	public void RemoveInternalFrame( JInternalFrame frame );
	public void OnASCallback( int code, Object callbackparm );
}
