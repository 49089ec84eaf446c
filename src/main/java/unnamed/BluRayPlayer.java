/*
 * Plays a playlist's items, either straight from the disc through the superclass or as clips that
 * the static BD-Live relay transfers into local storage. prepareMedia reads the vault properties
 * of the current item (screen set-up, subtitle, duration, clip count) and returns a status code;
 * playFrom, playItem and setMediaTime then hand the work to tasks on the worker pool. Those tasks
 * reach the private state through the static accessors near the end of the class. prefetch and
 * transferClip retry clip transfers and return the codes 0, 2, 4, 8 and 32, which notifyStatus
 * turns into listener callbacks. The flags queued and seekPending, guarded by pendingLock and
 * busyLock, let only one seek run at a time.
 */
package unnamed;

import java.awt.Point;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.rcdb.bdlive.BDLiveRelay;

import org.bluray.media.StreamNotAvailableException;
import org.bluray.system.RegisterAccess;

public class BluRayPlayer extends Playlist {
	
	/**
	 * Update id read from VaultManager in prepareMedia; it keys every relay and RCDb lookup for
	 * the current item.
	 */
	private volatile int playlistId;
	
	/**
	 * Item being played; setCurrentIndex changes it only while the player is not active.
	 */
	private volatile int currentIndex;
	
	/**
	 * Scale factor between nanoseconds and the units compared with clipCount: getMediaTime
	 * multiplies PSR 7 by it and setMediaTime divides by it.
	 */
	private long clockRate = 9676333333L;
	
	private final Object busyLock = new Object();
	
	private final Object pendingLock = new Object();
	
	private final Object callbackLock = new Object();
	
	private boolean retryEnabled = true;
	
	private Point position = new Point(0, 0);
	
	private boolean ready = false;
	
	/**
	 * Item wanted next, set by preload and reset to -1 by prepareMedia; isCurrentDisc reads it.
	 */
	private volatile int targetIndex = -1;
	
	/**
	 * Item whose first clips preload has already transferred, or -1; prepareMedia reuses those
	 * clips when this equals currentIndex.
	 */
	private volatile int pendingIndex = -1;
	
	/**
	 * Clip file name compared by findClipIndexByName(String) during prefetch; prepareMedia clears
	 * it for each new item.
	 */
	private volatile String currentPath;
	
	/**
	 * Limit in milliseconds that waitClipReady gets for each clip in prefetch.
	 */
	private int timeoutMs = 30000;
	
	/**
	 * Raw list of Lifecycle listeners; addListener keeps each listener in it at most once.
	 */
	private final ArrayList lifecycleListeners = new ArrayList();
	
	private long durationSeconds;
	
	private int clipCount;
	
	private UpdateListener listener;
	
	/**
	 * Shared by every instance; the constructor fetches it only while it is still null.
	 */
	private static BDLiveRelay relay;
	
	/**
	 * Capped at clipCount - 1 in prepareMedia and exposed through getSegmentCount.
	 */
	private int retryCount = 3;
	
	/**
	 * Clips preload transfers ahead and prepareMedia keeps; capped at clipCount, so it can only
	 * shrink across items.
	 */
	private int prefetchCount = 4;
	
	/**
	 * Set by the constructor; playFrom and playItem report an error while it is false.
	 */
	private volatile boolean initialized = false;
	
	/**
	 * Guarded by pendingLock: while true, setMediaTime drops further seeks, so only one SeekThread
	 * is queued at a time.
	 */
	private volatile boolean queued = false;
	
	/**
	 * True while prefetch is waiting on clip transfers; setRate, seekRelative and setMediaTime
	 * ignore requests during that time.
	 */
	private volatile boolean fetching = false;
	
	/**
	 * Guarded by busyLock and read by worker threads through isPlaybackActive.
	 */
	private volatile boolean seekPending = false;
	
	/**
	 * Whether the current item plays from the disc, decided in prepareMedia; disc items skip all
	 * clip transfer.
	 */
	private volatile boolean isDisc = false;

	private volatile boolean finished = false;

	/**
	 * Last ProgressWatcher started by prefetch, dropped again through releaseWatcher.
	 */
	private ProgressWatcher watcher;
	
	/**
	 * Runs every background task; setPaused interrupts all of them and waits for them.
	 */
	private final ThreadPool worker = new ThreadPool();

	/**
	 * The single UpdateListener is registered as a BaseXlet hook, placed first among this
	 * playlist's listeners, and subscribed to the relay's error, state-change and status events,
	 * so relay events reach the player from the moment it is built.
	 */
	public BluRayPlayer(String name) throws PlaybackException {
		super(name,0);
		if(relay == null) {
			relay = BDLiveRelay.getInstance();
		}
		this.initialized = true;
		setEventIndex(1000);
		this.listener = new UpdateListener(this);
		BaseXlet.registerHook(this.listener);
		addListenerFirst(this.listener);
		relay.addRCDbErrorListener(this.listener);
		relay.addUpdateStateChangeListener(this.listener);
		relay.addUpdateStatusListener(this.listener);
	}
	
