/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package org.davic.media;

import org.bluray.net.BDLocator;

public class MediaLocator extends javax.media.MediaLocator {
    private final org.davic.net.Locator locator;

    public MediaLocator(org.davic.net.Locator locator) {
        super(locator.toExternalForm());
        this.locator = locator;
    }

    /** The wrapped Blu-ray locator, or null: read by the stand-in Manager. */
    public BDLocator getBDLocator() {
        return locator instanceof BDLocator ? (BDLocator) locator : null;
    }
}
