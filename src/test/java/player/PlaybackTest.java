/*
 * Plays vault items through the running disc, driving it with remote keys and reaching the
 * playlist player and its controls by reflection. The tests check four things: that a downloaded
 * item's clips land in local storage before it plays with its subtitle stream, that the
 * Play/pause, Beginning and Jump buttons of the menu bar work, and that a 4:3 item gets its video
 * window. Two further tests call timecode rounding and the worker pool directly. Media times are
 * compared in nanoseconds, so 30 s is 30000000000.
 */
package player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;

import org.bluray.media.SubtitlingControl;
import org.bluray.system.RegisterAccess;
import org.dvb.media.VideoTransformation;
import org.junit.After;
import org.junit.Test;

/** Playing vault items: one downloaded clip by clip through the relay, and the transport buttons. */
public class PlaybackTest {
    @After
    public void end() {
        // Ending the launcher after every test lets the next test start its own disc session.
        Launcher.end("test over");
    }

    static long mediaTime(Object player) throws Exception {
        // The player is reached only by reflection, so the media time comes back boxed as a Long.
        return ((Long) Disc.call(player, "getMediaTime")).longValue();
    }

    static SimulatedPlayer simulated(Object playlist) throws Exception {
        // The controls object returned by getControls carries the simulated player in a public
        // field named player; reading it gives access to getControl by class name.
        Object controls = Disc.call(playlist, "getControls");
        return (SimulatedPlayer) controls.getClass().getField("player").get(controls);
    }

    static File startVault() throws Exception {
        // The clip delay is set before Disc.start so that it is already in place when the vault
        // starts.
        System.setProperty("rcdb.local.clipdelay", "200");
        File storage = Disc.start(1);
        // Both the first list and the help panel must be active before any key is sent, or the
        // first key presses could be lost.
        assertTrue(Disc.waitFor("mnuItems0", "isActive", Boolean.TRUE, Disc.WAIT));
        assertTrue(Disc.waitFor("MenuHelp", "isActive", Boolean.TRUE, Disc.WAIT));
        return storage;
    }

    @Test
    public void aDownloadedItemIsTransferredThenPlaysWithItsSubtitles() throws Exception {
        File storage = startVault();
        // subtitles on, as the test page's second subtitle button sets them
        RegisterAccess.getInstance().setGPR(515, 1);
        // Two downs reach the third list entry, the group, and right opens its sub-list mnuItems1.
        Disc.key(KeyEvent.VK_DOWN);
        Disc.key(KeyEvent.VK_DOWN);
        Disc.key(KeyEvent.VK_RIGHT);
        assertTrue(Disc.waitFor("mnuItems1", "isActive", Boolean.TRUE, 5000));
        // The first ENTER opens the item's thumbnail menu, and the second presses its top button,
        // which plays.
        Disc.key(KeyEvent.VK_ENTER);
        Disc.key(KeyEvent.VK_ENTER);
        Object player = Disc.media("ppl");
        assertTrue(Disc.waitPlaying(player, 0) > 0);
        // Index 20 is the playlist entry expected for the item picked in the sub-list.
        assertEquals(new Integer(20), Disc.call(player, "getIndex"));
        // Both clip files must already be in local storage once play has started, which shows they
        // were transferred first.
        File clips = new File(storage, "7fff0001/00000000000000000000000000000001/updates/vault/1");
        assertTrue(new File(clips, "00020.m2ts").isFile());
        assertTrue(new File(clips, "00022.m2ts").isFile());
        // the buffering overlay has closed again
        assertTrue(Disc.waitFor("bufferinggrpRoot", "isVisible", Boolean.FALSE, 5000));
        // the vault's subtitle stream of the item reached the player
        SubtitlingControl subtitles = (SubtitlingControl) simulated(player).getControl("org.bluray.media.SubtitlingControl");
        // it is applied when the player's start event arrives
        long until = System.currentTimeMillis() + 5000;
        // The subtitle stream is set asynchronously, so the stream number is polled for up to 5 s
        // before it is checked.
        while (subtitles.getCurrentStreamNumber() != 2 && System.currentTimeMillis() < until) {
            Thread.sleep(50);
        }
        assertEquals(2, subtitles.getCurrentStreamNumber());
        assertTrue(subtitles.isSubtitlingOn());
    }

