/* Stand-in for the BD-Live relay library (not served anywhere): only the members the project calls. */
package net.rcdb;

/** Names of the update states: 4 succeeded, 5 no result, 6 failed. */
public class UpdateState {
    public static final String[] STATES = { "IDLE", "CHECKING", "AVAILABLE", "DOWNLOADING", "SUCCEEDED",
            "NO_RESULT", "FAILED" };
}
