/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package org.havi.ui;

import java.util.HashMap;
import java.util.Map;

public abstract class HScreenConfigTemplate {
    public static final int REQUIRED = 1;
    public static final int PREFERRED = 2;
    public static final int DONT_CARE = 3;
    public static final int PIXEL_ASPECT_RATIO = 7;
    public static final int PIXEL_RESOLUTION = 8;
    public static final int SCREEN_RECTANGLE = 9;

    private final Map preferences = new HashMap();

    public void setPreference(int preference, Object object, int priority) {
        preferences.put(new Integer(preference), object);
    }

    public Object getPreferenceObject(int preference) {
        return preferences.get(new Integer(preference));
    }
}
