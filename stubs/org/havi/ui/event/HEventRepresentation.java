/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package org.havi.ui.event;

import java.awt.Color;

public class HEventRepresentation {
    private final Color color;

    HEventRepresentation(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }
}
