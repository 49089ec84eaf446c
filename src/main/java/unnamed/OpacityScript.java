package unnamed;

/**
 * A fade script for {@link Positionable} and {@link Transformable} components
 */
public class OpacityScript extends TimedScript {

    private final float startAlpha;
    private final float alphaDelta;
    private boolean reverse = false;
    
    /**
     * Constructs a fade script between given opacities
     * @param start The beginning opacity
     * @param end The ending opacity
     * @param duration The duration of the animation
     * @param easing The easing function to apply
     */
    public OpacityScript(float start, float end, long duration, Easing easing) {
        super(duration, easing);
        
        // Both ends must lie within 0 to 1 inclusive, or the constructor throws.
        if(start < 0 || start > 1 || end < 0 || end > 1) { 
            throw new IllegalArgumentException("Alpha values must between 0 and 1");
        }
        
        startAlpha = start;
        // Example: start 0.2 and end 0.8 give a delta of 0.6.
        alphaDelta = end - start;   
    }
    
    /**
     * Constructs a fade script between given opacities with no easing
     * @param start The beginning opacity
     * @param end The ending opacity
     * @param duration The duration of the animation
     */
    public OpacityScript(float start, float end, long duration) {
        this(start, end, duration, null);
    }
    
    /**
     * Constructs a fade script between given opacities, automatically
     * determines the starting opacity.
     * @param end The ending opacity
     * @param duration The duration of the animation
     * @param easing The easing function to apply
     */
    public OpacityScript(float end, long duration, Easing easing) {
        // Start is fixed at 0, so alphaDelta equals end, and reverse tells applyProgress to work
        // from the target's current alpha.
        this(0, end, duration, easing);
        reverse = true;
    }
    
    /**
     * Constructs a fade script between given opacities with no easing
     * @param end The ending opacity
     * @param duration The duration of the animation
     */
    public OpacityScript(float end, long duration) {
        this(end, duration, null);
    }
    
    protected void applyProgress(float prev, float progress, Object target, Class targetClass, Display display) {    	
        if(reverse) {
            // The class lookup is cached in a static field after the first success. A failed
            // lookup is rethrown as NoClassDefFoundError.
            Class positionableType = positionableClass;
            if(positionableType == null) {
                try { positionableType = Class.forName(Positionable.class.getName()); }
                catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                positionableClass = positionableType;
            }
            if (targetClass == positionableType) {
                Positionable item = (Positionable)target;
                item.setAlpha((float)interpolate(item.getAlpha(), alphaDelta, prev, progress));
                display.addCurrentArea(item);
            } else {
                    Class transformableType = transformableClass;
                    if(transformableType ==null) {
                        try { transformableType = Class.forName(Transformable.class.getName()); }
                        catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                        transformableClass = transformableType;
                    }
                    // Listeners of any other type are left unchanged.
                    if (targetClass == transformableType) {
                        Transformable displayable = (Transformable)target;
                        displayable.setAlpha((float)interpolate(displayable.getAlpha(), alphaDelta, prev, progress));
                        display.addCurrentArea(displayable);
                    }
            }
        } else {
            // Linear value. Example: start 0.2, delta 0.6 and progress 0.5 give 0.5.
            float current = startAlpha + alphaDelta * progress;
            Class positionableType = positionableClass;
            if(positionableType == null) {
                try { positionableType = Class.forName(Positionable.class.getName()); }
                catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                positionableClass = positionableType;
            }
            if (targetClass == positionableType) {
                Positionable item = (Positionable)target;
                item.setAlpha(current);
                display.addCurrentArea(item);
            } else {
                    Class transformableType = transformableClass;
                    if(transformableType ==null) {
                        try { transformableType = Class.forName(Transformable.class.getName()); }
                        catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                        transformableClass = transformableType;
                    }
                    if (targetClass == transformableType) {
                        Transformable displayable = (Transformable)target;
                        displayable.setAlpha(current);
                        display.addCurrentArea(displayable);
                    }
            }
        }
    }
    static Class positionableClass;
    static Class transformableClass;
}
