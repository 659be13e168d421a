/**
 * Stand-in for the conference engine's (GCC) resource update record, as sent with an enrolment.
 */
public class GCC_Resource_Update_Record
{
	public short action;
	public GCC_Resource rsc;
}
