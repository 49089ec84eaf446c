/*
 * Implements ButtonListener with every method left empty. A subclass can override only the
 * callbacks it handles and inherit no-op behaviour for the rest, including the level, speed,
 * visibility and alpha setters.
 */
package unnamed;

import java.awt.event.KeyEvent;

public class EmptyCallbackAdapter implements ButtonListener {

	 public EmptyCallbackAdapter()
	 {
	 }

     public void setOffset(int paramInt)
     {
     }

     public void setPage(int paramInt)
     {
     }

     public void onBack()
     {
     }

     public void onOk()
     {
     }

     public void onUp()
     {
     }

     public void onLeft()
     {
     }

     public void onDown()
     {
     }

     public void onRight()
     {
     }

     public void setLevel(int paramInt)
     {
     }

     public void setDelay(int paramInt)
     {
     }

     public void setSpeed(float paramFloat)
     {
     }

     public void setMode(int paramInt)
     {
     }

     public void setEnabled(boolean paramBoolean)
     {
     }

     public void setCount(int paramInt)
     {
     }

     public void setVisible(boolean paramBoolean)
     {
     }

     public void setAlpha(int paramInt)
     {
     }

     /**
      * Key press, release and typed events are dropped as well, so a subclass must override these
      * to react to keys.
      */
     public void keyPressed(KeyEvent paramKeyEvent)
     {
     }

     public void keyReleased(KeyEvent paramKeyEvent)
     {
     }

     public void keyTyped(KeyEvent paramKeyEvent)
     {
     }

	public void onMenu() {
	}
     
 }
