/*
 * Contract for a screen controller: lifecycle and visibility calls, selection, index navigation,
 * and forwarding of pressed and released key events.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.KeyEvent;

public interface ScreenController {

	public void activate();
	
	public void deactivate();

	public void show();
	
	public void hide();
	
	public void select();
	
	public void reset();
	
	public void setDelay(int newDelay);

	public void setColor(Color newColor);
	
	public void setIndex(int index);
	public void next();
	public void previous();
	
	public void handleKeyPressed(KeyEvent e);
	public void handleKeyReleased(KeyEvent e);

}
