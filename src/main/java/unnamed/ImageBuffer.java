/*
 * Holds one fixed-size image as a displayable that paints it at the origin and reports bounds
 * equal to its size. The size is read once in the constructor; while not closed, getGraphics,
 * computeBounds and paint all work on that image. Cropping is refused.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Wraps one image of fixed size. Once closed, getGraphics and computeBounds return null and paint
 * draws nothing.
 */
public class ImageBuffer  extends DisplayableBase
{
   private Image image;

   private int width = 0;
   private int height = 0;

   private boolean closed = false;

   public ImageBuffer(String dbgId, Image image)
   {
      super(dbgId);

      if (image == null)
      {
         throw new IllegalArgumentException("Buffer constructor: image cannot be null.");
      }

      this.image = image;
      // With a null observer, AWT returns -1 when the size is not yet known, so an image that is
      // not loaded fails the check below.
      width = image.getWidth(null);
      height = image.getHeight(null);

      if ((width < 1) || (height < 1))
      {
         throw new RuntimeException("Buffer constructor: invalid image dimensions.");
      }

      // Clear the image.
      final Graphics graph = image.getGraphics();
      graph.setColor(new Color(0, 0, 0, 0));
      graph.fillRect(0, 0, width, height);
   }

   public Graphics getGraphics()
   {
      if (closed)
      {
         return null;
      }
      else
      {
         return image.getGraphics();
      }
   }

   public DoubleRectangle computeBounds()
   {
      if (closed)
      {
         return null;
      }
      else
      {
         // Same origin and size that paint draws.
         return new DoubleRectangle(0,0, width, height);
      }
   }

   public void paint(ScaledGraphics scaledGraph)
   {
      if (closed)
      {
         return;
      }
      scaledGraph.drawImage((Image)image, 0, 0, (java.awt.image.ImageObserver)null);
   }

   public void setCrop(DoubleRectangle stroke)
   {
      // Always throws, so callers must not crop this displayable.
      throw new RuntimeException("Buffer does not support setting of Crop");
   }
}
