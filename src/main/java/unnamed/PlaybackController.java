package unnamed;

import java.util.List;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.Player;
import javax.media.StartEvent;
import javax.media.StopEvent;
import javax.media.Time;

import org.bluray.media.PlaybackControl;
import org.bluray.net.BDLocator;
import org.davic.media.MediaTimePositionControl;

/**
 * Owns the one player. play creates it through the PlayerFactory for a playlist, attaches it to
 * the playlist and starts it; the player's events reach the playlist's listeners: started as
 * onOk (and the new rate as setSpeed), end of media as onBack, stopped as onDown, an error as
 * onRight. Each listener call holds
 * LockHolder.LOCK, and anything it throws is logged.
 */
public class PlaybackController implements ControllerListener
{
	private static final PlaybackController instance = new PlaybackController();

	private PlayerFactory factory;
	private Player player;
	private Playlist current;

	private PlaybackController()
	{
	}

	public static PlaybackController getInstance()
	{
		return instance;
	}

	public void setPlayerFactory(PlayerFactory factory)
	{
		this.factory = factory;
	}

	/**
	 * Plays the playlist, from a play item or a media time when they are not -1. Any player that
	 * plays is released first, without notice.
	 */
	public synchronized void play(Playlist p, int angle, int playItem, long mediaTime, int mark)
	{
		releaseSilently(false);
		try {
			Player created = factory.create(new BDLocator(null, -1, p.getIndex()));
			player = created;
			current = p;
			p.setControls(new PlayerControls(created));
			created.addControllerListener(this);
			if (playItem >= 0) {
				((PlaybackControl) created.getControl("org.bluray.media.PlaybackControl")).skipToPlayItem(playItem);
			}
			if (mediaTime >= 0) {
				((MediaTimePositionControl) created.getControl("org.davic.media.MediaTimePositionControl"))
						.setMediaTimePosition(new Time(mediaTime));
			}
			created.start();
		} catch (Exception e) {
			Logger.logError(e);
			player = null;
			current = null;
			p.setControls(null);
			notify(p, 'R');
		}
	}

	/**
	 * Stops the player and detaches it from its playlist, whose listeners get onDown. With close
	 * set, the player is closed as well.
	 */
	public void release(boolean close)
	{
		Playlist p = detach(close);
		if (p != null) {
			notify(p, 'D');
		}
	}

	/** As release, without telling the listeners. */
	public void releaseSilently(boolean close)
	{
		detach(close);
	}

	/** Stops the player at the end of its playlist: the listeners get onBack. */
	public void stopAtEnd()
	{
		Playlist p = detach(false);
		if (p != null) {
			notify(p, 'B');
		}
	}

	private synchronized Playlist detach(boolean close)
	{
		Playlist p = current;
		Player old = player;
		player = null;
		current = null;
		if (old != null) {
			old.removeControllerListener(this);
			old.stop();
			if (close) {
				old.deallocate();
				old.close();
			}
		}
		if (p != null) {
			p.setControls(null);
		}
		return p;
	}

	public void controllerUpdate(ControllerEvent event)
	{
		Playlist p;
		synchronized (this) {
			if (event.getSourceController() != player) {
				return;
			}
			p = current;
		}
		if (event instanceof StartEvent) {
			notify(p, 'O');
			// Starting changes the rate from 0.
			Playlist.invokeFireRate(p, event.getSourceController().getRate());
		} else if (event instanceof EndOfMediaEvent) {
			notify(p, 'B');
		} else if (event instanceof StopEvent) {
			notify(p, 'D');
		}
	}

	private void notify(Playlist p, char what)
	{
		List listeners = p.getItems();
		for (int i = 0; i < listeners.size(); i++) {
			ButtonListener l = (ButtonListener) listeners.get(i);
			synchronized (LockHolder.LOCK) {
				try {
					switch (what) {
					case 'O': l.onOk(); break;
					case 'B': l.onBack(); break;
					case 'D': l.onDown(); break;
					default: l.onRight(); break;
					}
				} catch (Throwable t) {
					Logger.logError(t);
				}
			}
		}
	}
}