    @Test
    public void pauseBeginningAndJumpFromTheMenuBar() throws Exception {
        startVault();
        Disc.key(KeyEvent.VK_ENTER);
        Disc.key(KeyEvent.VK_ENTER);
        Object player = Disc.media("ppl");
        // The later check that Beginning moves the time back needs a paused time above the start.
        Disc.waitPlaying(player, 2000000000L);
        // to the bar: down past the list's end, then right to Play/pause (Info, Beginning, Play)
        for (int i = 0; i < 3; i++) {
            // The list has three entries, so three downs pass its end and hand the focus to the
            // bar.
            Disc.key(KeyEvent.VK_DOWN);
        }
        Disc.key(KeyEvent.VK_RIGHT);
        Disc.key(KeyEvent.VK_RIGHT);
        Disc.key(KeyEvent.VK_RIGHT);
        Disc.key(KeyEvent.VK_ENTER);
        // A rate of 0 means the Play/pause button paused the player.
        assertEquals(new Float(0), Disc.call(player, "getRate"));
        long paused = mediaTime(player);
        Thread.sleep(500);
        // An unchanged media time after 500 ms shows that playback has really stopped, not only
        // that the rate reads 0.
        assertEquals(paused, mediaTime(player));
        Disc.key(KeyEvent.VK_LEFT);
        // One left from Play/pause is Beginning, and pressing it must move the time below the
        // paused one.
        Disc.key(KeyEvent.VK_ENTER);
        assertTrue(mediaTime(player) < paused);
        // Jump, two to the right of Beginning, moves on 30 s
        Disc.key(KeyEvent.VK_RIGHT);
        Disc.key(KeyEvent.VK_RIGHT);
        Disc.key(KeyEvent.VK_ENTER);
        // 30000000000 ns is 30 s, so the time after Jump is at least 30 s.
        assertTrue(mediaTime(player) >= 30000000000L);
    }

    @Test
    public void aFourThreeItemGetsItsVideoWindow() throws Exception {
        startVault();
        Disc.key(KeyEvent.VK_DOWN);
        // One down selects the second entry, which plays at playlist index 11.
        Disc.key(KeyEvent.VK_ENTER);
        Disc.key(KeyEvent.VK_ENTER);
        Object player = Disc.media("ppl");
        assertTrue(Disc.waitPlaying(player, 0) > 0);
        assertEquals(new Integer(11), Disc.call(player, "getIndex"));
        Object window = simulated(player).getControl("org.dvb.media.BackgroundVideoPresentationControl");
        // The position is given as a fraction of the frame width, so 240 / 1920 = 0.125.
        VideoTransformation t = (VideoTransformation) Disc.call(window, "getVideoTransformation");
        // MENU/properties.xml: the 4:3 window at x 240 of 1920
        assertEquals(0.125f, t.getVideoPosition().x, 0.0001f);
    }

    @Test
    public void aClipTimeRoundedUpCarriesIntoTheMinutes() {
        // 59600000000 ns is 59.6 s, which rounds up to 60 s and carries into a full minute;
        // likewise 3599.6 s rounds to 3600 s, shown as one hour.
        assertEquals("00:01:00", unnamed.TimecodeFormatter.formatTimecode(59600000000L, false));
        assertEquals("01:00:00", unnamed.TimecodeFormatter.formatTimecode(3599600000000L, false));
    }

    /**
     * The returned thread is not started here; an interrupt makes its run return at once.
     */
    static Thread sleeper(long millis) {
        final long time = millis;
        return new Thread() {
            public void run() {
                try {
                    Thread.sleep(time);
                } catch (InterruptedException e) {
                }
            }
        };
    }

    /**
     * The 10 s timeout fails the test rather than letting it hang if the pool never joins or
     * stops.
     */
    @Test(timeout = 10000)
    public void theWorkerPoolJoinsWithinItsDeadlineAndShutsDown() throws Exception {
        unnamed.ThreadPool pool = new unnamed.ThreadPool();
        pool.startThread(sleeper(300));
        pool.startThread(sleeper(3000));
        long start = System.currentTimeMillis();
        // joinAll(100) must return in well under 1 s even though the 3000 ms sleeper is still
        // running.
        pool.joinAll(100);
        assertTrue(System.currentTimeMillis() - start < 1000);
        Thread last = sleeper(60000);
        pool.startThread(last);
        // The 60 s sleeper must be dead when shutdown returns.
        pool.shutdown(true, 2000, false);
        assertTrue(!last.isAlive());
        // Once the pool is shut down, startThread refuses any new thread and returns false.
        assertTrue(!pool.startThread(sleeper(0)));
    }
}
