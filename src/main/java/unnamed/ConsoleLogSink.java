package unnamed;

/**
 * Prints each log line to the console.
 */
public class ConsoleLogSink implements LogSink
{
	public void log(String line)
	{
		System.out.println(line);
	}
}
