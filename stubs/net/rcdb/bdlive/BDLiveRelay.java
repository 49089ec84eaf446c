/*
 * Stand-in for the BD-Live relay client (the library is not served anywhere): a small working
 * replacement on a local catalogue folder, the system property rcdb.local.root. It holds
 * rcdb.properties (the relay's properties, with rcdb.vfs.update.<u>.name for each update),
 * serviceaction/<name>.properties (replies, "${root}" standing for the folder's URL), updates/<u>/
 * (the files of update u) and the clip sources that the .source properties name. A clip takes
 * rcdb.local.clipdelay ms to arrive (0 unless set). Updates and
 * clips are copied into local storage on worker threads; events come from threads of their own.
 */
package net.rcdb.bdlive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.tv.xlet.XletContext;

import net.rcdb.ClientStateChangeEvent;
import net.rcdb.ClientStateChangeListener;
import net.rcdb.RCDbErrorEvent;
import net.rcdb.RCDbErrorListener;
import net.rcdb.UpdateStateChangeEvent;
import net.rcdb.UpdateStateChangeListener;
import net.rcdb.UpdateStatusListener;

import org.bluray.storage.StorageManager;
import org.bluray.ti.DiscManager;

public class BDLiveRelay {
    /** Client states: an update download runs, ready, disconnected. */
    private static final int UPDATING = 3;
    private static final int READY = 4;
    private static final int DISCONNECTED = 5;
    /** Update states: succeeded, no result, failed. */
    private static final int SUCCEEDED = 4;
    private static final int NO_RESULT = 5;
    private static final int FAILED = 6;
    /** Update process while a playlist transfer runs. */
    private static final int TRANSFERRING = 7;

    private static XletContext context;
    private static BDLiveRelay instance;

    private final File root = new File(System.getProperty("rcdb.local.root", "rcdb"));
    private final Properties properties = new Properties();
    private final List clientListeners = new ArrayList();
    private final List errorListeners = new ArrayList();
    private final List updateListeners = new ArrayList();
    private final List statusListeners = new ArrayList();
    private final Set disabledClips = new HashSet();
    private int state = DISCONNECTED;
    private int updateState = NO_RESULT;
    private Thread transfer;

    private BDLiveRelay() {
        File file = new File(root, "rcdb.properties");
        if (file.isFile()) {
            try {
                load(properties, file);
                state = READY;
            } catch (IOException e) {
                state = DISCONNECTED;
            }
        }
    }

    public static synchronized void setXletContext(XletContext ctx) {
        context = ctx;
    }

    public static synchronized BDLiveRelay getInstance() {
        if (instance == null) {
            instance = new BDLiveRelay();
        }
        return instance;
    }

    public static BDLiveRelay getInstance(XletContext ctx) {
        setXletContext(ctx);
        return getInstance();
    }

