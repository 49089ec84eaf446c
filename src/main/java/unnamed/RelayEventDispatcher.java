package unnamed;

import java.util.ArrayList;

import net.rcdb.ClientStateChangeEvent;
import net.rcdb.ClientStateChangeListener;
import net.rcdb.RCDbErrorEvent;
import net.rcdb.RCDbErrorListener;
import net.rcdb.bdlive.BDLiveRelay;

/**
 * RelayEventDispatcher forwards relay state changes and errors (disconnected, no BUDA,
 * BUDA not supported, general failure, insufficient space and update failed) to session listeners.
 */
public class RelayEventDispatcher implements ClientStateChangeListener, RCDbErrorListener {
	private ArrayList listeners = new ArrayList();
	/**
	 * Each call to create registers a new dispatcher with the relay and replaces this reference.
	 */
	private static RelayEventDispatcher instance;

	
	private RelayEventDispatcher(BDLiveRelay r) {
		r.addClientStateChangeListener(this);
		r.addRCDbErrorListener(this);
	}

	public static RelayEventDispatcher create(BDLiveRelay r) {
		instance = new RelayEventDispatcher(r);
		return instance;
	}

	/**
	 * Adds a session listener; each one is held once.
	 */
	public void addListener(SessionListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	/**
	 * Only SessionListener entries are notified, each one under LockHolder.LOCK. A Throwable from
	 * one listener is logged, and the rest are still notified.
	 */
	public void notifyDisconnected() {
		//make a thread safe copy of the list of listeners
		int size = listeners.size();
		ArrayList listenersCopy = (ArrayList)listeners.clone();
		for(int i=0;i<size;i++) {
			Object l = listenersCopy.get(i);
			if(l instanceof SessionListener) {
				SessionListener target = (SessionListener)l;
				//ensure all calls are syncronized
				synchronized(LockHolder.LOCK) {
					try {
						//notify target of state change
						target.onDisconnected();
					} catch (Throwable t) {
						//catch any possible error
						Logger.logError(t);
					}
				}
			}
		}
	}

	public void notifyNoBuda() {
		//make a thread safe copy of the list of listeners
		int size = listeners.size();
		ArrayList listenersCopy = (ArrayList)listeners.clone();
		for(int i=0;i<size;i++) {
			Object l = listenersCopy.get(i);
			if(l instanceof SessionListener) {
				SessionListener target = (SessionListener)l;
				//ensure all calls are syncronized
				synchronized(LockHolder.LOCK) {
					try {
						//notify target of state change
						target.onNoBuda();
					} catch (Throwable t) {
						//catch any possible error
						Logger.logError(t);
					}
				}
			}
		}
	}

	public void notifyBudaNotSupported() {
		//make a thread safe copy of the list of listeners
		int size = listeners.size();
		ArrayList listenersCopy = (ArrayList)listeners.clone();
		for(int i=0;i<size;i++) {
			Object l = listenersCopy.get(i);
			if(l instanceof SessionListener) {
				SessionListener target = (SessionListener)l;
				//ensure all calls are syncronized
				synchronized(LockHolder.LOCK) {
					try {
						//notify target of state change
						target.onBudaNotSupported();
					} catch (Throwable t) {
						//catch any possible error
						Logger.logError(t);
					}
				}
			}
		}
	}

	public void notifyGeneralFailure() {
		//make a thread safe copy of the list of listeners
		int size = listeners.size();
		ArrayList listenersCopy = (ArrayList)listeners.clone();
		for(int i=0;i<size;i++) {
			Object l = listenersCopy.get(i);
			if(l instanceof SessionListener) {
				SessionListener target = (SessionListener)l;
				//ensure all calls are syncronized
				synchronized(LockHolder.LOCK) {
					try {
						//notify target of state change
						target.onGeneralFailure();
					} catch (Throwable t) {
						//catch any possible error
						Logger.logError(t);
					}
				}
			}
		}
	}

	public void notifyInsufficientSpace() {
		//make a thread safe copy of the list of listeners
		int size = listeners.size();
		ArrayList listenersCopy = (ArrayList)listeners.clone();
		for(int i=0;i<size;i++) {
			Object l = listenersCopy.get(i);
			if(l instanceof SessionListener) {
				SessionListener target = (SessionListener)l;
				//ensure all calls are syncronized
				synchronized(LockHolder.LOCK) {
					try {
						//notify target of state change
						target.onInsufficientSpace();
					} catch (Throwable t) {
						//catch any possible error
						Logger.logError(t);
					}
				}
			}
		}
	}

	public void notifyUpdateFailed() {
		//make a thread safe copy of the list of listeners
		int size = listeners.size();
		ArrayList listenersCopy = (ArrayList)listeners.clone();
		for(int i=0;i<size;i++) {
			Object l = listenersCopy.get(i);
			if(l instanceof SessionListener) {
				SessionListener target = (SessionListener)l;
				//ensure all calls are syncronized
				synchronized(LockHolder.LOCK) {
					try {
						//notify target of state change
						target.onUpdateFailed();
					} catch (Throwable t) {
						//catch any possible error
						Logger.logError(t);
					}
				}
			}
		}
	}


	// Implement the ClientStateChangeListener interface

        public void clientStateChanged(ClientStateChangeEvent event) {
		int newState = event.getNewState();

		// Only state 5 is forwarded, as a disconnect. All other states are ignored.
		if(newState == 5) {
			notifyDisconnected();
		}
	}

        // Implement the RCDbErrorListener interface
        public void rcdbError(RCDbErrorEvent event) {
		int error = event.getErrorCode();
		Object errorSource=event.getSource();

		// The source and the code are logged with flag 131072 before any handler runs.
		if(errorSource instanceof Throwable) {
			Logger.logError(((Throwable)errorSource), 131072);
		} else {
			Logger.log("Error source is a "+errorSource.getClass().getName(), 131072);
		}
		Logger.log("ERROR "+error+": "+event.getMessage(), 131072);

		// Codes -1, 0, 11, 12, 33 and 68 are only logged. 4 means BUDA not supported, 5 no BUDA, 6
		// insufficient space and 7 update failed. Any other code is sent to listeners as a general
		// failure.
		switch(error) {
			case -1:
			case 0:
			case 11:
			case 12:
			case 33:
			case 68:
				Logger.log("    Not calling any error handlers", 131072);
				break;
			case 4:
				Logger.log("    calling sendBUDANotSupportedEvent()", 131072);
				notifyBudaNotSupported();
				break;
                        case 5:
					Logger.log("    calling sendNoBUDAEvent()", 131072);
					notifyNoBuda();
				break;
			case 6:
				Logger.log("    calling sendInsufficientBUDASpaceEvent(), VaultPPlaylist.CLIP_NOTIFY_CHANNEL");
				notifyInsufficientSpace();
				break;
			case 7:
					Logger.log("    calling sendUpdateFailedEvent()", 131072);
					notifyUpdateFailed();
                                        break;
			default:
				Logger.log("    calling sendGeneralFailureEvent()", 131072);
				notifyGeneralFailure();
				break;
		}
	}

}
