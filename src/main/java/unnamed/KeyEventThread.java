package unnamed;

import java.awt.event.KeyEvent;

class KeyEventThread extends Thread {
    private KeyEvent event;
    final MultiThreadedKeyHandler owner;

    KeyEventThread(MultiThreadedKeyHandler owner) {
            this.owner = owner;

            this.event = null;
    }

    /**
     * Stores the event and returns this, so it can be chained straight into start(); keyTyped
     * then runs on this new thread.
     */
    public Thread setKeyEvent(KeyEvent event) {
       this.event = event;
       return this;
    }

    public void run() {
      MultiThreadedKeyHandler.getListener(owner).keyTyped(event);
    }
}
