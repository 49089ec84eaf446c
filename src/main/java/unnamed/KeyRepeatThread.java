package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

/**
 * Repeats held keys for a KeyHandler.
 *
 * After each repeat delay (getRepeatDelay() of the KeyHandler), every key
 * that is still held is dispatched to the KeyHandler through
 * dispatchKeyPressed() and then dispatchKeyReleased().
 */
class KeyRepeatThread extends Thread
{
   final KeyHandler owner;
   volatile boolean running;
   volatile boolean suspended;
   private ArrayList pendingKeys; //currently appears unused.
   private final Semaphore keyQueue;
   private final Component eventSource;

   KeyRepeatThread(KeyHandler owner)
   {
      this.owner = owner;
      running = false;
      suspended = false;
      pendingKeys = new ArrayList();
      keyQueue = new Semaphore(1);
      eventSource = new Container();
      running = true;
   }

   /**
    * Waits up to the repeat delay or until notified. A notify from setKeyPressed therefore makes
    * every held key dispatch immediately, not after a full delay.
    */
   public void run()
   {
      while (running)
      {
         int pressed;
         synchronized (this)
         {
            try
            {
               // An interrupt is only logged. The loop stops only when running becomes false.
               this.wait(KeyHandler.getRepeatDelay(this.owner));
            }
            catch (InterruptedException e)
            {
               Logger.logError(e);
            }

            if(KeyHandler.getHeldKey(this.owner) == 0)
            {
               // continue re-checks running, so with no held keys the thread keeps waiting without
               // dispatching.
               continue;
            }

            // The mask is read under the lock, but dispatch happens outside it, so key presses and
            // releases are not blocked while handlers run.
            pressed = KeyHandler.getHeldKey(this.owner);
         }

         // Bit i of the mask stands for handledKeyCodes[i]. For example, mask 0b101 repeats keys 0
         // and 2.
         for (int i = 0; i < KeyHandler.handledKeyCodes.length; i++)
         {
            // Each bit of the held mask stands for one handled key code.
            if ((pressed & (1 << i)) > 0)
            {
               //Dispatch it.
               final KeyEvent event = new KeyEvent(eventSource, 0, System.currentTimeMillis(), 0, KeyHandler.handledKeyCodes[i], ' ');

               //First dispatch it as a pressed.
               try
               {
                  // Each dispatch has its own catch, so a failing press still sends the release
                  // and the remaining keys.
                  this.owner.dispatchKeyPressed(event);
               }
               catch (Throwable e)
               {
                  Logger.logError(e);
               }

               //Then as a released.
               try
               {
                  this.owner.dispatchKeyReleased(event);
               }
               catch (Throwable e)
               {
                  Logger.logError(e);
               }
            }
         }
      }//End running

      // On exit, clears the owner's reference to this thread under the owner's lock.
      synchronized (this.owner)
      {
         KeyHandler.setRepeatThread(this.owner, null);
      }
   }

   /**
    * Marks the key as held and wakes up this thread.
    */
   public void setKeyPressed(int key)
   {
      final int pressedMask = KeyHandler.maskForKey(this.owner, key);
      synchronized (this)
      {
         KeyHandler.setHeldKey(this.owner, KeyHandler.getHeldKey(this.owner) | pressedMask);
         this.notify();
      }
   }

   public void setKeyReleased(int key)
   {
      final int releasedMask = KeyHandler.maskForKey(this.owner, key);
      synchronized (this)
      {
         //Remove this key from the held keys.
         KeyHandler.setHeldKey(this.owner,  KeyHandler.getHeldKey(this.owner) & ~releasedMask);
         this.notify();
      }
   }
}
