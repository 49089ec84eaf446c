/*
 * Moves an ItemGroup along x between a minimum and a maximum, as a marker on a track. stepBack and
 * stepForward move by step, clamped to the bounds. seekTo maps a 0..1 fraction onto the range, and
 * getPosition maps the current x back to a fraction. Every move goes through setXAndRepaint.
 */
package unnamed;

import com.javelindvd.bluray.utility.Debug;

public class TimelineMarker {
   ItemGroup target = null;
   double minimum = 0.0D;
   double maximum = 1.0D;
   double range = 1.0D;
   double step = 1.0D;

   public TimelineMarker(ItemGroup target) {
      this.target = target;
   }

   /**
    * A range below 1 throws, but the fields are already updated by then. Bounds of 100 and 400
    * give a range of 300.
    */
   public void setBounds(double min, double max) {
      this.minimum = min;
      this.maximum = max;
      this.range = this.maximum - this.minimum;
      if (this.range < 1.0D) {
         throw new IllegalArgumentException(new StringBuffer("TimelineMarker.setBounds invalid x0,x1 parameter (").append(min).append(",").append(max).append(")").toString());
      }
   }

   public void setStep(double step) {
      this.step = step;
   }

   public void stepBack() {
      double offset = this.target.getX() - this.step;
      if (offset < this.minimum) {
         offset = this.minimum;
      }

      this.target.setXAndRepaint(offset);
   }

   public void stepForward() {
      double offset = this.target.getX() + this.step;
      Debug.log(new StringBuffer("curr x: ").append(offset).toString());
      Debug.log(new StringBuffer("dx: ").append(this.step).toString());
      if (offset > this.maximum) {
         offset = this.maximum;
      }

      this.target.setXAndRepaint(offset);
   }

   public void seekTo(double position) {
      // Not clamped. With bounds 100 to 400, 0.5 gives 250 and 1.5 gives 550.
      double offset = position * this.range + this.minimum;
      this.target.setXAndRepaint(offset);
   }

   public double getPosition() {
      // With bounds 100 to 400, an x of 175 gives 0.25.
      return (this.target.getX() - this.minimum) / this.range;
   }
}
