/*
 * Shows one of several Transformable displayables at a time, chosen by state, with this node's
 * position, scale, clip and alpha applied around it. Every Positionable in the inherited items
 * list is also attached to every state displayable. setDisplayables, addNode and removeNode keep
 * that mirroring in step. changeState collects the items' screen regions before and after the
 * switch and has Display repaint both, while setState changes the index alone.
 */
package unnamed;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

public class MultiStateDisplayable extends DisplayableBase {
   protected ArrayList displayables;
   /**
    * 0 makes computeBounds use only the current state. Any other value uses the union of all
    * states.
    */
   protected int stateMode;
   protected int state;

   /**
    * With an empty list, state 0 is out of range, so getCurrentDisplayable and paint throw.
    */
   public MultiStateDisplayable(String name, ArrayList displayables) throws IllegalArgumentException {
      super(name);
      this.displayables = new ArrayList();
      this.stateMode = 0;
      this.state = 0;
      this.setDisplayables(displayables);
   }

   public void paint(ScaledGraphics graphics) {
      // A zero scale on either axis paints nothing.
      if (this.scaleX != 0.0D && this.scaleY != 0.0D) {
         double offsetX = this.x;
         double offsetY = this.y;
         // The translation is undone on both exits: after an empty clip and at the end.
         graphics.scaleTranslate(offsetX, offsetY);
         double previousScaleX = graphics.getScaleX();
         double previousScaleY = graphics.getScaleY();
         graphics.setScale(previousScaleX * this.scaleX, previousScaleY * this.scaleY);
         Rectangle previousClip = null;
         // The node's clip is intersected with any clip already set, so the state draws only
         // inside both.
         if (this.clipBounds != null) {
            previousClip = graphics.getClipBounds();
            Rectangle clipRectangle = this.clipBounds.toRectangle();
            if (previousClip != null) {
               Rectangle intersection = clipRectangle.intersection(previousClip);
               if (intersection == null) {
                  graphics.scaleTranslate(-offsetX, -offsetY);
                  return;
               }

               graphics.setClipRect(intersection);
            } else {
               graphics.setClipRect(clipRectangle);
            }
         }

         float previousAlpha = graphics.getAlpha();
         // Alphas multiply, so 0.5 here under an inherited 0.8 gives 0.4. The inherited value is
         // restored afterwards.
         graphics.setAlpha(previousAlpha * this.alpha);
         this.getCurrentDisplayable().paint(graphics);
         graphics.setAlpha(previousAlpha);
         if (this.clipBounds != null) {
            graphics.setClipRect(previousClip);
         }

         graphics.setScale(previousScaleX, previousScaleY);
         graphics.scaleTranslate(-offsetX, -offsetY);
      }
   }

   /**
    * Only the size is scaled, not the offset. Stroke (2, 3, 10, 20) with scale 2 by 0.5 at x 100,
    * y 50 gives (102, 53, 20, 10).
    */
   public DoubleRectangle computeBounds() {
      DoubleRectangle stroke = null;
      if (this.stateMode == 0) {
         Transformable current = (Transformable)this.displayables.get(this.state);
         stroke = current.computeBounds();
      } else {
         stroke = this.computeUnionBounds();
      }

      if (this.clipBounds != null) {
         stroke = this.clipBounds.intersect(stroke);
         // An empty intersection with the clip means nothing is visible, so null is returned.
         if (stroke == null) {
            return null;
         }
      }

      double height = stroke.height * this.scaleY;
      double width = stroke.width * this.scaleX;
      double left = this.x + stroke.left;
      double top = this.y + stroke.top;
      return new DoubleRectangle(left, top, width, height);
   }

