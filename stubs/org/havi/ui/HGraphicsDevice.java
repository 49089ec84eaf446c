/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package org.havi.ui;

/** One 1920x1080 configuration, which every template gets. */
public class HGraphicsDevice extends HScreenDevice {
    private final HGraphicsConfiguration only = new HGraphicsConfiguration();
    private HGraphicsConfiguration current = only;

    public HGraphicsConfiguration getDefaultConfiguration() {
        return only;
    }

    public synchronized HGraphicsConfiguration getCurrentConfiguration() {
        return current;
    }

    public HGraphicsConfiguration getBestConfiguration(HGraphicsConfigTemplate template) {
        return only;
    }

    public synchronized boolean setGraphicsConfiguration(HGraphicsConfiguration configuration) {
        current = configuration;
        return true;
    }
}
