/*
 * Switches the default HAVi screen's video, graphics and background devices between configurations
 * chosen through preference templates, and moves or scales a player's video. configureScreen
 * either tries a 1920x1080 setup or returns each device to its default configuration. For the
 * 1920x1080 setup it tries a long chain of video templates until the video device offers a
 * configuration. configureSdScreen sets a 720x480 mode. Each configuration change is made while
 * the device is reserved, and the reservation is released afterwards. Devices are handled one
 * after another, so a false result can come after earlier devices have already been switched.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.media.Controller;
import javax.media.Player;
import javax.tv.media.AWTVideoSize;
import javax.tv.media.AWTVideoSizeControl;

import org.bluray.ui.BDVideoConfigTemplate;
import org.dvb.media.BackgroundVideoPresentationControl;
import org.dvb.media.VideoTransformation;
import org.havi.ui.HBackgroundConfigTemplate;
import org.havi.ui.HBackgroundConfiguration;
import org.havi.ui.HBackgroundDevice;
import org.havi.ui.HGraphicsConfigTemplate;
import org.havi.ui.HGraphicsConfiguration;
import org.havi.ui.HGraphicsDevice;
import org.havi.ui.HScreen;
import org.havi.ui.HScreenConfigTemplate;
import org.havi.ui.HScreenConfiguration;
import org.havi.ui.HScreenDevice;
import org.havi.ui.HScreenPoint;
import org.havi.ui.HScreenRectangle;
import org.havi.ui.HVideoConfiguration;
import org.havi.ui.HVideoDevice;

/**
 * Preference ids and priorities are passed as the raw HScreenConfigTemplate values
 * (7 pixel aspect ratio, 8 pixel resolution, 9 screen rectangle;
 * priority 1 required, 2 preferred, 3 don't care).
 */
public class DisplayConfigurator
{

   /**
    * QHD_SIZE is half of FULL_HD_SIZE on each axis (960 = 1920 / 2, 540 = 1080 / 2). HD_SIZE is
    * two thirds of it (1280 = 1920 * 2 / 3, 720 = 1080 * 2 / 3).
    */
   public static final Dimension QHD_SIZE = new Dimension(960, 540);
   public static final Dimension FULL_HD_SIZE = new Dimension(1920, 1080);
   public static final Dimension HD_SIZE = new Dimension(1280, 720);

   private static final Object LOCK = new Object();

   /**
    * Configures a screen into HD or back to the default configuration
    * depending on what is asked.
    *
    * @param hd Set to true for HD. False for the default configuration.
    * @return True if successful, and false if you'll remain in current mode.
    */
   public static boolean configureScreen(boolean hd)
   {
      // Only true leads to the 1920x1080 chain; false restores each device's default configuration
      // rather than choosing another resolution.
      if (hd)
      {
         return setupHdConfigurationAsInXletOld();
      }
      else
      {
         return restoreDefaultConfiguration();
      }
   }

   /**
    * Reserves video, graphics and background in that order and returns true only when all three
    * are held; the caller then owns all three reservations and must release them. A refused
    * reservation releases just the devices already reserved by this call. A thrown error calls
    * release on all three.
    */
   private static boolean reserveAllDevices()
   {
      final HScreenDevice videoDevice = (HScreenDevice) HScreen.getDefaultHScreen().getDefaultHVideoDevice();
      final HScreenDevice graphicsDevice = (HScreenDevice) HScreen.getDefaultHScreen().getDefaultHGraphicsDevice();
      final HScreenDevice backgroundDevice = (HScreenDevice) HScreen.getDefaultHScreen().getDefaultHBackgroundDevice();

      {
         try
         {
            boolean reserved = videoDevice.reserveDevice(new DeviceReservationClient(null));

            if (!reserved)
            {
               return false;
            }

            reserved = graphicsDevice.reserveDevice(new DeviceReservationClient(null));

            if (!reserved)
            {
               videoDevice.releaseDevice();
               return false;
            }

            reserved = backgroundDevice.reserveDevice(new DeviceReservationClient(null));

            if (!reserved)
            {
               videoDevice.releaseDevice();
               graphicsDevice.releaseDevice();
               return false;
            }
         }
         catch (Throwable e)
         {
            videoDevice.releaseDevice();
            graphicsDevice.releaseDevice();
            backgroundDevice.releaseDevice();
            return false;
         }
      }

      return true;
   }

