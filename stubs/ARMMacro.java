/**
 * Stand-in for the conference engine's ARM constants interface; the project uses none of them.
 */
public interface ARMMacro
{
}
