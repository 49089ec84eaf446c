package unnamed;

/**
 * Declares no members of its own, so it carries only what LogSink itself provides.
 */
public class NullListener implements LogSink
{
	// Implement nothing - do nothing
}
