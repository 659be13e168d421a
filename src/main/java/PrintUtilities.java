/*
 * Prints a MyPrintable through the Java print API. printComponent wraps the target and builds a
 * Book of GetPages pages in the default page format. It then shows the print dialog before
 * printing. The print system calls print(Graphics, PageFormat, int) back for each page; that
 * method shifts the origin to the imageable area and lets the target draw while double buffering
 * is switched off. The target must also be a Component, since it is cast to one.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.RepaintManager;

public class PrintUtilities implements Printable 
{
    private MyPrintable toBePrinted; 
    private static Dimension pageSize;

    PrintUtilities(MyPrintable target) 
    {
        toBePrinted=target; 
    }
    
    public static void printComponent(MyPrintable target) 
    {
        try{
            new PrintUtilities(target).print();
        } catch (Exception e) {
            e.printStackTrace();
      }
    }

    private void print() 
    {
      PrinterJob printJob = PrinterJob.getPrinterJob(); 
      Book book = new Book();
      PageFormat pf = printJob.defaultPage();
      // The page count is read once here. The callback checks it again and returns NO_SUCH_PAGE
      // for any page past the end.
      book.append(this, pf, toBePrinted.GetPages());
      printJob.setPageable(book);      
      // Printing happens only when the user confirms the dialog; cancelling it returns without
      // printing anything.
      if (printJob.printDialog())
      {
          try 
          { 
              printJob.print();
          } 
          catch(PrinterException pe) 
          { 
              log.traceException(pe);
          } 
      }
    }

    public int print(Graphics g, PageFormat pageFormat, int page) 
    {      
      if(page >= toBePrinted.GetPages()) return NO_SUCH_PAGE;
      Graphics2D g2d = (Graphics2D)g; 
      g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());      
    
      // The size is truncated to whole units, so an imageable width of 451.3 points gives 451. It
      // is kept in a static field shared by all instances.
      pageSize = new Dimension((int)(pageFormat.getImageableWidth()), (int)(pageFormat.getImageableHeight()));      

      // Double buffering is turned off around the target's drawing and turned back on once it
      // returns.
      disableDoubleBuffering((Component)toBePrinted);
      toBePrinted.print(g2d, page, pageSize); 
      enableDoubleBuffering((Component)toBePrinted);

      return PAGE_EXISTS;
    }
        
    /** Turns double buffering off globally.
     *  @see enableDoubleBuffering 
     */
    public static void disableDoubleBuffering(Component c) 
    {
      // RepaintManager.currentManager returns the shared manager, so this switch affects all Swing
      // components, not only c.
      RepaintManager currentManager = RepaintManager.currentManager(c); 
      currentManager.setDoubleBufferingEnabled(false);
    }

    /** Re-enables double buffering globally. */ 

    public static void enableDoubleBuffering(Component c) 
    {
      RepaintManager currentManager=RepaintManager.currentManager(c); 
      currentManager.setDoubleBufferingEnabled(true);
    }
}
