/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package javax.media;

import java.util.EventObject;

public class ControllerEvent extends EventObject {
    public ControllerEvent(Controller from) {
        super(from);
    }

    public Controller getSourceController() {
        return (Controller) getSource();
    }
}
