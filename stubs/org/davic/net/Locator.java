/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package org.davic.net;

public class Locator implements javax.tv.locator.Locator {
    private final String url;

    public Locator(String url) {
        this.url = url;
    }

    public String toExternalForm() {
        return url;
    }

    public String toString() {
        return url;
    }
}
