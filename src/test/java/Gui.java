import static org.junit.jupiter.api.Assertions.*;

import java.awt.*;
import java.util.concurrent.*;

import javax.swing.*;

/** Finds and drives what a test shows on the screen (run under xvfb-run). */
class Gui
{
	/** The first component of the type in a showing window, waited for up to ten seconds. */
	static <T extends Component> T await( Class<T> type ) throws Exception
	{
		for( long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep( 20 ) )
			for( Window w : Window.getWindows() )
			{
				T c = w.isShowing() ? find( w, type, null ) : null;
				if( c != null )
				{
					Thread.sleep( 100 );	// lets the window's shown events run first
					SwingUtilities.invokeAndWait( () -> {} );
					return c;
				}
			}
		return fail( "no " + type.getSimpleName() + " was shown" );
	}

	/** The first component of the type below root, with that text when text is not null. */
	static <T extends Component> T find( Component root, Class<T> type, String text )
	{
		if( type.isInstance( root ) && ( text == null || text.equals( ( (AbstractButton) root ).getText() ) ) )
			return type.cast( root );
		if( root instanceof Container )
			for( Component child : ( (Container) root ).getComponents() )
			{
				T c = find( child, type, text );
				if( c != null )
					return c;
			}
		return null;
	}

	static void click( Component root, String text ) throws Exception
	{
		JButton b = find( root, JButton.class, text );
		assertNotNull( b, text );
		SwingUtilities.invokeAndWait( b::doClick );
	}

	/** Runs the action on the event thread, then waits for the window of c to close. */
	static void closing( Component c, Runnable action ) throws Exception
	{
		Window w = SwingUtilities.getWindowAncestor( c );
		SwingUtilities.invokeLater( action );
		for( long end = System.currentTimeMillis() + 10000; w.isShowing() && System.currentTimeMillis() < end; )
			Thread.sleep( 20 );
	}

	/** Runs the steps on another thread, while the test thread sits in a modal call. */
	static Future<?> drive( Callable<?> steps )
	{
		return Executors.newSingleThreadExecutor().submit( steps );
	}
}
