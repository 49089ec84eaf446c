/*
 * Drives the vault menus with remote keys and reads their state by reflection. This covers
 * browsing into a sub-group and back, handing the focus to the menu bar, queuing and playing from
 * the thumbnail menu, and how the queue keeps its next item. Before each test the disc starts and
 * waits until the first list and the help panel are active, so every test begins on the first list
 * entry.
 */
package player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The vault menus from the remote: lists, a sub-group, the thumbnail menu, the queue and play. */
public class VaultMenuTest {
    @Before
    public void vault() throws Exception {
        // Title 1 is the vault; both waits must pass before any key is sent.
        Disc.start(1);
        assertTrue(Disc.waitFor("mnuItems0", "isActive", Boolean.TRUE, Disc.WAIT));
        assertTrue(Disc.waitFor("MenuHelp", "isActive", Boolean.TRUE, Disc.WAIT));
    }

    @After
    public void end() {
        // Ending the launcher after each test gives the next @Before a fresh session.
        Launcher.end("test over");
    }

    static Object list(String id) throws Exception {
        // The selection lives on the list's scroller resource, whose id is the list id plus Scr;
        // the index comes back as an Integer.
        return Disc.call(Disc.resource(id + "Scr"), "getSelectedIndex");
    }

    @Test
    public void browseIntoASubGroupAndBack() throws Exception {
        Disc.key(KeyEvent.VK_DOWN);
        Disc.key(KeyEvent.VK_DOWN);
        // Two downs from entry 0 select entry 2.
        assertTrue(Disc.waitFor("mnuItems0Scr", "getSelectedIndex", new Integer(2), 5000));
        // the last entry is the group "Extras": right opens its list
        Disc.key(KeyEvent.VK_RIGHT);
        assertTrue(Disc.waitFor("mnuItems1", "isActive", Boolean.TRUE, 5000));
        // Left closes the sub-list, and the parent list must still have entry 2 selected.
        Disc.key(KeyEvent.VK_LEFT);
        assertTrue(Disc.waitFor("mnuItems1", "isActive", Boolean.FALSE, 5000));
        assertEquals(new Integer(2), list("mnuItems0"));
        // down past the last entry hands the focus to the menu bar
        Disc.key(KeyEvent.VK_DOWN);
        // The focus change is not immediate, so the active menu is polled for up to 5 s.
        long until = System.currentTimeMillis() + 5000;
        Object bar = Disc.resource("MenuBar");
        while (Disc.activeMenu() != bar && System.currentTimeMillis() < until) {
            Thread.sleep(50);
        }
        assertTrue(Disc.activeMenu() == bar);
    }

    @Test
    public void queueAnItemThenPlayItFromItsThumbnailMenu() throws Exception {
        // ENTER on the first entry opens its thumbnail menu.
        Disc.key(KeyEvent.VK_ENTER);
        assertTrue(Disc.waitFor("ThumbMenu", "isActive", Boolean.TRUE, 5000));
        // The second button of the thumbnail menu queues the item.
        Disc.key(KeyEvent.VK_DOWN);
        Disc.key(KeyEvent.VK_ENTER);
        // the first vault item is in the queue
        Object navigator = Disc.callStatic("unnamed.MenuNavigator", "getInstance", new Class[0], new Object[0]);
        Class[] integer = new Class[] { Integer.class };
        long until = System.currentTimeMillis() + 5000;
        // Queuing happens asynchronously, so containsId(0) is polled until it reports true or 5 s
        // pass.
        while (!Boolean.TRUE.equals(navigator.getClass().getMethod("containsId", integer).invoke(navigator,
                new Object[] { new Integer(0) })) && System.currentTimeMillis() < until) {
            Thread.sleep(50);
        }
        assertEquals(Boolean.TRUE, navigator.getClass().getMethod("containsId", integer).invoke(navigator,
                new Object[] { new Integer(0) }));
        // Up returns to the top button, which plays the item and closes the thumbnail menu.
        Disc.key(KeyEvent.VK_UP);
        Disc.key(KeyEvent.VK_ENTER);
        assertTrue(Disc.waitFor("ThumbMenu", "isActive", Boolean.FALSE, 5000));
        Object player = Disc.media("ppl");
        assertTrue(Disc.waitPlaying(player, 0) > 0);
        // Index 10 is the playlist entry expected for the first vault item.
        assertEquals(new Integer(10), Disc.call(player, "getIndex"));
    }

    @Test
    public void removingAQueuedItemBeforeThePlayingOneKeepsTheNextOne() throws Exception {
        Object navigator = Disc.callStatic("unnamed.MenuNavigator", "getInstance", new Class[0], new Object[0]);
        Class type = navigator.getClass();
        Class item = type.getClassLoader().loadClass("unnamed.MenuItem");
        // The public items list supplies the first three menu items, which are added to the queue
        // in order.
        List items = (List) type.getField("items").get(navigator);
        for (int i = 0; i < 3; i++) {
            type.getMethod("addItem", new Class[] { item }).invoke(navigator, new Object[] { items.get(i) });
        }
        // allItems is private and is read through setAccessible.
        java.lang.reflect.Field field = type.getDeclaredField("allItems");
        field.setAccessible(true);
        // The queue is copied so its indexes stay fixed after removeItem changes the navigator's
        // own list.
        List queue = new ArrayList((List) field.get(navigator));
        // The second queued item becomes the selected one, and the first, which is before it, is
        // then removed.
        type.getMethod("selectItem", new Class[] { item }).invoke(navigator, new Object[] { queue.get(1) });
        type.getMethod("removeItem", new Class[] { item }).invoke(navigator, new Object[] { queue.get(0) });
        // The next item must still be the third queued one, compared by identity, so removing an
        // earlier entry must not shift the next pointer.
        assertTrue(queue.get(2) == Disc.call(navigator, "getNextItem"));
    }
}
