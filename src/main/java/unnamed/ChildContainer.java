package unnamed;

/**
 * Parent side of the tree. insertBefore and insertAfter move a child relative to an anchor that is
 * already present.
 */
public interface ChildContainer {
   void addChild(Positionable child);

   void removeChild(Positionable child);

   DoubleRectangle getChildBounds(DoubleRectangle bounds);

   void bringChildToFront(Positionable child);

   void insertAfter(Positionable child, Positionable anchor);

   void insertBefore(Positionable child, Positionable anchor);
}
