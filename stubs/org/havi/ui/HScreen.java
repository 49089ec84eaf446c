/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package org.havi.ui;

public class HScreen {
    private static final HScreen INSTANCE = new HScreen();

    private final HVideoDevice video = new HVideoDevice();
    private final HGraphicsDevice graphics = new HGraphicsDevice();
    private final HBackgroundDevice background = new HBackgroundDevice();

    public static HScreen getDefaultHScreen() {
        return INSTANCE;
    }

    public HVideoDevice getDefaultHVideoDevice() {
        return video;
    }

    public HGraphicsDevice getDefaultHGraphicsDevice() {
        return graphics;
    }

    public HBackgroundDevice getDefaultHBackgroundDevice() {
        return background;
    }
}
