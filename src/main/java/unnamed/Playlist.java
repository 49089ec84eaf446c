package unnamed;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.media.Clock;
import javax.media.GainControl;
import javax.media.Time;

import org.bluray.media.AudioControl;
import org.bluray.media.InvalidAngleException;
import org.bluray.media.StreamNotAvailableException;
import org.davic.media.SubtitlingLanguageControl;

/**
 * Plays back a Playlist through an attached player.
 * <p>
 * Each Playlist instance keeps its own set of stream selections, which are
 * used while no player is attached and can be applied to the player later.
 */
public class Playlist extends MediaResource implements ScalableItem {
    /**
     * Listeners are kept in registration order, except those put at the front by addListenerFirst;
     * each one is stored only once.
     */
    private final ArrayList listeners =
        new ArrayList(5);
    private final PlaybackController controller =
        PlaybackController.getInstance();
    private final MediaTimeUpdater eventQueue = new MediaTimeUpdater(41);
    /**
     * Built with this playlist as its first argument.
     */
    private final StateListener defaultHandler = new TickListener(this, null);
    private StateListener listenerAdapter;
    private final Object lock = new Object();
    private final long[] timePoints;
    private final long startOffset;
    private final long endOffset;

    private Point position = new Point(0, 0);
    private float scaleX = 1f;
    private float scaleY = 1f;
    private boolean enabled = true;
    private boolean synced = true;
    private ButtonListener defaultListener = new CgEventAdapter(this);
    /**
     * Changed only by setControls, which also keeps active in step with it.
     */
    private volatile PlayerControls mediaSource;

    private volatile int index = -1;
    private volatile int playlistNumber = -1;

    // saved state - updated by readState.
    private volatile long cachedTime = 0;
    private volatile int cachedAngle = 1;
    private volatile boolean waitForCompletion = false;

    private volatile int audioStream = 1;
    private volatile float gainLevel = 1;
    private volatile int subtitleStream = 1;
    private volatile boolean subtitlesOn = false;
    private volatile boolean pipSubtitleMode = false;
    private volatile int pipVideoStream = 1;
    private volatile boolean pipDisplay = false;
    private volatile boolean pipFullScreen = false;
    private volatile int secondaryAudioStream = 1;
    private volatile boolean mute = true;
    private volatile float secondaryGain = 1;

    // flags selecting which saved attributes are applied to or read from the player.

    private volatile boolean pending = false;
    private volatile boolean active = false;
    private boolean applyAngle = false;
    private boolean applyGain = false;
    private boolean applyAudio = false;
    private boolean applySubtitle = false;
    private boolean applyPip = false;
    private boolean applySecondaryAudio = false;
    private boolean applySecondaryGain = false;
    private boolean positionSet = false;
    private boolean scaleSet = false;
    private boolean readAngle = false;
    private boolean readGain = false;
    private boolean readAudio = false;
    private boolean readSubtitle = false;
    private boolean readPip = false;
    private boolean readSecondaryAudio = false;
    private boolean readSecondaryGain = false;
    // linkages to other playlists
    private volatile ScalableItem parent;
    private final Object dataLock;

    /**
     * Field initializers run before this body, so listeners, eventQueue and defaultListener
     * already exist when addListener is called. Adding defaultListener leaves the list non-empty,
     * so a SettingsGuard is registered on the event updater from construction on.
     */
    public Playlist(String videoFile, int playlistNumber, int index, long[] times, long start, long end) {
        super(videoFile);
        this.addListener(defaultListener);
        // the saved state follows the player on every tick
        eventQueue.addUpdater(defaultHandler);
        dataLock = new Object();
            this.index = index;
            this.playlistNumber = playlistNumber;
            // The array reference is stored as given.
            this.timePoints = times;
            this.startOffset = start;
            this.endOffset = end;
    }

    /**
     * The value is passed to the event updater as its interval in milliseconds.
     */
    public void setEventIndex(int frequency) {
        eventQueue.setIntervalMs(frequency);
    }

