/*
 * Cubic ease-out curve: starts fast and slows to a stop at t = 1.
 */
package unnamed;

class EaseOutCubic implements Easing {
   EaseOutCubic() {
   }

   // Cubic ease-out: (t - 1)^3 + 1.
   public float ease(float t) {
      return (t -= 1.0F) * t * t + 1.0F;
   }

   EaseOutCubic(EaseOutCubic unused) {
      this();
   }
}
