/*
 * Animates a MultiStateDisplayable by changing its state over time. It either moves through all
 * its states by step, or through a frame map whose entries are the states to show. update is
 * called with the due time and the time that has passed. It returns the milliseconds until the
 * next change, or Long.MIN_VALUE once the script is done. Whether the script ends or repeats is
 * set by non-looping bounds, a total duration or an iteration count.
 */
package unnamed;

public class FrameAnimation implements AnimationScript {
	
	/**
	 * States advanced per delay period; a negative step plays backwards, and 0 is rejected.
	 */
	protected int step = 1;
	protected boolean looping = false;
	protected long delay = 0;	
	protected long duration = 0;	
	protected long elapsed = 0;
	/**
	 * When set, currentIndex is a position in this array and the value at that position is the
	 * state that gets set.
	 */
	protected int frameMap[] = null;
	/**
	 * Starts at -1 so that advancing by 1 lands on frame 0.
	 */
	protected int currentIndex = -1;
	protected int iterations = 0;
	
	public FrameAnimation(int step, long delay,
			Long duration) {
		this(step, delay);
		if (duration <= 0) {
			throw new IllegalArgumentException(
					"FrameAnimation:Cannot create script with 0 duration");
		}
		this.duration = duration;
		this.looping = true;
	}
	
	public FrameAnimation(int step, long delay, boolean looping) {
		this(step, delay);
		this.looping = looping;		
	}
	
	public FrameAnimation(int[] frames, long delay,
			Integer iterations) {
		this(frames, delay, true);
		if (iterations <= 0) {
			throw new IllegalArgumentException(
					"FrameAnimation:Cannot create script with <= iterations.");
		}
		this.iterations = iterations;
		this.looping = true;
	}


	public FrameAnimation(int[] frames, long delay,
			Long duration) {
		this(frames, delay, true);
		if (duration <= 0) {
			throw new IllegalArgumentException(
					"FrameAnimation:Cannot create script with 0 duration");
		}
		this.duration = duration;
		this.looping = true;
	}
	
	public FrameAnimation(int[] frames, long delay, boolean looping) {
		this(frames, delay);
		this.looping = looping;
	}
	
	private FrameAnimation(int frames[], long delay) {		
		if (frames == null) {
			throw new IllegalArgumentException("FrameAnimation:Cannot create script with null map");
		}
		
		if (delay == 0) {
			throw new IllegalArgumentException("FrameAnimation:Cannot create script with 0 delay");
		}
		
		frameMap = frames;
		this.delay = delay;
	}
	
	private FrameAnimation(int step, long delay) {
		
		if (step == 0) {
			throw new IllegalArgumentException("FrameAnimation:Cannot create script with 0 step");
		}
		
		if (delay == 0) {
			throw new IllegalArgumentException("FrameAnimation:Cannot create script with 0 delay");
		}
		
		this.step = step;
		this.delay = delay;
	}
	
	public long update(long executeAt, long timeStamp, Object currentValue,
			Class typeHint, Display display) {
		
		// Long.MIN_VALUE coming in means the script has already ended, so the end is passed back.
		if (executeAt == Long.MIN_VALUE) {
			return Long.MIN_VALUE;
		}
		// A new run starts from its first frame.
		if (executeAt == 0) {
			elapsed = 0;
			currentIndex = -1;
		}
		
		elapsed += timeStamp;
		if (duration > 0 && elapsed >= duration) {
			return Long.MIN_VALUE;
		}
		
		// elapsed only turns negative if adding timeStamp wrapped past Long.MAX_VALUE, so the
		// script ends.
		if (elapsed < 0) { // Overflow
			return Long.MIN_VALUE;
		}
		
		MultiStateDisplayable msd = (MultiStateDisplayable)currentValue;
		
		long executeTime = executeAt;
		
		
		
		// Not yet due: the returned value is how long is still left.
		if (timeStamp < executeTime) {
			
			return executeTime - timeStamp;
		}

		int totalStates = msd.getStateCount();
		int previousState = msd.getState();
		
		if (frameMap != null) {
			previousState = currentIndex;
			totalStates = frameMap.length;
		}

		// How late this call is decides how many frames to skip. With delay 100, step 2 and 250 ms
		// late, 250/100+1 is 3 periods, which gives 6 frames.
		long firehose = timeStamp - executeTime;
		int howMany = (int) (firehose / delay + 1)
				* step;

		
		// Stop once the requested number of iterations has played
		if (iterations > 0 && elapsed / delay / totalStates >= iterations) {
			return Long.MIN_VALUE;
		}	
		
		int nextState = computeFrame(previousState, totalStates, 
				 howMany);		
			
		
		// -1 means a non-looping script went past either end, so the script finishes.
		if (nextState == -1) {
			return Long.MIN_VALUE;
		}		
		
		currentIndex = nextState;
		// The old state's area is queued before the change and the new one at flush, so both
		// regions get repainted.
		if (nextState != previousState) {
			display.addCurrentArea(msd);
			if (frameMap != null) {
				nextState = frameMap[nextState];
			}
			msd.setState(nextState);
			display.addAreaAtFlush(msd);
		}

		// Lines up with the delay grid: 250 ms late with a delay of 100 returns 100 - 50 = 50.
		return delay
				- ((timeStamp - executeTime) % delay);			
	}
	
	/**
	 * When not looping, the frame is kept in 0..totalFrames-1 or -1 is returned. When looping, it
	 * wraps: prev 3, howMany 2 and 4 frames give 1; prev 0, howMany -1 and 4 frames give 3.
	 */
	private int computeFrame(int previousFrame, int totalFrames, int howMany) {
		
		if (!looping) {
			if (previousFrame + howMany < 0 || previousFrame + howMany > totalFrames - 1) {
				return -1;
			} else {
				return previousFrame + howMany;
			}
		} 
		
		if (howMany > 0) {
			return (previousFrame + howMany) % totalFrames;
		}
		
		return (previousFrame + howMany + totalFrames) % totalFrames;
	}
}
