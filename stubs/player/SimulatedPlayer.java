/*
 * Stand-in for the Blu-ray player's playback engine (a device): a Player for one playlist of the
 * disc, with states, a media clock, the controls by interface name and controller events from
 * its own thread. Durations come from the disc's playlist table, disc/playlists.txt. It has no
 * picture: what a device would show is reported in the launcher's "[player]" lines.
 */
package player;

import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.media.Control;
import javax.media.ControllerClosedEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.NoPlayerException;
import javax.media.Player;
import javax.media.StartEvent;
import javax.media.StopEvent;
import javax.media.Time;
import javax.tv.media.AWTVideoSize;
import javax.tv.media.AWTVideoSizeControl;

import org.bluray.media.AngleControl;
import org.bluray.media.PiPControl;
import org.bluray.media.PlayListChangeControl;
import org.bluray.media.PlaybackControl;
import org.bluray.media.PrimaryAudioControl;
import org.bluray.media.PrimaryGainControl;
import org.bluray.media.SecondaryAudioControl;
import org.bluray.media.SecondaryGainControl;
import org.bluray.media.StreamNotAvailableException;
import org.bluray.media.SubtitlingControl;
import org.bluray.system.RegisterAccess;
import org.davic.media.MediaTimePositionControl;
import org.dvb.media.BackgroundVideoPresentationControl;
import org.dvb.media.VideoTransformation;

/**
 * Plays one playlist of the disc table by a media clock alone: start() runs a thread that advances
 * media time by the rate from the wall clock every 20 ms, keeps the play-item register in step and
 * ends at the duration. Stops, closes and seeks rebase that clock, and listeners get each event on
 * a new thread.
 */
public class SimulatedPlayer implements Player {
    private static final long MS = 1000000L;

    private final int playlistId;
    private final long duration;
    private final long itemLength;
    private final List listeners = new ArrayList();
    private final Map controls = new HashMap();

    private int state = Unrealized;
    private float rate = 1;
    private long baseNanos;
    private long startMillis;
    private Thread clock;

    SimulatedPlayer(int playlistId, long durationMillis, long itemMillis) {
        this.playlistId = playlistId;
        this.duration = durationMillis * MS;
        this.itemLength = Math.max(1, itemMillis) * MS;
        Controls common = new Controls();
        String[] names = { "org.bluray.media.AngleControl", "org.bluray.media.PlaybackControl",
                "org.bluray.media.PlayListChangeControl", "org.davic.media.MediaTimePositionControl",
                "org.dvb.media.BackgroundVideoPresentationControl", "javax.tv.media.AWTVideoSizeControl" };
        for (int i = 0; i < names.length; i++) {
            controls.put(names[i], common);
        }
        controls.put("org.bluray.media.PrimaryAudioControl", new Stream("primary audio"));
        controls.put("org.bluray.media.SecondaryAudioControl", new Stream("secondary audio"));
        controls.put("org.bluray.media.PiPControl", new Stream("PiP video"));
        controls.put("org.bluray.media.SubtitlingControl", new Stream("subtitle"));
        controls.put("org.bluray.media.PrimaryGainControl", new Gain());
        controls.put("org.bluray.media.SecondaryGainControl", new Gain());
    }

