/*
 * Timed script that moves a target as its progress runs from 0 to 1. The constructors taking start
 * and end points build a relative effect that interpolates from the start by the stored distance.
 * The constructors taking only two coordinates build an absolute effect: offsetX and offsetY then
 * hold the destination, and each step moves the target's current position toward it. applyProgress
 * sends the step to the Positionable or the Transformable version, which registers the target with
 * the Display before and after calling setLocation.
 */
package unnamed;

public class MoveEffect extends TimedScript
{
	protected final int startX, startY, offsetX, offsetY;
	protected final boolean relative;

	public MoveEffect(int startX, int startY, int endX, int endY, long duration, Easing easing)
	{
		super(duration, easing);
		this.startX = startX;
		this.startY = startY;
		// Stored as the distance to travel: start (10,20) and end (110,20) give offset (100,0), so
		// progress 0.5 places the target at (60,20).
		this.offsetX = endX -startX;
		this.offsetY = endY -startY;
		this.relative = true;
	}

	public MoveEffect(int startX, int startY, int endX, int endY, long duration)
	{
		super(duration);
		this.startX = startX;
		this.startY = startY;
		this.offsetX = endX -startX;
		this.offsetY = endY -startY;
		this.relative = true;
	}

	public MoveEffect(int offsetX, int offsetY, long duration, Easing easing)
	{
		super(duration, easing);
		// Start fields are unused in the absolute case; offsetX and offsetY are the destination
		// itself.
		this.startX = 0;
		this.startY = 0;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.relative = false;
	}

	public MoveEffect(int offsetX, int offsetY, long duration)
	{
		super(duration);
		this.startX = 0;
		this.startY = 0;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.relative = false;
	}

	protected void applyProgress(float oldProgress, float newProgress, Object target, Class targetClass, Display display)
	{
		// Each Class is looked up once by name and cached in a static field, and a failed lookup
		// becomes NoClassDefFoundError. The match is by identity with that exact Class, so any
		// other target class does nothing.
		Class positionableType = positionableClass;
		if (positionableType == null) {
			try {
				positionableType = Class.forName(Positionable.class.getName());
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			positionableClass = positionableType;
		}
		if (targetClass == positionableType) {
			applyToItem(oldProgress, newProgress, (Positionable) target, display);
			return;
		}
		Class transformableType = transformableClass;
		if (transformableType == null) {
			try {
				transformableType = Class.forName(Transformable.class.getName());
			} catch (ClassNotFoundException e2) {
				throw new NoClassDefFoundError(e2.getMessage());
			}
			transformableClass = transformableType;
		}
		if (targetClass == transformableType) {
			applyToDisplayable(oldProgress, newProgress, (Transformable) target, display);
		}
	}

	protected void applyToItem(float oldProgress, float newProgress, Positionable item, Display disp)
	{
		double newX, newY;

		disp.addCurrentArea(item);

		if (this.relative)
		{
			newX = startX +newProgress *offsetX;
			newY = startY +newProgress *offsetY;
		}
		else
		{
			// A repeated progress value leaves the item where it is.
			if (oldProgress == newProgress) return;
			// Starting or ending at progress 1 lands exactly on the destination, and this also
			// avoids dividing by 1 - 1 = 0 below.
			if (oldProgress==1.0f || newProgress == 1.0f)
			{
				newX = offsetX;
				newY = offsetY;
			}
			else
			{
				// Each step covers the same share of the remaining distance as this step covers of
				// the remaining progress, so the path ends on the destination even if the item
				// moved meanwhile: going from 0.5 to 0.75 gives 0.5, which takes x from 40 toward
				// 100 to 70.
				double invProgress = (newProgress -oldProgress) / (1.0 -oldProgress);
				double oldX = item.getX();
				newX = oldX +(offsetX -oldX) *invProgress;
				double oldY = item.getY();
				newY = oldY +(offsetY -oldY) *invProgress;
			}
		}

		item.setLocation(newX, newY);

		disp.addAreaAtFlush(item);
	}

	protected void applyToDisplayable(float oldProgress, float newProgress, Transformable item, Display disp)
	{
		// Same steps as applyToItem, applied to a Transformable.
		double newX, newY;

		disp.addCurrentArea(item);

		if (this.relative)
		{
			newX = startX +newProgress*offsetX;
			newY = startY +newProgress*offsetY;
		}
		else if (oldProgress == newProgress)
			return;
		else if (oldProgress == 1.0f || newProgress == 1.0f)
		{
			newX = offsetX;
			newY = offsetY;
		}
		else
		{
			double invProgress = (newProgress -oldProgress) / (1.0 -oldProgress);
			double oldX = item.getX();
			newX = oldX +(offsetX -oldX) *invProgress;
			double oldY = item.getY();
			newY = oldY +(offsetY -oldY) *invProgress;
		}

		item.setLocation(newX, newY);

		disp.addAreaAtFlush(item);
	}

	static Class positionableClass , transformableClass;
}
