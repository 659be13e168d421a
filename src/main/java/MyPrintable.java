import java.awt.Dimension;
import java.awt.Graphics2D;

/**
 * The MyPrintable interface is implemented for each type of object that may be
 * printed by NF.
 */
public interface MyPrintable
{

	/**
	 * Gets the number of pages that will be printed.
	 * @return number of pages
	 */
	public int GetPages();

	/**
	 * Paints the specified page to the given graphics. Pages are numbered
	 * starting from 0.
	 * @param g2D the 2D graphics to use for the paint
	 * @param pageNumber page number to paint
	 * @param pageSize the imageable size of the page
	 */
	public void print(Graphics2D g2D, int pageNumber, Dimension pageSize);
}
