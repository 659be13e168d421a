/**
 * Stand-in for the host client's audio-stream module, which CCUIFactory creates by name for
 * protocol type 13. The module itself is not part of this library.
 */
public class AudioStreamUI
{
	public AudioStreamUI()
	{
	}
}
