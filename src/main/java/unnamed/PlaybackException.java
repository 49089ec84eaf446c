package unnamed;

/**
 * A playback setting or vault property that cannot be used.
 */
public class PlaybackException extends Exception
{
	public PlaybackException(String message)
	{
		super(message);
	}
}
