/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package org.bluray.storage;

import java.io.File;

/** Binding unit storage is the folder bluray.bindingunit.root; bluray.bindingunit.freespace overrides its free bytes. */
public class StorageManager {
    private static final StorageManager INSTANCE = new StorageManager();

    public static StorageManager getInstance() {
        return INSTANCE;
    }

    public DataAreaInfo getBindingunitDataAreaInfo() {
        return new DataAreaInfo() {
            public long getFreeSpace() {
                String free = System.getProperty("bluray.bindingunit.freespace");
                if (free != null) {
                    return Long.parseLong(free);
                }
                return new File(System.getProperty("bluray.bindingunit.root", ".")).getUsableSpace();
            }
        };
    }
}
