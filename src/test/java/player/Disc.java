package player;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.lang.reflect.Method;

import org.havi.ui.HSceneFactory;

/**
 * Test helper: starts a title of the sample disc on the stand-in player, with local storage in a
 * fresh folder, and reads what the running Xlet shows.
 */
public class Disc {
    public static final long WAIT = 60000;

    /** Starts a title (Launcher.FIRST_PLAY for first play) with local storage in a new folder. */
    public static File start(int title) throws Exception {
        File storage = File.createTempFile("buda", "");
        storage.delete();
        storage.mkdirs();
        System.setProperty("bluray.bindingunit.root", storage.getPath());
        Launcher.start("disc", title);
        return storage;
    }

    /** Starts title 1 of a copy of the disc whose title table gives VaultXlet another vault_title. */
    public static File startVault(String vaultTitle) throws Exception {
        File disc = File.createTempFile("disc", "");
        disc.delete();
        disc.mkdirs();
        Files.createSymbolicLink(new File(disc, "BDMV").toPath(), new File("disc/BDMV").getAbsoluteFile().toPath());
        Files.copy(new File("disc/playlists.txt").toPath(), new File(disc, "playlists.txt").toPath());
        Writer titles = new FileWriter(new File(disc, "titles.txt"));
        titles.write("1 com.lanredor.bluray.disney.vault.VaultXlet 7fff0001 4001 vault_title=" + vaultTitle + "\n");
        titles.close();
        System.setProperty("bluray.vfs.root", disc.getPath());
        File storage = File.createTempFile("buda", "");
        storage.delete();
        storage.mkdirs();
        System.setProperty("bluray.bindingunit.root", storage.getPath());
        Launcher.start(disc.getPath(), 1);
        return storage;
    }

    /** A key of the remote, and the time a viewer takes before the next one. */
    public static void key(int keyCode) throws InterruptedException {
        Launcher.pressKey(keyCode);
        Thread.sleep(600);
    }

    /** The ARGB pixel of the graphics plane. */
    public static int pixel(int x, int y) {
        BufferedImage plane = HSceneFactory.getInstance().getDefaultHScene().getPlane();
        return plane.getRGB(x, y);
    }

    /** Waits until the plane's pixel has the colour (opaque RGB); false at the time limit. */
    public static boolean waitForPixel(int x, int y, int rgb, long millis) throws InterruptedException {
        long until = System.currentTimeMillis() + millis;
        while (pixel(x, y) != (0xff000000 | rgb)) {
            if (System.currentTimeMillis() > until) {
                return false;
            }
            Thread.sleep(50);
        }
        return true;
    }

    /** A resource of the running Xlet's registry, or null. */
    public static Object resource(String id) throws Exception {
        Object xlet = Launcher.getCurrentXlet();
        if (xlet == null) {
            return null;
        }
        Class registry = Class.forName("unnamed.Resource", true, xlet.getClass().getClassLoader());
        if (!((Boolean) registry.getMethod("hasResource", new Class[] { String.class }).invoke(null,
                new Object[] { id })).booleanValue()) {
            return null;
        }
        return registry.getMethod("getResource", new Class[] { String.class }).invoke(null, new Object[] { id });
    }

    /** Calls a public static method of a class of the running Xlet's. */
    public static Object callStatic(String className, String method, Class[] types, Object[] args) throws Exception {
        Class c = Class.forName(className, true, Launcher.getCurrentXlet().getClass().getClassLoader());
        return c.getMethod(method, types).invoke(null, args);
    }

    /** The menu that has the keys now. */
    public static Object activeMenu() throws Exception {
        return callStatic("unnamed.Menu", "getActiveMenu", new Class[0], new Object[0]);
    }

    /** A media resource of the running Xlet (a playlist or a sound), by name. */
    public static Object media(String name) throws Exception {
        return callStatic("unnamed.MediaResource", "getByName", new Class[] { String.class }, new Object[] { name });
    }

    /** Calls a public no-argument method of an object of the Xlet's classes. */
    public static Object call(Object target, String method) throws Exception {
        Method m = target.getClass().getMethod(method, new Class[0]);
        return m.invoke(target, new Object[0]);
    }

    /** Waits until the playlist's media time passes the nanoseconds given; its media time then. */
    public static long waitPlaying(Object playlist, long nanos) throws Exception {
        long until = System.currentTimeMillis() + WAIT;
        long time = ((Long) call(playlist, "getMediaTime")).longValue();
        while (time <= nanos && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            time = ((Long) call(playlist, "getMediaTime")).longValue();
        }
        return time;
    }

    /** Waits until the resource exists and its method returns the value; false at the time limit. */
    public static boolean waitFor(String id, String method, Object value, long millis) throws Exception {
        long until = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < until) {
            Object r = resource(id);
            if (r != null && value.equals(call(r, method))) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }
}
