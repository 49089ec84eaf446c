/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package javax.media;

import java.io.IOException;

import org.bluray.net.BDLocator;

import player.SimulatedPlayer;

/** Creates the simulated player for a playlist locator of the disc. */
public final class Manager {
    private Manager() {
    }

    public static Player createPlayer(MediaLocator locator) throws IOException, NoPlayerException {
        BDLocator bd = locator instanceof org.davic.media.MediaLocator
                ? ((org.davic.media.MediaLocator) locator).getBDLocator() : null;
        if (bd == null || bd.getPlayListId() < 0) {
            throw new NoPlayerException("not a playlist locator: " + locator.toExternalForm());
        }
        return SimulatedPlayer.create(bd.getPlayListId());
    }
}