    private static void load(Properties into, File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            into.load(in);
        } finally {
            in.close();
        }
    }

    /** True at once when the catalogue is there; without it the client never starts. */
    public boolean waitForClientStart(long millis) {
        return getState() == READY || getState() == UPDATING;
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized int getUpdateState() {
        return updateState;
    }

    public synchronized int getUpdateProcess() {
        return transfer != null ? TRANSFERRING : 0;
    }

    public synchronized String getProperty(String key) {
        return properties.getProperty(key);
    }

    /** The properties whose keys start with prefix; all of them for null. */
    public synchronized Properties getProperties(String prefix) {
        Properties result = new Properties();
        for (Enumeration e = properties.propertyNames(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            if (prefix == null || key.startsWith(prefix)) {
                result.setProperty(key, properties.getProperty(key));
            }
        }
        return result;
    }

    /** The reply of serviceaction/<name>_<vault.ui.language>.properties or <name>.properties; empty if neither. */
    public Properties serviceAction(String name, String version, Properties args) {
        Properties reply = new Properties();
        File dir = new File(root, "serviceaction");
        File file = new File(dir, name + "_" + args.getProperty("vault.ui.language") + ".properties");
        if (!file.isFile()) {
            file = new File(dir, name + ".properties");
        }
        try {
            if (file.isFile()) {
                load(reply, file);
            }
        } catch (IOException e) {
            raiseRCDbErrorEvent(2, "service action " + name + ": " + e);
        }
        String rootUrl = root.getAbsoluteFile().toURI().toString();
        rootUrl = rootUrl.substring(0, rootUrl.length() - 1);
        for (Enumeration e = reply.propertyNames(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            String value = reply.getProperty(key);
            int at = value.indexOf("${root}");
            if (at >= 0) {
                reply.setProperty(key, value.substring(0, at) + rootUrl + value.substring(at + 7));
            }
        }
        return reply;
    }

    public synchronized int getUpdateByName(String name) {
        for (Enumeration e = properties.propertyNames(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            if (key.startsWith("rcdb.vfs.update.") && key.endsWith(".name") && properties.getProperty(key).equals(name)) {
                try {
                    return Integer.parseInt(key.substring(16, key.length() - 5));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return -1;
    }

    private String updateKey(int updateId, String suffix) {
        return "rcdb.vfs.update." + updateId + "." + suffix;
    }

    private File orgRoot() {
        return new File(System.getProperty("bluray.bindingunit.root"), String.valueOf(context.getXletProperty("dvb.org.id")));
    }

    /** <base>/updates/<directory>/<version> of an update. */
    private File versionDir(File base, int updateId) {
        return new File(new File(base, "updates"), getProperty(updateKey(updateId, "directory")) + File.separator
                + getProperty(updateKey(updateId, "version")));
    }

    /** Where an update's files go: <org root>/updates/<directory>/<version>. */
    private File updateDir(int updateId) {
        return versionDir(orgRoot(), updateId);
    }

    /** Where clips go: <org root>/<disc id>/updates/<directory>/<version>. */
    private File clipDir(int updateId) {
        return versionDir(new File(orgRoot(), DiscManager.getDiscManager().getCurrentDisc().getId()), updateId);
    }

    /** Event 4 if the update's files are in local storage, else 5, from another thread. */
    public boolean checkUpdate(final int updateId) {
        if (getProperty(updateKey(updateId, "name")) == null) {
            return false;
        }
        String[] present = updateDir(updateId).list();
        final int result = present != null && present.length > 0 ? SUCCEEDED : NO_RESULT;
        synchronized (this) {
            updateState = result;
            if (result == SUCCEEDED) {
                properties.setProperty(updateKey(updateId, "status"), "active");
            }
        }
        fireUpdateState(result);
        return true;
    }

    /** Copies updates/<u>/ of the catalogue into local storage on a worker thread, then fires event 4. */
    public boolean performUpdate(final int updateId, boolean mandatory) {
        if (getProperty(updateKey(updateId, "name")) == null) {
            return false;
        }
        setState(UPDATING);
        new Thread("relay update " + updateId) {
            public void run() {
                int result = SUCCEEDED;
                String size = getProperty(updateKey(updateId, "size"));
                long free = StorageManager.getInstance().getBindingunitDataAreaInfo().getFreeSpace();
                if (size != null && Long.parseLong(size) > free) {
                    result = FAILED;
                    raiseRCDbErrorEvent(6, "insufficient space for update " + updateId);
                } else {
                    try {
                        copy(new File(new File(root, "updates"), String.valueOf(updateId)), updateDir(updateId));
                    } catch (IOException e) {
                        result = FAILED;
                        raiseRCDbErrorEvent(7, "update " + updateId + " failed: " + e);
                    }
                }
                synchronized (BDLiveRelay.this) {
                    updateState = result;
                    if (result == SUCCEEDED) {
                        properties.setProperty(updateKey(updateId, "status"), "active");
                    }
                }
                fireUpdateState(result);
                setState(READY);
            }
        }.start();
        return true;
    }

    private static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            String[] names = from.list();
            for (int i = 0; i < names.length; i++) {
                copy(new File(from, names[i]), new File(to, names[i]));
            }
            return;
        }
        to.getParentFile().mkdirs();
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public boolean transferPlaylist(int updateId, int playlist, int firstClip, boolean b) {
        return transferPlaylist(updateId, playlist, firstClip, Integer.MAX_VALUE, b);
    }

    /** Copies clips firstClip.. (count of them at most) of a playlist into local storage on a worker thread. */
    public boolean transferPlaylist(final int updateId, final int playlist, final int firstClip, final int count,
            boolean b) {
        String clips = getProperty(updateKey(updateId, "ppl." + playlist + ".clipcount"));
        if (clips == null) {
            return false;
        }
        final int last = (int) Math.min(Integer.parseInt(clips), (long) firstClip + count);
        cancelPlaylist();
        Thread worker = new Thread("relay transfer " + playlist) {
            public void run() {
                for (int c = firstClip; c < last && isCurrent(this); c++) {
                    String clip = "ppl." + playlist + ".clip." + c + ".";
                    try {
                        // the time one clip takes over the network: rcdb.local.clipdelay ms
                        Thread.sleep(Long.getLong("rcdb.local.clipdelay", 0).longValue());
                        File target = new File(clipDir(updateId), getProperty(updateKey(updateId, clip + "target")));
                        copy(new File(root, getProperty(updateKey(updateId, clip + "source"))), target);
                        synchronized (BDLiveRelay.this) {
                            disabledClips.remove(target.getPath());
                        }
                    } catch (IOException e) {
                        raiseRCDbErrorEvent(7, "clip " + c + " of playlist " + playlist + ": " + e);
                        break;
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                synchronized (BDLiveRelay.this) {
                    if (transfer == this) {
                        transfer = null;
                    }
                }
            }
        };
        synchronized (this) {
            transfer = worker;
        }
        worker.start();
        return true;
    }

    private synchronized boolean isCurrent(Thread worker) {
        return transfer == worker;
    }

    public synchronized void cancelPlaylist() {
        transfer = null;
    }

    public boolean pingServer() {
        return root.canRead();
    }

    private File clipFile(int updateId, int playlist, int clip) {
        String target = getProperty(updateKey(updateId, "ppl." + playlist + ".clip." + clip + ".target"));
        return target == null ? null : new File(clipDir(updateId), target);
    }

    public synchronized boolean isPlaylistClipEnabled(int updateId, int playlist, int clip) {
        File file = clipFile(updateId, playlist, clip);
        return file != null && file.isFile() && !disabledClips.contains(file.getPath());
    }

    public synchronized int disablePlaylistClip(int updateId, int playlist, int clip, boolean b) {
        File file = clipFile(updateId, playlist, clip);
        if (file == null) {
            return 1;
        }
        disabledClips.add(file.getPath());
        return 0;
    }

    public synchronized int deletePlaylistClip(int updateId, int playlist, int clip) {
        File file = clipFile(updateId, playlist, clip);
        if (file == null || (file.exists() && !file.delete())) {
            return 1;
        }
        disabledClips.remove(file.getPath());
        return 0;
    }

    /** Cancels a running clip transfer; an update download goes on, and calls are still answered. */
    public void dispose() {
        cancelPlaylist();
    }

    private void setState(int newState) {
        synchronized (this) {
            state = newState;
        }
        fire(clientListeners, new ClientStateChangeEvent(this, newState));
    }

    private void fireUpdateState(int newState) {
        fire(updateListeners, new UpdateStateChangeEvent(this, newState));
    }

    public void raiseRCDbErrorEvent(int code, String message) {
        fire(errorListeners, new RCDbErrorEvent(this, code, message));
    }

    /** Each event reaches the listeners on a thread of its own, never the caller's. */
    private void fire(List listeners, final Object event) {
        final Object[] targets;
        synchronized (listeners) {
            targets = listeners.toArray();
        }
        new Thread("relay event") {
            public void run() {
                for (int i = 0; i < targets.length; i++) {
                    if (event instanceof ClientStateChangeEvent) {
                        ((ClientStateChangeListener) targets[i]).clientStateChanged((ClientStateChangeEvent) event);
                    } else if (event instanceof UpdateStateChangeEvent) {
                        ((UpdateStateChangeListener) targets[i]).updateStateChanged((UpdateStateChangeEvent) event);
                    } else {
                        ((RCDbErrorListener) targets[i]).rcdbError((RCDbErrorEvent) event);
                    }
                }
            }
        }.start();
    }

    private static void add(List listeners, Object listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void addClientStateChangeListener(ClientStateChangeListener listener) {
        add(clientListeners, listener);
    }

    public void addRCDbErrorListener(RCDbErrorListener listener) {
        add(errorListeners, listener);
    }

    public void addUpdateStateChangeListener(UpdateStateChangeListener listener) {
        add(updateListeners, listener);
    }

    public void removeUpdateStateChangeListener(UpdateStateChangeListener listener) {
        synchronized (updateListeners) {
            updateListeners.remove(listener);
        }
    }

    public void addUpdateStatusListener(UpdateStatusListener listener) {
        add(statusListeners, listener);
    }
}
