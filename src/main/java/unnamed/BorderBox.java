/*
 * Draws a rectangular frame as four filled bars in borderColor, thickness pixels deep, inside the
 * box at (x, y) of size width by height. paint narrows the clip when clipBounds is set and
 * multiplies the graphics alpha by this node's alpha. It puts clip, alpha and colour back
 * afterwards, so later painting sees the graphics unchanged. setScale and its two one-axis forms
 * rebuild width and height from the unscaled base size, so repeated scaling never compounds.
 */
package unnamed;

import java.awt.Color;
import java.awt.Rectangle;

public class BorderBox extends DisplayableBase {

    protected double width = 0.0;
    protected double height = 0.0;
    protected double thickness = 0.0f;

    protected int baseX = 0;
    protected int baseY = 0;

    protected Color borderColor;

    /**
     * baseX and baseY keep the unscaled size, and width and height are recomputed from them in
     * setScale.
     */
    public BorderBox(String name, int width, int height, Color borderColor, int margin) throws IllegalArgumentException {
        super(name);
        this.baseX = width;
        this.width = width;
        this.baseY = height;
        this.height = height;
        this.borderColor = borderColor;
        this.thickness = margin;
    }

    public void paint(ScaledGraphics g) {
        Rectangle oClip = g.getClipBounds();

        // The clip keeps the origin of clipBounds but takes its size from the box times the
        // graphics scale: width 100 at scale 1.5 gives a clip 150 wide. It is also intersected
        // with any existing clip, so painting stays inside an outer clip.
        if(clipBounds != null) {
            double sX = g.getScaleX();
            double sY = g.getScaleY();
            Rectangle clip = clipBounds.toRectangle();
            clip.width = (int)(width*sX);
            clip.height = (int)(height*sY);

            if(oClip != null) {
                clip = clip.intersection(oClip);
                if(clip == null)
                    return;
                g.setClipRect(clip);
            }
            else {
                g.setClipRect(clip);
            }
        }

        float oAlpha = g.getAlpha();
        g.setAlpha(oAlpha*alpha);

        Color oCol = g.getColor();       
        g.setColor(borderColor);

        //paint the lines
        g.fillRect((int)x, (int)y, (int)width, (int)thickness);
        g.fillRect((int)x, (int)(y+height-thickness), (int)width, (int)thickness);
        g.fillRect((int)x, (int)(y+thickness), (int)thickness, (int)(height-2*thickness));
        g.fillRect((int)(x+width-thickness), (int)(y+thickness), (int)thickness, (int)(height-2*thickness));
        //end paint lines

        g.setColor(oCol);

        g.setAlpha(oAlpha);

        if(clipBounds != null)
            g.setClipRect(oClip);
    }

    public DoubleRectangle computeBounds() {
        return new DoubleRectangle(new DoubleRectangle(x, y, width, height));
    }

    public void setScale(double x, double y)  {
      super.setScale(x, y);

      // Thickness is not rescaled; it keeps the margin given to the constructor at every scale.
      this.width = baseX*scaleX;
      this.height = baseY*scaleY;
    }

    public void setScaleX(double width) {
      setScale(width, scaleY);
    }

    public void setScaleY(double height) {
      setScale(scaleX, height);
    }
}
