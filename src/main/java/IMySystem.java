import java.util.Hashtable;

/**
 * The calls a host makes on a MySystem instance.
 */
public interface IMySystem
{
	public void InitSystem( String strServiceHome, String strProductionHome, Hashtable warHashtable, Hashtable HTMLPrefixTable, Hashtable HTMLPostfixTable, Hashtable JS_PrefixTable );

	public void cleanup();

	public int getProgressMaximumNumber();

	public String getButtonText();
}
