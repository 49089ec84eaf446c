/*
 * Declares two callbacks, one taking an index and one a difference, each with an x position.
 */
package unnamed;

public interface OffsetListener {
	public void setOffset(int index, int xPos);
	public void moveOffset(int diff, int xPos);
}