	public void setCurrentIndex(int newIndex) {
		if (!isActive()) {
			this.currentIndex = newIndex;
		}
	}
	
	public boolean getEnabled() {
		return super.getEnabled();
	}

	public int getCurrentIndex() {
		return this.currentIndex;
	}

	/**
	 * Returns 0 unless a player exists and its state is 600. A reading of exactly 1 ns is replaced
	 * by PSR 7 times clockRate; for PSR 7 = 2 that gives 2 * clockRate.
	 */
	public long getMediaTime() {
		PlayerControls controls = getControls();
		if (controls == null || controls.player.getState() != 600)
			return 0L;
		long nanos = controls.player.getMediaNanoseconds();
		if (nanos == 1L)
			nanos = RegisterAccess.getInstance().getPSR(7) * this.clockRate;
		return nanos;
	}

	/**
	 * Keeps its own copy of the point, so later changes to the caller's Point do not alter
	 * position.
	 */
	public void setPosition(Point p) {
		super.setPosition(p);
		this.position = new Point(p);
	}

	public boolean isReady() {
		return this.ready;
	}

	/**
	 * A rate of 0 (pause) always passes; any other rate is ignored while a prefetch runs.
	 */
	public void setRate(float size) {
		if ((size == 0.0f) || (!fetching)) {
			super.setRate(size);
		}
	}
	
	/**
	 * Returns 0 when ready, 2 when ClipSizeCheck reports too few clips, and 4 on any failure. Disc
	 * items return right after the subtitle step, so clipCount and the caps are only set for
	 * downloaded items.
	 */
	private int prepareMedia() {
		this.playlistId = VaultManager.getVaultUpdateId();
		this.currentPath = null;
		boolean wasDisc = this.isDisc;
		this.targetIndex = -1;
		// Runs the same teardown as setPaused, cancelling a running relay transfer and joining the
		// worker tasks, so no older seek or prefetch touches the fields set below.
		resume();
		this.isDisc = isDiscItem(this.currentIndex);
		// Before an item has played, the full screen set-up runs; after that only the SD screen is
		// set, following the current enabled flag.
		if (!this.ready) {
			DisplayConfigurator.configureScreen(true);
		} else {
			DisplayConfigurator.configureSdScreen(getEnabled());
		}
		int status = 0;
		boolean updateValid = true;
		// A pending index equal to the current item means preload already fetched it. Its
		// first clips are kept and only files from clipIdx + prefetchCount up to 99999 are
		// removed.
		if (this.pendingIndex >= 0 && this.pendingIndex == this.currentIndex) {
			if (!wasDisc) {
				int clipIdx = findClipIndexByName(currentIndex);
				if (clipIdx >= 0)
					updateValid = VaultManager.deleteUpdateFiles(clipIdx + prefetchCount, 99999);
				else
					updateValid = false;
			}
		} else {
			// Without a matching preload, the update files are set up afresh, with the argument
			// true only for downloaded items.
			updateValid = VaultManager.ensureUpdateFiles(!this.isDisc);
		}
		// The preload is used up here whether or not it matched.
		this.pendingIndex = -1;
		if (!updateValid && (!this.isDisc)) {
			return 4;
		}
		String idxStr;
		int subtitle;
		boolean enabled = false;
		try {
			setIndex(VaultManager.getPlaylistId(this.currentIndex));
		} catch (PlaybackException e) {
			return 4;
		}
		// Any aspect value other than "4:3", a missing one included, turns the flag on.
		setEnabled(!"4:3".equalsIgnoreCase(VaultManager.getVaultProperty(PropertyKeys.aspectKey(this.currentIndex))));
		
		this.durationSeconds = VaultManager.getPlaylistDuration(this.currentIndex);
		if (this.durationSeconds <= 0L) {
			return 4;
		}
		String subtitleStr = VaultManager.getVaultProperty(PropertyKeys.subtitleStreamKey(this.currentIndex));
	    // Stream 1 is the default; subtitles are on only when GPR 515 is non-zero and the property
	    // holds a number. An empty, missing or unparsable value keeps stream 1 switched off.
	    subtitle = 1;
	    enabled = RegisterAccess.getInstance().getGPR(515) != 0;
	    if ((subtitleStr == null) || (subtitleStr.length() <= 0))
	      enabled = false;
	    else {
			try {
			    subtitle = Integer.parseInt(subtitleStr);
			} catch (NumberFormatException e) {
			    subtitle = 1;
			    enabled = false;
			}
	    }
	    try {
	      selectSubtitleStream(subtitle, enabled, false);
	    }
	    catch (StreamNotAvailableException ignored) {
	    }
		if (this.isDisc) {
			return 0;
		}
	    // The clip count is looked up in RCDb first and falls back to the vault under the same
	    // key.
	    String key = PropertyKeys.clipCountKey(this.playlistId, this.currentIndex);
	    idxStr = VaultManager.getRcdbProperty(key);
	    if (idxStr == null)
	      idxStr = VaultManager.getVaultProperty(key);
	    if (idxStr == null) {
	      return 4;
	    }
		try {
			this.clipCount = Integer.parseInt(idxStr);
	    } catch (NumberFormatException e) {
	      return 4;
	    }
	    // Example: clipCount 3 gives prefetchCount min(3, 4) = 3 and retryCount min(2, 3) = 2.
	    this.prefetchCount = Math.min(this.clipCount, this.prefetchCount);
	    this.retryCount = Math.min(this.clipCount - 1, this.retryCount);
		if (!ClipSizeCheck.hasEnoughClips(this.playlistId, this.currentIndex, relay))
			status = 2;
		return status;
	}

