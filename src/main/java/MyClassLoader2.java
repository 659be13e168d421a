/*
 * Class loader that defines classes itself when their names begin with JNRW or DBR, or equal
 * nativelibEntry, and hands every other class name to the parent loader. The class-file bytes come
 * from the parent loader's resources. Each class it defines gets one shared protection domain,
 * built in the constructor from the product home directory with all permissions granted. Native
 * libraries that these classes ask for are looked up as platform-named files directly inside the
 * product home directory.
 */
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.security.ProtectionDomain;

public class MyClassLoader2 extends ClassLoader 
{
	private ProtectionDomain pd ;
	private String m_producthome;

    public MyClassLoader2(ClassLoader parent, String productHome)     
    {
	super(parent);
        m_producthome = productHome;
        // If the product home cannot be turned into a URL, pd stays null and defineClass later
        // receives a null domain.
        try
        {
            java.net.URL productHomeURL = (new File(productHome)).toURL();
            java.security.CodeSource cs = new java.security.CodeSource(productHomeURL, (java.security.cert.Certificate [])null);
            java.security.Permissions perms = new java.security.Permissions();
            java.security.AllPermission allPermission= new java.security.AllPermission();
            perms.add(allPermission);
            pd = new ProtectionDomain( cs, perms );
        } 
        catch (MalformedURLException e) 
        {
            e.printStackTrace();
        }
    }
    public boolean isJniClasses(String class_name)
    {
    	return class_name.startsWith("JNRW")|| class_name.startsWith("DBR")||class_name.equals("nativelibEntry");
    }
    /*
     * (non-Javadoc)
     * @see java.lang.ClassLoader#loadClass(java.lang.String,
     *      boolean)
     */
    public Class loadClass(final String class_name, boolean newclass) throws ClassNotFoundException 
    {
    	Class c = null;
    	// Returning a class that is already defined avoids a second defineClass for the same name,
    	// which the JVM would reject with a LinkageError.
    	if(( c = findLoadedClass(class_name)) != null)
    	{
    		System.out.println("###### class " + class_name +" is cached in MyCloassLoader2!");
    		return c;
    	}
    	if(isJniClasses(class_name))
    	{
		    	System.out.println("###### try to load class " + class_name +" in MyCloassLoader2...");
			// Package dots are replaced by the platform file separator, and .class is appended to
			// form the resource name passed to getFileBytes.
			byte[] arrb = this.getFileBytes(class_name.replace('.', File.separatorChar) + ".class");
			// When the parent has no such resource, loading falls back to the parent loader, and
			// any failure there is rethrown as ClassNotFoundException with the original cause
			// attached.
			if (arrb == null)
				try{
					return this.getParent().loadClass(class_name);
				} catch(Exception e){throw new ClassNotFoundException(class_name, e);}
						
			c = defineClass(class_name, arrb, 0, arrb.length,pd);
			
			if(newclass)
				resolveClass(c);
			
			return c; 	
    	}
    	else
    		return this.getParent().loadClass(class_name);
	}
	    
	/* (non-Javadoc)
	 * @see java.lang.ClassLoader#getResourceAsStream(java.lang.String)
	 */
    public InputStream getResourceAsStream(String name)
    {
	    
	    System.out.println("[MyClassLoader2]cannot remove the implementation of getResourceAsStream(String) method if you found this info!");
    	return this.getParent().getResourceAsStream(name);
    }
	    
	public byte[] getFileBytes(String fileName)
	{
		try {
			
			// Returns null when the parent cannot find the resource or when reading fails.
			// Otherwise the stream is copied one byte at a time into a growing buffer.
			InputStream ins = this.getParent().getResourceAsStream(fileName);
			if(ins == null)
				return null;
			ByteArrayOutputStream ots = new ByteArrayOutputStream();
			
			int data = ins.read();
			while (data != -1) { 

				ots.write(data);

				data = ins.read();

			}
			ins.close();

			byte[] arrb = ots.toByteArray();
			
			return arrb;
		}

		catch (Exception e) {

			e.printStackTrace();

		}
			
		return null;
	}
	    
	protected String findLibrary(String name)
	{
	    // For the name "foo" on Linux, System.mapLibraryName gives libfoo.so, so the result is the
	    // product home followed by the separator and libfoo.so.
	    return m_producthome+File.separatorChar+System.mapLibraryName(name);
	}
    
}
