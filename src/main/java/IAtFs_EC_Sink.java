/**
 * Callback with one no-argument notification method.
 */
public interface IAtFs_EC_Sink
{
	void sharingNewFile();
}
