package unnamed;

/**
 * This class maintains a collection of currently running Thread objects, and
 * syncs access to the objects.
 */
public class ThreadPool {

	/**
	 * This fixed capacity limits tracked threads. addThread returns false when the pool is full.
	 */
	public final int maxThreads = 256;
	
	private Thread[] threads = new Thread[maxThreads];
	private volatile int threadCount = 0;
	
	private volatile boolean shutdown = false;
	
	//remove threads that are no longer running
	//must already have this object locked when calling
	private void removeDeadThreads() {
		// The caller must hold this object's lock. Later entries are shifted down, and i steps
		// back so the shifted entry is checked too.
		for(int i=0;i<threadCount;i++) {
			if(threads[i] == null || !threads[i].isAlive()) {
				//shift down all subsequent threads by one
				threads[i] = null;
				for(int j=i+1;j<threadCount;j++) {
					threads[j-1] = threads[j];
				}
				//update thread count
				//insure i is still pointing at the current element that was shifted down
				threadCount--;
				i--;
			}
		}
	}
	
	/**
	 * t is started even when the pool is full and it is not tracked. The result only says whether
	 * it was tracked. After shutdown it is neither tracked nor started.
	 */
	public synchronized boolean startThread(Thread t) {
		if (shutdown) return false;
		boolean result =  addThread(t);
		t.start();
		return result;
	}
	
	public synchronized boolean addThread(Thread t) {
		if(shutdown) return false;
		removeDeadThreads(); //shift dead threads into oblivion
		if(threadCount >= maxThreads)
			return false;
		threads[threadCount++] = t;
		return true;
	}
	
	public synchronized void interruptAll() {
		if(shutdown) return;
		for(int i=0;i<threadCount;i++) {	
			Thread t = threads[i];
			if(t != null && t.isAlive()) {
				t.interrupt();
			}
		}
	}
	
	/**
	 * A wait of 0 waits on each thread with no limit. Otherwise all joins share one deadline, so
	 * 5000 ms covers the whole set. If interrupted, the count is left unchanged.
	 */
	public synchronized void joinAll(long largestWaitTime) {
		if(shutdown) return;
		final long endTime = System.currentTimeMillis() + largestWaitTime;
		try {
			for( int i=0; i<threadCount; i++ ) {
				long wait;
				if( largestWaitTime == 0L ) {
					wait = 0L;
				} else {
					// At least 1 ms once the deadline has passed: join(0) would wait with no limit.
					wait = Math.max(endTime - System.currentTimeMillis(), 1L);
				}
				if( threads[i].isAlive() ) {
					threads[i].join( wait );
					threads[i] = null;
				}
			}
			threadCount = 0;
		} catch( InterruptedException e ) {}
	}
	
	public synchronized void daemonizeFinished() {
		if(shutdown) return;
		for(int i=0;i<threadCount;i++) {	
			Thread t = threads[i];
			if(t != null && !t.isAlive()) {
				try {
					t.setDaemon(true);
				} catch (Throwable aaarrgh) {
				}
			}
		}
	}	
	
	public synchronized void shutdown( boolean interruptAll, long timeoutInterrupt, boolean finalDaemonizeAll ) {
		if( interruptAll ) {
			interruptAll();
			if( timeoutInterrupt >= 0L ) {
				joinAll( timeoutInterrupt );
			}
			if( finalDaemonizeAll ) {
				daemonizeFinished();
			}
		}
		// From here on, startThread and addThread return false; set last, because the calls
		// above return at once after shutdown.
		shutdown = true;
	}
	
	
}
