/*
 * Joins AWT key handling with button-action callbacks and setters for display and timing settings,
 * so one implementer receives both raw key events and the button actions.
 */
package unnamed;

import java.awt.event.KeyListener;

public interface ButtonListener extends KeyListener {

	public void onOk();
	public void onBack();
	public void onUp();
	public void onDown();
	public void onLeft();
	public void onRight();
	public void onMenu();

	public void setSpeed(float speed);
	public void setPage(int page);
	public void setLevel(int level);
	public void setOffset(int offset);
	public void setCount(int count);
	public void setEnabled(boolean value);
	
	public void setDelay(int delay);
	public void setMode(int mode);
	public void setAlpha(int alpha);
	public void setVisible(boolean visible);
}