	public void refresh() {
		playFrom(0L, false);
	}

	public void addListener(Lifecycle listener) {
		if (!this.lifecycleListeners.contains(listener))
			this.lifecycleListeners.add(listener);
	}

	/**
	 * 0 needs no notice, 2 is reported as insufficient space, 32 as a lost connection and anything
	 * else as an error.
	 */
	private void notifyStatus(int status) {
		switch (status) {
		case 0:
			break;
		case 2:
			notifyInsufficientSpace();
			break;
		case 32:
			notifyConnectionLost();
			break;
		default:
			notifyError();
		}
	}

	/**
	 * Always re-applies the playlist id first. With skipPrepare the status stays 0 and isDisc
	 * keeps the value from the last prepare.
	 */
	public void playFrom(long mediaTime, boolean skipPrepare) {
	    try {
	      setIndex(VaultManager.getPlaylistId(this.currentIndex));
	    } catch (PlaybackException e) {
	      notifyError();
		  return;
	    }
	    if (!this.initialized) {
	      notifyError();
	      return;
	    }
	    int status = 0;
		if (!skipPrepare)
			status = prepareMedia();
		// Disc items seek in the superclass and return before the status is checked.
		if (this.isDisc) {
			super.seekTo(mediaTime);
			return;
		}
		if (status != 0) {
			notifyStatus(status);
			return;
		}
		// Clearing both flags lets the new TimeSeekThread and later seeks through setMediaTime's
		// gate.
		this.seekPending = false;
		this.queued = false;
	    TimeSeekThread seek = new TimeSeekThread(this, mediaTime);
		this.worker.startThread(seek);
	}

	/**
	 * Reads the target file name of clip 0 of the item and parses the part before the first dot,
	 * so "00012.m2ts" gives 12. A missing name, a leading dot or a non-numeric prefix gives -1.
	 * The result is the first file number passed to VaultManager.deleteUpdateFiles.
	 */
	public int findClipIndexByName(int item) {
	    String source = VaultManager.getRcdbProperty(PropertyKeys.clipTargetKey(playlistId, item, 0));
	    if (source == null)
	      return -1;
	    int dot = source.indexOf(".");
	    if (dot <= 0)
	      return -1;
	    String prefix = source.substring(0, dot);
	    int result = -1;
	    try {
	      result = Integer.parseInt(prefix);
	    } catch (NumberFormatException ignored) {
	    }
	    return result;
	  }

	/**
	 * Returns at once when idx is already preloaded. From a disc item it cancels any transfer,
	 * sets up the update files and starts the whole playlist of idx from clip 0. From a downloaded
	 * item it acts only when an earlier preload exists: it deletes that preload's files and
	 * transfers prefetchCount clips of idx.
	 */
	public void preload(int idx) {
		this.targetIndex = idx;
		boolean is_disc = isDiscItem(idx);
		if (this.pendingIndex == idx)
			return;
		if (this.isDisc) {
			cancelPending();
			boolean success = VaultManager.ensureUpdateFiles(false);
			// The transfer result is not checked on this path, so pendingIndex is set even if the
			// transfer fails.
			if ((!is_disc) && (success) && (idx >= 0)) {
				transferClip(idx, 0, -1);
				this.pendingIndex = idx;
			}
			return;
		}
		if (this.pendingIndex >= 0) {
			cancelPending();
			int i = findClipIndexByName(this.pendingIndex);
			if (i < 0)
				return;
			// Example: a first file number of 12 with prefetchCount 4 deletes files 12 through 15.
			boolean deleted = VaultManager.deleteUpdateFiles(i, i + this.prefetchCount - 1);
			if ((!is_disc) && (deleted) && (idx >= 0)) {
				int result = transferClip(idx, 0, this.prefetchCount);
				if (result == 0) {
					// pendingIndex is set only when transferClip returns 0; every other outcome
					// clears it.
					this.pendingIndex = idx;
				} else
					this.pendingIndex = -1;
			} else
				this.pendingIndex = -1;
		}
	}