   /**
    * Returns null when there are no displayables.
    */
   protected DoubleRectangle computeUnionBounds() {
      DoubleRectangle bounds = null;
      Iterator iterator = this.displayables.iterator();

      while(iterator.hasNext()) {
         Transformable displayable = (Transformable)iterator.next();
         if (bounds == null) {
            bounds = displayable.computeBounds();
         } else {
            bounds = bounds.union(displayable.computeBounds());
         }
      }

      return bounds;
   }

   public Transformable getCurrentDisplayable() {
      return this.getDisplayable(this.state);
   }

   public Transformable getDisplayable(int index) {
      if (index >= 0 && index <= this.displayables.size() - 1) {
         return (Transformable)this.displayables.get(index);
      } else {
         throw new IllegalArgumentException("MultiStateDisplayable:getDisplayable():Index is invalid.");
      }
   }

   /**
    * Detaches every item from the old displayables, then attaches every item to each new one. The
    * references go into a fresh list, so later changes to the caller's list have no effect here.
    * state is not rechecked, so a shorter list can leave it out of range.
    */
   public void setDisplayables(ArrayList newDisplayables) {
      Iterator displayableIterator = this.displayables.iterator();

      Iterator itemIterator;
      while(displayableIterator.hasNext()) {
         Transformable oldDisplayable = (Transformable)displayableIterator.next();
         itemIterator = this.items.iterator();

         while(itemIterator.hasNext()) {
            oldDisplayable.removeNode((Positionable)itemIterator.next());
         }
      }

      this.displayables = new ArrayList();
      displayableIterator = newDisplayables.iterator();

      while(displayableIterator.hasNext()) {
         Transformable displayable = (Transformable)displayableIterator.next();
         this.displayables.add(displayable);
         itemIterator = this.items.iterator();

         while(itemIterator.hasNext()) {
            displayable.addNode((Positionable)itemIterator.next());
         }
      }

   }

   public int getState() {
      return this.state;
   }

   public int getStateCount() {
      return this.displayables.size();
   }

   /**
    * Changes the state without any repaint; changeState repaints.
    */
   public void setState(int state) {
      if (state >= 0 && state <= this.displayables.size() - 1) {
         this.state = state;
      } else {
         throw new IllegalArgumentException("MultiStateDisplayable:setState():Index is invalid.");
      }
   }

   // Switches the state and repaints the regions covered before and after the change.
   public void changeState(int state) {
      // Valid states run from 0 to getStateCount() minus 1.
      if (state >= 0 && state <= this.displayables.size() - 1) {
         Display display = Display.getInstance();
         // Holds the Display semaphore for the whole switch, so the before/after regions and their
         // repaint are not interleaved with other holders.
         display.acquire();
         ArrayList regions = new ArrayList();
         Iterator iterator = this.items.iterator();

         // These regions are the area the old state covered, so the repaint erases it.
         while(iterator.hasNext()) {
            Positionable item = (Positionable)iterator.next();
            item.addGlobalBounds(regions);
         }

         this.state = state;
         iterator = this.items.iterator();

         // These are the new state's regions. Display.repaint merges both sets into one padded
         // rectangle.
         while(iterator.hasNext()) {
            Positionable item = (Positionable)iterator.next();
            item.addGlobalBounds(regions);
         }

         display.repaint(regions);
         display.release();
      } else {
         throw new IllegalArgumentException("MultiStateDisplayable:changeState():Index is invalid.");
      }
   }

   /**
    * Also attaches the item to each state displayable, so every state carries it.
    */
   public void addNode(Positionable item) {
      super.addNode(item);
      Iterator iterator = this.displayables.iterator();

      while(iterator.hasNext()) {
         Transformable displayable = (Transformable)iterator.next();
         displayable.addNode(item);
      }

   }

   /**
    * Detaches the item from every state displayable as well as from this node.
    */
   public void removeNode(Positionable item) {
      super.removeNode(item);
      Iterator iterator = this.displayables.iterator();

      while(iterator.hasNext()) {
         Transformable displayable = (Transformable)iterator.next();
         displayable.removeNode(item);
      }

   }
}
