/**
 * Stand-in for the conference engine's transport idle listener; the project calls none of it.
 */
public interface TpIdleListener
{
}