	/**
	 * Prepares first, so every failure is reported before any thread starts; disc items go
	 * straight to the superclass.
	 */
	public void playItem(int index) {
		if (!this.initialized) {
			notifyError();
			return;
		}
		int prep = prepareMedia();
		if (prep != 0) {
			notifyStatus(prep);
			return;
		}
		if (this.isDisc) {
			super.playItem(index);
			return;
		}
		this.seekPending = false;
		this.queued = false;
		IndexSeekThread step = new IndexSeekThread(this, index);
		this.worker.startThread(step);
	}

	/**
	 * The argument is ignored and false is always passed on.
	 */
	public void setWaitForCompletion(boolean wait) {
		super.setWaitForCompletion(false);
	}

	/**
	 * Seeks are measured from getMediaTime and go through setMediaTime, so the same one-seek gate
	 * applies.
	 */
	public void seekRelative(long delta) {
		if (this.fetching)
			return;
		long mt = getMediaTime();
		long newTime = mt + delta;
		// Seeks before the start clamp to 0. durationSeconds holds milliseconds, so seeks past
		// durationSeconds * 1000000 nanoseconds (120,000,000,000 for 120 s) only clear the busy
		// state.
		if (newTime < 0L)
			newTime = 0L;
		else if (newTime > this.durationSeconds * 1000000L) {
			clearBusy();
			return;
		}
		setMediaTime(newTime);
	}

	/**
	 * Polls every 100 ms, up to 30 times (about 3 s), until the media time lies in [minTime,
	 * maxTime]. Returns false on timeout or interrupt; the interrupt flag is restored for the
	 * caller.
	 */
	private boolean waitForPosition(long minTime, long maxTime) {
		try {
			int maxWait = 30;
			int iterations = 0;
			long pos = getMediaTime();
			while (((pos < minTime) || (pos > maxTime)) && iterations < maxWait) {
				Thread.sleep(100L);
				iterations++;
				pos = getMediaTime();
			}
			if (iterations == maxWait)
				return false;
			return true;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return false;
		}
	}

	public void setMediaTime(long newTime) {
		if (this.isDisc) {
			super.setMediaTime(newTime);
			return;
		}
		if (this.fetching)
			return;
		// Check and set happen under one lock, so of two seeks arriving together only one passes.
		synchronized (this.pendingLock) {
			if (this.queued)
				return;
			this.queued = true;
		}
		synchronized (this.busyLock) {
			this.seekPending = true;
		}
		// An inactive player returns here with queued still set, so later seeks are dropped until
		// setSeekPending or playFrom/playItem clears it.
		if (!isActive())
			return;
	    // Example: with clipCount 3, newTime = 3 * clockRate gives 3, and 3 <= 3 ends playback and
	    // refreshes the parent instead of seeking.
	    long mediaSecond = newTime / this.clockRate;
	    if (clipCount <= (int)mediaSecond) {
		      PlaybackController.getInstance().stopAtEnd();
		      if (getParent() != null)
		        getParent().refresh();
			return;
	    }
		SeekThread play = new SeekThread(this, newTime);
		this.worker.startThread(play);
	}

	public boolean isFetching() {
		return this.fetching;
	}

	private void startPreload(int idx) {
		PreloadTask task = new PreloadTask(this, idx);
		this.worker.startThread(task);
	}

	// Returns 0 on success, 4 on failure, 8 when interrupted and 32 when the server does not answer.
	private int transferClip(int item, int clipIndex, int streamId) {
		// A streamId of 0 asks for no clips and succeeds at once without calling the relay.
		if (streamId == 0)
			return 0;
		// A pending interrupt gives 4 here, not 8.
		if (Thread.currentThread().isInterrupted())
			return 4;
		boolean ok = false;
		int status = 0;
		int attempts = 0;
		int maxRetries = 5;
		// A negative streamId uses the four-argument transferPlaylist; any positive value is
		// passed as the fifth argument.
		if (streamId < 0) {
			// Up to five retries one second apart, so at most six calls and about 5 s of waiting
			// before giving up.
			while (!(ok = relay.transferPlaylist(this.playlistId, item, clipIndex, true)) && attempts < maxRetries) {
				VaultManager.doNothing();
				try {
					Thread.sleep(1000L);
					attempts++;
				} catch (InterruptedException e) {
					return 8;
				}
			}
		} else {
			while (!(ok = relay.transferPlaylist(this.playlistId, item, clipIndex, streamId, true)) && attempts < maxRetries) {
				VaultManager.doNothing();
				try {
					Thread.sleep(1000L);
					attempts++;
				} catch (InterruptedException e) {
					return 8;
				}
			}
		}
		// After the last failure a ping tells a failed transfer (4) from an unreachable server
		// (32).
		if (!ok)
			status = relay.pingServer() ? 4 : 32;
		return status;
	}

