/*
 * Stand-in for the Blu-ray player's application manager (a device): starts the Xlet of first
 * play or of a title from the disc's title table (disc/titles.txt, standing for index.bdmv and
 * the BDJO files), switches Xlets on title selection, shows the graphics plane in a window and
 * passes the remote's keys on to the scene.
 *
 * java -cp target/classes player.Launcher disc [title]
 */
package player;

import java.awt.AWTEvent;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.bluray.system.RegisterAccess;
import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;
import org.havi.ui.event.HRcEvent;

public final class Launcher {
    /** The title number of first play. */
    public static final int FIRST_PLAY = -1;

    private static final Map TITLES = new HashMap();
    private static final LinkedList REQUESTS = new LinkedList();
    private static Xlet current;
    private static Context currentContext;
    private static boolean ended;
    private static Thread manager;

    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: player.Launcher disc [title]");
            System.exit(2);
        }
        start(args[0], args.length > 1 ? Integer.parseInt(args[1]) : FIRST_PLAY);
        if (!GraphicsEnvironment.isHeadless()) {
            showWindow();
        }
        waitForEnd(0);
        // An update the relay downloads goes on after its Xlet has ended, as on a player.
        Thread[] threads = new Thread[Thread.activeCount() + 8];
        int count = Thread.enumerate(threads);
        for (int i = 0; i < count; i++) {
            if (threads[i].getName().startsWith("relay update")) {
                threads[i].join(60000);
            }
        }
        System.exit(0);
    }

    /** Sets the player's properties (those not set already), reads the title table and starts a title. */
    public static void start(String disc, int title) throws IOException {
        File root = new File(disc).getAbsoluteFile();
        setDefault("bluray.vfs.root", root.getPath());
        setDefault("bluray.bindingunit.root", new File("target/buda").getAbsolutePath());
        setDefault("dvb.persistent.root", new File("target/persistent").getAbsolutePath());
        setDefault("bluray.localstorage.level", "5");
        setDefault("rcdb.local.root", new File("stubs/net/rcdb/catalogue").getAbsolutePath());
        setDefault("rcdb.local.clipdelay", "1500");
        setDefault("bluray.rccapability.holdandrelease", "YES");
        setDefault("bluray.rccapability.release", "YES");
        setDefault("bluray.rccapability.repeatonhold", "NO");
        new File(System.getProperty("bluray.bindingunit.root")).mkdirs();
        new File(System.getProperty("dvb.persistent.root")).mkdirs();
        synchronized (REQUESTS) {
            TITLES.clear();
            REQUESTS.clear();
            ended = false;
        }
        BufferedReader in = new BufferedReader(new FileReader(new File(root, "titles.txt")));
        try {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                String[] f = line.trim().split("\\s+");
                if (f.length >= 4 && !f[0].startsWith("#")) {
                    TITLES.put(f[0].equals("firstplay") ? new Integer(FIRST_PLAY) : Integer.valueOf(f[0]), f);
                }
            }
        } finally {
            in.close();
        }
        Thread next = new Thread("application manager") {
            public void run() {
                manageTitles();
            }
        };
        next.setDaemon(true);
        synchronized (REQUESTS) {
            manager = next;
            REQUESTS.notifyAll();
        }
        next.start();
        selectTitle(title);
    }

    private static void setDefault(String key, String value) {
        if (System.getProperty(key) == null) {
            System.setProperty(key, value);
        }
    }

    /** Title selection: the running Xlet is destroyed and the title's Xlet started, on the manager's thread. */
    public static void selectTitle(int title) {
        log("title " + (title == FIRST_PLAY ? "first play" : String.valueOf(title)) + " selected");
        if (title >= 0) {
            RegisterAccess.getInstance().setPSR(RegisterAccess.PSR_TITLE_NR, title);
        }
        synchronized (REQUESTS) {
            REQUESTS.add(new Integer(title));
            REQUESTS.notifyAll();
        }
    }

    private static void manageTitles() {
        while (true) {
            Integer title;
            synchronized (REQUESTS) {
                while (REQUESTS.isEmpty() && !ended && manager == Thread.currentThread()) {
                    try {
                        REQUESTS.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (ended || manager != Thread.currentThread()) {
                    return;
                }
                title = (Integer) REQUESTS.removeFirst();
            }
            destroyCurrent();
            String[] entry = (String[]) TITLES.get(title);
            if (entry == null) {
                end("title " + title + " has no entry in the title table");
            } else {
                startXlet(entry);
            }
        }
    }

    private static void startXlet(String[] entry) {
        try {
            Xlet xlet = (Xlet) new DiscClassLoader().loadClass(entry[1]).newInstance();
            Context context = new Context(entry);
            synchronized (REQUESTS) {
                current = xlet;
                currentContext = context;
            }
            log("initXlet " + entry[1]);
            xlet.initXlet(context);
            if (!context.destroyed) {
                log("startXlet " + entry[1]);
                xlet.startXlet();
            }
        } catch (Throwable t) {
            end("cannot load or start " + entry[1] + ": " + t);
        }
    }

    private static void destroyCurrent() {
        Xlet xlet;
        Context context;
        synchronized (REQUESTS) {
            xlet = current;
            context = currentContext;
            current = null;
            currentContext = null;
        }
        if (xlet != null && !context.destroyed) {
            context.destroyed = true;
            log("destroyXlet " + xlet.getClass().getName());
            try {
                xlet.destroyXlet(true);
            } catch (Throwable t) {
                log("destroyXlet threw " + t);
            }
        }
        if (xlet != null) {
            // The ended Xlet's scene goes with it: its key listeners and its drawing.
            HScene scene = HSceneFactory.getInstance().getDefaultHScene();
            KeyListener[] listeners = scene.getKeyListeners();
            for (int i = 0; i < listeners.length; i++) {
                scene.removeKeyListener(listeners[i]);
            }
            Graphics2D g = scene.getPlane().createGraphics();
            g.setComposite(AlphaComposite.Clear);
            g.fillRect(0, 0, HScene.WIDTH, HScene.HEIGHT);
            g.dispose();
        }
    }

    /** Ends the run: the Xlet is destroyed and waitForEnd returns. */
    public static void end(String why) {
        log("end: " + why);
        destroyCurrent();
        synchronized (REQUESTS) {
            ended = true;
            REQUESTS.notifyAll();
        }
    }

    /** Waits until the run ends, at most millis (0: no limit); true if it ended. */
    public static boolean waitForEnd(long millis) throws InterruptedException {
        long until = System.currentTimeMillis() + millis;
        synchronized (REQUESTS) {
            while (!ended) {
                long left = until - System.currentTimeMillis();
                if (millis > 0 && left <= 0) {
                    return false;
                }
                REQUESTS.wait(millis > 0 ? left : 0);
            }
            return true;
        }
    }

    /** The Xlet that runs now, or null. */
    public static Xlet getCurrentXlet() {
        synchronized (REQUESTS) {
            return current;
        }
    }

    /** A remote key: pressed, held for a moment and released, to the scene's key listeners. */
    public static void pressKey(int keyCode) throws InterruptedException {
        long when = System.currentTimeMillis();
        send(KeyEvent.KEY_PRESSED, when, keyCode);
        Thread.sleep(100);
        send(KeyEvent.KEY_RELEASED, when, keyCode);
    }

    /** A remote key pressed or released, to the scene's key listeners. */
    static void send(int id, long when, int keyCode) {
        HScene scene = HSceneFactory.getInstance().getDefaultHScene();
        KeyListener[] listeners = scene.getKeyListeners();
        KeyEvent key = new HRcEvent(scene, id, when, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
        for (int i = 0; i < listeners.length; i++) {
            if (id == KeyEvent.KEY_PRESSED) {
                listeners[i].keyPressed(key);
            } else {
                listeners[i].keyReleased(key);
            }
        }
    }

    /** The remote's code for a keyboard key: F1-F4 are the colour keys, F5 the popup menu key. */
    static int remoteCode(int keyCode) {
        if (keyCode >= KeyEvent.VK_F1 && keyCode <= KeyEvent.VK_F4) {
            return HRcEvent.VK_COLORED_KEY_0 + keyCode - KeyEvent.VK_F1;
        }
        return keyCode == KeyEvent.VK_F5 ? 461 : keyCode;
    }

    private static void showWindow() {
        final HScene scene = HSceneFactory.getInstance().getDefaultHScene();
        final Frame frame = new Frame("Blu-ray player") {
            public void paint(Graphics g) {
                // The video plane behind the graphics plane is black: drawn in one step, so the
                // window never shows black alone.
                g.drawImage(scene.getPlane(), getInsets().left, getInsets().top, Color.black, null);
            }

            public void update(Graphics g) {
                paint(g);
            }
        };
        frame.setUndecorated(true);
        frame.setSize(HScene.WIDTH, HScene.HEIGHT);
        // Every key the window gets, whichever component has the focus.
        Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
            public void eventDispatched(AWTEvent event) {
                int id = event.getID();
                if (id == KeyEvent.KEY_PRESSED || id == KeyEvent.KEY_RELEASED) {
                    KeyEvent key = (KeyEvent) event;
                    send(id, key.getWhen(), remoteCode(key.getKeyCode()));
                }
            }
        }, AWTEvent.KEY_EVENT_MASK);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                end("window closed");
            }
        });
        frame.setVisible(true);
        frame.requestFocus();
        Thread refresh = new Thread("window refresh") {
            public void run() {
                while (true) {
                    frame.repaint();
                    try {
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        refresh.setDaemon(true);
        refresh.start();
    }

    static void log(String message) {
        System.out.println("[player] " + message);
    }

    /**
     * Each title's Xlet is loaded with the disc's classes (the project, the relay library) in a
     * class loader of its own, as on a player, so a title starts with fresh classes; the player's
     * own classes (the BD-J API, this launcher) are shared.
     */
    private static class DiscClassLoader extends ClassLoader {
        private static final String[] DISC = { "unnamed.", "com.lanredor.", "net.rcdb.", "com.javelindvd." };

        DiscClassLoader() {
            super(Launcher.class.getClassLoader());
        }

        protected synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
            for (int i = 0; i < DISC.length; i++) {
                if (name.startsWith(DISC[i])) {
                    Class c = findLoadedClass(name);
                    if (c == null) {
                        c = define(name);
                    }
                    if (resolve) {
                        resolveClass(c);
                    }
                    return c;
                }
            }
            return super.loadClass(name, resolve);
        }

        private Class define(String name) throws ClassNotFoundException {
            InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class");
            if (in == null) {
                throw new ClassNotFoundException(name);
            }
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    bytes.write(buffer, 0, n);
                }
                byte[] code = bytes.toByteArray();
                return defineClass(name, code, 0, code.length);
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            } finally {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** The context of one Xlet: dvb.org.id, dvb.app.id and the arguments of its title table entry. */
    private static class Context implements XletContext {
        private final Map properties = new HashMap();
        private volatile boolean destroyed;

        Context(String[] entry) {
            properties.put("dvb.org.id", entry[2]);
            properties.put("dvb.app.id", entry[3]);
            String[] args = new String[entry.length - 4];
            System.arraycopy(entry, 4, args, 0, args.length);
            properties.put(ARGS, args);
        }

        public Object getXletProperty(String key) {
            return properties.get(key);
        }

        public void notifyDestroyed() {
            destroyed = true;
            log("xlet destroyed itself");
            boolean only;
            synchronized (REQUESTS) {
                only = REQUESTS.isEmpty();
            }
            if (only) {
                end("no xlet left running");
            }
        }
    }
}
