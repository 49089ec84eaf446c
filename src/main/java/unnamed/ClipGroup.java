package unnamed;

import java.awt.Rectangle;

/**
 * A displayable that clips its content.
 */
public class ClipGroup extends DisplayableBase {

    /**
     * The group's content.
     */
    protected Transformable content;

    /**
     * Constructs a new ClipGroup with the specified name and content.
     *
     * @param name    the name of the ClipGroup
     * @param content the content to clip
     */
    public ClipGroup(String name, Transformable content) throws IllegalArgumentException {
        super(name);
        this.content = content;
    }

    /**
     * Applies the style to the graphics context.
     *
     * @param g the graphics context to apply the style to
     */
    public void paint(ScaledGraphics g) {
        // A zero scale would make the content invisible, so the graphics state is left untouched
        // and nothing needs undoing.
        if (scaleX == 0 || scaleY == 0) return; // Handle zero-sized components
        double left = x;
        double top = y;
        // The translation is applied first and undone last, so every early return below must undo
        // it too.
        g.scaleTranslate(left, top);
        double parentScaleX = g.getScaleX();
        double parentScaleY = g.getScaleY();
        g.setScale(parentScaleX * scaleX, parentScaleY * scaleY);

        // Stays null when there are no clip bounds, and the clip is then not restored.
        Rectangle origClip = null;
        if (clipBounds != null) {
            origClip = g.getClipBounds();
            Rectangle tempClip = clipBounds.toRectangle();
            if (origClip != null) {
                tempClip = tempClip.intersection(origClip);
                if (tempClip == null) {
                    g.scaleTranslate(-left, -top);
                    return;
                }
                g.setClipRect(tempClip);
            } else {
                g.setClipRect(tempClip);
            }
        }

        // Alpha multiplies with the parent's. For example, parent 0.5 and own 0.5 draw the content
        // at 0.25. The parent value is put back afterwards.
        float parentAlpha = g.getAlpha();
        g.setAlpha(parentAlpha * alpha);
        content.paint(g);
        g.setAlpha(parentAlpha);
        if (clipBounds != null) g.setClipRect(origClip);
        g.setScale(parentScaleX, parentScaleY);
        g.scaleTranslate(-left, -top);
    }

    /**
     * Returns the stroke rectangle of the clipped component.
     *
     * @return the stroke rectangle of the clipped component
     */
    public DoubleRectangle computeBounds() {
        DoubleRectangle stroke = content.computeBounds();
        if (clipBounds != null) {
            DoubleRectangle isct = clipBounds.intersect(stroke);
            // If the clip and the content stroke don't overlap, nothing is visible and the caller
            // gets null.
            if (isct == null) return null;
            stroke = isct;
        }
        // Size is scaled by this group's scale, while the stroke's offset is added to this group's
        // position unscaled.
        double height = stroke.height * scaleY;
        double width = stroke.width * scaleX;
        double left = x + stroke.left;
        double top = y + stroke.top;
        return new DoubleRectangle(left, top, width, height);
    }
}
