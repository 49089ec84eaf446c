/* Stand-in for the BD-Live relay library (not served anywhere): only the members the project calls. */
package net.rcdb;

import java.util.EventObject;

public class RCDbErrorEvent extends EventObject {
    private final int errorCode;
    private final String message;

    public RCDbErrorEvent(Object source, int errorCode, String message) {
        super(source);
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
