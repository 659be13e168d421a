/*
 * Single hook that receives a JToolbarPanel and an AWT Event and returns a boolean.
 */
import java.awt.Event;

public interface ITBCommand
{
    boolean ToolbarEvent(JToolbarPanel panel, Event e);
}
