/**
 * Stand-in for the host client's VoIP module, which CCUIFactory creates by name for protocol
 * types 12 and 20. The module itself is not part of this library.
 */
public class VoipUI
{
	public VoipUI()
	{
	}
}
