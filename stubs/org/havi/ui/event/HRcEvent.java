/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package org.havi.ui.event;

import java.awt.Component;
import java.awt.event.KeyEvent;

public class HRcEvent extends KeyEvent {
    public static final int VK_COLORED_KEY_0 = 403;

    public HRcEvent(Component source, int id, long when, int modifiers, int keyCode, char keyChar) {
        super(source, id, when, modifiers, keyCode, keyChar);
    }
}
