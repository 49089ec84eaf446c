package unnamed;

/**
 * Starts preloading the first clips of an item on the player's worker.
 */
class PreloadTask extends Thread
{
	private final BluRayPlayer player;
	private final int index;

	PreloadTask(BluRayPlayer player, int index)
	{
		this.player = player;
		this.index = index;
	}

	public void run()
	{
		player.preload(index);
	}
}
