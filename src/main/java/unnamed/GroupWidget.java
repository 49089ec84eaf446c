/*
 * Draws and measures a list of child Transformables as one unit. paint shifts the graphics to the
 * group's x and y, narrows the clip to clipBounds and multiplies the group's scale and alpha into
 * the graphics. It then paints each child in list order and undoes those changes. computeBounds
 * unions the children's bounds, clips them and places the result at the group's position and
 * scale.
 */
package unnamed;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

public class GroupWidget extends DisplayableBase {

    protected ArrayList children;

    public GroupWidget(String name, ArrayList children) throws IllegalArgumentException {
        super(name);
        this.children = children;
    }

    public void paint(ScaledGraphics graphics) {
        // A zero or negative scale paints nothing and leaves the graphics untouched.
        if (scaleX <= 0.0D || scaleY <= 0.0D) {
            return;
        }
        double originX = x;
        double originY = y;
        graphics.scaleTranslate(originX, originY);
        Rectangle previousClip = null;
        if (clipBounds != null) {
            previousClip = graphics.getClipBounds();
            Rectangle clipRect = clipBounds.toRectangle();
            if (previousClip != null) {
                Rectangle intersection = clipRect.intersection(previousClip);
                if (intersection == null) {
                    // The early exit undoes the translation, the only change made at this point.
                    graphics.scaleTranslate(-originX, -originY);
                    return;
                }
                graphics.setClipRect(intersection);
            } else {
                graphics.setClipRect(clipRect);
            }
        }
        double parentScaleX = graphics.getScaleX();
        double parentScaleY = graphics.getScaleY();
        graphics.setScale(parentScaleX * scaleX, parentScaleY * scaleY);
        float parentAlpha = graphics.getAlpha();
        // Alphas multiply down the tree: a parent at 0.5 and a group at 0.8 draw the children at
        // 0.4.
        float childAlpha = parentAlpha * alpha;
        graphics.setAlpha(childAlpha);
        double fractionX = (parentScaleX - 1D) / parentScaleX;
        double fractionY = (parentScaleY - 1D) / parentScaleY;
        Transformable child;
        for(Iterator iterator = children.iterator(); iterator.hasNext(); child.paint(graphics)) {
            child = (Transformable)iterator.next();
        }

        graphics.setAlpha(parentAlpha);
        if (clipBounds != null) {
            graphics.setClipRect(previousClip);
        }
        graphics.setScale(parentScaleX, parentScaleY);
        graphics.scaleTranslate(-originX, -originY);
    }

    /**
     * With no children and no clipBounds, stroke stays null and reading its height below throws
     * NullPointerException.
     */
    public DoubleRectangle computeBounds() {
        // union of the bounds of all children
        DoubleRectangle stroke = null;
        DoubleRectangle childStroke;
        for(Iterator iterator = children.iterator(); iterator.hasNext(); stroke = stroke == null ? childStroke : stroke.union(childStroke)) {
            Transformable child = (Transformable)iterator.next();
            childStroke = child.computeBounds();
        }

        if (clipBounds != null) {
            DoubleRectangle clipped = clipBounds.intersect(stroke);
            if (clipped == null) {
                return null;
            }
            stroke = clipped;
        }
        // Size is scaled but the offset is not: x 10, child left 5, width 20 and scaleX 2 give
        // left 15 and width 40.
        double height = stroke.height * scaleY;
        double width = stroke.width * scaleX;
        double left = x + stroke.left;
        double top = y + stroke.top;
        return new DoubleRectangle(left, top, width, height);
    }
}
