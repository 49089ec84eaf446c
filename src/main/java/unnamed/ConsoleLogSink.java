package unnamed;

/**
 * Declares no members; everything it offers comes from LogSink.
 */
public class ConsoleLogSink implements LogSink { }
