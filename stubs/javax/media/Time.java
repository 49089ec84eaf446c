/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package javax.media;

public class Time {
    private final long nanoseconds;

    public Time(long nanoseconds) {
        this.nanoseconds = nanoseconds;
    }

    public long getNanoseconds() {
        return nanoseconds;
    }
}
