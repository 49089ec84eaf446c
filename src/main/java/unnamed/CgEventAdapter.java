/*
 * Relays button input to a Playlist through its static accessors. OK applies state, starts the
 * dispatcher on the media's player and wakes threads waiting on the lock; Back and Down stop the
 * dispatcher; a page change wakes waiters on the data lock. Most other callbacks do nothing.
 */
package unnamed;

import java.awt.event.KeyEvent;

/**
 * Forwards button events to the owning <code>Playlist</code>.
 */
class CgEventAdapter
    implements ButtonListener
{
    final Playlist owner;

    CgEventAdapter(Playlist owner)
    {
        this.owner = owner;
    }

	public void setOffset(int offset)
	{
	}

	public void setPage(int index)
	{
		// notifyAll requires holding this monitor, or it throws IllegalMonitorStateException.
		synchronized(Playlist.getDataLock(owner))
		{
		    Playlist.getDataLock(owner).notifyAll();
		}
	}

	public void setSpeed(float speed)
	{
	}

	public void setLevel(int level)
	{
	}

	public void setDelay(int delay)
	{
	}

	public void setMode(int mode)
	{
	}

	public void setEnabled(boolean enabled)
	{
	}

	public void setVisible(boolean visible)
	{
	}

	public void setAlpha(int strength)
	{
	}

	public void setCount(int count)
	{
	}

	public void onBack()
	{
		Playlist.getDispatcher(owner).stop();
        // The dispatcher stops even without a parent; only the refresh needs one.
        if(Playlist.getParentOf(owner) != null)
		    Playlist.getParentOf(owner).refresh();
	}

	public void onOk()
	{
		// applyState runs before start, and waiters are woken only after both.
		owner.applyState();
		Playlist.getDispatcher(owner).start(Playlist.getMediaOf(owner).player);
		
		// wake the threads waiting on the lock
		synchronized(Playlist.getLockOf(owner))
		{
		    Playlist.getLockOf(owner).notifyAll();
		}
    }

	public void onMenu()
	{
	}

	public void onDown()
	{
		Playlist.getDispatcher(owner).stop();
	}

	public void onUp()
	{
		owner.applyState();
	}
    
	public void onLeft()
	{
	}
    
	public void onRight()
	{
	}

	public void keyPressed(KeyEvent e)
	{
	}

	public void keyReleased(KeyEvent e)
	{
	}

	public void keyTyped(KeyEvent e)
	{
	}
}
