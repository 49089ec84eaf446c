package unnamed;

/**
 * This class eases the implementation of scripts that 
 * operate using timers.
 */
public abstract class TimedScript implements AnimationScript {

	private Easing easing = null;
	private long duration = 0;

	/**
	 * Duration is in the same units as the deltas and must be at least 1.
	 */
	protected TimedScript(long duration) {
		super();
		if ( duration < 1 ) {
			throw new IllegalArgumentException(
				"Duration cannot be less than 1"
			);
		}
		this.duration = duration;
	}

	protected TimedScript(long duration, Easing easing) {
		super();
		if ( duration < 1 ) {
			throw new IllegalArgumentException(
				"Duration cannot be less than 1"
			);
		}
		this.duration = duration;
		this.easing = easing;
	}

	/**
	 * Handles a single timer update.
	 * Checks if progress is invalid and can't be finished.
	 * Calls applyProgress.
	 * Checks progress value and returns a meaningful value.
	 */
	public final long update(
			long progress, 
			long delta, 
			Object actor, 
			Class actorClass,
			Display display
		) {

		// Once a script has finished it is not applied again.
		if ( progress == Long.MIN_VALUE ) {
			return Long.MIN_VALUE;
		}

		long newDuration = progress + delta;

		// Both ends are capped at 1. Duration 1000, progress 200 and delta 300 give 0.2 to 0.5,
		// and 500 is returned.
		float beginOn = Math.min(
			(float)progress / duration, 
			1
		);
		float endOn = 
			Math.min(
				(float)(newDuration) / duration, 
				1
			);
		// If progress plus delta overflows, for example with the Long.MAX_VALUE single-step delta,
		// the script jumps straight to the end.
		if ( 
				(newDuration < progress) || (newDuration < delta)
			) {
			//overflow check
			endOn = 1;
		}

		if ( easing != null ) {
			beginOn = easing.ease(beginOn);
			endOn = easing.ease(endOn);
		}		

		applyProgress(
			beginOn,
			endOn,
			actor, 
			actorClass,
			display
		);

		// Returns Long.MIN_VALUE once the elapsed time reaches the duration, so the last call
		// always gets endOn capped at 1.
		if ( newDuration >= duration ) {
			return Long.MIN_VALUE; //finished
		}
		else {
			return newDuration; //progress achieved
		}

	}

	/**
	 * Easing happens before calling this function.
	 */
	protected abstract void applyProgress(
			float beginOn,
			float endOn,
			Object actor,
			Class actorClass,
			Display display
		);

	/**
	 * This is a variable scale that forces a linear interpolation on the
	 * incoming progress from the continue portion of the animation.
	 * Every call will handle all of progress between beginOn and endOn.
	 * @param min The minimum extreme.
	 * @param max The maximum extreme.
	 * @param beginOn The progress at the start of this call.
	 * @param endOn The progress at the end of this call.
	 */
	protected static final double interpolate(
			double min, 
			double max, 
			double beginOn, 
			double endOn
		) {
		// Assumes the value at beginOn has already been applied. min 0, max 100, beginOn 0.2 and
		// endOn 0.5 give 100 - 100*0.5/0.8 = 37.5.
		if ( endOn >= 1 ) {
			return max;
		}
		else if ( beginOn == endOn ) {
			return min;
		}
		else {
			return max - ( (max-min) * (1-endOn) / ( 1 - beginOn ) );
		}
	}

}
