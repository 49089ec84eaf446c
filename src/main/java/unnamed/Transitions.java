/*
 * Names one shared Easing object per curve, for animation code to pass around.
 */
package unnamed;

/**
 * Shared easing instances, each created once when the class loads. DEFAULT is linear (no easing).
 */
public class Transitions {
   public static final Easing QUAD_IN = new QuadraticEaseIn();
   public static final Easing QUAD_OUT = new EaseOutFunction();
   public static final Easing QUAD_IN_OUT = new QuadraticEaseInOut();
   public static final Easing ELASTIC_OUT = new ElasticEaseOut();
   public static final Easing BOUNCE_OUT = new BounceEaseOut();
   public static final Easing OVERSHOOT_OUT = new BackEaseOut();
   public static final Easing OVERSHOOT_IN = new BackEaseIn();
   public static final Easing OVERSHOOT_IN_OUT = new BackEaseInOut();
   public static final Easing CIRCULAR_IN = new CircularEaseIn();
   public static final Easing CIRCULAR_OUT = new CircleEaseOut();
   public static final Easing CIRCULAR_IN_OUT = new CircularEaseInOut();
   public static final Easing CUBIC_IN = new CubicEaseIn();
   /**
    * (t - 1)^3 + 1, so t = 0.5 gives 0.875.
    */
   public static final Easing CUBIC_OUT = new EaseOutCubic();
   public static final Easing CUBIC_IN_OUT = new CubicEaseInOut();
   /**
    * Code that receives DEFAULT gets null and must check for it before calling ease.
    */
   public static final Easing DEFAULT = null;
   /**
    * The same object as QUAD_OUT, not a separate instance.
    */
   public static final Easing slideEasing = QUAD_OUT;
}
