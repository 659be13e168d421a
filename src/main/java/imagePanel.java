import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
*    This class abstracts an image panel. This means that it is a 
* panel that can be filled with an image. its width is determined 
* by the image it display in it.
*/
public class imagePanel extends JPanel
{
  /**
   *    Constructor. Creates a panel sized to the given image.
   * @param image The image to display.
   */
  public imagePanel( Image image )
  {
    m_image = image;

    if( m_image != null )
    {
      // getWidth and getHeight return -1 while the image is still loading; minimumSize asks again.
      m_width = m_image.getWidth(this);
      m_height = m_image.getHeight(this);
    }
  }


  /**
   * Of course this is messed up because this is not the user prefered
   * size of the panel. This is just a convenience function to make
   * this simpler that the prefered size of a panel is actually 
   * the minimum one.
   * @return The minimum layout size for this cntrol.
   */
  public Dimension preferredSize()
  {
    // The preferred size equals the minimum size, which is the image size.
    return minimumSize();
  }


  /**
   * This function must be overridden if we want the panel to be as big 
   * as its image.
   * @return The minimum layout size for this cntrol.
   */
  public Dimension minimumSize()
  {
    if( m_image != null && ( m_width < 0 || m_height < 0 ) )
    {
      m_width = m_image.getWidth(this);
      m_height = m_image.getHeight(this);
    }
    return ( new Dimension(m_width, m_height) );
  }


  /**
   * This function paints the panel. 
   * @param g The graphics area to be painted.
   */
  public void paint( Graphics g )
  {
    if( m_image != null )
      g.drawImage(m_image, 0, 0, this);
  }


  /* private member variables */
  private Image m_image = null;
  private int m_width = 0;
  private int m_height = 0;
}