   private static void releaseAllDevices()
   {
      final HScreenDevice videoDevice = (HScreenDevice) HScreen.getDefaultHScreen().getDefaultHVideoDevice();
      final HScreenDevice graphicsDevice = (HScreenDevice) HScreen.getDefaultHScreen().getDefaultHGraphicsDevice();
      final HScreenDevice backgroundDevice = (HScreenDevice) HScreen.getDefaultHScreen().getDefaultHBackgroundDevice();

      videoDevice.releaseDevice();
      graphicsDevice.releaseDevice();
      backgroundDevice.releaseDevice();
   }

   /**
    * Configures the devices to a 720x480 resolution with a wide or
    * narrow pixel aspect ratio.
    *
    * @param widescreen True for a 120:99 pixel aspect ratio, false for 11:10.
    * @return True if successful, and false if you'll remain in
    *         current mode.
    */
   public static boolean configureSdScreen(boolean widescreen)
   {
      final HVideoDevice videoDevice = HScreen.getDefaultHScreen().getDefaultHVideoDevice();
      final HGraphicsDevice graphicsDevice = HScreen.getDefaultHScreen().getDefaultHGraphicsDevice();
      final HBackgroundDevice backgroundDevice = HScreen.getDefaultHScreen().getDefaultHBackgroundDevice();

      try
      {
         // reserveAllDevices releases on its own failure paths, and the finally block below still
         // runs releaseAllDevices on this early return.
         if (!reserveAllDevices())
         {
            return false;
         }

         final Dimension pixelAspect;
         if (widescreen)
         {
            // Worked widths for 720 pixels: with 120:99 pixels the picture spans 720 * 120 / 99,
            // about 873 square-pixel widths (16:9 of 480). With 10:11 pixels it spans
            // 720 * 10 / 11, about 655 (4:3 of 480).
            pixelAspect = new Dimension(120, 99);
         }
         else
         {
            pixelAspect = new Dimension(10, 11);
         }
         // The pixel aspect and resolution are shared by all three templates, so graphics and
         // background are asked to follow the same 720x480 mode as video.
         final Dimension resolution = new Dimension(720, 480);
         // (0, 0, 1, 1) in normalized screen coordinates is the whole screen.
         final HScreenRectangle screenRectangle = new HScreenRectangle(0.0F, 0.0F, 1.0F, 1.0F);

         // VIDEO CONFIGURATION TEMPLATE.
         final BDVideoConfigTemplate templateVideo = (BDVideoConfigTemplate) videoDevice.getDefaultConfiguration()
            .getConfigTemplate();
         // Video preferences use priority 1 (required), so an offered video configuration must
         // match aspect, resolution and full-screen rectangle together.
         templateVideo.setPreference(7, pixelAspect, 1);
         templateVideo.setPreference(8, resolution, 1);
         templateVideo.setPreference(9, screenRectangle, 1);

         // GRAPHICS.
         final HGraphicsConfigTemplate templateGraphics = new HGraphicsConfigTemplate();
         // Graphics and background use priority 2 (preferred), so their devices may still offer a
         // configuration that differs in aspect or resolution.
         templateGraphics.setPreference(7, pixelAspect, 2);
         templateGraphics.setPreference(8, resolution, 2);

         // BACKGROUND.
         final HBackgroundConfigTemplate templateBackground = new HBackgroundConfigTemplate();
         ((HScreenConfigTemplate) templateBackground).setPreference(7, pixelAspect, 2);
         ((HScreenConfigTemplate) templateBackground).setPreference(8, resolution, 2);

         // Graphics and background are switched before video, and a null match skips that device
         // without failing. Because of this order, a false return from the video step can follow
         // changed graphics and background settings.
         final HGraphicsConfiguration configGraphics = graphicsDevice.getBestConfiguration(templateGraphics);
         if (configGraphics != null)
         {
            graphicsDevice.setGraphicsConfiguration(configGraphics);
         }

         final HBackgroundConfiguration backgroundConfig = backgroundDevice.getBestConfiguration(templateBackground);
         if (backgroundConfig != null)
         {
            backgroundDevice.setBackgroundConfiguration(backgroundConfig);
         }

         // Only the video match decides the result: true means the video device took the 720x480
         // configuration.
         final HVideoConfiguration config = videoDevice.getBestConfiguration(templateVideo);
         if (config == null)
         {
            return false;
         }

         videoDevice.setVideoConfiguration(config);
         return true;
      }
      catch (Throwable t)
      {
         return false;
      }
      finally
      {
         // Runs on every path, including success, so no reservation made here outlives the call.
         releaseAllDevices();
      }
   }

