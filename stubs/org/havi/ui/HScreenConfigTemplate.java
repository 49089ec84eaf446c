/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package org.havi.ui;

import java.util.HashMap;
import java.util.Map;

public abstract class HScreenConfigTemplate {
    private final Map preferences = new HashMap();

    public void setPreference(int preference, Object object, int priority) {
        preferences.put(new Integer(preference), object);
    }

    public Object getPreferenceObject(int preference) {
        return preferences.get(new Integer(preference));
    }
}