    /**
     * Creates an instance of a Playlist for the specified file with the
     * given index.
     *
     * @param videoFile the name of the file to use.
     * @param index the index of the Playlist.
     */
    public Playlist(String videoFile, int index) {
        // Playlist number -1, no time points, and zero start and end offsets.
        this(videoFile, -1, index, null, 0, 0);
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    /**
     * Controls whether the playback calls wait for confirmation.
     *
     * @param value set to true if the call should wait (up to 10 seconds)
     * on the lock before returning.
     */
    public void setWaitForCompletion(boolean value) {
        this.waitForCompletion = value;
    }

    /**
     * Adds a listener to the event updater.
     *
     * @param c dispatcher listener to be added.
     */
    public void addEventHandler(StateListener c) {
        eventQueue.addUpdater(c);
    }

    /**
     * Removes a listener from the event updater.
     *
     * @param c dispatcher listener to be removed.
     */
    public void removeEventHandler(StateListener c) {
        eventQueue.removeUpdater(c);
    }

    /**
     * Returns the current player controls.
     * @return the player associated with this playlist or null.
     */
    public PlayerControls getControls() {
        return mediaSource;
    } // getControls

    /**
     * Sets the current player controls.
     * @param fnt - player to associate with this playlist, or null.
     */
    public void setControls(PlayerControls fnt) {
        // The player is stored before active is raised, and active is lowered before the player is
        // cleared. Every getter checks active before it touches mediaSource.
        if (fnt != null) {
            mediaSource = fnt;
            active = true;
        }
        else {
            active = false;
            mediaSource = null;
        } // reset player reference to null.
    } // setControls

    /**
     * Adds a listener for playlist events. The listener is added to an internal 
     * list which is then used by listenerAdapter to broadcast the events
     * to all of the listeners.
     *
     * @param c - the listener to add.
     */
    public void addListener(ButtonListener c) {
        // create the dispatcher listener if this is the first value
        if (listeners.isEmpty()) {
            listenerAdapter = new SettingsGuard(this);
            eventQueue.addUpdater(listenerAdapter);
        } // first one added needs listener adapter
        if (!listeners.contains(c)) {
            listeners.add(c);
        }
    } // addListener

    /**
     * Adds a listener for playlist events at the front of the internal
     * list which is then used by listenerAdapter to broadcast the events
     * to all of the listeners.
     *
     * @param c - the listener to add.
     */
    protected void addListenerFirst(ButtonListener c) {
        // create the dispatcher listener if this is the first value
        if (listeners.isEmpty()) {
            listenerAdapter = new SettingsGuard(this);
            eventQueue.addUpdater(listenerAdapter);
        } // first one added needs listener adapter
        if (!listeners.contains(c)) {
            // Inserting at index 0 makes this listener receive the next event before the others.
            listeners.add(0, c);
        }
    } // addListenerFirst

    /**
     * Returns the angle that is current in the player when active,
     * otherwise the saved angle.
     * 
     * @return the current angle.
     */
    public int getAngle() {
        // With no player attached this returns the angle saved by readState, or 1 if none has been
        // read.
        if (active) {
            return mediaSource.getAngleControl().getCurrentAngle();
        } else {
            return cachedAngle;
        }
    } // getAngle

    /**
     * Returns the item that contains this one.
     *
     * @return the parent item or null.
     */
    public ScalableItem getParent() {
        return parent;
    } // getParent

    public int getIndex() {
        return index;
    }

    /**
     * Returns a copy of the list of registered listeners.
     *
     * @return the set of all listeners registered in the playlist.
     */
    public List getItems() {
        // The copy is shallow. Changing the returned list does not change which listeners are
        // registered.
        return (ArrayList)listeners.clone();
    } // getItems

    /**
     * Returns the rate of the player.
     * @return the player rate, or 1 if not active.
     */
    public float getRate() {
        // Without a player this reports a normal rate of 1, and setRate does nothing.
        if (active) {
            return ((Clock)mediaSource.player).getRate();
        } else {
            return 1;
        }
    } // getRate

    /** Sets the rate of the player if active.
     * @param value rate to set.
     */
    public void setRate(float value) {
        if (active) {
            ((Clock)mediaSource.player).setRate(value);
        }
    } // setRate

    /** Returns the current audio stream.
     * @return the current audio stream number.
     */
    public int getAudioStream() {
        if (active) {
            return ((AudioControl)mediaSource.getPrimaryAudioControl()).getCurrentStreamNumber();
        } else {
            return audioStream;
        }
    } // getAudioStream

    /** Returns the current secondary audio stream.
     * @return the current secondary audio stream number.
     */
    public int getSecondaryAudioStream() {
        // Even with a player attached, this falls back to the saved value when the feature is
        // disabled or the player has no secondary audio control.
        if (active && mediaSource.getSecondaryAudioControl() != null
                && RegisterCapabilities.isFeatureEnabled()) {
            return ((AudioControl)mediaSource.getSecondaryAudioControl()).
                    getCurrentStreamNumber();
        } else {
            return secondaryAudioStream;
        }
    } // getSecondaryAudioStream

    /** Returns whether the pip video is displayed.
     * @return true if the pip video is displayed.
     */
    public boolean getPipDisplay() {
        // Uses the same fallback as getSecondaryAudioStream: the saved value, unless the feature
        // is enabled and a PiP control exists.
        if (active && mediaSource.getPiPControl() != null
                && RegisterCapabilities.isFeatureEnabled()) {
            return mediaSource.getPiPControl().getDisplay();
        } else {
            return pipDisplay;
        }
    } // getPipDisplay

    /** Returns the current pip video stream.
     * @return the current pip video stream number.
     */
    public int getPipVideoStream() {
        if (active && mediaSource.getPiPControl() != null
                && RegisterCapabilities.isFeatureEnabled()) {
            return mediaSource.getPiPControl().
                    getCurrentStreamNumber();
        } else {
            return pipVideoStream;
        }
    } // getPipVideoStream

    /** Gets the index of the subtitle stream.
     * @return the current subtitle stream number.
     */
    public int getSubtitleStream() {
        if (active) {
            return mediaSource.getSubtitlingControl().getCurrentStreamNumber();
        } else {
            return subtitleStream;
        }
    } // getSubtitleStream

    /**
     * Returns the playlist number.
     * @return the playlist number.
     */
    public int getPlaylistNumber() {
        return playlistNumber;
    } // getPlaylistNumber

    /**
     * True if the Playlist has a player attached.
     * @return true if getControls() returns a non null reference.
     */
    public boolean isActive() {
        return active;
    } //isActive

    /**
     * Returns true if subtitles are being displayed.
     * @return true if the subtitles are being displayed otherwise false.
     */
    public boolean isSubtitlingOn() {
        if (active) {
            return ((SubtitlingLanguageControl)mediaSource.
                    getSubtitlingControl()).isSubtitlingOn();
        } else {
            return subtitlesOn;
        }
    } // isSubtitlingOn

    /**
     * Asks the controller to play this playlist. Waits on the lock for up to
     * 10 seconds if the wait flag has been set.
     */
    public void refresh() {
        // wait releases the lock while it waits, so another thread that holds the object from
        // getLockOf can notify it. The call returns on notify, on interrupt, or after 10000 ms,
        // and the caller cannot tell which happened.
        synchronized (lock) {
            try {
                controller.play(this, -1, -1, -1, -1);
                if (waitForCompletion) {
                    lock.wait(10000);
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    } // refresh()

    /**
     * Asks the controller to play the given play item. Waits on the lock for
     * up to 10 seconds if the wait flag has been set.
     *
     * @param index play item number to play.
     */
    public void playItem(int index) {
        synchronized (lock) {
            try {
                // This differs from refresh only in the play item argument.
                controller.play(this, -1, index, -1, -1);
                if (waitForCompletion) {
                    lock.wait(10000);
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    } // playItem

    /**
     * Asks the controller to play from the given time. Waits on the lock for
     * up to 10 seconds if the wait flag has been set.
     *
     * @param time time to seek to.
     */
    public void seekTo(long time) {
        synchronized (lock) {
            try {
                // This differs from refresh only in the time argument.
                controller.play(this, -1, -1, time, -1);
                if (waitForCompletion) {
                    lock.wait(10000);
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    } // seekTo

    /**
     * Removes a listener.
     * @param c - the listener to remove.
     */
    public void removeListener(ButtonListener c) {
        // Removing a listener that is not registered leaves the list unchanged.
        if (listeners.contains(c))
            listeners.remove(c);
        // disable the dispatcher listener if no listeners are left.
        if (listeners.isEmpty()) {
            eventQueue.removeUpdater(listenerAdapter);
            listenerAdapter = null;
        }
    } // removeListener


    /**
     * Saves the current player state selected by the read flags.
     */
    public void readState() {
        // With no player attached nothing is saved, and the earlier values stay in place. Media
        // time is saved on every call, whatever the read flags say.
        if (active) {
            long time = ((Clock)mediaSource.player).
                    getMediaNanoseconds();
            synchronized (this) {
                cachedTime = time;
            }
            if (readAngle) {
                cachedAngle = mediaSource.getAngleControl().getCurrentAngle();
            }
            if (readAudio) {
                audioStream = ((AudioControl)mediaSource.getPrimaryAudioControl()).getCurrentStreamNumber();
            }
            if (readGain) {
                gainLevel = ((GainControl)mediaSource.getPrimaryGainControl()).getLevel();
            }
            // Secondary audio, secondary gain and PiP state are read only when the feature is
            // enabled and the player has the control. Otherwise the saved values stay in place.
            if (RegisterCapabilities.isFeatureEnabled()) {
                if (readSecondaryAudio && mediaSource.getSecondaryAudioControl() != null) {
                    secondaryAudioStream = ((AudioControl)mediaSource.getSecondaryAudioControl()).
                            getCurrentStreamNumber();
                }
                if (readSecondaryGain && mediaSource.getSecondaryGainControl() != null) {
                    mute = ((GainControl)mediaSource.getSecondaryGainControl()).getMute();
                    secondaryGain = ((GainControl)mediaSource.getSecondaryGainControl()).getLevel();
                }
                if (readPip && mediaSource.getPiPControl() != null) {
                    pipVideoStream = mediaSource.getPiPControl().getCurrentStreamNumber();
                    pipDisplay = mediaSource.getPiPControl().getDisplay();
                    pipFullScreen = mediaSource.getPiPControl().getFullScreen();
                }
            }
            if (readSubtitle) {
                subtitleStream = mediaSource.getSubtitlingControl().getCurrentStreamNumber();
                subtitlesOn = ((SubtitlingLanguageControl)mediaSource.getSubtitlingControl()).isSubtitlingOn();
                pipSubtitleMode = mediaSource.getSubtitlingControl().isPipSubtitleMode();
            }
        }
    } // readState

    /**
     * Applies the saved state selected by the apply flags to the player.
     */
    public void applyState() {
        if (active) {
            // a position set while no player was attached reaches the video now
            if (positionSet) {
                DisplayConfigurator.setVideoTransform(position.x, position.y, scaleX, scaleY, mediaSource.player);
            }
            // only restore the state whose apply flag is set, and only change
            // a value when it differs from the player's current one.
            if (applyAngle && mediaSource.getAngleControl().getCurrentAngle() != cachedAngle) {
                try {
                    mediaSource.getAngleControl().selectAngle(cachedAngle);
                } // needs changing so make changes.
                catch (InvalidAngleException ex) {
                } // get exception if can't switch so ignore it.
            }
            if (applyAudio && ((AudioControl)mediaSource.getPrimaryAudioControl()).getCurrentStreamNumber() != audioStream) {
                try {
                    ((AudioControl)mediaSource.getPrimaryAudioControl()).selectStreamNumber(audioStream);
                } // needs changing so make changes.
                catch (StreamNotAvailableException ex) {
                } // get exception if can't switch
            }
            // Levels within 0.01 are treated as equal. For example, a saved 0.50 against a player
            // level of 0.505 makes no setLevel call.
            if (applyGain && Math.abs(((GainControl)mediaSource.getPrimaryGainControl()).getLevel() - gainLevel) > 0.01f) {
                ((GainControl)mediaSource.getPrimaryGainControl()).setLevel(gainLevel);
            }
            if (RegisterCapabilities.isFeatureEnabled()) {
                // set secondary state if allowed
                if (applySecondaryAudio && mediaSource.getSecondaryAudioControl() != null && ((AudioControl)mediaSource.getSecondaryAudioControl()).getCurrentStreamNumber() != secondaryAudioStream) {
                    try {
                        ((AudioControl)mediaSource.getSecondaryAudioControl()).selectStreamNumber(secondaryAudioStream);
                    }
                    catch (StreamNotAvailableException ex) {
                    } // get exception if can't switch so ignore it.
                }
                if (applySecondaryGain && mediaSource.getSecondaryGainControl() != null) {
                    if (((GainControl)mediaSource.getSecondaryGainControl()).getMute() != mute) {
                        ((GainControl)mediaSource.getSecondaryGainControl()).setMute(mute);
                    }
                    if (Math.abs(((GainControl)mediaSource.getSecondaryGainControl()).getLevel() - secondaryGain) > 0.01f) {
                        ((GainControl)mediaSource.getSecondaryGainControl()).setLevel(secondaryGain);
                    }
                }
                if (applyPip && mediaSource.getPiPControl() != null) {
                    // All three PiP settings share one try block. If the stream switch throws,
                    // display and full screen are not applied on this call.
                    try {
                        if (mediaSource.getPiPControl().getCurrentStreamNumber() != pipVideoStream) {
                            mediaSource.getPiPControl().selectStreamNumber(pipVideoStream);
                        }
                        if (mediaSource.getPiPControl().getDisplay() != pipDisplay) {
                            mediaSource.getPiPControl().setDisplay(pipDisplay);
                        }
                        if (mediaSource.getPiPControl().getFullScreen() !=
                            pipFullScreen) {
                            mediaSource.getPiPControl().setFullScreen(pipFullScreen);
                        }
                    } catch (StreamNotAvailableException ex) {
                    } // get exception if can't switch so ignore it.
                }
            }
            // Saved subtitle state that has PiP subtitle mode on is applied only when the feature
            // is enabled.
            if (applySubtitle && (!pipSubtitleMode || RegisterCapabilities.isFeatureEnabled())) {
                if (((SubtitlingLanguageControl)mediaSource.
                        getSubtitlingControl()).isSubtitlingOn() != subtitlesOn) {
                    ((SubtitlingLanguageControl)mediaSource.
                            getSubtitlingControl()).setSubtitling(subtitlesOn);
                }
                if (mediaSource.getSubtitlingControl().isPipSubtitleMode() !=
                    pipSubtitleMode) {
                    mediaSource.getSubtitlingControl().
                            setPipSubtitleMode(pipSubtitleMode);
                }
                if (mediaSource.getSubtitlingControl().getCurrentStreamNumber() != subtitleStream) {
                    try {
                        mediaSource.getSubtitlingControl().
                                selectStreamNumber(subtitleStream);
                    }
                    catch (StreamNotAvailableException ex) {
                    } // get exception if can't switch so ignore it.
                }
            }
        }
    } // applyState

    /**
     * @param mpt - time in nS
     */
    public void setMediaTime(long mpt) {
        // Takes a time in nanoseconds. Without a player the call is ignored, and cachedTime is not
        // changed.
        if (active) {
            mediaSource.getMediaTimePositionControl().setMediaTimePosition(new Time(mpt));
        }
    }

    /**
     * Selects the current stream and the subtitle state and selects this
     * stream in the underlying player. The selection is only actually performed
     * if a player is attached; if not the method merely sets the state, which
     * applyState can later restore.
     *
     * @param nr stream number to set as current
     * @param subtitle subtitling state
     * @param pip pip subtitle mode
     * @throws StreamNotAvailableException if the stream is not available
     */
    public void selectSubtitleStream(int nr, boolean subtitle, boolean pip) throws StreamNotAvailableException {
        // If not enabled only allow the PIP flag to be set to false.
        if (!pip || RegisterCapabilities.isFeatureEnabled()) {
            // The player is updated before the saved state. If selectStreamNumber throws, the
            // saved fields and applySubtitle keep their previous values.
            if (active) {
                mediaSource.getSubtitlingControl().setPipSubtitleMode(pip);
                mediaSource.getSubtitlingControl().selectStreamNumber(nr);
                ((SubtitlingLanguageControl)mediaSource.
                        getSubtitlingControl()).setSubtitling(subtitle);
            }
            // Marks the subtitle state to be restored by the next applyState.
            applySubtitle = true;
            subtitleStream = nr;
            subtitlesOn = subtitle;
            pipSubtitleMode = pip;
        }
    } // selectSubtitleStream

    /**
     * Sets the item that contains this one.
     *
     * @param c reference to the item that contains this one.
     */
    public void setParent(ScalableItem c) {
        parent = c;
    } // setParent

    /**
     * Sets the index of this playlist.
     * @param n - number to change to.
     */
    public void setIndex(int n) {
        index = n;
    } // setIndex

    /**
     * Skips to a play item if a player is attached.
     *
     * @param playItem number of the play item.
     */
    public void skipToItem(int playItem) {
        if (active) {
            mediaSource.getPlaybackControl().skipToPlayItem(
                    playItem);
        }
    } // skipToItem

    /** Calls setPaused(false). */
    public void resume() {
        setPaused(false);
    } // resume

    /** Passes the state to the controller and stops the event updater.
     * @param state true if pause commanded.
     */
    public void setPaused(boolean state) {
        // The event updater is stopped for both states, including when resume passes false.
        if (active) {
            controller.releaseSilently(state);
            eventQueue.stop();
        }
    } // setPaused

    /**
     * Passes the flag to the controller's release.
     * @param pause flag passed to the controller.
     */
    public void setBusy(boolean pause) {
        if (active) {
            controller.release(pause);
        }
    } // setBusy

    /**
     * Calls setBusy(false).
     */
    public void clearBusy() {
        setBusy(false);
    } // clearBusy

    /**
     * Returns the media time.
     *
     * @return the current media time from the player if one is attached,
     * otherwise the value saved by readState.
     */
    public long getMediaTime() {
        // Without a player this returns the time saved by the last readState, or 0 if readState
        // has not run.
        if (active) {
            return ((Clock)mediaSource.player).getMediaNanoseconds();
        } else {
            synchronized (this) {
                return cachedTime;
            }
        }
    } // getMediaTime

    /**
     * Returns a string representation of this instance.
     *
     * @return a String identifying this Playlist.
     */
    public String toString() {
        // Produces text such as "Playlist 3@12345", using the index from getIndex and the identity
        // hash.
        return new StringBuffer("Playlist ").append(getIndex()).append("@").
                append(hashCode()).toString();
    } // toString

    // Event dispatch code
    private void fireAudioStream(int n) {
        // Each dispatch works on a snapshot array, so listeners added or removed during the pass
        // do not change it. Each call holds LockHolder.LOCK, and anything thrown is discarded so
        // the remaining listeners still get the event.
        ButtonListener[] list = (ButtonListener[])listeners.
                toArray(new ButtonListener[0]);
        int j = this.getItems().size();
        for (int k = 0; k < j; k++) {
            synchronized (LockHolder.LOCK) {
                try {
                    list[k].setDelay(n);
                }
                catch (Throwable t) {
                }
            } // catch exceptions thrown by listener.
        }
    } // fireAudioStream

    /**
     * Uses the same dispatch pattern as fireAudioStream, but calls setMode.
     */
    private void fireSecondaryAudioStream(int n) {
        ButtonListener[] list = (ButtonListener[])listeners.
                toArray(new ButtonListener[0]);
        int j = listeners.size();
        for (int k = 0; k < j; k++) {
            synchronized (LockHolder.LOCK) {
                try {
                    list[k].setMode(n);
                }
                catch (Throwable t) {
                }
            } // catch exceptions thrown by listener.
        }
    } // fireSecondaryAudioStream

    private void firePipDisplay(boolean n) {
        ButtonListener[] list = (ButtonListener[])listeners.
                toArray(new ButtonListener[0]);
        int j = listeners.size();
        for (int k = 0; k < j; k++) {
            synchronized (LockHolder.LOCK) {
                try {
                    list[k].setEnabled(n);
                }
                catch (Throwable t) {
                }
            } // catch exceptions thrown by listener.
        }
    } // firePipDisplay

    private void fireRate(float n) {
        ButtonListener[] list = (ButtonListener[])listeners.
                toArray(new ButtonListener[0]);
        int j = listeners.size();
        for (int k = 0; k < j; k++) {
            synchronized (LockHolder.LOCK) {
                try {
                    list[k].setSpeed(n);
                }
                catch (Throwable t) {
                }
            } // catch exceptions thrown by listener.
        }
    } // fireRate

    private void fireAngle(int n) {
        ButtonListener[] list = (ButtonListener[])listeners.
                toArray(new ButtonListener[0]);
        int j = listeners.size();
        for (int k = 0; k < j; k++) {
            synchronized (LockHolder.LOCK) {
                try {
                    list[k].setOffset(n);
                }
                catch (Throwable t) {
                }
            } // catch exceptions thrown by listener.
        }
    } // fireAngle

    private void fireSubtitleStream(int n) {
        ButtonListener[] list = (ButtonListener[])listeners.
                toArray(new ButtonListener[0]);
        int j = listeners.size();
        for (int k = 0; k < j; k++) {
            synchronized (LockHolder.LOCK) {
                try {
                    list[k].setAlpha(n);
                }
                catch (Throwable t) {
                }
            } // catch exceptions thrown by listener.
        }
    } // fireSubtitleStream

    private void fireSubtitlesOn(boolean n) {
        ButtonListener[] list = (ButtonListener[])listeners.
                toArray(new ButtonListener[0]);
        int j = listeners.size();
        for (int k = 0; k < j; k++) {
            synchronized (LockHolder.LOCK) {
                try {
                    list[k].setVisible(n);
                }
                catch (Throwable t) {
                }
            } // catch exceptions thrown by listener.
        }
    } // fireSubtitlesOn

    private void firePipVideoStream(int n) {
        ButtonListener[] list = (ButtonListener[])listeners.
                toArray(new ButtonListener[0]);
        int j = listeners.size();
        for (int k = 0; k < j; k++) {
            synchronized (LockHolder.LOCK) {
                try {
                    list[k].setCount(n);
                }
                catch (Throwable t) {
                }
            } // catch exceptions thrown by listener.
        }
    } // firePipVideoStream

    /**
     * Stores the position and, if a player is attached, sets the video
     * transformation of the player.
     * @param value position to set.
     */
    public void setPosition(Point value) {
        // The flag records that a position was set explicitly.
        positionSet = true;
        // Stores a copy, so later changes to the caller's Point do not alter the stored position.
        position = new Point(value);
        if (isActive()) {
            // Applies the new position together with the currently stored scale.
            DisplayConfigurator.setVideoTransform(value.x, value.y, scaleX, scaleY, mediaSource.player);
        }
    } // setPosition

    /**
     * @return the dataLock
     */
    static Object getDataLock(Playlist p) {
        return p.dataLock;
    }

    /**
     * @param p the Playlist
     * @return the dispatcher
     */
    static MediaTimeUpdater getDispatcher(Playlist p) {
        return p.eventQueue;
    }

    /**
     * @param p the Playlist
     * @return the parent item
     */
    static ScalableItem getParentOf(Playlist p) {
        return p.parent;
    }

    /**
     * @param source the Playlist
     * @return the player controls
     */
    static PlayerControls getMediaOf(Playlist source) {
        return source.mediaSource;
    }

    /**
     * @param p the Playlist
     * @return the lock
     */
    static Object getLockOf(Playlist p) {
        return p.lock;
    }
    
    /**
     * Package-level entry points to the private event dispatchers.
     */
    static void invokeFireAngle(Playlist p, int n) {
        p.fireAngle(n);
    }
    
    static void invokeFireAudioStream(Playlist p, int n) {
        p.fireAudioStream(n);
    }
    
    static void invokeFireSubtitleStream(Playlist p, int n) {
        p.fireSubtitleStream(n);
    }
    
    static void invokeFireSubtitlesOn(Playlist p, boolean n) {
        p.fireSubtitlesOn(n);
    }
    
    static void invokeFirePipVideoStream(Playlist p, int n) {
        p.firePipVideoStream(n);
    }
    
    static void invokeFireSecondaryAudioStream(Playlist p, int n) {
        p.fireSecondaryAudioStream(n);
    }
    
    static void invokeFirePipDisplay(Playlist p, boolean n) {
        p.firePipDisplay(n);
    }
    
    static void invokeFireRate(Playlist p, float n) {
        p.fireRate(n);
    }
    
}
