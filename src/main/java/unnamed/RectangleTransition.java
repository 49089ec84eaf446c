package unnamed;

public class RectangleTransition extends TimedScript
{
    /**
     * With a start rectangle, delta holds end minus start. With a null start, delta holds a copy
     * of end and serves as the target for relative steps.
     */
    protected final DoubleRectangle start;
    protected final DoubleRectangle delta;

    /**
     * Creates a new <code>RectangleTransition</code>.
     *
     * @param start the rectangle at the start of the transition
     * @param end the rectangle at the end of the transition
     * @param duration the duration of the transition in ms
     * @param easing the easing to use
     */
    public RectangleTransition(DoubleRectangle start, DoubleRectangle end, long duration, Easing easing)
    {
	super(duration,easing);

	// end must not be null in either branch. start is copied, so later changes to the caller's
	// rectangle do not affect this transition.
	if (start != null) {
	    this.start = new DoubleRectangle(start);
	    delta = new DoubleRectangle();
	    delta.left = end.left-start.left;
	    delta.top = end.top-start.top;
	    delta.width = end.width-start.width;
	    delta.height = end.height-start.height;
	} else {
	    this.start = null;
	    delta = new DoubleRectangle(end);
	}
    }

    /**
     * Creates a new <code>RectangleTransition</code>.
     *
     * @param start the rectangle at the start of the transition
     * @param end the rectangle at the end of the transition
     * @param duration the duration of the transition in ms
     */
    public RectangleTransition(DoubleRectangle start, DoubleRectangle end, long duration)
    {
		this(start, end, duration, null);
	}

    /**
     * Only an exact class match is applied. Other objClass values do nothing.
     */
    protected void applyProgress(float previousProgress, float progress, Object obj, Class objClass, Display display)
    {
	 // If the target is a positionable.
	if (objClass == Positionable.class){
	    applyToSprite(previousProgress, progress, (Positionable) obj,display);

	    // If the target is a bluray component.
	} else if (objClass == Transformable.class) {
	    applyToLabel(previousProgress, progress, (Transformable) obj,display);
	}
    }

    protected void applyToSprite(float previousProgress, float progress, Positionable sprite, Display display)
    {
	DoubleRectangle intRect;
	display.addCurrentArea(sprite);
	if (start != null) {
		// Progress at or past 1 lands on start plus delta directly, so no rounding from
		// multiplying by the progress enters the final value.
		if (progress >= 1.0f) {
			intRect = new DoubleRectangle(start);
			intRect.left += delta.left;
			intRect.top += delta.top;
			intRect.width += delta.width;
			intRect.height += delta.height;
		} else {
			intRect = interpolate(progress);
		}
		
	} else {
	    // When no progress has been made since the last call, there is nothing to move.
	    if (previousProgress == progress){
			return;
	    }

	    if (progress >= 1.0f) {
			intRect = new DoubleRectangle(delta);
	    } else {
			intRect = interpolateFrom(sprite.getClip(), (progress-previousProgress));
		}
	}

	sprite.setClip(intRect);
	display.addAreaAtFlush(sprite);
    }

    protected void applyToLabel(float previousProgress, float progress, Transformable label, Display display)
    {
	display.addCurrentArea((Transformable) label);
	DoubleRectangle intRect;
	if (start != null) {
	    if (progress >= 1.0f) {
			intRect = new DoubleRectangle(start);
			intRect.left += delta.left;
			intRect.top += delta.top;
			intRect.width += delta.width;
			intRect.height += delta.height;
	    } else {
			intRect = interpolate(progress);
		}
	} else {
	    if (previousProgress == progress) {
			return;
	    }

	    if (progress >= 1.0F) {
			intRect = new DoubleRectangle(delta);
	    } else{
			intRect = interpolateFrom(label.getCrop(), (progress - previousProgress) / (1 - previousProgress));
		}
	}

	label.setCrop(intRect);
	display.addAreaAtFlush(label);
    }
	
    protected DoubleRectangle interpolate (double progress)
    {
	DoubleRectangle result = new DoubleRectangle();

	result.left = start.left + (delta.left * progress);
	result.top = start.top + (delta.top * progress);
	result.width = start.width + (delta.width * progress);
	result.height = start.height + (delta.height * progress);

	return result;
    }

    protected DoubleRectangle interpolateFrom (DoubleRectangle from,double progress)
    {
	// With no current rectangle, the step jumps straight to the target.
	if (from == null) {
		return new DoubleRectangle(delta);
    }

	DoubleRectangle result;
	result = new DoubleRectangle(from);
	// Each step covers a fraction of the remaining gap. From left 0 toward 100, a step of 0.25
	// gives 25, and another 0.25 gives 43.75.
	result.left += (delta.left - result.left) * progress;
	result.top += (delta.top - result.top) * progress;
	result.width += (delta.width - result.width) * progress;
	result.height += (delta.height - result.height) * progress;

	return result;
    }
}
