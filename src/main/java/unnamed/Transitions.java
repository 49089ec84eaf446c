package unnamed;

/**
 * Shared easing instances, each created once when the class loads. The null argument only selects
 * the package-level constructor.
 */
public class Transitions {
   public static Easing easeFunctionA = new QuadraticEaseIn(null);
   public static Easing easeFunctionB = new EaseOutFunction(null);
   public static Easing easeFunctionC = new QuadraticEaseInOut(null);
   public static Easing easeFunctionD = new ElasticEaseOut(null);
   public static Easing easeFunctionE = new BounceEaseOut(null);
   public static Easing easeFunctionF = new BackEaseOut(null);
   public static Easing easeFunctionG = new BackEaseIn(null);
   public static Easing easeFunctionH = new BackEaseInOut(null);
   public static Easing easeFunctionI = new CircularEaseIn(null);
   public static Easing easeFunctionJ = new CircleEaseOut(null);
   public static Easing easeFunctionK = new CircularEaseInOut(null);
   public static Easing easeFunctionL = new CubicEaseIn(null);
   public static Easing easeFunctionM = new EaseOutCubic(null);
   public static Easing easeFunctionN = new CubicEaseInOut(null);
}