    /** The player for a playlist of the disc's table, disc/playlists.txt: "id durationMs [playItemMs]". */
    public static Player create(int playlistId) throws IOException, NoPlayerException {
        File table = new File(System.getProperty("bluray.vfs.root", "."), "playlists.txt");
        BufferedReader in = new BufferedReader(new FileReader(table));
        try {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                String[] f = line.trim().split("\\s+");
                if (f.length >= 2 && !f[0].startsWith("#") && Integer.parseInt(f[0]) == playlistId) {
                    long length = Long.parseLong(f[1]);
                    return new SimulatedPlayer(playlistId, length, f.length > 2 ? Long.parseLong(f[2]) : length);
                }
            }
        } finally {
            in.close();
        }
        throw new NoPlayerException("no playlist " + playlistId + " on the disc");
    }

    public int getPlaylistId() {
        return playlistId;
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized long getMediaNanoseconds() {
        long now = baseNanos;
        if (state == Started) {
            now += (long) (rate * (System.currentTimeMillis() - startMillis) * MS);
        }
        return Math.max(0, Math.min(now, duration));
    }

    public synchronized float getRate() {
        return rate;
    }

    /**
     * Takes any rate as asked, zero or negative included, where a JMF Player may settle on a rate
     * it supports and return that.
     */
    public synchronized float setRate(float newRate) {
        rebase(getMediaNanoseconds());
        rate = newRate;
        report("rate " + rate);
        return rate;
    }

    /** One line of the launcher's output: what happens to this playlist, and its media time. */
    private synchronized void report(String what) {
        Launcher.log("playlist " + playlistId + " " + what + " at " + getMediaNanoseconds() / MS / 1000.0 + " s");
    }

    private void rebase(long nanos) {
        baseNanos = nanos;
        startMillis = System.currentTimeMillis();
        RegisterAccess.getInstance().setPSR(RegisterAccess.PSR_PLAYITEM_ID, (int) (nanos / itemLength));
    }

    /**
     * Goes straight to Started from any state, even Unrealized, and posts no realize or prefetch
     * events, unlike a JMF Player, which passes through Realized and Prefetched first.
     */
    public void start() {
        synchronized (this) {
            if (state == Started || clock != null) {
                return;
            }
            clock = new Thread("player " + playlistId) {
                public void run() {
                    runClock(this);
                }
            };
        }
        clock.start();
    }

    private void runClock(Thread self) {
        synchronized (this) {
            state = Started;
            rebase(baseNanos >= duration ? 0 : baseNanos);
            report("starts");
        }
        post(new StartEvent(this));
        while (true) {
            synchronized (this) {
                if (clock != self) {
                    return;
                }
                long now = getMediaNanoseconds();
                RegisterAccess.getInstance().setPSR(RegisterAccess.PSR_PLAYITEM_ID, (int) (now / itemLength));
                if (now >= duration && rate > 0) {
                    baseNanos = duration;
                    state = Prefetched;
                    clock = null;
                    report("end of media");
                    break;
                }
                try {
                    wait(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
        post(new EndOfMediaEvent(this));
    }

    public void stop() {
        synchronized (this) {
            if (state != Started) {
                return;
            }
            baseNanos = getMediaNanoseconds();
            state = Prefetched;
            clock = null;
            notifyAll();
            report("stopped");
        }
        post(new StopEvent(this));
    }

    /**
     * Does nothing and leaves the state as it is, where a JMF Player releases its resources and
     * steps back from Prefetched.
     */
    public void deallocate() {
    }

    public void close() {
        stop();
        synchronized (this) {
            if (state == Unrealized) {
                return;
            }
            state = Unrealized;
            report("closed");
        }
        post(new ControllerClosedEvent(this));
    }

    public Control getControl(String forName) {
        return (Control) controls.get(forName);
    }

    public void addControllerListener(ControllerListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeControllerListener(ControllerListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** Events reach the listeners on a thread of the player's, never the caller's. */
    private void post(final ControllerEvent event) {
        final Object[] copy;
        synchronized (listeners) {
            copy = listeners.toArray();
        }
        new Thread("player events") {
            public void run() {
                for (int i = 0; i < copy.length; i++) {
                    ((ControllerListener) copy[i]).controllerUpdate(event);
                }
            }
        }.start();
    }

    private class Controls implements AngleControl, PlaybackControl, PlayListChangeControl, MediaTimePositionControl,
            BackgroundVideoPresentationControl, AWTVideoSizeControl {
        private int angle = 1;
        private AWTVideoSize size = new AWTVideoSize(new Rectangle(0, 0, 1920, 1080), new Rectangle(0, 0, 1920, 1080));
        private VideoTransformation transformation;

        public int getCurrentAngle() {
            return angle;
        }

        public void selectAngle(int newAngle) {
            angle = newAngle;
        }

        public void skipToPlayItem(int item) {
            if (item < 0 || item * itemLength >= duration) {
                throw new IllegalArgumentException("no play item " + item);
            }
            synchronized (SimulatedPlayer.this) {
                rebase(item * itemLength);
                report("play item " + item);
            }
        }

        public Time setMediaTimePosition(Time time) {
            synchronized (SimulatedPlayer.this) {
                rebase(Math.max(0, Math.min(time.getNanoseconds(), duration)));
                report("media time set");
                return new Time(baseNanos);
            }
        }

        public boolean setVideoTransformation(VideoTransformation t) {
            transformation = t;
            report("video window to " + Math.round(t.getVideoPosition().x * 1920) + ","
                    + Math.round(t.getVideoPosition().y * 1080));
            return true;
        }

        public VideoTransformation getVideoTransformation() {
            return transformation;
        }

        public AWTVideoSize getDefaultSize() {
            return new AWTVideoSize(new Rectangle(0, 0, 1920, 1080), new Rectangle(0, 0, 1920, 1080));
        }

        /**
         * Gives back any size unchanged, where a real control returns the nearest size the player
         * supports.
         */
        public AWTVideoSize checkSize(AWTVideoSize s) {
            return s;
        }

        public boolean setSize(AWTVideoSize s) {
            size = s;
            return true;
        }

        public AWTVideoSize getSize() {
            return size;
        }
    }

    private class Stream implements PrimaryAudioControl, SecondaryAudioControl, PiPControl, SubtitlingControl {
        private final String name;
        private int stream = 1;
        private boolean display;
        private boolean fullScreen;
        private boolean subtitling = true;
        private boolean pipMode;

        Stream(String name) {
            this.name = name;
        }

        public int getCurrentStreamNumber() {
            return stream;
        }

        /**
         * Refuses only numbers below 1, where a device also throws for a stream that the playlist
         * does not have.
         */
        public void selectStreamNumber(int num) throws StreamNotAvailableException {
            if (num < 1) {
                throw new StreamNotAvailableException("no stream " + num);
            }
            stream = num;
            report(name + " stream " + num);
        }

        public boolean getDisplay() {
            return display;
        }

        public void setDisplay(boolean on) {
            display = on;
        }

        public boolean getFullScreen() {
            return fullScreen;
        }

        public void setFullScreen(boolean on) {
            fullScreen = on;
        }

        public boolean isSubtitlingOn() {
            return subtitling;
        }

        public boolean setSubtitling(boolean on) {
            boolean was = subtitling;
            subtitling = on;
            report(name + "s " + (on ? "on" : "off"));
            return was;
        }

        public boolean isPipSubtitleMode() {
            return pipMode;
        }

        public boolean setPipSubtitleMode(boolean on) {
            boolean was = pipMode;
            pipMode = on;
            return was;
        }
    }

    private static class Gain implements PrimaryGainControl, SecondaryGainControl {
        private float level = 1;
        private boolean mute;

        public float getLevel() {
            return level;
        }

        public float setLevel(float newLevel) {
            level = Math.max(0, Math.min(1, newLevel));
            return level;
        }

        public boolean getMute() {
            return mute;
        }

        public void setMute(boolean on) {
            mute = on;
        }
    }
}
