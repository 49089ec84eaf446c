package unnamed;

/**
 * Parent side of the tree. replaceChild and insertAfter move a child relative to an anchor that is
 * already present.
 */
public interface ChildContainer {
   void addChild(Positionable child);

   void removeChild(Positionable child);

   DoubleRectangle getChildBounds(DoubleRectangle bounds);

   void appendChild(Positionable child);

   void insertAfter(Positionable child, Positionable anchor);

   void replaceChild(Positionable child, Positionable anchor);
}
