/*
 * Draws one rectangular region of a NamedImage, scaled to the sprite's size and optionally
 * cropped. sourceRect selects the region, and width and height hold its size times the current
 * scale. setScale and setCrop recompute bounds, offsetX and offsetY, so a crop shifts the drawn
 * image by the scaled crop origin and shrinks the reported bounds to the scaled crop size. paint
 * reads these values, narrows the graphics clip and alpha for the draw, then restores them.
 */
package unnamed;

import java.awt.Rectangle;

public class ImageSprite extends DisplayableBase {

    protected NamedImage image;
    protected Rectangle sourceRect;
    protected double width;
    protected double height;
    protected DoubleRectangle bounds;
    protected double offsetX;
    protected double offsetY;

    public ImageSprite(String name, NamedImage image, Rectangle sourceRect) throws IllegalArgumentException {
        super(name);
        width = 0.0D;
        height = 0.0D;
        bounds = new DoubleRectangle();
        offsetX = 0.0D;
        offsetY = 0.0D;
        this.image = image;
        this.sourceRect = sourceRect;
        // Until setScale runs, the drawn size equals the source size and the bounds sit at 0,0.
        width = sourceRect.width;
        height = sourceRect.height;
        bounds.left = 0.0D;
        bounds.top = 0.0D;
        bounds.width = width;
        bounds.height = height;
    }

    public void paint(ScaledGraphics graphics) {
        // Without a crop the offsets are zero; with one they shift the image left and up by the
        // scaled crop origin, so the cropped part lands at x and y.
        double drawX = x + offsetX;
        double drawY = y + offsetY;
        // The current clip is read even without a crop, but it is restored only when clipBounds is
        // set.
        Rectangle previousClip = graphics.getClipBounds();
        if (clipBounds != null) {
            double currentScaleX = graphics.getScaleX();
            double currentScaleY = graphics.getScaleY();
            Rectangle clipRect = clipBounds.toRectangle();
            // The clip is moved to the sprite's x and y, where the clipped part is drawn. Its size
            // is then replaced by the bounds size times the current graphics scale.
            clipRect.setLocation((int)x, (int)y);
            clipRect.width = (int)(bounds.width * currentScaleX);
            clipRect.height = (int)(bounds.height * currentScaleY);
            if (previousClip != null) {
                Rectangle intersection = clipRect.intersection(previousClip);
                if (intersection == null) {
                    return;
                }
                graphics.setClipRect(intersection);
            } else {
                graphics.setClipRect(clipRect);
            }
        }
        float previousAlpha = graphics.getAlpha();
        float drawAlpha = previousAlpha * alpha;
        graphics.setAlpha(drawAlpha);
        // The source region is stretched to width by height: a 40 by 20 region at scale 1.5 is
        // drawn 60 by 30.
        graphics.drawImage(image.getImage(), (int)drawX, (int)drawY, (int)(drawX + width), (int)(drawY + height), sourceRect.x, sourceRect.y, sourceRect.x + sourceRect.width, sourceRect.y + sourceRect.height, null);

        graphics.setAlpha(previousAlpha);
        if (clipBounds != null) {
            graphics.setClipRect(previousClip);
        }
    }

    public NamedImage getImage() {
        return image;
    }

    /**
     * Returns a new object rather than the bounds field; its size is the crop size when cropped
     * and the scaled source size otherwise.
     */
    public DoubleRectangle computeBounds() {
        return new DoubleRectangle(bounds);
    }

    public void setSource(NamedImage image, Rectangle sourceRect) {
        this.image = image;
        this.sourceRect = sourceRect;
        // Re-running setScale with the current scale makes width, height and bounds follow the
        // new source region.
        setScale(scaleX, scaleY);
    }

    /**
     * Both single-axis setters go through setScale, so sizes, bounds and offsets follow every
     * scale change.
     */
    public void setScaleX(double value) {
        setScale(value, scaleY);
    }

    public void setScaleY(double value) {
        setScale(scaleX, value);
    }

    /**
     * Same bounds logic as setScale, but width and height are not recomputed from the scale.
     */
    public void setCrop(DoubleRectangle background) {
        super.setCrop(background);
        // Which branch runs depends on clipBounds as left by super.setCrop. The crop is scaled
        // with the current scale, and the sizes are those from the last setScale or the
        // constructor.
        if (clipBounds != null) {
            bounds.left = x;
            bounds.top = y;
            bounds.width = width;
            bounds.height = height;
            DoubleRectangle scaledClip = new DoubleRectangle(clipBounds);
            scaledClip.left = clipBounds.left * scaleX;
            scaledClip.top = clipBounds.top * scaleY;
            scaledClip.width = clipBounds.width * scaleX;
            scaledClip.height = clipBounds.height * scaleY;
            offsetX = -scaledClip.left;
            offsetY = -scaledClip.top;
            bounds.width = scaledClip.width;
            bounds.height = scaledClip.height;
            bounds.left = x;
            bounds.top = y;
        } else {
            bounds.left = x;
            bounds.top = y;
            bounds.width = width;
            bounds.height = height;
            offsetX = 0.0D;
            offsetY = 0.0D;
        }
    }

    /**
     * The crop scales with the sprite: crop left 4 and width 10 at scaleX 2 give offsetX -8 and a
     * bounds width of 20.
     */
    public void setScale(double horizontal, double vertical) {
        super.setScale(horizontal, vertical);
        width = sourceRect.width * scaleX;
        height = sourceRect.height * scaleY;
        if (clipBounds != null) {
            bounds.left = x;
            bounds.top = y;
            bounds.width = width;
            bounds.height = height;
            DoubleRectangle scaledClip = new DoubleRectangle(clipBounds);
            scaledClip.left = clipBounds.left * scaleX;
            scaledClip.top = clipBounds.top * scaleY;
            scaledClip.width = clipBounds.width * scaleX;
            scaledClip.height = clipBounds.height * scaleY;
            offsetX = -scaledClip.left;
            offsetY = -scaledClip.top;
            bounds.width = scaledClip.width;
            bounds.height = scaledClip.height;
        } else {
            bounds.left = x;
            bounds.top = y;
            bounds.width = width;
            bounds.height = height;
            offsetX = 0.0D;
            offsetY = 0.0D;
        }
    }

    /**
     * Bounds keep their corner at the new position before updateBounds runs; size and offsets are
     * not touched here.
     */
    public void setLocation(double left, double top) {
        super.setLocation(left, top);
        bounds.left = left;
        bounds.top = top;
        updateBounds();
    }

    public void setX(double value) {
        super.setX(value);
        bounds.left = value;
        updateBounds();
    }

    public void setY(double value) {
        super.setY(value);
        bounds.top = value;
        updateBounds();
    }

    /**
     * Gives the crop height when cropped, otherwise the scaled source height.
     */
    public double getBoundsHeight() {
        return bounds.height;
    }
}
