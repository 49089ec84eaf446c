package unnamed;

/**
 * Drops every log line.
 */
public class NullListener implements LogSink
{
	// Implement nothing - do nothing
	public void log(String line)
	{
	}
}
