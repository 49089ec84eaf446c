/*
 * Singleton root of the scene that repaints changed screen regions through an off-screen buffer.
 * paintRegion erases a region of the ImageBuffer and repaints every child into it, then
 * flushRegion copies that region to the HScene. Callers register changed items with
 * addCurrentArea, which records their bounds at once, or with addAreaAtFlush, which records them
 * when flush runs. flush gathers all bounds into pending, repaints them and clears every list.
 * initialize must run once before getInstance returns a non-null value, and while paused the
 * display neither repaints nor accepts registrations.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Iterator;

import org.dvb.ui.DVBAlphaComposite;
import org.dvb.ui.DVBGraphics;
import org.dvb.ui.UnsupportedDrawingOperationException;
import org.havi.ui.HScene;

public class Display extends CompositeDisplayable {
   private HScene scene;
   /**
    * Draws to the scene with Src compositing, so flushed pixels replace the screen's pixels,
    * transparent ones included.
    */
   private ScaledGraphics screenGraphics;
   /**
    * Off-screen image that all children paint into. flushRegion copies it to the screen.
    */
   private ImageBuffer buffer;
   /**
    * Uses SrcOver, so each child blends over the children painted before it.
    */
   private ScaledGraphics bufferGraphics;
   /**
    * A second Graphics on the buffer that uses Src. Filling with a fully transparent color
    * therefore erases pixels; under SrcOver, an alpha of 0 would leave them unchanged.
    */
   private ScaledGraphics clearGraphics;
   // While paused, no repaints are done and no regions are collected.
   private volatile boolean paused;
   private Rectangle bounds;
   /**
    * Set only inside initialize while holding lock. getInstance reads it without the lock.
    */
   private static Display instance = null;
   private static volatile Object lock = new Object();
   /**
    * One permit. Callers use acquire and release to keep a group of updates, such as a
    * before/after repaint, from interleaving with other holders.
    */
   private Semaphore semaphore;
   /**
    * DoubleRectangle regions waiting for the next flush.
    */
   protected ArrayList pending;
   /**
    * Items registered through either addCurrentArea overload. The list only prevents adding the
    * same item's bounds twice before a flush.
    */
   protected ArrayList areaItems;
   /**
    * addAreaAtFlush(Positionable) registrations. Their bounds are read at flush time rather than
    * when they are registered.
    */
   protected ArrayList flushNodes;
   protected ArrayList flushDisplayables;
   private Color transparent;

   /**
    * A second call throws a RuntimeException and keeps the first instance.
    */
   public static void initialize(HScene scene, ImageBuffer buffer) {
      synchronized(lock) {
         if (instance != null) {
            throw new RuntimeException("Display already initialized.");
         } else {
            System.out.println("creating Display ");
            instance = new Display(scene, buffer);
            System.out.println("created");
         }
      }
   }

   public static Display getInstance() {
      return instance;
   }

   private Display(HScene scene, ImageBuffer buffer) {
      super("@Display@");
      this.paused = false;
      // The full 1920x1080 screen. It is cleared once at start and returned by computeGlobalBounds
      // and computeLayoutBounds.
      this.bounds = new Rectangle(0, 0, 1920, 1080);
      this.semaphore = new Semaphore(1);
      this.pending = new ArrayList(500);
      this.areaItems = new ArrayList(500);
      this.flushNodes = new ArrayList(500);
      this.flushDisplayables = new ArrayList(500);
      this.transparent = new Color(0, 0, 0, 0);
      this.scene = scene;
      // The scene's Graphics is fetched once and reused for every flush. This requires the scene
      // to be a Component and its Graphics to be a Graphics2D.
      Graphics sceneGraphics = ((Component)this.scene).getGraphics();
      this.screenGraphics = new ScaledGraphics((Graphics2D)sceneGraphics);
      // The DVB composite is tried first. If the platform rejects it, the plain AWT composite with
      // the same rule is set instead. The other two Graphics objects follow the same pattern.
      if (sceneGraphics instanceof DVBGraphics) {
         try {
            ((DVBGraphics)sceneGraphics).setDVBComposite(DVBAlphaComposite.Src);
         } catch (UnsupportedDrawingOperationException e) {
            this.screenGraphics.setComposite(AlphaComposite.Src);
         }
      } else {
         this.screenGraphics.setComposite(AlphaComposite.Src);
      }

      // Clears the whole 1920x1080 screen to transparent once, before anything is painted.
      this.screenGraphics.setColor(new Color(0, 0, 0, 0));
      this.screenGraphics.fillRect(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
      this.buffer = buffer;
      Graphics drawGraphics = buffer.getGraphics();
      this.bufferGraphics = new ScaledGraphics((Graphics2D)drawGraphics);
      this.bufferGraphics.setAlpha(1.0F);
      if (drawGraphics instanceof DVBGraphics) {
         try {
            ((DVBGraphics)drawGraphics).setDVBComposite(DVBAlphaComposite.SrcOver);
         } catch (UnsupportedDrawingOperationException e) {
            this.bufferGraphics.setComposite(AlphaComposite.SrcOver);
         }
      } else {
         this.bufferGraphics.setComposite(AlphaComposite.SrcOver);
      }

      // create() gives a separate Graphics on the same buffer, so its composite and color do not
      // disturb bufferGraphics.
      Graphics eraseGraphics = drawGraphics.create();
      this.clearGraphics = new ScaledGraphics((Graphics2D)eraseGraphics);
      if (eraseGraphics instanceof DVBGraphics) {
         try {
            ((DVBGraphics)eraseGraphics).setDVBComposite(DVBAlphaComposite.Src);
         } catch (UnsupportedDrawingOperationException e) {
            this.clearGraphics.setComposite(AlphaComposite.Src);
         }
      } else {
         this.clearGraphics.setComposite(AlphaComposite.Src);
      }

   }

   /**
    * Always merges the regions into one rectangle.
    */
   public synchronized void repaint(ArrayList regions) {
      this.repaintRegions(regions, true);
   }

   /**
    * Nothing is done, not even a sync, while paused or when the list is empty.
    */
   public synchronized void repaintRegions(ArrayList regions, boolean merge) {
      if (!this.paused && regions.size() != 0) {
         if (merge) {
            // Merge all regions into one, padded by the number of regions.
            DoubleRectangle merged = (DoubleRectangle)regions.get(0);
            // The margin grows with the region count. For three regions whose union is (10.7,
            // 20.2, 30.5, 40.9), the casts truncate, giving left 7, top 17, width 36 and height
            // 46.
            int margin = regions.size();

            for(int index = 1; index < regions.size(); ++index) {
               DoubleRectangle region = (DoubleRectangle)regions.get(index);
               merged = merged.union(region);
            }

            int left = (int)merged.left - margin;
            int top = (int)merged.top - margin;
            int width = (int)merged.width + (margin << 1);
            int height = (int)merged.height + (margin << 1);
            this.paintRegion(left, top, width, height);
            this.flushRegion(left, top, width, height);
         } else {
            Iterator iterator = regions.iterator();

            while(iterator.hasNext()) {
               DoubleRectangle region = (DoubleRectangle)iterator.next();
               // Without merging, each region is padded by one pixel on every side and flushed on
               // its own. The far edge is rounded up, so a fractional edge's last column and row
               // are covered.
               int left = (int)region.left - 1;
               int top = (int)region.top - 1;
               // For example, left 10.5 and width 5.2 give left 9 and a right edge of ceil(15.7) +
               // 1 = 17, so the width is 17 - 9 = 8.
               int width = (int)Math.ceil(region.left + region.width) + 1 - left;
               int height = (int)Math.ceil(region.top + region.height) + 1 - top;
               this.paintRegion(left, top, width, height);
               this.flushRegion(left, top, width, height);
            }
         }

         // Flushes pending window-system drawing so the copied regions appear on screen.
         Toolkit.getDefaultToolkit().sync();
      }

   }

   /**
    * Paints the rectangle exactly as given, with no padding or merging.
    */
   public synchronized void repaintRect(Rectangle rectangle) {
      if (!this.paused) {
         this.paintRegion((int)rectangle.getX(), (int)rectangle.getY(), rectangle.width, rectangle.height);
         this.flushRegion((int)rectangle.getX(), (int)rectangle.getY(), rectangle.width, rectangle.height);
         Toolkit.getDefaultToolkit().sync();
      }

   }

   /**
    * The clip confines the children's drawing to the erased region. Children paint in list order,
    * and each call replaces the previous clip.
    */
   private void paintRegion(int x, int y, int width, int height) {
      this.clearGraphics.setColor(this.transparent);
      this.clearGraphics.fillRect(x, y, width, height);
      this.bufferGraphics.setClip(x, y, width, height);
      Iterator iterator = this.children.iterator();

      while(iterator.hasNext()) {
         Positionable child = (Positionable)iterator.next();
         child.paint(this.bufferGraphics);
      }

   }

   private void flushRegion(int x, int y, int width, int height) {
      this.screenGraphics.setClip(x, y, width, height);
      // buffer.paint draws the whole buffer, but the clip set just before limits the copy to the
      // region.
      this.buffer.paint(this.screenGraphics);
   }

   public synchronized void resume() {
      this.paused = false;
   }

   public synchronized void pause() {
      this.paused = true;
   }

   /**
    * Reads the volatile flag without locking, so it can be called while another thread is inside a
    * synchronized repaint.
    */
   public boolean isRunning() {
      return !this.paused;
   }

   /**
    * Returns false if the thread is interrupted while waiting. In that case no permit was taken.
    */
   public boolean acquire() {
      try {
         this.semaphore.acquire();
         return true;
      } catch (InterruptedException e) {
         return false;
      }
   }

   public void release() {
      this.semaphore.release();
   }

   /**
    * Passes bounds through unchanged, since the display applies no transform to its children.
    */
   public DoubleRectangle getChildBounds(DoubleRectangle bounds) {
      return bounds;
   }

   /**
    * Has no content of its own. Its children are painted through paintRegion instead.
    */
   public void paint(ScaledGraphics graphics) {
   }

   public DoubleRectangle computeLayoutBounds() {
      return new DoubleRectangle(this.bounds);
   }

   public DoubleRectangle computeGlobalBounds() {
      return new DoubleRectangle(this.bounds);
   }

   /**
    * Both bounds methods add the same full-screen rectangle, since computeGlobalBounds and
    * computeLayoutBounds return identical values.
    */
   public ArrayList addGlobalBounds(ArrayList list) {
      if (list == null) {
         list = new ArrayList();
      }

      list.add(this.computeLayoutBounds());
      return list;
   }

   public ArrayList addLayoutBounds(ArrayList list) {
      if (list == null) {
         list = new ArrayList();
      }

      list.add(this.computeLayoutBounds());
      return list;
   }

   /**
    * Ignored while paused, and added only once. The node's current regions go into pending right
    * away.
    */
   public synchronized void addCurrentArea(Positionable node) {
      if (!this.paused) {
         if (!this.areaItems.contains(node)) {
            this.areaItems.add(node);
            node.addGlobalBounds(this.pending);
         }
      }

   }

   /**
    * Shares the areaItems list with addCurrentArea(Positionable). The component's regions go into
    * pending at once.
    */
   public synchronized void addCurrentArea(Transformable component) {
      if (!this.paused) {
         if (!this.areaItems.contains(component)) {
            this.areaItems.add(component);
            component.addGlobalBounds(this.pending);
         }
      }

   }

   /**
    * Nodes added here add nothing now; their regions are collected at every flush.
    */
   public synchronized void addAreaAtFlush(Positionable node) {
      if (!this.paused) {
         if (!this.flushNodes.contains(node)) {
            this.flushNodes.add(node);
         }
      }

   }

   /**
    * Registers in flushDisplayables, which flush polls after flushNodes.
    */
   public synchronized void addAreaAtFlush(Transformable component) {
      if (!this.paused) {
         if (!this.flushDisplayables.contains(component)) {
            this.flushDisplayables.add(component);
         }
      }

   }

   /**
    * Also drops addAreaAtFlush registrations, so those items must register again before each
    * flush.
    */
   public synchronized void clearLists() {
      this.pending.clear();
      this.areaItems.clear();
      this.flushNodes.clear();
      this.flushDisplayables.clear();
   }

   // Collects the dirty regions of all registered items, repaints them and resets the lists.
   public synchronized void flush(boolean merge) {
      // While paused, all registrations are kept and nothing is painted.
      if (!this.paused) {
         // Items added with addCurrentArea already put their regions in pending. Those added with
         // addAreaAtFlush are polled here.
         for(int index = 0; index < this.flushNodes.size(); ++index) {
            ((Positionable)this.flushNodes.get(index)).addGlobalBounds(this.pending);
         }

         for(int index = 0; index < this.flushDisplayables.size(); ++index) {
            ((Transformable)this.flushDisplayables.get(index)).addGlobalBounds(this.pending);
         }

         // Returns before clearLists, so registrations survive until a flush that actually has
         // regions.
         if (this.pending.size() < 1) {
            return;
         }

         // repaintRegions is synchronized on the same monitor, which this thread already holds.
         this.repaintRegions(this.pending, merge);
         this.clearLists();
      }

   }
}
