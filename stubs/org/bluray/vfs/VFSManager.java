/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package org.bluray.vfs;

import java.util.HashSet;
import java.util.Set;

public class VFSManager {
    private static final VFSManager INSTANCE = new VFSManager();

    private final Set disabled = new HashSet();

    public static VFSManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean disableClip(String path) {
        disabled.add(path);
        return true;
    }
}
