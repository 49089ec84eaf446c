/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package javax.tv.locator;

public class InvalidLocatorException extends Exception {
    public InvalidLocatorException(Locator locator) {
        super(locator == null ? null : locator.toExternalForm());
    }
}