   /**
    * Configures video, graphics and background to 1920x1080, trying a
    * series of video templates until the device offers a configuration.
    *
    * @return true if successful.
    */
   private static boolean setupHdConfigurationAsInXletOld()
   {
      final HScreen screen = HScreen.getDefaultHScreen();
      final HVideoDevice vid = screen.getDefaultHVideoDevice();
      final HGraphicsDevice grap = screen.getDefaultHGraphicsDevice();
      final HBackgroundDevice back = screen.getDefaultHBackgroundDevice();

      // Starts from the templates of the currently active configurations, so preferences not set
      // here keep the values describing the current mode.
      BDVideoConfigTemplate vidTemplate = (BDVideoConfigTemplate) vid.getCurrentConfiguration().getConfigTemplate();
      final HGraphicsConfigTemplate grapTemplate = (HGraphicsConfigTemplate) grap.getCurrentConfiguration().getConfigTemplate();
      final HBackgroundConfigTemplate backScreen = back.getCurrentConfiguration().getConfigTemplate();

      // The aspect-ratio preference (id 7) of the default video configuration is passed to the
      // graphics template with priority 3 (don't care).
      final Object vidAspectTemplateObject = ((HVideoConfiguration)vid.getDefaultConfiguration()).getConfigTemplate().
         getPreferenceObject(7);
      vid.getDefaultConfiguration().getConfigTemplate().getPreferenceObject(8);

      grapTemplate.setPreference(7, vidAspectTemplateObject, 3);

      // First attempt: video, graphics and background all require 1920x1080 pixel resolution, plus
      // the id 16 preference on the video template. The graphics and background templates built
      // here are used later, after the video device has been switched.
      vidTemplate
         .setPreference(16, new Object(), 1);
      vidTemplate
         .setPreference(8, new Dimension(1920, 1080), 1);
      grapTemplate.setPreference(
         8,
         new Dimension(1920, 1080),
         1);
      ((HScreenConfigTemplate) backScreen).setPreference(
         8,
         new Dimension(1920, 1080),
         1);
      // Each block below runs only while vidConf is still null. It rereads the current video
      // template and requires a different mix of three preferences: id 16 (a plain Object or a
      // 1920x1080 Dimension), resolution 1920x1080, and the full-screen rectangle. The chain stops
      // at the first combination the device accepts.
      HVideoConfiguration vidConf = vid
         .getBestConfiguration(vidTemplate);

      // Fallbacks based on the current video template.
      if (vidConf == null)
      {
         vidTemplate = (BDVideoConfigTemplate) vid.getCurrentConfiguration().getConfigTemplate();
         vidTemplate.setPreference(16, new Object(), 1);

         vidConf = vid.getBestConfiguration(vidTemplate);
      }

      if (vidConf == null)
      {
         vidTemplate = (BDVideoConfigTemplate) vid.getCurrentConfiguration().getConfigTemplate();
         vidTemplate
            .setPreference(16, new Dimension(1920, 1080), 1);
         vidConf = vid.getBestConfiguration(vidTemplate);
      }

      // Same as above but with the pixel resolution added
      if (vidConf == null)
      {
         vidTemplate = (BDVideoConfigTemplate) vid.getCurrentConfiguration().getConfigTemplate();
         vidTemplate
            .setPreference(16, new Dimension(1920, 1080), 1);
         vidTemplate
            .setPreference(8, new Dimension(1920, 1080), 1);
         vidConf = vid.getBestConfiguration(vidTemplate);
      }

      // Full screen rectangle instead of the pixel resolution
      if (vidConf == null)
      {
         vidTemplate = (BDVideoConfigTemplate) vid.getCurrentConfiguration().getConfigTemplate();
         vidTemplate
            .setPreference(16, new Dimension(1920, 1080), 1);
         vidTemplate.setPreference(
            9,
            new HScreenRectangle(0.0F, 0.0F, 1.0F, 1.0F),
            1);
         vidConf = vid.getBestConfiguration(vidTemplate);
      }

      // Full screen rectangle and pixel resolution
      if (vidConf == null)
      {
         vidTemplate = (BDVideoConfigTemplate) vid.getCurrentConfiguration().getConfigTemplate();
         vidTemplate
            .setPreference(16, new Dimension(1920, 1080), 1);
         vidTemplate.setPreference(
            9,
            new HScreenRectangle(0.0F, 0.0F, 1.0F, 1.0F),
            1);
         vidTemplate.setPreference(
            8,
            new Dimension(1920, 1080), 1);
         vidConf = vid.getBestConfiguration(vidTemplate);
      }

      if (vidConf == null)
      {
         vidTemplate = (BDVideoConfigTemplate) vid.getCurrentConfiguration().getConfigTemplate();
         vidTemplate.setPreference(16, new Object(), 1);
         vidTemplate.setPreference(
            9,
            new HScreenRectangle(0.0F, 0.0F, 1.0F, 1.0F),
            1);
         vidTemplate.setPreference(
            8,
            new Dimension(1920, 1080), 1);
         vidConf = vid.getBestConfiguration(vidTemplate);
      }

      if (vidConf == null)
      {
         vidTemplate = (BDVideoConfigTemplate) vid.getCurrentConfiguration().getConfigTemplate();
         vidTemplate.setPreference(16, new Object(), 1);
         vidTemplate.setPreference(
            9,
            new HScreenRectangle(0.0F, 0.0F, 1.0F, 1.0F),
            1);
         vidConf = vid.getBestConfiguration(vidTemplate);
      }

      // Fallbacks based on the template of the best match for the default configuration
      if (vidConf == null)
      {
         // Second phase: each attempt first asks for the best match to the default configuration's
         // template. It then requires extra preferences on that match's own template and asks
         // again. When the first lookup gives null, the attempt leaves vidConf null and the next
         // one runs.
         vidConf = vid.getBestConfiguration(vid.getDefaultConfiguration()
            .getConfigTemplate());

         if (vidConf != null)
         {
            vidTemplate = (BDVideoConfigTemplate) vidConf.getConfigTemplate();
            vidTemplate.setPreference(16, new Object(), 1);
            vidConf = vid.getBestConfiguration(vidTemplate);
         }

         if (vidConf == null)
         {
            vidConf = vid.getBestConfiguration(vid.getDefaultConfiguration().getConfigTemplate());

            if (vidConf != null)
            {
               vidTemplate = (BDVideoConfigTemplate) vidConf.getConfigTemplate();
               vidTemplate.setPreference(16, new Object(), 1);
               vidConf = vid.getBestConfiguration(vidTemplate);
            }
         }

         if (vidConf == null)
         {
            vidConf = vid.getBestConfiguration(vid.getDefaultConfiguration().getConfigTemplate());

            if (vidConf != null)
            {
               vidTemplate = (BDVideoConfigTemplate) vidConf.getConfigTemplate();
               vidTemplate.setPreference(16, new Dimension(1920, 1080), 1);
               vidConf = vid.getBestConfiguration(vidTemplate);
            }
         }

         if (vidConf == null)
         {
            vidConf = vid.getBestConfiguration(vid.getDefaultConfiguration().getConfigTemplate());

            if (vidConf != null)
            {
               vidTemplate = (BDVideoConfigTemplate) vidConf.getConfigTemplate();
               vidTemplate.setPreference(16, new Dimension(1920, 1080), 1);
               vidTemplate.setPreference(8, new Dimension(1920, 1080), 1);
               vidConf = vid.getBestConfiguration(vidTemplate);
            }
         }

         if (vidConf == null)
         {
            vidConf = vid.getBestConfiguration(vid.getDefaultConfiguration().getConfigTemplate());

            if (vidConf != null)
            {
               vidTemplate = (BDVideoConfigTemplate) vidConf.getConfigTemplate();
               vidTemplate.setPreference(16, new Dimension(1920, 1080), 1);
               vidTemplate.setPreference(
                  9,
                  new HScreenRectangle(0.0F, 0.0F, 1.0F, 1.0F),
                  1);
               vidConf = vid.getBestConfiguration(vidTemplate);
            }
         }

         if (vidConf == null)
         {
            vidConf = vid.getBestConfiguration(vid.getDefaultConfiguration().getConfigTemplate());

            if (vidConf != null)
            {
               vidTemplate = (BDVideoConfigTemplate) vidConf.getConfigTemplate();
               vidTemplate.setPreference(16, new Dimension(1920, 1080), 1);
               vidTemplate.setPreference(
                  9,
                  new HScreenRectangle(0.0F, 0.0F, 1.0F, 1.0F),
                  1);
               vidTemplate.setPreference(8, new Dimension(1920, 1080), 1);
               vidConf = vid.getBestConfiguration(vidTemplate);
            }
         }

         if (vidConf == null)
         {
            vidConf = vid.getBestConfiguration(vid.getDefaultConfiguration().getConfigTemplate());

            if (vidConf != null)
            {
               vidTemplate = (BDVideoConfigTemplate) vidConf.getConfigTemplate();
               vidTemplate.setPreference(16, new Object(), 1);
               vidTemplate.setPreference(
                  9,
                  new HScreenRectangle(0.0F, 0.0F, 1.0F, 1.0F),
                  1);
               vidTemplate.setPreference(8, new Dimension(1920, 1080), 1);
               vidConf = vid
                  .getBestConfiguration(vidTemplate);
            }
         }

         if (vidConf == null)
         {
            vidConf = vid.getBestConfiguration(vid.getDefaultConfiguration()
               .getConfigTemplate());

            if (vidConf != null)
            {
               vidTemplate = (BDVideoConfigTemplate) vidConf
                  .getConfigTemplate();
               vidTemplate.setPreference(
                  16,
                  new Object(),
                  1);
               vidTemplate.setPreference(
                  9,
                  new HScreenRectangle(0.0F, 0.0F, 1.0F, 1.0F),
                  1);
               vidConf = vid.getBestConfiguration( vidTemplate);
            }
         }
      }

      // Null here means every attempt failed; no device has been reserved or changed yet.
      if (vidConf == null)
      {
         return false;
      }

      // Video, graphics and background are each reserved, configured and released on their own, in
      // that order. A failure at a later step returns false with the earlier devices left in their
      // new configuration.
      if (!vid.reserveDevice(new DeviceReservationClient(null)))
      {
         return false;
      }

      try
      {
         vid.setVideoConfiguration(vidConf);
      }
      catch (Throwable x)
      {
         return false;
      }
      finally
      {
         vid.releaseDevice();
      }

      // The graphics match uses the template built at the start, with 1920x1080 required and
      // aspect as don't care.
      final HGraphicsConfiguration grapConf = grap
         .getBestConfiguration(grapTemplate);

      if (grapConf == null)
      {
         return false;
      }

      if (!grap.reserveDevice(new DeviceReservationClient(null)))
      {
         return false;
      }

      try
      {
         grap.setGraphicsConfiguration(grapConf);
      }
      catch (Throwable x)
      {
         return false;
      }
      finally
      {
         grap.releaseDevice();
      }

      final HBackgroundConfiguration backConf = back
         .getBestConfiguration(backScreen);

      // A null background match returns false with video and graphics already switched.
      if (backConf == null)
      {
         return false;
      }

      try
      {
         // Unlike video and graphics, the background reservation sits inside the try, so the
         // finally block calls release even when the reservation was refused.
         if (!back.reserveDevice(new DeviceReservationClient(null)))
         {
            return false;
         }

         back.setBackgroundConfiguration(backConf);
      }
      catch (Throwable x)
      {
         return false;
      }
      finally
      {
         back.releaseDevice();
      }

      return true;
   }

