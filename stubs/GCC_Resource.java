/**
 * Stand-in for the conference engine's (GCC) session resource: the channel it stands for.
 */
public class GCC_Resource
{
	public int channel_id;
}
