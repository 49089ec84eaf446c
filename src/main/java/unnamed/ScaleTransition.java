package unnamed;

/**
 * ScaleTransition class to scale positionable components.
 */
public class ScaleTransition extends TimedScript
{
    /**
     * scaleDelta is end minus start: going from 0.5 to 2.0 stores 1.5.
     */
    private double startScale;
    private double scaleDelta;
    private boolean fromZero = false;

    /**
     * 1 selects depth or width, 2 selects rotation or height, and any other value, including the
     * default 0, scales both dimensions.
     */
    private int axis = 0;

    /**
     * Constructor.
     *
     * @param startScale start value of the scale coeffecient.
     * @param endScale end value of the scale coeffecient.
     * @param duration duration in ms.
     * @param easing the easing to use.
     */
    public ScaleTransition(double startScale, double endScale, long duration, Easing easing)
    {
        super(duration, easing);

        // Zero is allowed at either end, but negative values are rejected.
        if (startScale < 0.0) {
			throw new IllegalArgumentException("Scale values cannot be less than 0");
        }

        if (endScale < 0.0) {
			throw new IllegalArgumentException("Scale values cannot be less than 0");
		}

        this.startScale = startScale;

		this.scaleDelta = (double) (endScale - startScale);
    }
    /**
     * Constructor: default linear easing.
     *
     * @param startScale start value of the scale coeffecient.
     * @param endScale end value of the scale coeffecient.
     * @param duration duration in ms.
     */
    public ScaleTransition(double startScale, double endScale, long duration)
    {
        // This passes null as the easing to TimedScript.
        this(startScale, endScale, duration, null);
    }

    /**
     * Constructor.
     *
     * @param endScale end value of the scale coeffecient.
     * @param duration duration in ms.
     * @param easing the easing to use.
     */
    public ScaleTransition(double endScale, long duration, Easing easing)
    {
        this(0.0, endScale, duration, easing);
		// The flag is set only after the chained constructor returns. That chained constructor
		// stores start 0.0, so scaleDelta equals endScale.
		this.fromZero = true;
    }

    /**
     * Constructor: default linear easing.
     *
     * @param endScale end value of the scale coeffecient.
     * @param duration duration in ms.
     */
    public ScaleTransition(double endScale, long duration)
    {
        this(endScale, duration, null);
    }

    /**
     * Sets a new progress value.
     *
     * @param previousProgress eased progress value before change.
     * @param progress eased progress value.
     * @param obj the target object.
     * @param objClass the class of the target object.
     * @param display the display to notify.
     */
    protected void applyProgress (float previousProgress, float progress, Object obj, Class objClass, Display display)
    {
        // Only an exact Positionable.class or Transformable.class matches. Any other objClass
        // leaves the target untouched. This branch reads the target's current size on every call
        // and passes it to interpolate with both progress values.
        if (this.fromZero) {
            // If the target is a positionable.
            if (objClass == Positionable.class) {
                Positionable positionable = ((Positionable)obj);

                double width = positionable.getScaleX();
                double height = positionable.getScaleY();

                // The target's current area is added before it changes and its area at flush after,
                // so keep new mutations between the two calls.
                display.addCurrentArea(positionable);

                switch (axis) {
					case 1: positionable.setScaleX(interpolate(width, scaleDelta, previousProgress, progress)); break;
					case 2: positionable.setScaleY(interpolate(height, scaleDelta, previousProgress, progress)); break;
                    default: positionable.setScale(interpolate(width, scaleDelta, previousProgress, progress),
					interpolate(height, scaleDelta, previousProgress, progress)); break;
                }

                display.addAreaAtFlush(positionable);

                // If the target is a bluray component.
            } else if (objClass == Transformable.class) {
                Transformable transformable = ((Transformable)obj);

                double width = transformable.getScaleX();
                double height = transformable.getScaleY();

                display.addCurrentArea(transformable);

                switch (axis) {
                    case 1: transformable.setScaleX(interpolate(width, scaleDelta, previousProgress, progress)); break;
                    case 2: transformable.setScaleY(interpolate (height, scaleDelta, previousProgress, progress)); break;
                    default: transformable.setScale(interpolate(width, scaleDelta, previousProgress, progress), interpolate (height, scaleDelta, previousProgress, progress));
				}

                display.addAreaAtFlush(transformable);
            }
        } else {
            // This is an absolute value, independent of earlier steps: start 1.0, delta 1.0 and
            // progress 0.25 give 1.25.
            double scale = (startScale + (scaleDelta * progress));

            // If the target is a positionable.
            if (objClass == Positionable.class) {
                Positionable drawable = ((Positionable)obj);
                display.addCurrentArea(drawable);

                switch (axis) {
                    case 1: drawable.setScaleX(scale); break;
                    case 2: drawable.setScaleY(scale); break;
                    default: drawable.setScale(scale, scale);
                }

                display.addAreaAtFlush(drawable);

                // If the target is a bluray component.
            } else if (objClass == Transformable.class) {
                Transformable drawable = ((Transformable)obj);
                display.addCurrentArea(drawable);

                switch (axis) {
                    case 1: drawable.setScaleX(scale); break;
                    case 2: drawable.setScaleY(scale); break;
                    default: drawable.setScale(scale, scale);
                }

                display.addAreaAtFlush(drawable);
            }
        }
    }

    /**
     * Sets the scale transition's axis.
     *
     * @param axis the axis to set.
     */
    public void setAxis(int axis)
    {
		// No check is made here. Values other than 1 and 2 scale both dimensions.
		this.axis = axis;
	}
}
