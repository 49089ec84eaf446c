/*
 * Splits a count in which 1000000000 units make a second into hours, minutes and seconds by
 * repeated division and remainder, then derives a frame index from the leftover. The result is
 * HH:MM:SS, with :FF appended when frames are shown; otherwise it is rounded to the nearest
 * second.
 */
package unnamed;

public class TimecodeFormatter {

    private static int SEMICOLON_CODE = ';';
    private static int COLON_CODE = ':';

    public static String formatTimecode(long time, boolean showFrames)
    {
		long hours = (time / 3600000000000L);
        time = time % 3600000000000L;

        long minutes = (time / 60000000000L);
        time = time % 60000000000L;

        long seconds = (time / 1000000000L);
        time = time % 1000000000L;

        // Truncates, so a leftover of 500000000 gives frame 11.
        int frames = (int) (time / 41718815.18564873);

        // More than 12 frames round the second up, so 59 s and 20 frames becomes the next minute.
        if (!showFrames && frames > 12) {
			seconds++;
			// 59 seconds rounded up carry into the minutes, and 59 minutes into the hours.
			if (seconds == 60) {
				seconds = 0;
				minutes++;
			}
			if (minutes == 60) {
				minutes = 0;
				hours++;
			}
		}

        // Values under 10 get a leading zero, and hours above 99 print wider.
        String padHours = hours > 9 ? Long.toString(hours) : new StringBuffer().append("0").append(hours).toString();
        String padMinutes = minutes > 9 ? Long.toString(minutes) : new StringBuffer().append("0").append(minutes).toString();
        String padSeconds = seconds > 9 ? Long.toString(seconds) : new StringBuffer().append("0").append(seconds).toString();

		String timecode = new StringBuffer().append(padHours).append(":").append(padMinutes).append(":").append(padSeconds).toString();

		if (showFrames) {
			String padFrames = frames > 9 ? Long.toString(frames) : new StringBuffer().append("0").append(frames).toString();
			timecode = new StringBuffer().append(timecode).append(":").append(padFrames).toString();
		}

        return timecode;
    }
}