   /**
    * Restores the default configuration of the video, graphics and
    * background devices.
    *
    * @return True if successful, and false if you'll remain in
    *         current mode.
    */
   private static boolean restoreDefaultConfiguration()
   {
      final HScreen screen = HScreen.getDefaultHScreen();
      final HVideoDevice videoDevice = screen.getDefaultHVideoDevice();
      final HGraphicsDevice graphicsDevice = screen.getDefaultHGraphicsDevice();
      final HBackgroundDevice backgroundDevice = screen.getDefaultHBackgroundDevice();

      // Same order as the HD path: video, graphics, background, each reserved only for its own
      // change. A refused reservation or an error stops the sequence with the earlier devices
      // already back at default.
      if (!videoDevice.reserveDevice(new DeviceReservationClient(null)))
      {
         return false;
      }
      try
      {
         videoDevice.setVideoConfiguration(videoDevice.getDefaultConfiguration());
      }
      catch (Throwable t)
      {
         return false;
      }
      finally
      {
         videoDevice.releaseDevice();
      }

      if (!graphicsDevice.reserveDevice(new DeviceReservationClient(null)))
      {
         return false;
      }
      try
      {
         graphicsDevice.setGraphicsConfiguration(graphicsDevice.getDefaultConfiguration());
      }
      catch (Throwable t)
      {
         return false;
      }
      finally
      {
         graphicsDevice.releaseDevice();
      }

      if (!backgroundDevice.reserveDevice(new DeviceReservationClient(null)))
      {
         return false;
      }
      try
      {
         backgroundDevice.setBackgroundConfiguration((HBackgroundConfiguration) backgroundDevice.getDefaultConfiguration());
      }
      catch (Exception e)
      {
         return false;
      }
      finally
      {
         backgroundDevice.releaseDevice();
      }

      return true;
   }

