/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package javax.tv.service.selection;

public class ServiceContextException extends Exception {
    public ServiceContextException(String s) {
        super(s);
    }
}