	/**
	 * Sleeps the full delay at the lowest priority and swallows interrupts, then restores the
	 * earlier priority; a refused priority change is ignored.
	 */
	private void sleepMs(int delayMs) {
		if (delayMs <= 0)
			return;
		Thread t = Thread.currentThread();
		int original = t.getPriority();
		try {
			t.setPriority(1);
		} catch (Throwable ignored) {
		}
		long deadline = System.currentTimeMillis() + delayMs;
		while (System.currentTimeMillis() < deadline) {
			try {
				long remaining = deadline - System.currentTimeMillis();
				if (remaining > 0L)
					Thread.sleep(remaining);
			} catch (InterruptedException ignored) {
			}
		}
		try {
			t.setPriority(original);
		} catch (Throwable ignored) {
		}
	}

	/**
	 * Keeps cancelling while the relay reports update process 7, checking every 100 ms. An
	 * interrupt does not end the loop; it switches to sleepMs and is re-asserted at the end, so
	 * the caller sees it only after the transfer has stopped.
	 */
	private void cancelPending() {
		boolean wasInterrupted = false;
		while (relay.getUpdateProcess() == 7) {
			relay.cancelPlaylist();
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				wasInterrupted = true;
				sleepMs(100);
			}
		}
		if(wasInterrupted) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Returns 0 when the clip is enabled, 4 when not, and 8 on interrupt. It polls every 500 ms
	 * while the relay reports process 7; once the transfer has stopped, it waits one more second
	 * and checks once.
	 */
	private int waitClipReady(int clipIndex, long timeoutMs) {
		long deadline = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < deadline) {
			if (relay.isPlaylistClipEnabled(this.playlistId, this.currentIndex, clipIndex))
				return 0;
			if (relay.getUpdateProcess() != 7) {
				try {
					Thread.sleep(1000L);
					if (!relay.isPlaylistClipEnabled(this.playlistId, this.currentIndex, clipIndex))
						return 4;
					return 0;
				} catch (InterruptedException e) {
					return 8;
				}
			}
			try {
				Thread.sleep(500L);
			} catch (InterruptedException e) {
				return 8;
			}
		}
		// When the deadline passes, one last check decides between 0 and 4.
		return relay.isPlaylistClipEnabled(this.playlistId, this.currentIndex, clipIndex) ? 0 : 4;
	}

	/**
	 * Scans the clip sources of the current item for one ending with clipName and returns its
	 * index, or -1 after clipCount clips.
	 */
	private int findClipIndexByName(String clipName) {
		for (int i = 0; i < this.clipCount; i++) {
			String clipSource = VaultManager.getRcdbProperty(PropertyKeys.clipSourceKey(this.playlistId, this.currentIndex, i));
			if ((clipSource != null) && (clipSource.endsWith(clipName)))
				return i;
		}
		return -1;
	}

	/**
	 * Makes sure count clips from desiredClipIndex are enabled and returns 0, 4, 8 or 32. Example:
	 * clipCount 10, desiredClipIndex 8 and count 4 cut count to 2.
	 */
	private int prefetch(int desiredClipIndex, int count) {
		boolean updateInProgress = relay.getUpdateProcess() == 7;
		if (desiredClipIndex >= this.clipCount) {
			this.fetching = false;
			return 4;
		}
		if (desiredClipIndex + count > this.clipCount)
			count = this.clipCount - desiredClipIndex;
		boolean anyMissing = false;
		String path = this.currentPath;
		// If a transfer is running and its current clip is before the wanted one, the wanted range
		// starts there. If its clip is past the wanted one, any disabled clip in between cancels
		// the transfer, because it will not return to them. An unknown position cancels it too.
		if (updateInProgress) {
			if (path != null) {
				int currentIdx = findClipIndexByName(path);
				if ((currentIdx >= 0) && (currentIdx < desiredClipIndex)) {
					desiredClipIndex = currentIdx;
				} else if (currentIdx > desiredClipIndex) {
					for (int i = currentIdx - 1; i >= desiredClipIndex; i--) {
						if (!relay.isPlaylistClipEnabled(this.playlistId, this.currentIndex, i)) {
							cancelPending();
							updateInProgress = false;
						}
					}
				}
			} else {
				cancelPending();
				updateInProgress = false;
			}
		}
		for (int j = 0; j < count; j++) {
			anyMissing |= !relay.isPlaylistClipEnabled(this.playlistId, this.currentIndex, desiredClipIndex + j);
		}
		// When every clip is present, no wait is needed; a continuing transfer from
		// desiredClipIndex starts only if none runs yet.
		if (!anyMissing) {
			this.fetching = false;
			if (relay.getUpdateProcess() != 7) {
				int curR = transferClip(this.currentIndex, desiredClipIndex, -1);
				return curR;
			}
			return 0;
		}
		if (Thread.currentThread().isInterrupted()) {
			this.fetching = false;
			return 4;
		}
		if ((count <= 0) && (!updateInProgress)) {
			this.fetching = false;
			return transferClip(this.currentIndex, desiredClipIndex, -1);
		}
		// The watcher task runs beside the loop while fetching is true; every exit below
		// interrupts it.
		ProgressWatcher fetchTask = new ProgressWatcher(this, desiredClipIndex, count);
		this.watcher = fetchTask;
		this.worker.startThread(fetchTask);
		this.fetching = true;
		for (int k = 0; k < count; k++) {
			try {
				int clipTransferResult;
				// With no transfer running, one is started from this clip; a result of 0 means the
				// relay now works on it.
				if (!updateInProgress) {
					clipTransferResult = transferClip(this.currentIndex, desiredClipIndex + k, -1);
					updateInProgress = clipTransferResult == 0;
					if (clipTransferResult == 8) {
						this.fetching = false;
						fetchTask.interrupt();
						return 8;
					}
				}
				if (updateInProgress) {
					clipTransferResult = waitClipReady(desiredClipIndex + k, (long) this.timeoutMs);
					boolean clipReady = clipTransferResult == 0;
					if (clipTransferResult == 8) {
						this.fetching = false;
						fetchTask.interrupt();
						fetchTask.join(2000L);
						return 8;
					}
					// A clip that misses the timeout is retried once: the transfer is cancelled,
					// the clip deleted and fetched again.
					if ((retryEnabled) && (!clipReady)) {
						cancelPending();
						deleteClip(this.currentIndex, desiredClipIndex + k);
						clipTransferResult = transferClip(this.currentIndex, desiredClipIndex + k, -1);
						clipReady = clipTransferResult == 0;
						updateInProgress = clipReady;
						if (clipReady) {
							this.fetching = true;
							// A clip that misses the timeout again ends the prefetch with the wait's result.
							clipTransferResult = waitClipReady(desiredClipIndex + k, (long) this.timeoutMs);
							clipReady = clipTransferResult == 0;
						}
						if (!clipReady) {
							fetchTask.interrupt();
							fetchTask.join(2000L);
							this.fetching = false;
							return clipTransferResult;
						}
					}
				} else {
					// The transfer could not be started, so a ping decides between 4 and 32.
					this.fetching = false;
					fetchTask.interrupt();
					int status = relay.pingServer() ? 4 : 32;
					fetchTask.join(2000L);
					return status;
				}
			} catch (InterruptedException e) {
				this.fetching = false;
				fetchTask.interrupt();
				return 8;
			}
		}
		int status = 0;
		// All clips are ready; the watcher is stopped and given up to 2 s to end.
		fetchTask.interrupt();
		if (!updateInProgress) {
			status = relay.pingServer() ? 4 : 32;
		}
		try {
			fetchTask.join(2000L);
		} catch (InterruptedException e) {
			status = 8;
		}
		this.fetching = false;
		return status;
	}

	/**
	 * Calls onDown on each ButtonListener among the superclass items under LockHolder.LOCK; a
	 * throwing listener is skipped so the others still run. notifyStop and notifyError do the same
	 * with onLeft and onRight.
	 */
	void notifyStart() {
		List registered = getItems();
		int size = registered.size();
		for (int i = 0; i < size; i++) {
			Object obj = registered.get(i);
			if (obj instanceof ButtonListener) {
				ButtonListener buttonListener = (ButtonListener) obj;
				synchronized (LockHolder.LOCK) {
					try {
						buttonListener.onDown();
					} catch (Throwable ignored) {
					}
				}
			}
		}
	}

	void notifyStop() {
		List registered = getItems();
		int size = registered.size();
		for (int i = 0; i < size; i++) {
			Object obj = registered.get(i);
			if (obj instanceof ButtonListener) {
				ButtonListener buttonListener = (ButtonListener) obj;
				synchronized (LockHolder.LOCK) {
					try {
						buttonListener.onLeft();
					} catch (Throwable ignored) {
					}
				}
			}
		}
	}

	void notifyError() {
		List registered = getItems();
		int size = registered.size();
		for (int i = 0; i < size; i++) {
			Object obj = registered.get(i);
			if (obj instanceof ButtonListener) {
				ButtonListener buttonListener = (ButtonListener) obj;
				synchronized (LockHolder.LOCK) {
					try {
						buttonListener.onRight();
					} catch (Throwable ignored) {
					}
				}
			}
		}
	}

	/**
	 * Each Lifecycle notifier below walks lifecycleListeners in the same way, one callback per
	 * listener under LockHolder.LOCK, ignoring anything a listener throws.
	 */
	private void notifyInsufficientSpace() {
		int size = this.lifecycleListeners.size();
		for (int i = 0; i < size; i++) {
			Object obj = this.lifecycleListeners.get(i);
			if (obj instanceof Lifecycle) {
				Lifecycle lifecycle = (Lifecycle) obj;
				synchronized (LockHolder.LOCK) {
					try {
						lifecycle.onInsufficientSpace();
					} catch (Throwable ignored) {
					}
				}
			}
		}
	}

	private void notifyPaused() {
		int size = this.lifecycleListeners.size();
		for (int i = 0; i < size; i++) {
			Object obj = this.lifecycleListeners.get(i);
			if (obj instanceof Lifecycle) {
				Lifecycle lifecycle = (Lifecycle) obj;
				synchronized (LockHolder.LOCK) {
					try {
						lifecycle.onBufferingStart();
					} catch (Throwable ignored) {
					}
				}
			}
		}
	}
	
	private void notifyProgress(float progress) {
		int size = this.lifecycleListeners.size();
		for (int i = 0; i < size; i++) {
			Object obj = this.lifecycleListeners.get(i);
			if (obj instanceof Lifecycle) {
				Lifecycle lifecycle = (Lifecycle) obj;
				synchronized (LockHolder.LOCK) {
					try {
						lifecycle.onBufferingProgress(progress);
					} catch (Throwable ignored) {
					}
				}
			}
		}
	}

	private void notifyClipReady() {
		int size = this.lifecycleListeners.size();
		for (int i = 0; i < size; i++) {
			Object obj = this.lifecycleListeners.get(i);
			if (obj instanceof Lifecycle) {
				Lifecycle lifecycle = (Lifecycle) obj;
				synchronized (LockHolder.LOCK) {
					try {
						lifecycle.onClipReady();
					} catch (Throwable ignored) {
					}
				}
			}
		}
	}

	private void notifyConnectionLost() {
		int size = this.lifecycleListeners.size();
		for (int i = 0; i < size; i++) {
			Object obj = this.lifecycleListeners.get(i);
			if (obj instanceof Lifecycle) {
				Lifecycle lifecycle = (Lifecycle) obj;
				synchronized (LockHolder.LOCK) {
					try {
						lifecycle.onConnectionLost();
					} catch (Throwable ignored) {
					}
				}
			}
		}
	}

	private void notifyResume() {
		int size = this.lifecycleListeners.size();
		for (int i = 0; i < size; i++) {
			Object obj = this.lifecycleListeners.get(i);
			if (obj instanceof Lifecycle) {
				Lifecycle lifecycle = (Lifecycle) obj;
				synchronized (LockHolder.LOCK) {
					try {
						lifecycle.onBufferingEnd();
					} catch (Throwable ignored) {
					}
				}
			}
		}
	}

	/**
	 * Disables and then deletes one clip, first through the relay and then on the files in the
	 * update and cache directories. Returns true only if both steps succeed.
	 */
	private boolean deleteClip(int item, int clipIndex) {
		String fileName = VaultManager.getRcdbProperty(PropertyKeys.clipTargetKey(this.playlistId, item, clipIndex));
		String targetPath = new StringBuffer(String.valueOf(VaultManager.getUpdateDir())).append(File.separator).append(fileName).toString();
		String cachePath = new StringBuffer(String.valueOf(VaultManager.getUpdateCacheDir())).append(File.separator).append(fileName).toString();
		int disableResult = 0;
		if (relay.isPlaylistClipEnabled(this.playlistId, item, clipIndex)) {
			disableResult = relay.disablePlaylistClip(this.playlistId, item, clipIndex, false);
		}
		try {
			// The non-short-circuit | tries both files; either one succeeding counts as disabled.
			if ((disableResult != 0) && (StorageUtil.disableClip(targetPath) | StorageUtil.disableClip(cachePath))) {
				disableResult = 0;
			}
		} catch (Throwable ignored) {
		}
		// A delete counts as done when the relay reports 0 or when a file that existed is gone
		// afterwards; the cache file is tried only if the update-dir file did not count.
		int deleteResult = relay.deletePlaylistClip(this.playlistId, item, clipIndex);
		try {
			File file;
			boolean exists;
			if (deleteResult != 0) {
				file = new File(targetPath);
				exists = file.exists();
				file.delete();
				if (exists && !file.exists())
					deleteResult = 0;
			}
			if (deleteResult != 0) {
				file = new File(cachePath);
				exists = file.exists();
				file.delete();
				if (exists && !file.exists())
					deleteResult = 0;
			}
		} catch (Throwable ignored) {
		}
		return (disableResult == 0) && (deleteResult == 0);
	}

	/**
	 * Cancels any running relay transfer and interrupts every worker task before releasing
	 * playback and stopping the dispatcher. It then waits up to 6 s for the tasks, so at most
	 * about 6 s may pass before they end.
	 */
	public void setPaused(boolean paused) {
		if (relay.getUpdateProcess() == 7) {
			relay.cancelPlaylist();
		}
		this.worker.interruptAll();
		PlaybackController.getInstance().releaseSilently(paused);
		Playlist.getDispatcher(this).stop();
		this.worker.joinAll(6000L);
	}

	/**
	 * Runs the full setPaused teardown with paused false.
	 */
	public void resume() {
		setPaused(false);
	}

	/**
	 * Checks the item wanted next, not the one playing.
	 */
	public boolean isCurrentDisc() {
		return isDiscItem(this.targetIndex);
	}

	/**
	 * A negative item is never a disc item; otherwise the video type property must be exactly
	 * "disc".
	 */
	public boolean isDiscItem(int item) {
		if (item < 0) {
			return false;
		}
	    String type = VaultManager.getVaultProperty(PropertyKeys.videoTypeKey(item));
	    return "disc".equals(type);
	}

	/**
	 * Static accessors that let the seek, monitor and progress threads reach the private state of
	 * a given player. None of them takes a lock.
	 */
	static Object getPendingLock(BluRayPlayer p) { return p.pendingLock; }
	/**
	 * Returns clockRate under this name.
	 */
	static long getClipDuration(BluRayPlayer p) { return p.clockRate; }
	static long getDurationSeconds(BluRayPlayer p) { return p.durationSeconds; }
	static int getClipCount(BluRayPlayer p) { return p.clipCount; }
	static int getPrefetchCount(BluRayPlayer p) { return p.prefetchCount; }
	static int getSegmentCount(BluRayPlayer p) { return p.retryCount; }
	static int getPlaylistId(BluRayPlayer p) { return p.playlistId; }
	static int getPlaylistNumber(BluRayPlayer p) { return p.currentIndex; }
	static BDLiveRelay getPlaylistManager() { return relay; }
	static String getCurrentPath(BluRayPlayer p) { return p.currentPath; }
	/** The item whose first clips are already transferred. */
	static int getActiveIndex(BluRayPlayer p) { return p.pendingIndex; }
	/**
	 * Writes pendingIndex, the field getActiveIndex reads.
	 */
	static void setTargetIndex(BluRayPlayer p, int index) { p.pendingIndex = index; }
	/** The item wanted next. */
	static int getPendingIndex(BluRayPlayer p) { return p.targetIndex; }
	/**
	 * Writes targetIndex, the field getPendingIndex reads.
	 */
	static void setPendingIndex(BluRayPlayer p, int index) { p.targetIndex = index; }
	static void stopCurrentFetch(BluRayPlayer p) { p.cancelPending(); }
	/**
	 * Runs prefetch on the calling thread, so that thread blocks for the whole fetch.
	 */
	static int loadClipRange(BluRayPlayer p, int first, int count) { return p.prefetch(first, count); }
	/**
	 * count goes in as transferClip's streamId: 0 transfers nothing, a negative value the whole
	 * playlist.
	 */
	static int loadClipRangeFrom(BluRayPlayer p, int item, int clip, int count) { return p.transferClip(item, clip, count); }
	static void setLoadResult(BluRayPlayer p, int result) { p.notifyStatus(result); }
	static void setClipIndex(BluRayPlayer p, int clip) { UpdateListener.setPendingClip(p.listener, clip); }
	static void onClipReady(BluRayPlayer p) { p.notifyClipReady(); }
	/**
	 * Goes to the superclass, skipping this class's preparing and thread dispatch, so a worker
	 * calling it starts no new IndexSeekThread.
	 */
	static void setStartIndex(BluRayPlayer p, int item) { p.playItemDirect(item); }
	/**
	 * Likewise skips the fetching and queued gates of setMediaTime.
	 */
	static void seekMediaTime(BluRayPlayer p, long time) { p.setMediaTimeDirect(time); }
	static boolean playRange(BluRayPlayer p, long from, long to) { return p.waitForPosition(from, to); }
	static ThreadPool getTaskQueue(BluRayPlayer p) { return p.worker; }
	/** Ends a seek: later seeks are taken again. */
	static void setSeekPending(BluRayPlayer p, boolean pending) {
		synchronized (p.busyLock) { p.seekPending = pending; }
		synchronized (p.pendingLock) { p.queued = pending; }
	}
	static boolean isPlaybackActive(BluRayPlayer p) { return p.seekPending; }
	/** Set while an item plays: the transport buttons work and the screen keeps its set-up. */
	static void setReady(BluRayPlayer p, boolean ready) { p.ready = ready; }
	static boolean isStopped(BluRayPlayer p) { return p.finished; }
	static void setFinished(BluRayPlayer p, boolean finished) { p.finished = finished; }
	static void setProgress(BluRayPlayer p, float progress) { p.notifyProgress(progress); }
	static void releaseWatcher(BluRayPlayer p) { p.watcher = null; }

	private void playItemDirect(int item) { super.playItem(item); }

	private void setMediaTimeDirect(long time) { super.setMediaTime(time); }
}