   /**
    * Transforms the video.
    *
    * @param x The x position of the top left of the video.
    * @param y The y position of the top left of the video.
    * @param scaleX The scaling factor on the x axis. 1 = normal size, 2 = twice as wide
    * @param scaleY The scaling factor on the y axis. 1 = normal size, 2 = twice as high.
    * @param player The player whose video is transformed.
    *
    * @return true if successful.
    */
   public static boolean setVideoTransform(int x, int y, float scaleX, float scaleY, Player player)
   {
      // A null player gives false without touching any device or control.
      if (player == null)
      {
         return false;
      }

      // Get Video Device.
      final HScreen screen = HScreen.getDefaultHScreen();
      // The video device is used only to read the current pixel resolution; it is not reserved.
      final HVideoDevice vid = screen.getDefaultHVideoDevice();

      // Get control according to Blu-ray.
      final BackgroundVideoPresentationControl videoControl = (BackgroundVideoPresentationControl) ((Controller)player).getControl("org.dvb.media.BackgroundVideoPresentationControl");

      // The current pixel resolution turns the pixel position into the normalized screen
      // coordinates that HScreenPoint uses.
      final HScreenConfiguration vidConfig = (HScreenConfiguration) vid.getCurrentConfiguration();

      final Dimension videoPixelResolution = vidConfig.getPixelResolution();

      final VideoTransformation trans = new VideoTransformation();

      // The float cast keeps the fraction: x = 480 on a 1920-wide mode gives 480 / 1920 = 0.25,
      // where integer division would give 0.
      final float xRatio = x / (float)videoPixelResolution.width;
      final float yRatio = y / (float)videoPixelResolution.height;

      final HScreenPoint videoPoint = new HScreenPoint(xRatio, yRatio);
      trans.setVideoPosition(videoPoint);

      // Scaling factors pass through unchanged: 1 keeps the size and 0.5 halves it.
      trans.setScalingFactors(scaleX, scaleY);

      // A player without the control goes to the AWT fallback.
      final boolean success = videoControl != null && videoControl.setVideoTransformation(trans);

      if (!success)
      {
         // Fall back to the AWT video size control.
         AWTVideoSizeControl videoSizeControl = (AWTVideoSizeControl) ((Controller)player).getControl("javax.tv.media.AWTVideoSizeControl");

         if (videoSizeControl != null)
         {
            AWTVideoSize videoSize = videoSizeControl.getDefaultSize();
            final Rectangle src = videoSize.getSource();
            // This path uses x and y as pixel coordinates directly and scales the default source
            // rectangle. For example, a 1920x1080 source with both scales at 0.5 gives a 960x540
            // destination at (x, y).
            final Rectangle dest = new Rectangle(x, y, Math.round(src.width*scaleX), Math.round(src.height*scaleY));
            videoSize = new AWTVideoSize(src, dest);
            // checkSize may return an adjusted size or null. The size is applied only when it
            // exists and its destination has positive width and height, and then setSize's result
            // is returned.
            videoSize = videoSizeControl.checkSize(videoSize);
            if (videoSize != null)
            {
               if (videoSize.getDestination().width > 0 && videoSize.getDestination().height > 0)
               {
                  return videoSizeControl.setSize(videoSize);
               }
            }
         }

      }

      // True only when the DVB control accepted the transform; false when that control was missing
      // or refused and the AWT path did not return.
      return success;
   }

}
