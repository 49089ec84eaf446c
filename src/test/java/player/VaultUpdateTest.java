package player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bluray.system.RegisterAccess;
import org.junit.After;
import org.junit.Test;

/** The vault update: downloaded into local storage, then the title starts again with the menus. */
public class VaultUpdateTest {
    @After
    public void end() {
        Launcher.end("test over");
    }

    @Test
    public void theUpdateIsDownloadedAndTheVaultMenusOpen() throws Exception {
        File storage = Disc.start(1);
        File update = new File(storage, "7fff0001/updates/vault/1/vault.txt");
        // the menus of the restarted title: the list's first item and the menu bar
        assertTrue(Disc.waitFor("mnuItems0", "isActive", Boolean.TRUE, Disc.WAIT));
        assertTrue(update.isFile());
        assertEquals(0, RegisterAccess.getInstance().getGPR(1800));
        assertTrue(Disc.waitForPixel(960, 1000, 0x0a0e1e, Disc.WAIT));
    }

    @Test
    public void theDownloaderFetchesTheUpdateAndEnds() throws Exception {
        File storage = Disc.start(2);
        assertTrue(Launcher.waitForEnd(Disc.WAIT));
        File update = new File(storage, "7fff0001/updates/vault/1/vault.txt");
        long until = System.currentTimeMillis() + Disc.WAIT;
        while (!update.isFile() && System.currentTimeMillis() < until) {
            Thread.sleep(50);
        }
        assertTrue(update.isFile());
    }
}
