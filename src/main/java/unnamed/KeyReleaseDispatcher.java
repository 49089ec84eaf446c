/*
 * Thread that passes the KeyEvent stored by withEvent to the owner's listener keyReleased when
 * run; withEvent returns this, so the event can be set before start.
 */
package unnamed;

import java.awt.event.KeyEvent;

class KeyReleaseDispatcher extends Thread {
    private KeyEvent event;
    final MultiThreadedKeyHandler owner;

    KeyReleaseDispatcher(MultiThreadedKeyHandler owner) {
            this.owner = owner;
            this.event = null;
    }

    public Thread withEvent(KeyEvent event) {
       this.event = event;
       return this;
    }

    public void run() {
      MultiThreadedKeyHandler.getListener(owner).keyReleased(event);
    }
}
