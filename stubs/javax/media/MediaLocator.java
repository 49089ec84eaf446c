/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package javax.media;

public class MediaLocator {
    private final String locator;

    public MediaLocator(String locator) {
        this.locator = locator;
    }

    public String toExternalForm() {
        return locator;
    }
}
