/*
 * Wraps a KeyListener so that each key event is handled on a new thread and the AWT callback
 * returns at once. The dispatcher threads reach the wrapped listener through getListener. Because
 * each event gets its own thread, events can reach the listener concurrently or out of order.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class MultiThreadedKeyHandler implements KeyListener {
   private final KeyListener listener;

   public MultiThreadedKeyHandler(KeyListener listener) {
      if (listener == null) {
         throw new IllegalArgumentException("MultiThreadedKeyHandler: listener cannot be null");
      } else {
         this.listener = listener;
      }
   }

   /**
    * The lock covers only creating and starting the thread, not the listener call.
    */
   public synchronized void keyPressed(KeyEvent event) {
      (new KeyPressDispatcher(this)).withEvent(event).start();
   }

   public synchronized void keyReleased(KeyEvent event) {
      (new KeyReleaseDispatcher(this)).withEvent(event).start();
   }

   public synchronized void keyTyped(KeyEvent event) {
      KeyEventThread thread = new KeyEventThread(this);
      thread.setKeyEvent(event).start();
   }

   // Gives the dispatcher threads access to the wrapped listener.
   static KeyListener getListener(MultiThreadedKeyHandler handler) {
      return handler.listener;
   }
}
