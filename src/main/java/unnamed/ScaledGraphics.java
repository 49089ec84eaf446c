/*
 * Wraps a Graphics2D as a plain Graphics. fillRect, drawLine, drawImage sizes and translations are
 * multiplied by scaleX and scaleY; most other calls pass straight through unscaled. Alpha is
 * cached in a field and applied as a SRC_OVER composite, through the DVB API for a DVBGraphics and
 * through AWT's AlphaComposite otherwise, so callers can read it back and restore it.
 * scaleTranslate keeps the exact fractional offset beside the whole-pixel one and folds the
 * difference back in, so repeated fractional moves do not drift.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.ImageObserver;

import org.dvb.ui.DVBAlphaComposite;
import org.dvb.ui.DVBGraphics;
import org.dvb.ui.UnsupportedDrawingOperationException;

public class ScaledGraphics extends Graphics
{
    private DVBGraphics dvbGraphics = null;

    private Graphics2D graphics2D = null;
    private int offsetX = 0;
    private int offsetY = 0;
    private double preciseX = 0.0f;
    private double preciseY = 0.0f;

    private double scaleX = 1;
    private double scaleY = 1;
    private boolean scaled = false;

    private float alpha = 1.0f;

    private DoubleRectangle clipShape = null;
    private Rectangle clipRect = null;

    public ScaledGraphics(Graphics2D g) {
        this.graphics2D = g;

        if(graphics2D instanceof DVBGraphics)
            dvbGraphics = (DVBGraphics)graphics2D;

        // The starting alpha comes from the DVB composite if one is set, else from the AWT
        // composite. On that second path the composite must be an AlphaComposite, or the cast
        // throws ClassCastException.
        if(dvbGraphics != null && dvbGraphics.getDVBComposite() != null)
            alpha = dvbGraphics.getDVBComposite().getAlpha();
        else
            alpha = ((AlphaComposite)graphics2D.getComposite()).getAlpha();
    }

    public void drawString(java.text.AttributedCharacterIterator iterator, int x, int y)
    {
        graphics2D.drawString(iterator, x, y);
    }

    /**
     * Text is drawn at the given position and font size with no scaling.
     */
    public void drawString(String str, int x, int y)
    {
        graphics2D.drawString(str, x, y);
    }

    public void setAlpha(float alpha)
    {
        // The field is set before the composite is applied, so getAlpha returns the requested
        // value even when the DVB platform rejects the composite and the exception is only logged.
        this.alpha = alpha;

        if(dvbGraphics != null) {
            try {
                dvbGraphics.setDVBComposite(DVBAlphaComposite.getInstance(DVBAlphaComposite.SRC_OVER, this.alpha));
            }
            catch(UnsupportedDrawingOperationException x) {
                Logger.logError(x);
            }
        }
        else {
            graphics2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.alpha));
        }
    }

    public float getAlpha()
    {
        return this.alpha;
    }

    public void setScale(double scaleX, double scaleY)
    {
        // The comparison is exact: only 1.0 on both axes turns scaling off, and then the draw
        // methods forward their arguments untouched.
        if(scaleX == 1.0f && scaleY == 1.0f)
            scaled = false;
        else
            scaled = true;

        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public double getScaleX()
    {
        return this.scaleX;
    }

    public double getScaleY()
    {
        return this.scaleY;
    }

    public void setComposite(Composite composite)
    {
        graphics2D.setComposite(composite);
    }

    public void translate(int x, int y)
    {
        // The offset is scaled and truncated for the wrapped graphics. For x 3 at scale 1.5, tX is
        // 4.5: preciseX grows by 4.5, while offsetX and the real translation grow by 4. Unlike
        // scaleTranslate, this method does not carry the lost half pixel forward.
        double tX = x * scaleX;
        double tY = y * scaleY;

        preciseX += tX;
        preciseY += tY;
        offsetX += tX;
        offsetY += tY;

        // A set clipRect requires clipShape to be set too. Both move opposite to the translation,
        // so the clip stays over the same screen area.
        if(clipRect != null) {
            clipShape.translate(-tX, -tY);
            clipRect.translate(-(int)tX, -(int)tY);
        }
        
        graphics2D.translate((int)tX, (int)tY);
    }

    public void scaleTranslate(double x, double y)
    {
        double tX = x*scaleX; //tX will accumulate uncorrected stuff
        double tY = y*scaleY;

        preciseX += tX;
        preciseY += tY;
        offsetX += (int)tX;
        offsetY += (int)tY;

        // Worked case, with scaleX 1.5 and x 1 on each call. The first call leaves preciseX 1.5,
        // offsetX 1 and curTx 0, and translates by 1. The second gives preciseX 3.0, offsetX 2 and
        // curTx 1, so tX becomes 2.5, offsetX becomes 3 and the translation is 2, for a total of
        // exactly 3. Casting truncates toward zero, so negative moves are corrected the same way.
        int curTx = (int)(preciseX-offsetX);        

        if(Math.abs(curTx) >= 1) {
            offsetX+=curTx;
            tX+=curTx;
        }

        int curTy = (int)(preciseY-offsetY);

        if(Math.abs(curTy) >= 1) {
            offsetY+=curTy;
            tY+=curTy;
        }
        

        //graphics2D has to work with whole numbers;
        //correct the translation here to prevent
        //accumulating rounding errors
        if(clipRect != null) {
            clipShape.translate(-tX, -tY);
            clipRect.translate(-(int)tX, -(int)tY);
        }

        graphics2D.translate((int)tX, (int)tY);
    }

    public void clearRect(int x, int y, int width, int height)
    {
        graphics2D.clearRect(x, y, width, height);
    }

    public void clipRect(int x, int y, int width, int height)
    {
        graphics2D.clipRect(x, y, width, height);
    }

    /**
     * The copy is a plain Graphics from the wrapped object, so drawing through it is not scaled.
     */
    public Graphics create()
    {
        return graphics2D.create();
    }

    public void dispose()
    {
        graphics2D.dispose();
    }

    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle)
    {
        graphics2D.drawArc(x, y, width, height, startAngle, arcAngle);
    }

    public boolean drawImage(Image img, int x, int y, ImageObserver observer)
    {

        // When scaled, only the size changes. The image's own width and height times the scale
        // give the destination from the unscaled (x, y), and the whole image is the source. A 100
        // by 40 image at scales 1.5 and 0.5 fills (x, y) to (x+150, y+20).
        if(scaled) {
            int width = img.getWidth(null);
            int height = img.getHeight(null);

            int w = (int)(scaleX*width);
            int h = (int)(scaleY*height);

            return graphics2D.drawImage(img, x, y, x+w, y+h, 0, 0, width, height, observer);
        }

        return graphics2D.drawImage(img, x, y, observer);
    }

    public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer)
    {
        if(scaled) {
            int width = img.getWidth(null);
            int height = img.getHeight(null);

            int w = (int)(scaleX*width);
            int h = (int)(scaleY*height);

            return graphics2D.drawImage(img, x, y, x+w, y+h, 0, 0, width, height, bgcolor, observer);
        }

        return graphics2D.drawImage(img, x, y, bgcolor, observer);
    }

    public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer)
    {

        // When scaled, width and height also serve as the source size, so the top-left
        // width-by-height part of the image is drawn at the scaled size. Unscaled, the whole image
        // is stretched to width by height.
        if(scaled) {
            int w = (int)(scaleX*width);
            int h = (int)(scaleY*height);

            return graphics2D.drawImage(img, x, y, x+w, y+h, 0, 0, width, height, observer);
        }


        return graphics2D.drawImage(img, x, y, width, height, observer);
    }

    public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer)
    {
        if(scaled) {
            int w = (int)(scaleX*width);
            int h = (int)(scaleY*height);

            return graphics2D.drawImage(img, x, y, x+w, y+h, 0, 0, width, height, bgcolor, observer);
        }

        return graphics2D.drawImage(img, x, y, width, height, bgcolor, observer);
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer)
    {

        // The destination keeps its corner at dx1, dy1 and only its width and height are scaled;
        // the source rectangle is used as given.
        if(scaled) {
            int width = dx2-dx1;
            int height = dy2-dy1;

            int w = (int)(scaleX*width);
            int h = (int)(scaleY*height);

            return graphics2D.drawImage(img, dx1, dy1, dx1+w, dy1+h, sx1, sy1, sx2, sy2, observer);
        }

        return graphics2D.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer)
    {
        if(scaled) {
            int width = dx2-dx1;
            int height = dy2-dy1;

            int w = (int)(scaleX*width);
            int h = (int)(scaleY*height);

            return graphics2D.drawImage(img, dx1, dy1, dx1+w, dy1+h, sx1, sy1, sx2, sy2, bgcolor, observer);
        }

        return graphics2D.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor, observer);
    }

    public void drawLine(int x1, int y1, int x2, int y2)
    {
        // Unlike drawImage, line and rectangle positions are scaled too, with each value
        // truncated. fillRect(10, 10, 5, 5) at scale 1.5 fills (15, 15, 7, 7).
        if(scaled)
            graphics2D.drawLine((int)(x1*scaleX), (int)(y1*scaleY), (int)(x2*scaleX), (int)(y2*scaleY));
        else
            graphics2D.drawLine(x1, y1, x2, y2);
    }

    public void drawOval(int x, int y, int width, int height)
    {
        throw new RuntimeException("BGraphics2D: drawOval not implemented.");
    }

    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints)
    {
        throw new RuntimeException("BGraphics2D: drawPolygon not implemented.");
    }

    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints)
    {
        throw new RuntimeException("BGraphics2D: drawPolyline not implemented.");
    }

    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
    {
        throw new RuntimeException("BGraphics2D: drawRoundRect not implemented.");
    }

    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle)
    {
        throw new RuntimeException("BGraphics2D: fillArc not implemented.");
    }

    public void fillOval(int x, int y, int width, int height)
    {
        throw new RuntimeException("BGraphics2D: fillOval not implemented.");
    }

    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints)
    {
        throw new RuntimeException("BGraphics2D: fillPolygon not implemented.");
    }

    public void fillRect(int x, int y, int width, int height)
    {
        if(scaled)
            graphics2D.fillRect((int)(x*scaleX), (int)(y*scaleY), (int)(width*scaleX), (int)(height*scaleY));
        else
            graphics2D.fillRect(x, y, width, height);
    }

    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
    {
        throw new RuntimeException("BGraphics2D: fillRoundRect not implemented.");
    }

    public Shape getClip()
    {
        return graphics2D.getClip();
    }

    /**
     * The bounds come from the wrapped graphics; BorderBox reads them to restore the clip after
     * painting.
     */
    public Rectangle getClipBounds()
    {
        return graphics2D.getClipBounds();
    }

    public Color getColor()
    {
        return graphics2D.getColor();
    }

    public Font getFont()
    {
        return graphics2D.getFont();
    }

    public FontMetrics getFontMetrics(Font f)
    {
        return graphics2D.getFontMetrics(f);
    }

    /**
     * Only rectangular clips are accepted: setClipRect and the four-int setClip forward them, and
     * this form throws.
     */
    public void setClip(Shape clip)
    {
        throw new RuntimeException("BGraphics2D.setClip(Shape) not supported. Use Rectangles");
    }

    public void setClipRect(Rectangle clip)
    {
        // A null rectangle clears the clip, which lets BorderBox restore an absent outer clip.
        graphics2D.setClip(clip);
    }

    public void setClip(int x, int y, int width, int height)
    {
        graphics2D.setClip(new Rectangle(x, y, width, height));
    }

    public void setColor(Color c)
    {
        graphics2D.setColor(c);
    }

    public void setFont(Font font)
    {
        graphics2D.setFont(font);
    }

    public void setPaintMode()
    {
        graphics2D.setPaintMode();
    }

    public void setXORMode(Color c1)
    {
        graphics2D.setXORMode(c1);
    }

    public void copyArea(int x, int y, int width, int height, int dx, int dy)
    {
        graphics2D.copyArea(x, y, width, height, dx, dy);
    }
}
