/*
 * Runs a timed frame loop on whichever thread calls run. run claims the running flag under
 * startLock and this object's monitor, then calls onBegin. Each pass handles interrupts and
 * pauses, holds the Display while step gets the elapsed milliseconds and the display is flushed,
 * and then sleeps to keep the frame cadence. stopAndWait and requestStop end the loop from other
 * threads. The finally block calls onFinish, clears runner under stopLock and wakes
 * waitUntilStopped.
 */
package unnamed;

public abstract class AnimationThread extends Resource implements Runnable {
	public AnimationThread(String name) throws IllegalArgumentException {
		super(name);		
	}
	
	/**
	 * Target milliseconds from one frame start to the next. The sleep is frameDelay minus the time
	 * the step and flush took, but never less than minSleep. With 33 and a 10 ms step it sleeps 23
	 * ms; with a 40 ms step it sleeps 3 ms.
	 */
	protected long frameDelay = 33;
	protected long minSleep = 3;
	protected long timeOffset = 0;
	protected long maxSleep = 999;
	protected boolean autoRestart = true;
	/**
	 * Set from other threads by requestStop. When the loop sees it, step gets Long.MAX_VALUE as
	 * its slice so it can jump to its end state, and then the loop ends; the finally block resets
	 * it for the next run.
	 */
	protected volatile boolean stopRequested = false;			
    private Object startLock = new Object();
    private Object stopLock = new Object();
    // The thread of the run that is going, null between runs.
    private Thread runner = null;
    protected boolean useRealTime = true;
    /**
     * Shared instance kept as lastError until a run starts; run sets lastError to null once it
     * owns the loop.
     */
    protected static final AnimationLoopNotStartedException notStartedError = new AnimationLoopNotStartedException();
    
    protected volatile boolean running = false;
    /**
     * Holds the outcome of the last run: the rejection of a second start, the last Throwable
     * thrown by step, or the error that ended the loop.
     */
    protected volatile Throwable lastError = notStartedError;
    
    private Object pauseLock = new Object();
    /**
     * While true the loop parks on pauseLock at the top of the next pass, and clears the flag once
     * it is woken.
     */
    private volatile boolean paused = false;    
    
    protected boolean reportProgress = true;
    
    protected abstract void onFinish();
    
    protected abstract void onBegin();
    
    public abstract boolean step(long timeStamp);


	public void run() {

		// Only the run that set running clears it again.
		boolean owner = false;
		try {
			// Both monitors are taken so that the check and the set of running are atomic.
			// notifyAll on this wakes any waitUntilRunning caller, and it fires only after onBegin
			// has returned.
			synchronized (startLock) {
			    synchronized (this) {
					// A second run on the same object while one is going records an error and
					// returns with owner still false, so the finally block leaves the first run's
					// state alone.
					if (running) {
					    lastError = new RuntimeException("Animation started while Animation is already running.");
					    return;
					}
					running = true;
					owner = true;
					runner = Thread.currentThread();
					lastError = null;
					onBegin();
					notifyAll();
			    }
			}
	
	
			// Starting 1 ms back makes the first slice at least 1, so the first pass always calls
			// step.
			long lastTime = System.currentTimeMillis() - 1;
	
			boolean more = true;
	
			Display display = Display.getInstance();
	
			do {
	
			    // Thread.interrupted also clears the flag; returning here still goes through the
			    // finally cleanup.
			    if (Thread.interrupted()) {
			        return;
			    }

		
				if (paused) {
					synchronized (pauseLock) { 
			            // Measured before waiting: with lastTime 1000, pausing at 1020 and
			            // resuming at 1500, lastTime becomes 1020 and the next slice is about 480.
			            long elapsedTime = Math.max(System.currentTimeMillis() - lastTime, 0);
			            
						// Wakes other waiters on pauseLock before this thread parks; wait releases
						// the lock until it is notified.
						pauseLock.notifyAll();
						pauseLock.wait();
			            paused = false;
			            lastTime += elapsedTime;
		            }
				}
				
				// If the Display can't be acquired, the run ends through the finally cleanup
				// without stepping.
				if (!display.acquire()) {
				    return;
				}
				try {
	
			    // The floor of 0 stops a clock that steps backwards from giving a negative slice.
			    // A zero slice skips step and flush on this pass.
			    long timeSlice = Math.max(System.currentTimeMillis() - lastTime, 0);
	
			    lastTime += timeSlice;
	
			    if (stopRequested) {
	                timeSlice = Long.MAX_VALUE;
	            }
			    
			    if (timeSlice > 0) {
			        try {
			            more = step(timeSlice);
	
			        } catch (Throwable t) {
			            // A failing step is recorded but does not end the loop; more keeps its
			            // value from the previous pass.
			            lastError = t;
			        }
			        
			        if (reportProgress) {
			            display.flush(useRealTime);
			        }
			            
		        }
				} finally {
			    // Released in finally so the Display is freed even when flush throws.
			    display.release();
				}
			    
			    // A sleep happens only when the while condition below will start another pass.
			    if (more && running && !stopRequested) {
			        long sleep;
			        
			        // frameDelay and minSleep are read under this object's monitor, which run,
			        // stopAndWait and requestStop also use.
			        synchronized (this) {
			            long now = System.currentTimeMillis();
			            sleep = Math.max(frameDelay - (now - lastTime),
			                    minSleep);
			        }
			        
			        try {
					    Thread.sleep(sleep);
					} catch (InterruptedException e) {
					    return;
					}
			    }
			} while (more && running && !stopRequested);
		} catch(Throwable t) {
		    lastError = t;
		} finally {
		    // Only the owning run clears running, calls onFinish and then clears runner. notifyAll
		    // on stopLock releases waitUntilStopped callers.
		    if (owner) synchronized (this) {
		        running = false;
		        onFinish();
		        stopRequested = false;
		        synchronized (stopLock) {
		            runner = null;
		            stopLock.notifyAll();
		        }
		    }
		}
	}
	
	/**
	 * If the run has not started, this waits once for the notifyAll that run sends after onBegin.
	 * It returns false when interrupted.
	 */
	public boolean waitUntilRunning() {
	    // Waits on this object, so a caller that holds it (stopAndWait) lets run start.
	    synchronized (this) {
	        if (running) {
	            return true;
	        }
	        
	        try {
	            wait();
	            return true;
	        } catch (InterruptedException e) {
	            return false;
	        }
	    }
	}
	
	public boolean waitUntilStopped() {
	    synchronized (stopLock) {
	        try {
	            // Waits for the run that is going to end; returns at once when it has already ended.
	            while (runner != null) {
	                stopLock.wait();
	            }
	            return true;
	        } catch (InterruptedException e) {
	            return false;
	        }
	    }
	}
	
	/**
	 * Clearing running makes the loop leave at its next condition check. With waitForStart, a call
	 * made before the run starts first waits for it, and wait releases this monitor so run can
	 * enter. It returns false if either wait is interrupted.
	 */
	public boolean stopAndWait(boolean waitForStart) {
	    synchronized (this) {
	        if (!running) {
	            if (!waitForStart) {
	                return true;
	            }
	            
	            if (!waitUntilRunning()) {
	                return false;
	            }
	            
	        }
            running = false;
	    }
		if (!waitUntilStopped()) {
		    return false;
		}
	    return true;
	}
	
	public synchronized void requestStop() {
		stopRequested = true;
	}
	
	public boolean isRunning() {

		return running;
	}

	public void setProgressReporting(boolean b) {
		reportProgress = b;
	}
}
