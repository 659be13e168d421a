/*
 * File chooser filter that accepts directories and files whose names end in one of a set of
 * extensions, compared without regard to case. SetFilter normalizes the extensions and builds the
 * description the chooser shows. getFormalName and getFileName add or strip an extension when
 * turning a chosen name into a file name. Both read the first extension, so they need a filter
 * whose extension array is set and not empty.
 */
import java.io.File;

import javax.swing.filechooser.FileFilter;

class MyFilter extends FileFilter 
{
    private String[] m_strExtensions = null;
    private String m_strDescription = null;

    public MyFilter()
    {
    }
	
    public MyFilter(String[] Extensions, String Description)
    {
        SetFilter(Extensions, Description);
    }
	
    public void SetFilter(String[] Extensions, String Description)
    {
        String allExt = "";
        if( Extensions != null )
        {
            m_strExtensions = new String[Extensions.length];
            for(int i=0; i<Extensions.length; i++)
            {
                m_strExtensions[i] = new String(Extensions[i]);
                // Everything up to the first dot is dropped, so ".txt" and "*.txt" both become
                // "txt". With {"*.txt", "log"} and "Text", the description reads "Text (*.txt,
                // *.log)".
                int index = m_strExtensions[i].indexOf('.');
                if( index >= 0 )
                    m_strExtensions[i] = m_strExtensions[i].substring(index+1);
                if( i > 0  )
                    allExt += ", *." + m_strExtensions[i];
                else
                    allExt += ("*." + m_strExtensions[i]);
            }
        }
		
        m_strDescription = Description +" (" + allExt +")";
    }
	
    public boolean accept(File file)
    {
        if( file.isDirectory() ) return true;

        if( file == null || m_strExtensions == null )
            return false;
		
        String filename = file.getName();
        filename = filename.toLowerCase();
        for( int i=0; i<m_strExtensions.length; i++ )
        {
        	if( m_strExtensions[i] == null ) continue;
            String extension = m_strExtensions[i];
            extension = extension.toLowerCase();
            // An extension ending in "*", such as a bare "*", matches every file name.
            if( extension.endsWith("*") )
                return true;
            else
            if( filename.endsWith("." + extension) )
                return true;
        }
		
        return false;
    }
    
    public String getDescription()
    {
        return m_strDescription;
    }
	
    public String[] getExtensions()
    {
        return m_strExtensions;
    }
	
    public String getFormalName(String filename)
    {
        if( !Util.isValid(filename) ) return null;

        String firstExt = new String(m_strExtensions[0]);
        // With first extension "doc", "Report" becomes "Report.doc", while "report.DOC" is
        // returned unchanged.
        if(!filename.toLowerCase().endsWith("."+firstExt.toLowerCase()) && Util.isValid(firstExt) )
            filename += ("."+firstExt);
        
        return filename;
    }
    
    // return the filename without extension
    public String getFileName(String filename)
    {
    	if("*".equals(m_strExtensions[0]))
    		return filename;
    	else
    	{
	    	// Only the text after the last dot is removed, so "a.b.txt" becomes "a.b". A filter
	    	// whose first extension is "*" returns names whole.
	    	int index = filename.lastIndexOf('.');
	        if( index >= 0 )       
	                filename = filename.substring(0, index);
			
	        return filename;
    	}
    }
}
