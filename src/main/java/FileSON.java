/*
 * Wraps one reusable Swing JFileChooser to run open and save-as dialogs, showing them again until
 * the user cancels or picks a usable file. Both openFile and saveAsFile set the mode in m_type,
 * make sure a filter exists via checkFileFilter, preselect a file via setInitFile, then loop over
 * a modal dialog while isShowing marks that it is up. Open accepts an existing file from which a
 * few bytes can be read. Save-as adjusts the name through the active MyFilter, confirms overwrites
 * and tests writing by recreating the file. initFileChooser rebuilds the chooser and keeps only
 * its current directory.
 */
import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class FileSON
    {
	/**
	 * Mode codes stored in m_type; within this class only FILE_OPEN and FILE_SAVE are compared
	 * against it.
	 */
	public static final byte FILE_NEW    = (byte)0;
	public static final byte FILE_OPEN   = (byte)1;
	public static final byte FILE_SAVE   = (byte)2;
    private Component  m_parent;
    private JFileChooser   m_fc = null;
	/**
	 * Current mode, set first by openFile and saveAsFile because getFileName and the isShowing
	 * queries read it.
	 */
	byte		m_type = FILE_SAVE;
    /**
     * Bare name that setInitFile last preselected; empty when nothing is preselected.
     */
    protected  String lastSelectedFile = "";
/**
 * True only while a modal dialog call is blocked; clear() reads it to cancel a dialog that is up
 * before replacing the chooser.
 */
boolean isShowing = false;

	public FileSON()
	{
		// Builds the first chooser in files-only mode, so m_fc is non-null for every other method.
		initFileChooser (true);
	}
	///////////////////////////////////////////////////////////////////////
	//To determine whether showing open dialog or not
	///////////////////////////////////////////////////////////////////////
	public boolean isShowingOpenDialog()
	{
		return isShowing && (m_type == FILE_OPEN);
	}
	///////////////////////////////////////////////////////////////////////
	//To determine whether showing save dialog or not
	///////////////////////////////////////////////////////////////////////
	public boolean isShowingSaveDialog()
	{
		return isShowing && (m_type == FILE_SAVE);
	}
	///////////////////////////////////////////////////////////////////////
	//To set All Filter being used or not.
	///////////////////////////////////////////////////////////////////////
	public void setAllFilter( boolean isUsed )
	{
		m_fc.setAcceptAllFileFilterUsed( isUsed );
	}

	/**
	 * Replaces m_fc with a fresh chooser, so the old chooser's filters, title and selection are
	 * dropped and only its current directory carries over. Each rebuild turns off multi-selection
	 * and the accept-all filter. The new chooser is returned so callers can adjust it further.
	 */
	public JFileChooser initFileChooser (boolean filesOnly)
	{
		File 		fCurrDir = null;

		if (m_fc != null)
			{
				fCurrDir = m_fc.getCurrentDirectory();
			}

		m_fc = new JFileChooser();
		m_fc.setMultiSelectionEnabled( false );
		m_fc.setAcceptAllFileFilterUsed( false );
	// keep the directory of the previous chooser
		if (fCurrDir != null)
			m_fc.setCurrentDirectory(fCurrDir);

		if (filesOnly)
			m_fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		else
			m_fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		return m_fc;
	}
	///////////////////////////////////////////////////////////////////////
	//To set the title of this dialog.
	///////////////////////////////////////////////////////////////////////
    public void setTitle(String dlgTitle)
	{
		m_fc.setDialogTitle( dlgTitle );
	}
	///////////////////////////////////////////////////////////////////////
	//To set the filter for this dialog.
	///////////////////////////////////////////////////////////////////////
	 public void setFilter(String filter_extensions, String filter_name)
	{
		// An empty string adds no filter. The text after the last dot becomes the extension, so
		// "*.txt" gives "txt" and "*.*" gives "*". A missing or trailing dot still appends a
		// filter, with an empty extension.
		if( filter_extensions.length() <=0 )
			return;

		String strExt = "";
		int 	iDot = filter_extensions.lastIndexOf ('.');
		if (iDot >= 0 && iDot < filter_extensions.length() - 1)
			strExt = filter_extensions.substring(iDot + 1);

		appendFileFilter (strExt, filter_name);
	}
	public void appendFileFilter(String strFilter, String strDescription)
	{
    	String[] strFilters = new String[ 1 ];
    	strFilters[ 0 ] = strFilter;
		appendFileFilter( strFilters , strDescription );
	}

	public void appendFileFilter(String[] strFilters, String strDescription)
	{
		// The new filter becomes both a choosable entry and the active one, so the filter appended
		// last is the one the next dialog shows.
		MyFilter filter = new MyFilter (strFilters, strDescription);
		m_fc.addChoosableFileFilter(filter);
		m_fc.setFileFilter(filter );
	}
	/**
	 * Finds the active filter in the choosable list by identity; returns -1 when it is not in that
	 * list, for example when no filter is active.
	 */
	public int getSelectedFilterIndex()
	{
		FileFilter ff = m_fc.getFileFilter();
		FileFilter[] array_ff = m_fc.getChoosableFileFilters();
		for( int i = 0; i < array_ff.length; i++ )
		{
			if( ff == array_ff[i] )
				return i;
		}

		return -1;
	}
	/**
	 * Changes the active filter only when the index is below the list size and points at a
	 * MyFilter; any other entry is ignored.
	 */
	public void setDefaultFilterByIndex( int index )
	{
		FileFilter[] array_ff = m_fc.getChoosableFileFilters();
		if( index < array_ff.length )
		{
			if( array_ff[index] instanceof MyFilter )
			{
				MyFilter filter = (MyFilter)array_ff[index];
				m_fc.setFileFilter( filter );
			}
		}
	}
	/**
	 * Returns the bare name of file, passed through the active MyFilter's getFileName in every
	 * mode except FILE_OPEN; a null file gives an empty string.
	 */
	private String getFileName( File file)
	{
		if( file == null )
			return "";

		String fileName = file.getName();

		MyFilter filter = null;
		FileFilter ff = m_fc.getFileFilter();
		if(	ff instanceof MyFilter)
			filter = (MyFilter)ff;
		if(	m_type != FILE_OPEN && filter != null)
		{
			fileName =  filter.getFileName(fileName);
		}

		return fileName;
	}

    /**
     * Preselects init_file for the next dialog. For a plain file the current directory must be set
     * first, because setSelectedFile rebuilds the path from getCurrentDirectory(). A directory
     * only becomes the current directory, and null clears the selection.
     */
    public void setInitFile(File init_file)
    {
		if( init_file == null )
		{
        	lastSelectedFile = "";
        	m_fc.setSelectedFile(null);
        	return;
		}

		File initDir = null;
		if ( init_file.isDirectory() == false )
		{
			initDir = init_file.getParentFile();
			m_fc.setCurrentDirectory (initDir);
			lastSelectedFile = getFileName( init_file);
			setSelectedFile( lastSelectedFile);
        }
        else
        {
            m_fc.setCurrentDirectory( init_file );

            lastSelectedFile = "";
            m_fc.setSelectedFile(null);
        }
	}
    public void setSelectedFile(String filename)
    {
		// Joins the chooser's current directory and filename, so filename must be a bare name;
		// with directory /tmp and "a.txt" this selects /tmp/a.txt.
		File selectedFile = new File(m_fc.getCurrentDirectory()+File.separator+ filename );
		m_fc.setSelectedFile( selectedFile );
	}
	public void setCurrentDirectory( File chosenFile )
	{
		if( chosenFile != null )
			m_fc.setCurrentDirectory(  chosenFile );
	}
	/**
	 * Cancels a dialog that is showing, then replaces the chooser; this resets filters and title
	 * but keeps the directory.
	 */
	public void clear()
	{
		DumpMsg("FileSON clear!!!");

		if (m_fc != null)
		{
			if (isShowing)
				m_fc.cancelSelection();
		}
		initFileChooser (true);
	}
	/********************************************************
	 Invoking JFileChooser.showOpenDialog to opening a file in file Open dialog.
	 ********************************************************/
	public File[] openFile(Component parent, File fileDefaultSelected )
	{
		m_parent=parent;
		// Set before checkFileFilter and setInitFile, because getFileName skips the filter only in
		// FILE_OPEN mode.
		m_type = FILE_OPEN;

		checkFileFilter(fileDefaultSelected);
		setInitFile (fileDefaultSelected);
		// Each pass shows the modal dialog. Cancel or an empty selection returns null, and a
		// readable existing file returns a one-element array. An unreadable or missing file shows
		// a message, and the loop shows the dialog again.
		while( true )
		{
			isShowing = true;
			int returnVal = m_fc.showOpenDialog(parent);
			isShowing = false;
			if (returnVal != JFileChooser.APPROVE_OPTION)
			{
				DumpMsg("Open command cancelled by user.");
				return null;
			}

			File chosenFile = m_fc.getSelectedFile();
			if( chosenFile == null )
			{
				DumpMsg("Why Open no selected file?");
				return null;
			}
			if( chosenFile.exists() )
			{
				// Test reading right
				try
				{
					DumpMsg("Open file reading testing canRead()=" + chosenFile.canRead() );
					// Reading up to four bytes shows the file can be opened for reading; any
					// exception here shows the no-right message and the dialog again.
					FileInputStream fis = new FileInputStream(chosenFile);
					byte[] b = new byte[4];
					try { fis.read (b); } finally { fis.close(); }
				}
				catch (Exception e)
				{
					DumpMsg("Open file reading testing failed at" + e.getMessage() );

					String[] btn = new String[1];
			        btn[0] = Util.getString("btn.ok");
			        String msg_str = Util.getString(new String[] {chosenFile.getAbsolutePath()}, "msg.noright");
			        Util.MessageBox(parent, (byte) -2,
			                Util.getString("title.openfile"), msg_str, btn);
			        continue;
				}

				File[] mfiles = new File[1];
				mfiles[0] = m_fc.getSelectedFile();

				DumpMsg("Open file: " + mfiles[0].getName() + ".");

				return mfiles;
			}

//not exist, show messagebox to user and waiting for re-operation
			String[] btn = new String[1];
			btn[0] = Util.getString("btn.ok");
			String msg_str = Util.getString(new String[] {chosenFile.getAbsolutePath()}, "msg.notexist");
			Util.MessageBox(parent, (byte) -2, Util.getString("title.error"), msg_str, btn);
		}
	}
	/**
	 * Keeps whatever filter is active and builds one from fileDefaultSelected's extension only
	 * when none is set. For "report.txt", iDot is 6, filter_ext becomes "*.txt" and the
	 * description starts with "txt"; setFilter then reduces "*.txt" to "txt". Without a usable
	 * extension the filter is built from "*.*".
	 */
	public void checkFileFilter( File fileDefaultSelected )
	{
		FileFilter ff = m_fc.getFileFilter();
		if( ff != null )
			return;// use last selected file filter

		String filter_ext = "*.*";
		String filter_des = Util.getString("filedlg.allfiles");
		if( fileDefaultSelected != null )
		{
			String fileName = fileDefaultSelected.getName();
			int 	iDot = fileName.lastIndexOf ('.');
			if (iDot >= 0 && iDot < fileName.length() - 1)
			{
				String extName = fileName.substring(iDot + 1);
				filter_ext = "*" + fileName.substring(iDot);
				filter_des = extName+" "+Util.getString("name.file1");
			}
		}
		setFilter(filter_ext,filter_des);
	}
	public File saveAsFile(Component parent, File ff)
	{
		m_parent = parent;
		// Set first for the same reason as in openFile: here setInitFile passes the name through
		// the active filter.
		m_type = FILE_SAVE;

		checkFileFilter(ff);
		setInitFile(ff);

		File chosenFile = null;
		MyFilter filter = null;

		while( true )
		{
			isShowing = true;
			int returnVal = m_fc.showSaveDialog( parent);
			isShowing = false;
			filter = null;
			// Read again after each dialog, since the user may switch filters while it is open.
			FileFilter ff_tmp = m_fc.getFileFilter();
			if(	ff_tmp instanceof MyFilter)
			{
				filter = (MyFilter)ff_tmp;
			}
			if (returnVal != JFileChooser.APPROVE_OPTION)
			{
				DumpMsg("SaveAs command cancelled by user.");
				return null;
			}
			chosenFile = m_fc.getSelectedFile();
			if( chosenFile == null )
			{
				DumpMsg("Why SaveAs no selected file?");
				return null;
			}
			String newFileName = null;
			// A name the active filter does not accept is replaced by the filter's getFormalName
			// result, and the path is then rebuilt from the parent directory and that name.
			if( filter != null && filter.accept(chosenFile) == false)
				newFileName = filter.getFormalName( chosenFile.getName() );
			else
				newFileName = chosenFile.getName();

			chosenFile = new File(chosenFile.getParent() + Util.fileSep + newFileName);

			// An existing read-only file shows a message and the dialog again. Otherwise the user
			// confirms the overwrite, and button index 1 (No) shows the dialog again.
			if( chosenFile.exists() )
			{
				if( chosenFile.canWrite() == false )
				{
					String[] btn = new String[1];
					btn[0] = Util.getString("btn.ok");
					String msg_str = Util.getString(new String[] {chosenFile.toString()}, "file.read.only");
					Util.MessageBox(parent, (byte) 0, Util.getString("title.savefile"), msg_str, btn);
					continue;
				}
	            String[] btn = new String[2];
		        btn[0] = Util.getString("btn.yes");
		        btn[1] = Util.getString("btn.no");
		        String msg_str = Util.getString(new String[] {chosenFile.toString()}, "msg.exist");
				int btnIdx= Util.MessageBox(parent, (byte) 1, Util.getString("title.savefile"), msg_str, btn);
				if( btnIdx == 1 ) //selected no, re-operate
					continue;
			}

		  // Test writing right
			try
			{
				DumpMsg("SaveAs file writing testing canWrite()=" + chosenFile.canWrite() );
				// createNewFile makes no file where one exists, so an existing file is deleted
				// first; any exception shows the no-right message naming the parent directory and
				// loops back.
				if (chosenFile.exists() )
				{
					// File will not be created if it exists; performing deletion firstly
					chosenFile.delete();
				}
				chosenFile.createNewFile();
			}
			catch (Exception e)
			{
				DumpMsg("SaveAs file writing testing failed at" + e.getMessage() );
				String[] btn = new String[1];
		        btn[0] = Util.getString("btn.ok");
		        String msg_str = Util.getString(new String[] {chosenFile.getParent()}, "msg.noright");
		        Util.MessageBox(parent, (byte) -2,
		                Util.getString("title.savefile"), msg_str, btn);
		        continue;
			}

			return chosenFile;
		}
	}
	/**
	 * Logs through log.trace, prefixed with the runtime class name.
	 */
	private void DumpMsg(String str)
	{
		log.trace( "[" + this.getClass().getName() +"]" + str );
	}
}
