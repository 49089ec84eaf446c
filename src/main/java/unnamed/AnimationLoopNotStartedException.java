package unnamed;

/**
 * Stands in an animation's last error before its loop has run.
 */
public class AnimationLoopNotStartedException extends RuntimeException
{
	public AnimationLoopNotStartedException()
	{
		super("Animation loop not started");
	}
}
