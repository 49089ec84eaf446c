/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package org.havi.ui;

/** One 1920x1080 configuration, which every template gets. */
public class HVideoDevice extends HScreenDevice {
    private final HVideoConfiguration only = new HVideoConfiguration();
    private HVideoConfiguration current = only;

    public HVideoConfiguration getDefaultConfiguration() {
        return only;
    }

    public synchronized HVideoConfiguration getCurrentConfiguration() {
        return current;
    }

    public HVideoConfiguration getBestConfiguration(HVideoConfigTemplate template) {
        return only;
    }

    public synchronized boolean setVideoConfiguration(HVideoConfiguration configuration) {
        current = configuration;
        return true;
    }
}
