/*
 * Paint and event hooks, each given the commonPanel; the event hook returns a boolean.
 */
import java.awt.Event;
import java.awt.Graphics;

public interface ICommonPanel
{
    public void commonPanelPaint(commonPanel panel, Graphics g);

    boolean commonPanelEvent(commonPanel panel, Event e);
}
