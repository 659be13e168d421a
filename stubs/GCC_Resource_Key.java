/**
 * Stand-in for the conference engine's (GCC) resource key: a named resource of a session.
 */
public class GCC_Resource_Key
{
	public String rsc_id;
	public int rsc_type;
}
