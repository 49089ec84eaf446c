/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package org.havi.ui;

/** One 1920x1080 configuration, which every template gets. */
public class HBackgroundDevice extends HScreenDevice {
    private final HBackgroundConfiguration only = new HBackgroundConfiguration();
    private HBackgroundConfiguration current = only;

    public HBackgroundConfiguration getDefaultConfiguration() {
        return only;
    }

    public synchronized HBackgroundConfiguration getCurrentConfiguration() {
        return current;
    }

    public HBackgroundConfiguration getBestConfiguration(HBackgroundConfigTemplate template) {
        return only;
    }

    public synchronized boolean setBackgroundConfiguration(HBackgroundConfiguration configuration) {
        current = configuration;
        return true;
    }
}
