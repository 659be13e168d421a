/**
 * Stand-in for the conference engine's (GCC) roster record of one application entity (APE).
 */
public class GCC_APE_Record
{
	public int node_id;
	public int ape_user_id;
	public byte[] ape_info;
	public int ape_info_length;
}
