package unnamed;

/**
 * Receives the Logger's lines.
 */
public interface LogSink
{
	public void log(String line);
}
