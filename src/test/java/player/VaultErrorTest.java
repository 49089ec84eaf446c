/*
 * Checks the start-up error pages of the vault, each reached by setting a system property, naming
 * a missing vault or raising a relay error. Each test then waits for the error menu's message
 * text, and some also check a pixel of its panel. The properties are removed after each test, so
 * the tests after it start with the default behaviour.
 */
package player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.bluray.system.RegisterAccess;
import org.havi.ui.HSceneFactory;

import org.junit.After;
import org.junit.Test;

/** VaultXlet's start-up error pages, each shown on the error menu with its translated message. */
public class VaultErrorTest {
    @After
    public void end() {
        // The launcher is ended before the properties are removed, so the session being torn down
        // still sees the values it started with.
        Launcher.end("test over");
        System.getProperties().remove("bluray.localstorage.level");
        System.getProperties().remove("bluray.bindingunit.freespace");
        System.getProperties().remove("rcdb.local.root");
        System.getProperties().remove("bluray.vfs.root");
    }

    @Test
    public void withoutLocalStorageTheErrorPageSaysSo() throws Exception {
        // A storage level of 0 gives the player no local storage.
        System.setProperty("bluray.localstorage.level", "0");
        Disc.start(1);
        // waitFor polls getText until it equals the translated message or the wait runs out.
        assertTrue(Disc.waitFor("ErrorGUIRtdMessage", "getText", "This player has no local storage.", Disc.WAIT));
        // the error panel of MENU/ErrorGUI.xml is on the plane
        assertTrue(Disc.waitForPixel(1400, 700, 0x601818, Disc.WAIT));
        // any key closes it and leaves the vault for title 0x30
        Disc.key(KeyEvent.VK_ENTER);
        // Any key closes the page and ends the session; the registers are then read to check where
        // the vault left to.
        assertTrue(Launcher.waitForEnd(Disc.WAIT));
        assertEquals(2, RegisterAccess.getInstance().getGPR(0x7CF));
        assertEquals(0x30, RegisterAccess.getInstance().getPSR(RegisterAccess.PSR_TITLE_NR));
    }

    @Test
    public void aVaultTheCatalogueLacksIsAGeneralError() throws Exception {
        // The catalogue has no vault of this name, which gives the general loading message.
        Disc.startVault("NoSuchVault");
        assertTrue(Disc.waitFor("ErrorGUIRtdMessage", "getText", "The vault could not be loaded.", Disc.WAIT));
    }

    @Test
    public void withoutTheRelayThereIsNoConnection() throws Exception {
        // Pointing the relay's root at a folder that does not exist cuts the connection.
        System.setProperty("rcdb.local.root", "target/no-such-catalogue");
        Disc.start(1);
        assertTrue(Disc.waitFor("ErrorGUIRtdMessage", "getText", "No connection to the BD-Live server.", Disc.WAIT));
    }

    @Test
    public void anUpdateLargerThanTheFreeSpaceIsRefused() throws Exception {
        // A free space of 100 is smaller than the update, so the download is refused.
        System.setProperty("bluray.bindingunit.freespace", "100");
        Disc.start(1);
        assertTrue(Disc.waitFor("ErrorGUIRtdMessage", "getText", "Not enough free space in local storage.", Disc.WAIT));
    }

    @Test
    public void aRelayErrorDuringTheMenusShowsItsPage() throws Exception {
        // This test keeps the default properties, so the menus open normally before the error is
        // raised.
        Disc.start(1);
        assertTrue(Disc.waitFor("mnuItems0", "isActive", Boolean.TRUE, Disc.WAIT));
        // the help panel, where the error panel will lie over it
        assertTrue(Disc.waitForPixel(1100, 630, 0x1e2846, Disc.WAIT));
        BufferedImage plane = HSceneFactory.getInstance().getDefaultHScene().getPlane();
        // The 370 × 120 snapshot from (1090, 620) reaches to (1460, 740), so it covers both the
        // help probe at (1100, 630) and the error panel probe at (1400, 700).
        int[] menus = plane.getRGB(1090, 620, 370, 120, null, 0, 370);
        // The relay singleton is reached by reflection, and error code 5 raised on it brings up
        // the same message as missing local storage.
        Object relay = Disc.callStatic("net.rcdb.bdlive.BDLiveRelay", "getInstance", new Class[0], new Object[0]);
        relay.getClass().getMethod("raiseRCDbErrorEvent", new Class[] { int.class, String.class }).invoke(relay,
                new Object[] { new Integer(5), "storage gone" });
        assertTrue(Disc.waitFor("ErrorGUIRtdMessage", "getText", "This player has no local storage.", Disc.WAIT));
        // the page lies above the menus; a key closes it, the menus are whole again and the bar has the keys
        assertTrue(Disc.waitForPixel(1400, 700, 0x601818, Disc.WAIT));
        Disc.key(KeyEvent.VK_ENTER);
        long until = System.currentTimeMillis() + Disc.WAIT;
        // After the key, the region is polled until it matches the snapshot again, which shows
        // that the error panel is gone and the menus have been redrawn.
        while (!Arrays.equals(menus, plane.getRGB(1090, 620, 370, 120, null, 0, 370)) && System.currentTimeMillis() < until) {
            Thread.sleep(50);
        }
        assertTrue(Arrays.equals(menus, plane.getRGB(1090, 620, 370, 120, null, 0, 370)));
        // The focus must return to the menu bar itself, which is compared by identity.
        assertTrue(Disc.activeMenu() == Disc.resource("MenuBar"));
    }
}
