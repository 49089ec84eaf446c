/*
 * Polls the target every 100 ms and forces its rate back to 0 whenever it is nonzero. It stops
 * when running is cleared or the thread is interrupted.
 */
package unnamed;

class UpdateThread extends Thread
{

	private ScalableItem target;
	private volatile boolean running;

	public UpdateThread(BluRayPlayer invoker, ScalableItem target)
	{
		super();

		this.running = true;
		this.target = target;
	}

	/**
	 * @see java.lang.Thread#run()
	 */
	public void run()
	{
		while (running) {
			if (target.getRate() != 0.0f) {
				target.setRate(0.0f);
			}

			// This thread runs at 10 Hz
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}
		}
	}

	/**
	 * Clears the flag and then joins, so it blocks for up to one sleep period; it must be called
	 * from a thread other than this one.
	 */
	public void shutdown()
	{
		running = false;

		try {
			this.join();
		} catch (InterruptedException e) {}
	}
}
