/*
 * Singleton KeyListener that passes remote-control key events on to registered ScreenControllers.
 * initialize attaches a MultiThreadedKeyHandler wrapper and reads platform capability properties.
 * These decide whether presses of the keys in handledKeyCodes go to a KeyRepeatThread instead of
 * being dispatched at once. dispatchKeyPressed calls handleKeyPressed on every controller, then
 * maps the key code to a controller action, with helpers for color and digit keys. The handler
 * list is guarded by lock, and dispatch works on a snapshot of it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import org.havi.ui.event.HRcCapabilities;
import org.havi.ui.event.HRcEvent;

public class KeyHandler implements KeyListener {

	private Object lock = new Object();	
	private ArrayList handlers = new ArrayList();
	private static KeyHandler instance = null;
	private boolean useRelease = false;
	private boolean keyHandlingEnabled = false;
	/**
	 * Read by the repeat thread through getRepeatDelay.
	 */
	private long repeatDelay = 300;
	private boolean initialized = false;
	private boolean ignoreKeys = false;
	/**
	 * With dispatching, this rejects a press that arrives while another dispatch is still running,
	 * unless nesting is allowed.
	 */
	private volatile boolean allowNested = false;
	private volatile boolean dispatching = false;
	/**
	 * Bit mask built with keyToMask, read and written only through the static accessors at the end
	 * of the class.
	 */
	private volatile int heldKey = 0;
	
	/**
	 * A key's position in this array is its bit in keyToMask: VK_UP is bit 0 and the last entry,
	 * 461, is bit 5.
	 */
	static final int handledKeyCodes[] = {
		HRcEvent.VK_UP,
		HRcEvent.VK_DOWN,
		HRcEvent.VK_LEFT,
		HRcEvent.VK_RIGHT,
		HRcEvent.VK_ENTER,
		461
	};

	
	private volatile KeyRepeatThread repeatThread = null;
	
	/**
	 * The repeat thread is started when the singleton is built, so keyPressed only creates a new
	 * one after repeatThread has been set to null.
	 */
	private KeyHandler(){
		//start the key repeat engine regardless
		repeatThread = new KeyRepeatThread(this);
		repeatThread.start();
		
	}
	
	public static KeyHandler getInstance(){
		if (instance == null){
			instance = new KeyHandler();
		}
		return instance;
	}
	
	
	public void initialize(Component comp){
		
		if(initialized){
			throw new RuntimeException("BDKeyHandler initialized has already been called.");
		}
		
		// The wrapper gets the static instance, so initialize must be called on the singleton that
		// getInstance returns.
		comp.addKeyListener(new MultiThreadedKeyHandler(instance));
		
		// Check the key repeat system
		try{
			
			boolean holdAndRelease = "YES".equals(System.getProperty("bluray.rccapability.holdandrelease"));
			boolean release = "YES".equals(System.getProperty("bluray.rccapability.release"));
			boolean held = "YES".equals(System.getProperty("bluray.rccapability.repeatonhold"));
			
			// Presses go through the repeat thread only when the platform reports hold-and-release
			// and release events but not repeat-on-hold.
			useRelease = holdAndRelease && release && !held;
		}catch(Throwable t){
			Logger.log("BDKeyHandler.initialize:"+t );
			Logger.logError(t);
		}
	}
	
    public void setKeyEnabled(boolean b) {    	
    	keyHandlingEnabled = b;
    }
    
	public void setRepeatDelay(long delay){
		repeatDelay = delay;	
	}

	/**
	 * Duplicates are ignored; next() is called only when the controller is actually added.
	 */
	public void addListener(ScreenController c) {		
		synchronized (lock) {
			if (!handlers.contains(c)) {
				handlers.add(c);
				c.next();
			}
		}

	}

	/**
	 * previous() is called only when the controller was actually in the list.
	 */
	public void removeListener(ScreenController c) {
		synchronized (lock) {
			if (handlers.contains(c)) {
				handlers.remove(c);
				c.previous();
			}
		}
	}
	public void keyTyped(KeyEvent e){
	}
	
	
	public void keyPressed(final KeyEvent e) {
		// Only keys with a non-zero mask go to the repeat thread; every other key, and every key
		// when release mode is off, is dispatched at once.
		if(useRelease && keyHandlingEnabled){
		
			int keyCode = e.getKeyCode();

			// key code to the mask
			int mask = keyToMask(keyCode);

			if(mask != 0) {
				// create the thread for repeat if it does not exist
				synchronized(this) {
					if(repeatThread == null) {
						repeatThread = new KeyRepeatThread(this);
						repeatThread.start();
					}
					repeatThread.setKeyPressed(keyCode);
				}
				return;			
			}
		}
		
		dispatchKeyPressed(e); 
	}

	
	protected void dispatchKeyPressed(final KeyEvent originalEvent){
		
		// This check is made before taking lock, so a nested call on the same thread is turned
		// away here.
		if(ignoreKeys || (dispatching && !allowNested)){
			Logger.log("Ignoring KeyPressedEvent");
			return;
		}
	
		synchronized(lock){
			dispatching = true;
			
			
			// Iterating a snapshot lets a controller add or remove listeners during its callback;
			// lock is reentrant on this thread.
			ArrayList handlersCopy = new ArrayList(handlers);
			
			try{
				
				for (int i = 0; i < handlersCopy.size(); i++)
				{
					ScreenController dialog = (ScreenController)handlersCopy.get(i);
					dialog.handleKeyPressed(originalEvent);
				}
	
	
				
				int keyCode = originalEvent.getKeyCode();			
				switch (keyCode)
				{
					case HRcEvent.VK_LEFT:
						for (int i = 0; i < handlersCopy.size(); i++)
						{
							ScreenController dialog = (ScreenController)handlersCopy.get(i);
							dialog.activate();
						}
						break;
					case HRcEvent.VK_RIGHT:
						for (int i = 0; i < handlersCopy.size(); i++)
						{
							ScreenController dialog = (ScreenController)handlersCopy.get(i);
							dialog.deactivate();
						}
						break;
					case HRcEvent.VK_UP:
						for (int i = 0; i < handlersCopy.size(); i++)
						{
							ScreenController dialog = (ScreenController)handlersCopy.get(i);
							dialog.show();
						}
						break;
					case HRcEvent.VK_DOWN:
						for (int i = 0; i < handlersCopy.size(); i++)
						{
							ScreenController dialog = (ScreenController)handlersCopy.get(i);
							dialog.hide();
						}
						break;	
					case HRcEvent.VK_ENTER:
						for (int i = 0; i < handlersCopy.size(); i++)
						{
							ScreenController dialog = (ScreenController)handlersCopy.get(i);
							dialog.select();
						}
						break;
					case 461:
						for (int i = 0; i < handlersCopy.size(); i++)
						{
							ScreenController dialog = (ScreenController)handlersCopy.get(i);
							dialog.reset();
						}
						break;
					// These are the codes that dispatchColorKey maps to colors when the platform
					// gives none.
					case 403:
					case 404:
					case 405:
					case 406:					
						dispatchColorKey(originalEvent.getKeyCode(), handlersCopy);				
						break;
					
					case HRcEvent.VK_0:
					case HRcEvent.VK_1:
					case HRcEvent.VK_2:
					case HRcEvent.VK_3:
					case HRcEvent.VK_4:
					case HRcEvent.VK_5:
					case HRcEvent.VK_6:
					case HRcEvent.VK_7:
					case HRcEvent.VK_8:
					case HRcEvent.VK_9:
						dispatchDigit(originalEvent.getKeyCode(), handlersCopy);
						break;
					
					// Any other key code is passed raw to every controller's setIndex.
					default:
						for (int i = 0; i < handlersCopy.size(); i++)
						{
							ScreenController dialog = (ScreenController)handlersCopy.get(i);
							dialog.setIndex(keyCode);
						}					
						break;
				}
			}catch(Exception e){
				Logger.log("BDKeyEventHandler Error: " + e);
				Logger.logError(e);
			} finally {
				dispatching = false;
			}
		}	
	}
	
	public void keyReleased(final KeyEvent originalEvent) {
		
		if(useRelease && keyHandlingEnabled){	
			
			int keyCode = originalEvent.getKeyCode();

			// key code to the mask
			int mask = keyToMask(originalEvent.getKeyCode());
			if(mask != 0) {
				// pass the release to the thread if it is running
				synchronized(this) {
					if(repeatThread != null) {
						repeatThread.setKeyReleased(keyCode);
					}
				}
				return;
			}	
		}
		
		dispatchKeyReleased(originalEvent); 
	}
		
	/**
	 * Unlike a press, a release is not serialized on lock and is not blocked by the dispatching
	 * flag.
	 */
	public void dispatchKeyReleased(final KeyEvent e) {

		if(ignoreKeys){
			return;
		}

		ArrayList handlersCopy = new ArrayList(handlers);
		for (int i = 0; i < handlersCopy.size(); i++)
		{
			ScreenController dialog = (ScreenController)handlersCopy.get(i);
			dialog.handleKeyReleased(e);
		}
	}
	
	/**
	 * Turns VK_0..VK_9 into 0..9 and passes that to every controller's setDelay.
	 */
	private void dispatchDigit(int code, ArrayList currentHandlers){
			
			int numericKey = 0;
			
			switch(code){
			case HRcEvent.VK_0:
				numericKey = 0;
				break;
			case HRcEvent.VK_1:
				numericKey = 1;
				break;
			case HRcEvent.VK_2:
				numericKey = 2;
				break;
			case HRcEvent.VK_3:
				numericKey = 3;
				break;
			case HRcEvent.VK_4:
				numericKey = 4;
				break;
			case HRcEvent.VK_5:
				numericKey = 5;
				break;
			case HRcEvent.VK_6:
				numericKey = 6;
				break;
			case HRcEvent.VK_7:
				numericKey = 7;
				break;
			case HRcEvent.VK_8:
				numericKey = 8;
				break;
			case HRcEvent.VK_9:
				numericKey = 9;
				break;
			}
		
			for(int i = 0; i<currentHandlers.size(); i++)	{
				ScreenController handlerObj = (ScreenController)currentHandlers.get(i);
				handlerObj.setDelay(numericKey);
			}
	}	
	
	private void dispatchColorKey(int code, ArrayList currentHandlers) {

		Color c = null;

		try {
			// The platform's representation supplies the color; an exception, or a null result,
			// falls through to the fixed colors below.
			c = HRcCapabilities.getRepresentation(code).getColor();
		} catch (Throwable t) {
			Logger.logError(t);
		}

		if (c == null) {
			switch (code) {
			case 403:
				c = java.awt.Color.blue;
				break;
			case 404:
				c = java.awt.Color.red;
				break;
			case 405:
				c = java.awt.Color.green;
				break;
			case 406:
				c = java.awt.Color.yellow;
				break;
			}
		}

		for (int i = 0; i < currentHandlers.size(); i++) {

			ScreenController handlerObj = (ScreenController) currentHandlers .get(i);

			handlerObj.setColor(c);
		}

	}

	private int keyToMask(int keyCode) {

		int mask = 0;
		for (int i = 0; i < handledKeyCodes.length; i++) {
			if (handledKeyCodes[i] == keyCode) {
				// Example: VK_ENTER is at index 4, so its mask is 16; a code that is not listed
				// gives 0.
				mask = 1 << i;
				break;
			}
		}
		return mask;

	}

	/**
	 * Static accessors that let the repeat thread reach the private state.
	 */
	static long getRepeatDelay(KeyHandler h) { return h.repeatDelay; }
	static int getHeldKey(KeyHandler h) { return h.heldKey; }
	static void setHeldKey(KeyHandler h, int keys) { h.heldKey = keys; }
	static int maskForKey(KeyHandler h, int keyCode) { return h.keyToMask(keyCode); }
	static void setRepeatThread(KeyHandler h, KeyRepeatThread thread) { h.repeatThread = thread; }
}
