package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Animations allow making modifications to items.
 */
public class Animation extends AnimationThread {

	/**
	 * All animations share this lock and globalPause, so a value of 1 affects every running
	 * animation.
	 */
	private static final Object runLock = new Object();
	private static int globalPause = 0;
	protected ArrayList actors = new ArrayList();
	protected ArrayList actorClasses = new ArrayList();
	protected ArrayList scripts = new ArrayList();
	protected ArrayList scriptTimes = new ArrayList();
	protected Display timeline;
	protected ArrayList subAnimations = new ArrayList();

	/**
	 * One row per script and one column per actor. Long.MIN_VALUE in a cell marks that script as
	 * finished for that actor.
	 */
	protected long scriptProgress[][];
	protected boolean subFinished[];
	protected long elapsed = 0;

	private boolean dirty = true;
	private boolean sequential = false;

	//cached results of the class lookups by name
	static Class actorType;
	static Class componentType;

	public Animation(String refName) {
		super(refName);
		this.timeline = Display.getInstance();
	}

	/**
	 * Passes the finish notice on to every sub-animation.
	 */
	protected void onFinish() {
		Iterator i = subAnimations.iterator();
		int subIndex = 0;
		while ( i.hasNext() == true ) {
			subIndex++;
			Animation subA = (Animation)i.next();
			subA.onFinish();
		}
	}

	protected void onBegin() {

		// An animation with neither actors nor sub-animations is rejected at start.
		if ( subAnimations.size() == 0 && actors.size() == 0 ) {
			throw new RuntimeException(
				"Animation does nothing."
			);
		}

		// The table is rebuilt only after scripts or actors change, but it is zeroed on every
		// start.
		if ( dirty == true ) {
			scriptProgress = new long[scripts.size()][];
			for ( int row=0; row<scriptProgress.length; row++ ) {
				scriptProgress[row] = new long[actors.size()];
			}
			dirty = false;
		}
		
		for ( int row=0; row<scriptProgress.length; row++ ) {
			for ( int col=0; col<scriptProgress[row].length; col++ ) {
				scriptProgress[row][col] = 0;
			}
		}
		
		elapsed = 0;
				
		// subFinished has one slot per sub-animation, because every add or clear reallocates it to
		// that size.
		// A sub-animation with nothing to move is finished from the start.
		for ( int i=0; i<subAnimations.size(); i++ ) {
			Animation subA = (Animation)subAnimations.get(i);
			this.subFinished[i] = subA.subAnimations.size() == 0 && subA.actors.size() == 0;
			if ( !this.subFinished[i] ) {
				subA.onBegin();
			}
		}

	}	

	/**
	 * Advances all scripts and sub-animations by the given time.
	 * @return true while there is more work to be done.
	 */
	public boolean step(
			long elapsed,
			Display timeline
		) {

		boolean finished = true;
		boolean doSingleStep = false;
		
		// The raw delta goes into the total before any single-step override, so a pending script's
		// start delay still counts real time. The stop step's largest slice keeps the total at the
		// largest value instead of overflowing.
		this.elapsed += elapsed;
		if ( this.elapsed < 0 ) {
			this.elapsed = Long.MAX_VALUE;
		}
		
		synchronized(runLock) {
			if ( globalPause == 1 ) {
				doSingleStep = true;
			}
		}
		
		// In single-step mode every script receives Long.MAX_VALUE as its delta, and the animation
		// then reports finished.
		if ( doSingleStep == true ) {
			//increase the delta allowed to the max
			//this is going to result in a huge change
			elapsed = Long.MAX_VALUE;
		}
		
		boolean forcePause = false;
		if ( 
				this.reportProgress == false && 
				timeline.isRunning() == true 
			) {
			timeline.pause();
			forcePause = true;
		}

		Iterator i = actors.iterator();
		Iterator j = actorClasses.iterator();
		int actorIndex = 0;
		while ( i.hasNext() == true ) {
			//for each actor
			Object actor = i.next();
			Class actorClass = (Class)j.next();

			int scriptIndex = 0;
			Iterator k = scripts.iterator();
			Iterator l = scriptTimes.iterator();
			while ( k.hasNext() == true && l.hasNext() == true ) {
				AnimationScript script = (AnimationScript)k.next();
				Long stime = (Long)l.next();

				//delay the script
				if ( this.elapsed >= stime ) {

					//consider the script finished
					if ( scriptProgress[scriptIndex][actorIndex] == Long.MIN_VALUE ) {
						//the script is finished
						scriptIndex++;
						continue;
					}

					try {
						//update the item
						if ( elapsed == Long.MAX_VALUE ) {
							scriptProgress[scriptIndex][actorIndex] = 
								script.update(
									scriptProgress[scriptIndex][actorIndex], 
									elapsed,
									actor, 
									actorClass,
									timeline
								);
						}
						else {

							// The delta is capped at the time since the script started. Start 100,
							// total 130, delta 50 gives a delta of 30.
							long potential = this.elapsed-stime;
							long factor = elapsed < potential ? elapsed : potential;
							
							scriptProgress[scriptIndex][actorIndex] = 
								script.update(
									scriptProgress[scriptIndex][actorIndex], 
									factor,
									actor, 
									actorClass,
									timeline
								);
							
						}
					} catch (Throwable t) {
						this.lastError = t; //assignment here is atomic
					}
				}
				else {
					//the state is not completed, not finished
					finished = false;
				}
	
				//check status of the script
				if ( 
						scriptProgress[scriptIndex][actorIndex] != Long.MIN_VALUE 
					) {
					finished = false;
				}

				scriptIndex++;
			}
			actorIndex++;
		}

		//subanimations are scripts too
		for ( int sub=0; sub<subAnimations.size(); sub++ ) {
			boolean subFinished = this.subFinished[sub];
			if ( subFinished == false ) {
				Animation subA = (Animation)subAnimations.get(sub);
				// Sub-animations share this delta and timeline and are not stepped again once they
				// report finished.
				if ( subA.step(elapsed, timeline) == true ) {
					//not finished
					finished = false;
				}
				else {
					//an animation can reach the end at different times
					this.subFinished[sub] = true;
				}
			}
		}

		//resume the timeline when it was paused here
		if ( forcePause == true ) {
			timeline.resume();
		}

		if ( doSingleStep == true ) {
			//then act as if we've finished
			finished = true;
		}

		// Returns false once every script has reached Long.MIN_VALUE for every actor and every
		// sub-animation is done.
		if ( finished == true ) {
			//we managed to finish
			return false;
		}
		else {
			//there's more work to be done
			return true;
		}

	}

