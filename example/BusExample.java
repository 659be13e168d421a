import java.io.File;

/**
 * Starts the library as a host does, registers a sink on the bus, sends it a message, prints the
 * answer and cleans up. Argument: an existing folder to use as the product home.
 */
public class BusExample
{
	public static void main( String[] args )
	{
		String home = new File( args.length > 0 ? args[0] : "." ).getAbsolutePath();
		MySystem system = new MySystem();
		system.InitSystem( home, home, null, null, null, null );

		DB.currentDB().register( "Greeter", new DBM_SINK()
		{
			public Object processMessage( DBM msg )
			{
				return "Hello, " + msg.getParameter( "name" ) + "!";
			}
		} );
		Object answer = DB.currentDB().sendMessage( new DBM( "Greeter", "greet" ).addParameter( "name", "world" ) );
		System.out.println( "Greeter answered: " + answer );

		system.cleanup();
		System.exit( 0 );
	}
}
