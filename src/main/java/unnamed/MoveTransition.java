package unnamed;

/**
 * Moves an item by deltaX/deltaY scaled by the eased progress.
 */
public class MoveTransition extends TimedScript
{

	protected final int deltaX;
	protected final int deltaY;

	public MoveTransition(int deltaX, int deltaY, long duration, Easing easing)
	{
		super(duration, easing);

		this.deltaX = deltaX;
		this.deltaY = deltaY;
	}

	public MoveTransition(int deltaX, int deltaY, long duration)
	{
		super(duration);

		this.deltaX = deltaX;
		this.deltaY = deltaY;
	}

	/**
	 * @see unnamed.TimedScript#applyProgress(float, float, java.lang.Object,
	 *      java.lang.Class, unnamed.Display)
	 */
	protected void applyProgress(float from, float to, Object object,
			Class objectClass, Display display)
	{
		// Dispatch compares exact Class objects rather than using instanceof; any other class is
		// ignored.
		if (objectClass == Positionable.class) {
			moveItem(from, to, (Positionable) object, display);
		} else {
			if (objectClass == Transformable.class) {
				moveItem(from, to, (Transformable) object, display);
			}
		}
	}

	/**
	 * Each step moves by the progress change only. From 0.25 to 0.5 with deltaX 200 moves 50 px,
	 * so steps from 0 to 1 add up to the full delta.
	 */
	protected void moveItem(float from, float to, Positionable item,
			Display display)
	{
		// If the delta quantity is zero, there is no motion
		if (from == to) {
			return;
		}
		// Compute the delta.
		double delta = to - from;

		// Compute the translated X,Y
		double tx = item.getX() + (delta * this.deltaX);
		double ty = item.getY() + (delta * this.deltaY);

		// Re-register the item and move it.
		display.addCurrentArea(item);
		// Keep this order: the item is registered before the move and added as a secondary
		// listener after it.
		item.setLocation(tx, ty);
		display.addAreaAtFlush(item);
	}

	protected void moveItem(float from, float to, Transformable item,
			Display display)
	{
		// If the delta quantity is zero, there is no motion
		if (from == to) {
			return;
		}
		// Compute the delta.
		double delta = to - from;

		// Compute the translated X,Y
		double tx = item.getX() + (delta * this.deltaX);
		double ty = item.getY() + (delta * this.deltaY);

		// Re-register the item and move it.
		display.addCurrentArea(item);
		item.setLocation(tx, ty);
		display.addAreaAtFlush(item);
	}

}
