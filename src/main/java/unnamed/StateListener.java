package unnamed;

/**
 * Listener for the start, progress and stop of an event.
 */
public interface StateListener {
	/**
	 * Informs that event has started.
	 */
	public void onStart();

	/**
	 * Informs about event progress.
	 * 
	 * @param duration
	 *            duration of the event
	 * @param elapsedTime
	 *            time elapsed since event start
	 */
	public void onProgress(long duration, int elapsedTime);

	/**
	 * Informs that event has stopped.
	 */
	public void onStop();
}
