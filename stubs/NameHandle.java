/**
 * Stand-in for the conference engine's name handle: a name and the handle the engine gives it.
 */
public class NameHandle
{
	public String name;
	public int handle;
}
