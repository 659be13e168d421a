/**
 * Contract for a natively backed object: it reports whether its library loaded, releases its
 * instance and answers route queries.
 */
public interface NativeDBR 
{
	public boolean libLoaded();
	public void deleteInstance();
	
	public boolean hasRouteTo(String from);
}
