import java.awt.Event;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 *    This class is a common panel that delegates painting and event
 * handling to its parent.
 */
public class commonPanel extends JPanel
{
  public commonPanel( ICommonPanel parent )
  {
    this.parent = parent;
  }

  /**
   * The default painting runs first, so the parent draws over a cleared background.
   */
  public void paintComponent( Graphics g )
  {
    super.paintComponent(g);
    parent.commonPanelPaint(this, g);
  }

  /**
   * The parent decides whether the event counts as handled. It must not be null, since it is
   * stored as given and used on every paint and event.
   */
  public boolean handleEvent( Event e )
  {
    return parent.commonPanelEvent(this, e);
  }

  
  /* private member variables */
  private ICommonPanel parent = null;
}
