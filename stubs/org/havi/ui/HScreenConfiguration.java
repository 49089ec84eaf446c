/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package org.havi.ui;

import java.awt.Dimension;

public abstract class HScreenConfiguration {
    public Dimension getPixelResolution() {
        return new Dimension(HScene.WIDTH, HScene.HEIGHT);
    }
}
