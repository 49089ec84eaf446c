/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package org.bluray.net;

import org.davic.net.InvalidLocatorException;
import org.davic.net.Locator;

/** bd://TITLE or bd://PLAYLIST:NNNNN; -1 for the part not given. */
public class BDLocator extends Locator {
    private final int titleNumber;
    private final int playListId;

    public BDLocator(String disc, int titleNumber, int playListId) throws InvalidLocatorException {
        super(titleNumber >= 0 ? "bd://" + titleNumber : "bd://PLAYLIST:" + playListId);
        if (titleNumber < 0 && playListId < 0) {
            throw new InvalidLocatorException("neither title nor playlist");
        }
        this.titleNumber = titleNumber;
        this.playListId = playListId;
    }

    public int getTitleNumber() {
        return titleNumber;
    }

    public int getPlayListId() {
        return playListId;
    }
}
