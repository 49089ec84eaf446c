/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package org.havi.ui;

import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;

public class HScreenDevice implements ResourceProxy {
    private ResourceClient client;

    public synchronized boolean reserveDevice(ResourceClient client) {
        this.client = client;
        return true;
    }

    public synchronized void releaseDevice() {
        client = null;
    }
}
