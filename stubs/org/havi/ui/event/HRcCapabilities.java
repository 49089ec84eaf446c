/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package org.havi.ui.event;

import java.awt.Color;

public class HRcCapabilities {
    private static final Color[] COLOURS = { Color.red, Color.green, Color.yellow, Color.blue };

    public static HEventRepresentation getRepresentation(int keyCode) {
        int index = keyCode - HRcEvent.VK_COLORED_KEY_0;
        return index >= 0 && index < COLOURS.length ? new HEventRepresentation(COLOURS[index]) : null;
    }
}
