/*
 * Starts the given thread when onBack or onLeft is invoked; if the thread is null, nothing
 * happens.
 */
package unnamed;

class ThreadStarter extends EmptyCallbackAdapter {
	private Thread thread;

	public ThreadStarter(Thread thread) {
		this.thread = thread;
	}

	/**
	 * A Thread can be started only once, so a second onBack or onLeft call throws
	 * IllegalThreadStateException.
	 */
	private void startThread() {
		if (this.thread != null) {
			this.thread.start();
		}
	}

	public void onBack() {
		this.startThread();
	}

	public void onLeft() {
		this.startThread();
	}
}
