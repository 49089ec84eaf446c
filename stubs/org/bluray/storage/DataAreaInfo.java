/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package org.bluray.storage;

public interface DataAreaInfo {
    long getFreeSpace();
}
