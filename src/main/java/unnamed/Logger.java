package unnamed;

public class Logger
{
	private static LogSink handler;

	// Log flags for bitmask
	private static int flags = 0x0;

	/**
	 * One name slot per bit of the int flag mask; only the first four are set.
	 */
	private static String[] categoryNames = new String[32];

	private static long startTime = System.currentTimeMillis();
	
	static { handler = new NullListener();

	categoryNames[0] = "DEFAULT";
	categoryNames[1] = "IO";
	categoryNames[2] = "MEDIA";
	categoryNames[3] = "DISPLAY";}
	
	public static void log(String m)
	{
		log(m, 0x1);
	}

	public static void addFlags(int _flags)
	{
		// Bits only accumulate; nothing here clears them.
		flags |= _flags;
	}

	public static synchronized void log(String message, int category)
	{
	}
	
	public static synchronized void logError(Throwable t)
	{
	}
	
	public static void logError(Throwable t, int category)
	{
	}
	
	public static void setHandler(LogSink lh)
	{
		handler = lh;
	}
}