	public boolean step(
			long elapsed
		) {
		return step(elapsed, timeline);
	}

	/**
	 * This method waits for the animation to stop.
	 */
	public boolean stopAndWait(boolean waitUntilRunning) {

		//first freeze the animation
		synchronized(this) {
			if ( this.running == false ) {
				if ( waitUntilRunning == false ) {
					//it is already stopped
					return true;
				}
				else if ( this.waitUntilRunning() == false ) {
					return false;
				}
			}
			this.running = false;
		}

		if ( this.waitUntilStopped() == false ) {
			return false;
		}
		else {
			//animation is stopped
			return true;
		}

	}
	
	/**
	 * Only sets the request flag and does not wait.
	 */
	public synchronized void requestStop() {
		this.stopRequested = true;
	}
	
	public boolean isRunning() {
		return running;
	}

	/**
	 * Recorded only: every script of an animation starts at its beginning.
	 */
	public void setSequential(boolean sequential) {
		this.sequential = sequential;
	}

	/**
	 * Animations must be stopped when using this method.
	 */
	public synchronized void addScript(AnimationScript script) {
		if ( this.isRunning() == true ) {
			throw new RuntimeException(
				"Cannot addScript while Animation is running."+
				" "
			);
		}
		this.scripts.add(script);
		this.scriptTimes.add(new Long(0));
		dirty = true;
	}

	/**
	 * Animations must be stopped when using this method.
	 */
	public synchronized void clearScripts() {
		if ( this.isRunning() == true ) {
			throw new RuntimeException(
				"Cannot clearScripts while Animation is running."+
				" "
			);
		}
		this.scripts.clear();
		this.scriptTimes.clear();
		dirty = true;
	}

	/**
	 * Animations must be stopped when using this method.
	 */
	public synchronized void addActor(Positionable actor) {
		if ( this.isRunning() == true ) {
			throw new RuntimeException(
				"Cannot addActor while Animation is running."+
				" "
			);
		}
		// Duplicate actors are ignored, but the table is still marked for rebuilding. The class
		// looked up by name is cached for all instances.
		if ( actors.contains(actor) == false ) {
			actors.add(actor);
			Class type = actorType;
			if ( type == null ) {
				try {
					type = Class.forName(Positionable.class.getName());
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				actorType = type;
			}
			actorClasses.add(type);
		}
		dirty = true;
	}

	/**
	 * Animations must be stopped when using this method.
	 */
	public synchronized void addComponent(Transformable component) {
		if ( this.isRunning() == true ) {
			throw new RuntimeException(
				"Cannot addActor while Animation is running."+
				" "
			);
		}
		if ( actors.contains(component) == false ) {
			actors.add(component);
			Class type = componentType;
			if ( type == null ) {
				try {
					type = Class.forName(Transformable.class.getName());
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				componentType = type;
			}
			actorClasses.add(type);
		}
		dirty = true;
	}

	/**
	 * Animations must be stopped when using this method.
	 */
	public synchronized void addSubAnimation(Animation anim) {
		if ( this.isRunning() == true ) {
			throw new RuntimeException(
				"Cannot addActor while Animation is running."+
				" "
			);
		}
		// Reallocating subFinished drops the old flags, and onBegin clears them again.
		if ( this.subAnimations.contains(anim) == false ) {
			this.subAnimations.add(anim);
			this.subFinished = new boolean[subAnimations.size()];
		}
		dirty = true;
	}

	/**
	 * Animations must be stopped when using this method.
	 */
	public synchronized void removeAllActors() {
		if ( this.isRunning() == true ) {
			throw new RuntimeException(
				"Cannot removeAllActors while Animation is running."+
				" "
			);
		}
		// Also removes all sub-animations.
		this.actors.clear();
		this.actorClasses.clear();
		this.subAnimations.clear();
		this.subFinished = new boolean[subAnimations.size()];
		dirty = true;
	}

	/**
	 * Replaces all actors and sub-animations with this one actor and runs on a new thread. Throws
	 * if the animation is already running.
	 */
	public Thread startAnimation(Positionable actor) {
		this.removeAllActors();
		this.addActor(actor);
		Thread t = new Thread(this);
		t.start();
		return t;
	}

}
