/*
 * Keeps an ordered list of child nodes and moves children into, out of and within it. A child
 * added here is first removed from its previous parent's list, so it is listed under one container
 * at a time. Display paints its children in list order, so a later entry is drawn over an earlier
 * one, and the reordering methods change the stacking. Every method that reads or changes the list
 * is synchronized on the instance.
 */
package unnamed;

import java.util.ArrayList;

public abstract class CompositeDisplayable extends SceneNode implements ChildContainer {
   /**
    * Holds Positionable entries in paint order, and addChild's contains check keeps each child
    * listed at most once.
    */
   protected ArrayList children = new ArrayList();

   public CompositeDisplayable(String name) throws IllegalArgumentException {
      super(name);
   }

   /**
    * A child already listed is left where it is. A new one is appended, so it becomes the last one
    * painted.
    */
   public synchronized void addChild(Positionable child) {
      if (!this.children.contains(child)) {
         if (child.getParent() != null) {
            child.getParent().removeChild(child);
         }

         this.children.add(child);
         child.setParent(this);
      }
   }

   /**
    * Valid indexes run from 0 to size minus 1. Anything else throws, with the resource id in the
    * message.
    */
   public synchronized Positionable getChild(int childIndex) {
      if (childIndex >= 0 && childIndex < this.children.size()) {
         return (Positionable)this.children.get(childIndex);
      } else {
         throw new IllegalArgumentException(new StringBuffer(String.valueOf(this.getResourceId())).append(".getChild: Invalid childIndex ").append(childIndex).toString());
      }
   }

   /**
    * Returns a copy, so callers can iterate or change it without holding this lock and without
    * affecting the order.
    */
   public synchronized ArrayList getChildren() {
      return new ArrayList(this.children);
   }

   public synchronized void removeChild(Positionable child) {
      this.children.remove(child);
   }

   /**
    * Puts child just before anchor, and anchor is kept. For example, [A,B,C] with insertBefore(C,
    * A) becomes [C,A,B]. It does nothing unless both are present.
    */
   public synchronized void insertBefore(Positionable child, Positionable anchor) {
      if (this.children.contains(child)) {
         if (this.children.contains(anchor)) {
            this.children.remove(child);
            int index = this.children.indexOf(anchor);
            this.children.add(index, child);
         }
      }
   }

   /**
    * For example, [A,B,C] with insertAfter(A, C) first removes A to give [B,C]. C is then at index
    * 1, so A goes in at 2, giving [B,C,A].
    */
   public synchronized void insertAfter(Positionable child, Positionable anchor) {
      if (this.children.contains(child)) {
         if (this.children.contains(anchor)) {
            this.children.remove(child);
            int index = this.children.indexOf(anchor);
            this.children.add(index + 1, child);
         }
      }
   }

   /**
    * Moves the child to the end of the list, the last one painted. [A,B,C] with B becomes [A,C,B].
    */
   public synchronized void bringChildToFront(Positionable child) {
      if (this.children.contains(child)) {
         this.children.remove(child);
         this.children.add(this.children.size(), child);
      }
   }
}
