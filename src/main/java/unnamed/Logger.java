/*
 * Static logger that writes a message only when its category bit is enabled and sends timestamped,
 * category-named lines to a sink that can be swapped. Flags start at zero, so nothing is written
 * until addFlags turns a bit on.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger
{
	/**
	 * Starts as a NullListener until setHandler replaces it.
	 */
	private static LogSink handler;

	// Log flags for bitmask
	private static int flags = 0x0;

	private static String[] categoryNames = new String[32];

	private static long startTime = System.currentTimeMillis();
	
	static { handler = new NullListener();

	categoryNames[0] = "DEFAULT";
	categoryNames[1] = "IO";
	categoryNames[2] = "MEDIA";
	categoryNames[3] = "DISPLAY";}
	
	public static void log(String m)
	{
		// Uses category 0x1, which is the DEFAULT name at bit 0.
		log(m, 0x1);
	}

	public static void addFlags(int _flags)
	{
		flags |= _flags;
	}

	public static synchronized void log(String message, int category)
	{
		// A line is written only when its category bit is set in flags.
		if ((flags & category) == 0) {
			return;
		}
		int bit = 0;
		// Finds the highest set bit of category; for 0x4 it stops at bit 2, so the line is named
		// MEDIA.
		while (bit < 31 && (category >>> bit) > 1) {
			bit++;
		}
		String name = categoryNames[bit] != null ? categoryNames[bit] : String.valueOf(category);
		// The prefix is milliseconds since the class was loaded.
		handler.log((System.currentTimeMillis() - startTime) + " " + name + ": " + message);
	}
	
	public static synchronized void logError(Throwable t)
	{
		logError(t, 0x1);
	}
	
	public static void logError(Throwable t, int category)
	{
		StringWriter trace = new StringWriter();
		t.printStackTrace(new PrintWriter(trace));
		log(trace.toString(), category);
	}
	
	public static void setHandler(LogSink lh)
	{
		handler = lh;
	}
}
