package unnamed;

import net.rcdb.RCDbErrorEvent;
import net.rcdb.RCDbErrorListener;
import net.rcdb.UpdateStateChangeEvent;
import net.rcdb.UpdateStateChangeListener;
import net.rcdb.UpdateStatusListener;

/**
 * The player's own listener. When a downloaded item starts, its buffering is over, and while it
 * plays a PlaybackMonitor watches that its next clips arrive; it stops when the item stops, ends or fails, and when the Xlet is destroyed,
 * which also releases the player.
 */
public class UpdateListener extends EmptyCallbackAdapter
	implements OffsetListener, RCDbErrorListener, UpdateStateChangeListener, UpdateStatusListener
{
	private final BluRayPlayer player;
	/** The clip that playback waits for, or -1. */
	private volatile int pendingClip = -1;
	private PlaybackMonitor monitor;

	public UpdateListener(BluRayPlayer player)
	{
		this.player = player;
	}

	public void onOk()
	{
		stopMonitor();
		BluRayPlayer.setReady(player, true);
		if (!player.isDiscItem(player.getCurrentIndex())) {
			// The clips it starts with are there: buffering is over.
			BluRayPlayer.onClipReady(player);
			synchronized (this) {
				monitor = new PlaybackMonitor(this, null);
				monitor.start();
			}
		}
	}

	public void onBack()
	{
		stopMonitor();
	}

	public void onDown()
	{
		stopMonitor();
	}

	public void onLeft()
	{
		stopMonitor();
	}

	public void onRight()
	{
		stopMonitor();
	}

	public void setOffset(int index, int xPos)
	{
	}

	public void moveOffset(int diff, int xPos)
	{
		stopMonitor();
		player.setPaused(true);
	}

	public void rcdbError(RCDbErrorEvent event)
	{
	}

	public void updateStateChanged(UpdateStateChangeEvent event)
	{
	}

	private synchronized void stopMonitor()
	{
		BluRayPlayer.setReady(player, false);
		if (monitor != null) {
			monitor.interrupt();
			monitor = null;
		}
	}

	static BluRayPlayer getPlayer(UpdateListener l) { return l.player; }
	static int getPendingClip(UpdateListener l) { return l.pendingClip; }
	static void setPendingClip(UpdateListener l, int clip) { l.pendingClip = clip; }
}
