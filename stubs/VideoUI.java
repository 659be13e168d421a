import javax.swing.JPanel;

/**
 * Stand-in for the host client's video module, which CCUIFactory creates by name for protocol
 * types 11 and 21. The module itself is not part of this library: this is an empty panel.
 */
public class VideoUI extends JPanel
{
	public VideoUI()
	{
	}
}
