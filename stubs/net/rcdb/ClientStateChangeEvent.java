/* Stand-in for the BD-Live relay library (not served anywhere): only the members the project calls. */
package net.rcdb;

import java.util.EventObject;

public class ClientStateChangeEvent extends EventObject {
    private final int newState;

    public ClientStateChangeEvent(Object source, int newState) {
        super(source);
        this.newState = newState;
    }

    public int getNewState() {
        return newState;
    }
}
