/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package javax.tv.service.selection;

import javax.tv.service.Service;

public interface ServiceContext {
    void select(Service service) throws SecurityException;
}
