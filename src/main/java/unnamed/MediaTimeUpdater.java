/*
 * Polls a Player on its own thread and, at a fixed interval, hands the media time and a register
 * value to every registered StateListener. start stores the player, calls onStart on each listener
 * and spawns the polling thread; stop interrupts that thread, waits for the loop to clear its
 * running flag, then calls onStop on each listener. Callbacks run one listener at a time while
 * holding LockHolder.LOCK, on a snapshot of the list, and an exception from one listener is logged
 * without skipping the rest. moveOffset stops the updater.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.media.Clock;
import javax.media.Player;

import org.bluray.system.RegisterAccess;

/**
 * Update any display elements on a timer.
 */
public class MediaTimeUpdater implements Runnable, OffsetListener {
	// Synchronized, so the polling thread's copies and adds or removes from other threads do not
	// meet.
	private final List updaters = Collections.synchronizedList(new LinkedList());

	private volatile int intervalMs;
	private volatile Player player;
	private static final StateListener[] EMPTY_UPDATERS = new StateListener[0];
	private volatile boolean running;
	private volatile Thread thread;

	public MediaTimeUpdater(int intervalMs) {
		this.running = false;
		this.intervalMs = intervalMs;
		BaseXlet.registerHook(this);

	}

	public void setIntervalMs(int intervalMs) {
		this.intervalMs = intervalMs;
	}

	public void stop() {
		// Acts only when a thread exists and is still running or alive; an updater that was never
		// started, or has fully finished, is left alone.
		if (!(this.thread == null || (!this.running && !this.thread.isAlive()))) {
			if (!this.thread.isInterrupted()) {
				this.thread.interrupt();
			}
			synchronized (LockHolder.LOCK) {
				while (this.running) {
					try {
						// The timed wait releases LOCK, so a polling thread blocked on it for a
						// callback can move on to its sleep, see the interrupt and clear running.
						LockHolder.LOCK.wait(100);
					} catch (InterruptedException e) {
						Logger.logError(e);
					}
				}
			}
			StateListener[] eListeners = (StateListener[]) this.updaters.toArray(EMPTY_UPDATERS);
			int i = 0;
			while (i < eListeners.length) {
				synchronized (LockHolder.LOCK) {
					try {
						eListeners[i].onStop();
					} catch (Throwable e2) {
						Logger.logError(e2);
					}
					i++;
				}
			}
		}
	}

	public void run() {
		this.running = true;
		while (true) {
			int state = this.player != null ? this.player.getState() : -1;
			// Media time is read only when the player is in one of the three listed states;
			// otherwise every listener receives 0.
			boolean stateOK = this.player != null && (state == 600 || state == 400 || state == 500);
			long mediaTime = stateOK ? ((Clock) this.player).getMediaNanoseconds() : 0;
			// Read from general purpose register 8 on every tick and passed to listeners as the
			// index.
			int index = RegisterAccess.getInstance().getGPR(8);
			StateListener[] eListeners = (StateListener[]) this.updaters.toArray(EMPTY_UPDATERS);
			for (int i = 0; i < eListeners.length; i++) {
				synchronized (LockHolder.LOCK) {
					try {
						eListeners[i].onProgress(mediaTime, index);
					} catch (Throwable e) {
						Logger.logError(e);
					}
				}
			}
			try {
				Thread.sleep((long) this.intervalMs);
			} catch (InterruptedException e2) {
				// An interrupt, such as the one stop sends, ends the loop and clears running,
				// which lets stop's wait return.
				Logger.logError(e2);
				this.running = false;
				return;
			}
		}
	}

	public void start(Player player) {
		// A start while already running is ignored, so neither the player nor the thread is
		// replaced.
		if (!this.running) {
			this.player = player;
			StateListener[] eListeners = (StateListener[]) this.updaters.toArray(EMPTY_UPDATERS);
			int i = 0;
			while (i < eListeners.length) {
				synchronized (LockHolder.LOCK) {
					try {
						eListeners[i].onStart();
					} catch (Throwable e) {
						Logger.logError(e);
					}
					i++;
				}
			}
			this.thread = new Thread(this);
			this.thread.start();
		}
	}

	public void addUpdater(StateListener updater) {
		if (!this.updaters.contains(updater)) {
			this.updaters.add(updater);
		}
	}

	public void removeUpdater(StateListener updater) {
		if (this.updaters.contains(updater)) {
			this.updaters.remove(updater);
		}
	}

	public void setOffset(int x, int y2) {
	}

	public void moveOffset(int x, int y2) {
		stop();
	}
}
