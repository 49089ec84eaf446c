package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import javax.media.Player;
import javax.tv.xlet.XletContext;

import net.rcdb.UpdateStateChangeListener;
import net.rcdb.bdlive.BDLiveRelay;

import org.bluray.net.BDLocator;
import org.bluray.system.RegisterAccess;
import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;

/**
 * Global manager and helper for accessing vault properties
 * and controlling vault content
 */

public class VaultManager {

	/**
	 * Mutex object used for threads to wait
	 * for an update operation to complete.
	 */
	private final static Object updateLock = new Object();
	/**
	 * Listener that reports update state changes from the relay.
	 */
	private static UpdateStateChangeListener stateListener;
	/**
	 * Internal flag used to determine state of
	 * current update operation (5 while no result is known).
	 */
	private static volatile int updateResult;
	
	/**
	 * Stays -1 until initVault resolves the update by name; it is part of most rcdb property keys
	 * and is passed to the relay's update calls.
	 */
	private static volatile int vaultUpdateId = -1;
	/**
	 * Stays -1 until initVault matches the Xlet's vault_title against the rcdb title list.
	 */
	private static volatile int vaultIndex = -1;
	private static volatile boolean vaultReady = false;
	
	/**
	 * Mutex object used for threads to wait for
	 * asynchronous Vault operations to complete.
	 */ 
	private static final Object vaultLock = new Object();
	/**
	 * Cache of Vault properties retrieved from relay
	 */
	private static volatile Properties vaultProperties;
	
	/**
	 * Reference to BD-Live Relay for communicating with rcdb client 
	 */
	private static BDLiveRelay relay;
	
	/**
	 * Properties read from the Xlet arguments
	 */
	private static volatile Properties xletProperties;
	
	/**
	 * Properties from playlists.xml in the language subdirectory
	 */
	private static volatile Properties playlistProperties;

	/**
	 * All properties of the rcdb client
	 */
	private static volatile Properties rcdbProperties;
	
	/** Players for the disc's background audio and intro playlists **/
	private static Playlist backgroundAudio, introPlayer;

	/**
	 * Set once by initialize from the rcdb properties. They form the last two segments of both
	 * update paths, and a null one is appended as the text "null".
	 */
	private static volatile String updateFolder;
	private static volatile String updateVersion;
	
	/**
	 * Flag that makes sure that this class is initialized only once.
	 */
	private static volatile boolean started = false;

	/**
	 * Cached path of the language folder.
	 */
	private static String languageDir = null;
	
	static {
		updateResult = 5;
		// A single listener instance, so the remove in each finally block always matches the add.
		stateListener = new UpdateStateHandler();
	}
	
	/**
	 * Query the properties of the Player and then the subset global to the rcdb.
	 * @param key the property key
	 * @return The value of the property, null if not found.
	 */
	public static String getRcdbProperty(final String key) {
		// First check the relay for `key`, then check rcdbProperties.
		String ret = relay.getProperty(key);
		// The relay's live value wins; rcdbProperties is the snapshot taken in initVault.
		if (ret == null)
			ret = rcdbProperties.getProperty(key);
		
		return ret;
	}
	
	/**
	 * Small helper to concatenate strings
	 */
	private static String buildPath(final String suffix) {
		// Example: jar root "/j" and suffix "eng" give "/j" + separator + "eng".
		final StringBuffer pathBuffer = new StringBuffer(String.valueOf(Environment.getJarRoot()));
		pathBuffer.append(File.separator);
		pathBuffer.append(suffix);
		return pathBuffer.toString();
	}

	/**
	 * Returns XLET/Disc's language content directory in the files directory.
	 * @return The path of the language directory as a String.
	 */
	public static synchronized String getLanguageDir() {
		// If the language folder is not known, figure it out.
		if (languageDir == null) {
			String path;
			if (Environment.isEmulated())
				path = buildPath("eng");
			else
				path = buildPath(VaultManager.getLanguageCode(499));
			
			// The language from register 499 is used only if its folder exists. Otherwise "eng" is
			// tried.
			File dir = new File(path);
			if (dir.exists() && dir.isDirectory()) {
				languageDir = path;
			}
			else {
				path = buildPath("eng");
				dir = new File(path);
				if (dir.exists() && dir.isDirectory()) {
					languageDir = path;
				}
				else {
					// The "ERROR" marker is cached too, so later calls never retry. Paths built
					// from it don't exist, and loadPlaylists then returns empty properties.
					languageDir = "ERROR";
				}
			}
		}
		return languageDir;
	}
	
	/**
	 * Checks the state of bd-live relay to make sure that
	 * 	things are ok. The rest of the interfaces assume that
	 *  initialize has been successfully called before them.
	 * @param _relay The reference to bd-live relay
	 * @param ctx The XletContext
	 * @param loadPplProperties Load playlists.xml
	 * @return int status code for vault protocol.
	 */
	
	public static int initialize(BDLiveRelay _relay, XletContext ctx, boolean loadPplProperties) {
		// initialize returns 0 at once while this flag is set; nothing in this class sets it.
		if (vaultReady) return 0;
		
		// The relay and the Xlet arguments must be set before initVault, which uses the relay and
		// reads vault_title.
		relay = _relay;
		
		// Get the properties from the XLET Arguments
		VaultManager.xletProperties = VaultManager.readXletArgs(ctx);

		// Load properties for playlists.
		VaultManager.playlistProperties = loadPplProperties ? loadPlaylists() : new Properties();
		
		// Initialize manager and return status code.
		int status = initVault();
		boolean propertiesOK = true;

		// initVault resolves these once vaultUpdateId is known; if it failed before that, the id is
		// still -1 and they stay null. initVault stores rcdbProperties before any failure return.
		if (VaultManager.updateFolder == null) {
			VaultManager.updateFolder = VaultManager.rcdbProperties.getProperty(PropertyKeys.directoryKey(
					VaultManager.vaultUpdateId));
			if (VaultManager.updateFolder == null)
				propertiesOK = false;
		}
		
		if (VaultManager.updateVersion == null) {
			VaultManager.updateVersion = VaultManager.rcdbProperties.getProperty(PropertyKeys.versionKey(
					VaultManager.vaultUpdateId));
			if (VaultManager.updateVersion == null)
				propertiesOK = false;
		}

        logProperties("Xlet Properties", VaultManager.xletProperties);
		// Missing folder or version only turns a success into 4; an earlier nonzero status is
		// kept.
		if (status == 0 && !propertiesOK)
			status = 4;

		return status;
	}
	
	/**
	 * Read properties from playlists.xml
	 * @return Properties extracted from playlists.xml
	 */

    private static Properties loadPlaylists() {
        final Properties props = new Properties();
        InputStreamReader isr = null;

        try {
            final String filename = new StringBuffer().append(getLanguageDir()).append(File.separator).append(
                    "playlists.xml").toString();
            isr = new InputStreamReader(new BufferedInputStream(new FileInputStream(filename)));
            XmlTreeHandler handler = new XmlTreeHandler();
            XmlParser.parse(handler, isr);
            isr.close();
            XmlElement root = handler.getRoot();
            XmlElement[] children = root.getChildren();
            String key, value;

            // Each child's element name becomes the key and its "pl" attribute the value, e.g.
            // <intro pl="12"/> gives intro=12. A value that is not an integer, such as pl="abc",
            // is dropped.
            for (int i = 0; i < children.length; i++) {
                key = children[i].getName();
                value = children[i].getAttribute("pl");
                if (key != null && value != null) {
                    try {
                        Integer.parseInt(value);
                        props.setProperty(key, value);
                    } catch (NumberFormatException nfe) {
                        //value isn't a playlist id
                    }
                }
            }
        } catch (FileNotFoundException fexp) {
            // Ignore exception. This might occur because of lack of permissions or
            // because playlists.xml doesn't exist.
        } catch (Exception ignored) {

        } finally {
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException ioe) {
                    // Ignore
                }
            }
        }
        // Any failure yields the entries read so far, never null.
        return props;
    }

    public static void setRegisterState() {
        //Initialize registers
        RegisterAccess ra = RegisterAccess.getInstance();
        ra.setGPR(0x7CF, 2);
        ServiceSelector ss = ServiceSelector.getInstance();
        ss.selectService(0x30);
    }

	/**
	 * Returns the index for the intro playlist
	 * @return Playlist id for intro
	 */
	
	public static int getIntroIndex() {
		final String pplId = playlistProperties.getProperty("intro");
		int idx;
		
		// A missing key and a non-numeric value both end up as -1, meaning no playlist.
		try {
			idx = Integer.parseInt(pplId);
		} catch (Throwable t) {
			idx = -1;
		}
		return idx;
	}

	public static String getVaultTitle() {
		return VaultManager.xletProperties.getProperty("vault_title");
	}

	
	public static int getBackgroundIndex() {
		final String pplId = playlistProperties.getProperty("background");
		int idx;
		
		// A missing key and a non-numeric value both end up as -1, meaning no background playlist.
		try {
			idx = Integer.parseInt(pplId);
		} catch (Throwable t) {
			idx = -1;
		}
		return idx;
	}
	
	public static void startBackground() {
		// The player is created once and only for an index of 0 or more; every call refreshes it.
		if (backgroundAudio == null) {
			final int idx = getBackgroundIndex();
			if (idx >= 0) {
				backgroundAudio = new Playlist("bg audio", idx);
				backgroundAudio.setWaitForCompletion(true);
				backgroundAudio.setParent(backgroundAudio);
			}
		}
		if (backgroundAudio != null)
			backgroundAudio.refresh();
	}
	
	public static void stopBackground() {
		if (backgroundAudio != null)
			backgroundAudio.clearBusy();
	}
	
	public static void playIntro(final Thread introRunnable) {
		if (introPlayer == null) {
			final int idx = getIntroIndex();
			if (idx >= 0) {
				introPlayer = new Playlist("intro pl", idx);
			}
		}
		if (introPlayer != null && introRunnable != null)
			introPlayer.addListener(new ThreadStarter(introRunnable));
		if (introPlayer != null)
			introPlayer.refresh();
		else if (introRunnable != null) {
			introRunnable.start();
		}
	}

	public static void doNothing() {}
	
	/**
	 * Read properties from XLETContext. Extracts "key=value" pairs
	 * from the Java XLET arguments. Arguments without '=' are
	 * ignored.
	 * @param ctx XletContext of the XLET
	 * @return Properties extracted from Arguments
	 */
	private static Properties readXletArgs(final XletContext ctx) {
		final Properties props = new Properties();
		
		try {
			final String[] args = (String[]) ctx.getXletProperty(javax.tv.xlet.XletContext.ARGS);
			if (args == null) return props;
			
			String arg;
			int pos;
			for (int i = 0; i < args.length; i++) {
				arg = args[i];
				// The argument is split at the first '=' and both sides are trimmed, e.g. " a =
				// b=c " gives a -> "b=c".
				pos = arg.indexOf("=");
				if (arg != null && pos >= 0)
					props.setProperty(arg.substring(0, pos).trim(), arg.substring(pos + 1).trim());
			}
		} catch (Throwable t) { }

		return props;
	}
	

	/**
	 * Waits until the relay reaches state 3 or 4, polling once a second.
	 * @param timeout Max wait time in milliseconds.
	 * @return true if the state was reached, false on timeout or interruption.
	 */
	public static boolean waitForState(final int timeout) {
		long expire = System.currentTimeMillis();
		int state = relay.getState();
		// The relay is polled once a second, so the wait can overrun the timeout by up to a
		// second; 30000 ms allows about 30 polls.
		while (state != 4 &&
				state != 3 &&
				System.currentTimeMillis() - expire < timeout) {
			try { 
				Thread.sleep(1000L); }
			catch (InterruptedException ie) {
				// The interrupt flag is restored so that callers can still see it.
				Thread.currentThread().interrupt();
				return false;
			}
			state = relay.getState();
		}
		return state == 4 || state == 3;
	}
	
	public static String getVaultUiUrl() {
		return VaultManager.getVaultProperty("vault.ui.definition.url");
	}
	
	public static long getPlaylistDuration(final int playlistId) {
		final String key = PropertyKeys.playlistDurationKey(playlistId);
		final String value = VaultManager.getVaultProperty(key);
		// A missing or non-numeric duration yields 0.
		long val = 0;
		if (value != null) {
			try {
				val = Long.parseLong(value);
			} catch (NumberFormatException nfe) {
			}
		}
		return val;
	}
	
	public static String formatClipTime(final int playlistId) {
		if (Environment.isEmulated())
			return "00:00:00";
		final long len = VaultManager.getPlaylistDuration(playlistId);
		// The length is scaled by 1,000,000 before formatting, e.g. 90 becomes 90,000,000.
		return TimecodeFormatter.formatTimecode(len * 1000000, false);
	}
	
	public static String getLanguageCode(final int register) {
		if (Environment.isEmulated())
			return "eng";
		
		final RegisterAccess ra = RegisterAccess.getInstance();
		final int codeParts[] = LanguageCodes.getCodeParts(ra.getGPR(register));
		// A zero first part means no language is set, so "eng" is used.
		if (codeParts[0] == 0)
			return "eng";
		String code = PackedTag.packToString(codeParts[0]);
		// A positive second part is appended as digits, e.g. code "abc" with 2 gives "abc2".
		if (codeParts[1] > 0)
			code = new StringBuffer(String.valueOf(code)).append(codeParts[1]).toString();
		
		return code;
	}
	
	/**
	 * Method issues the RCDb GetVault service action.
	 * @return Vault properties as fetched by the RCDb client
	 */
	private static Properties fetchVaultProperties() {
		VaultManager.doNothing();
		// The vault must already be found and its name present, because Properties does not
		// accept a null value.
		final String title = rcdbProperties.getProperty(PropertyKeys.nameKey(vaultIndex));

		final Properties props = new Properties();
		props.setProperty("vault.name", title);
		props.setProperty("vault.ui.language", VaultManager.getLanguageCode(499));
		props.setProperty("vault.subtitle.language", VaultManager.getLanguageCode(606));
		
		VaultManager.logProperties("Sending properties with service action disney.GetVault", props);
		final Properties vaultProps = relay.serviceAction("disney.GetVault", "1.0", props);

		VaultManager.doNothing();
		VaultManager.logProperties("Vault Properties", vaultProps);
		// This blocks for up to 20 s after the service action; the result code is not used.
		VaultManager.waitForUpdate(vaultUpdateId);
		VaultManager.doNothing();
		return vaultProps;
	}
	
	public static void logProperties(final String title, final Properties p) {
		if (p == null) return;
		
		final Enumeration e = p.keys();
		final List<String> lines = new ArrayList<String>(200);
		while (e.hasMoreElements()) {
			final String key = (String) e.nextElement();
			lines.add(new StringBuffer(key).append(" = ").append(p.getProperty(key)).toString());
		}
		// The lines are sorted so that the output does not depend on hashtable order.
		Collections.sort(lines);
		final PrintWriter pw = new PrintWriter(new StringWriter());
		pw.println(title);
		pw.println("===============================================");
		for (int i = 0; i < lines.size(); i++)
			pw.println((String) lines.get(i));
		pw.println("===============================================");
		pw.close();
	}
	
	/**
	 * Retrive the value of the specified property from 
	 * the vault properties list.
	 * @param name Name of property to retrieve
	 * @return Value of specified property if present. Can be null.
	 */
	public static String getVaultProperty(final String name) {
		return VaultManager.getVaultProperties().getProperty(name);
	}

	/**
	 * Get the properties global to the Vault,
	 * fetching them on first use.
	 */
	public static Properties getVaultProperties() {
		Properties vaultProps;
		
		// Fetching under vaultLock makes concurrent callers block until the first fetch ends. A
		// null result is fetched again on the next call.
		synchronized (vaultLock) {
			if (vaultProperties == null) {
				try {
					vaultProperties = fetchVaultProperties();
				} finally {
					// Wake waiting threads even if fetching failed
					vaultLock.notifyAll();
				}
				VaultManager.logProperties("Vault Properties", vaultProperties);
			}			
			vaultProps = vaultProperties;
		}
		return vaultProps;
	}

	/**
	 * Waits until vault properties are loaded.
	 */
	public static void awaitVaultProperties() {
		synchronized (vaultLock) {
			// This is a single wait, so it returns after the first notifyAll and the properties
			// can still be null. An interrupt ends the wait silently.
			if (vaultProperties == null) {
				try {
					vaultLock.wait();
				} catch (InterruptedException ie) {
				}
			}
		}		
	}

	public static void startVaultLoad() {
		// Pair with awaitVaultProperties to block until this thread has finished.
		final VaultLoader vl = new VaultLoader();
		vl.start();
	}
	
	/**
	 *  Returns TRUE only when the rcdb client is ready
	 * 		with the update.
	 * @return TRUE if the vault update is present and active.
	 */
	
	public static boolean isUpdateActive() {
		// The update counts as active only if the relay update state is 4 and the status property
		// is "active" in any case.
		final boolean relayActive = relay.getUpdateState() == 4;
		final boolean updateActive = "active".equalsIgnoreCase(relay.getProperty(PropertyKeys.statusKey(vaultUpdateId)));
		return relayActive && updateActive;
	}
	
	/**
	 *  Returns TRUE only when the rcdb client is ready
	 * 		and the update is pending.
	 * @return TRUE if the vault update is present and pending.
	 */
	
	public static boolean isUpdatePending() {
		final boolean relayActive = relay.getUpdateState() == 4;
		final boolean updateActive = "pending".equalsIgnoreCase(relay.getProperty(PropertyKeys.statusKey(vaultUpdateId)));
		return relayActive && updateActive;
	}	

	/**
	 * TRUE once the vault update is downloaded, whether pending or already active.
	 */
	public static boolean isReady() {
		return isUpdatePending() || isUpdateActive();
	}

	public static int getVaultUpdateId() {
		return vaultUpdateId;
	}
	
	public static int activateUpdate(final boolean sync) {
		// initVault does nothing after its first success. If it fails, the relay is disposed and
		// its code returned.
		int rc = VaultManager.initVault();
		if (rc != 0) {
			relay.dispose();
			return rc;
		}
		
		if (!VaultManager.isUpdateActive()) {
			rc = 4;
			System.out.println("Update is not active");
			// Up to 3 download attempts, each followed by a 2 s pause, including the attempt that
			// succeeds.
			for (int i = 0; i < 3 && (rc != 0); i++) {
				System.out.println("Downloading update " + vaultUpdateId);
				rc = downloadUpdate();
				try {
					Thread.sleep(2000L);
				} catch (InterruptedException ie) {
					relay.dispose();
					Thread.currentThread().interrupt();
					return 8;
				}
			}
			if (rc != 0) {
				if (Thread.currentThread().isInterrupted()) {
					relay.dispose();
					return 8;
				}
				
				// Show the default scene
				final HScene scene = HSceneFactory.getInstance().getDefaultHScene();
				// On a failed download, the default scene is shown so that the screen still has a
				// focused UI.
				scene.setEnabled(true);
				scene.setVisible(true);
				scene.requestFocus();
				relay.dispose();
				return rc;
			}
			
			/*
			 * Restart the current title after the update
			 */
			if (sync) {
				final RegisterAccess ra = RegisterAccess.getInstance();
				// PSR 4 holds the current title number
				final int titleNumber = ra.getPSR(4);
				relay.dispose();
				final ServiceSelector ss = ServiceSelector.getInstance();
				ss.startTitle(titleNumber);
				return rc;
			}
		}
		else
			return 16;
		return rc;
	}
	
	public static int getVaultCount() {
		int val = -1;
		final String value = getRcdbProperty("disney.vault.count");
		try {
			// A missing or non-numeric count returns -1 and raises an rcdb error event.
			val = Integer.parseInt(value);
		} catch (Exception e) {
			relay.raiseRCDbErrorEvent(2, "Failed to retrieve vault count (" + value + ")");
		}
		return val;
	}

	private static synchronized int initVault() {
		// A successful run sets started. A failed run leaves it unset, so the next call repeats
		// the waits of up to 15 s plus 30 s.
		if (started)
            return 0;

		// Wait for the client to start
		relay.waitForClientStart(15 * 1000L);

		// wait for the client
		boolean timeout = !waitForState(30 * 1000);

		// The snapshot is taken even on timeout, so initialize can read from it.
		rcdbProperties = relay.getProperties(null);

		VaultManager.logProperties("Disney Properties", relay.getProperties("disney"));
		VaultManager.logProperties("All RCDb Properties", relay.getProperties(null));
	
		if (timeout)
			return 1;

		// Get the vault count
		int vaultCount = getVaultCount();
		if (vaultCount  <= 0)
			return 4;


		// Find the index of this vault by its title
		final String title = getVaultTitle();
		if (title != null) {
			for (int i = 0; i < vaultCount; i++) {
				// The first title that matches wins.
				if (title.equals(rcdbProperties.getProperty(PropertyKeys.titleKey(i)))) {
					vaultIndex = i;
					break;
				}
			}
		}
		if (vaultIndex < 0)
			return 4;
		
		final String updateName = rcdbProperties.getProperty(PropertyKeys.nameKey(vaultIndex));
		vaultUpdateId = relay.getUpdateByName(updateName);
		if (vaultUpdateId < 0) {
			relay.raiseRCDbErrorEvent(2, "No Vault update exists");
			return 4;
		}

		// The update's folder and version name the cache that ensureUpdateFiles clears.
		updateFolder = rcdbProperties.getProperty(PropertyKeys.directoryKey(vaultUpdateId));
		updateVersion = rcdbProperties.getProperty(PropertyKeys.versionKey(vaultUpdateId));
		// Cached update files are deleted without probing the disc, and the result is ignored.
		ensureUpdateFiles(false);
		
		waitForUpdate(vaultUpdateId);
		// This is set only after every step has succeeded.
		started = true;
		return 0;
	}
	
	private static synchronized int waitForUpdate(int UID) {
		try {
			synchronized (updateLock) {
				updateResult = 5;
				// The listener is registered before checkUpdate so that an early state change is
				// not missed.
				relay.addUpdateStateChangeListener(stateListener);
	
				final boolean dlInitiated = VaultManager.relay.checkUpdate(UID);
				if (!dlInitiated)
					return 5;
	
				try {
					// wait releases updateLock so the listener can deliver a result. After 20 s
					// without one, the result is still 5.
					updateLock.wait(20 * 1000L);
				} catch (InterruptedException ie) {
					return 5;
				}
				final int retCode = updateResult;
				// The result is reset to 5 so that the next caller starts with no result known.
				updateResult = 5;
				return retCode;
			}
		} finally {
			relay.removeUpdateStateChangeListener(stateListener);
		}
	}

	public static int downloadUpdate() {
		// An interrupted caller gets 5 before any relay work starts.
		if (Thread.currentThread().isInterrupted())
			return 5;

		try {
			synchronized(updateLock) {
				updateResult = 5;
				// Get the size of the update
				final String value = rcdbProperties.getProperty(PropertyKeys.sizeKey(vaultUpdateId));
				// A missing or non-numeric size stays -1, which always passes the free-space
				// check.
				long updateSize = -1;
				try {
					if ((value != null) && (value.length() > 0))
						updateSize = Long.parseLong(value);
				} catch (NumberFormatException nfe) {
					updateSize = -1;
				}
				
				final long discSize = StorageUtil.getFreeSpace();
				if (updateSize > discSize) {
					// 2 means the update does not fit into free storage.
					return 2;
				}
				
				relay.addUpdateStateChangeListener(stateListener);
				
				// In relay state 3, no new download is requested and the call only waits for a
				// result.
				final boolean dlIdle = relay.getState() == 3;
				
				if (!dlIdle) {
					// An update that is already pending counts as success without waiting.
					if (isUpdatePending())
						return 0;
					
					final boolean dlInitiated = relay.performUpdate(vaultUpdateId, true);
					if (!dlInitiated)
						return 1;
				}			
				try {
					// The wait lasts up to 4 minutes (240000 ms).
					updateLock.wait(4 * 60 * 1000L);
				} catch (InterruptedException ie) {
					Thread.currentThread().interrupt();
					return 8;
				}
				int retCode = 4;
				// Only result 4 maps to 0; a timeout and every other result return 4.
				if (updateResult == 4)
					retCode = 0;
				updateResult = 5;
				return retCode;
			}
		} finally {
			relay.removeUpdateStateChangeListener(stateListener);
		}
	}

	/**
	 * Query RCDb for the # of clips
	 * @return the clip count, -1 if unknown
	 */
	public static int getVaultClipCount() {
		final String value = getRcdbProperty(PropertyKeys.pplCountKey(vaultUpdateId));
		
		if (value == null) return -1;
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException nfe) { }

		return -1;
	}
	
	/**
	 * Returns the playlist id stored in the vault properties
	 * for the clip at the given index.
	 * @param index
	 * @return the playlist id
	 * @throws PlaybackException if the value is missing or not a number
	 */
	public static int getPlaylistId(final int index) throws PlaybackException {
		final String key = PropertyKeys.playlistIdKey(index);
		String value = VaultManager.getVaultProperty(key);
		// A missing value is replaced with a non-numeric one, so that it raises the same
		// PlaybackException naming the key.
		if (value == null)
			value = "z";
		
		int pplId = -1;
		try {
			pplId = Integer.parseInt(value);
		} catch (NumberFormatException nfe) {
			throw new PlaybackException("Property \"" + key + "\" contains incorrectly formatted value \""
					+ value + "\"");
		}
		return pplId;
	}
	
	/**
	 * Deletes all cached update files. If that fails and probeDisc is set,
	 * the disc is touched first and the deletion is tried again.
	 * 
	 * @return true if all files were deleted
	 */
	public static boolean ensureUpdateFiles(final boolean probeDisc) {
		boolean res = deleteAllUpdateFiles();

		if (!res && probeDisc) {
			// The disc is probed only when the first delete failed, and the second delete runs
			// only if a clip was played.
			res = VaultManager.probeDiscMedia() && deleteAllUpdateFiles();
		}
		return res;
	}
	
	public static String getUpdateDir() {
		// Same relative path as getUpdateCacheDir, but under the org root instead of the disc
		// path.
		return new StringBuffer().append(StorageUtil.getOrgRootPath()).append(File.separator).append("updates")
				.append(File.separator).append(VaultManager.updateFolder).append(File.separator).append(
						VaultManager.updateVersion).toString();
	}
	
	public static String getUpdateCacheDir() {
		return new StringBuffer().append(StorageUtil.getDiscPath()).append(File.separator).append("updates")
				.append(File.separator).append(VaultManager.updateFolder).append(File.separator).append(
						VaultManager.updateVersion).toString();
	}

	
	public static boolean deleteUpdateFiles(final int start, final int end) {
		final String path = VaultManager.getUpdateCacheDir();
		return deleteFilesInRange(new File(path), start, end);
	}

	/**
	 * Deletes all update transport streams from the update cache directory
	 * @return true if all files were deleted
	 */
	private static boolean deleteAllUpdateFiles() {
		// The widest clip range handed to TransportStreamFilter.
		return VaultManager.deleteUpdateFiles(0, 99999);
	}

	private static boolean deleteFilesInRange(final File baseDir, final int minValue, final int maxValue) {
		int nLowBits;
		int nHighBits;
		boolean result = true;
		
		// Make sure that the path is legitimate
		if (!baseDir.exists() || !baseDir.isDirectory()) return result;
		
		final String[] contents = baseDir.list(new TransportStreamFilter(minValue, maxValue));
		// list returns null on an I/O error, which is treated as no files.
		final int numFiles = (contents != null) ? contents.length : 0;
		
		File nxtFile;
		for (int i = 0; i < numFiles; i++) {
			// Disable the clip before its file is deleted
			nxtFile = new File(baseDir, contents[i]);
			nLowBits = 0;
			nHighBits = 0;
			try {
				StorageUtil.disableClip(nxtFile.getCanonicalPath());
			} catch (IOException ioe) {
				// Ignore. Not a lot to be done
			}

			// One failed delete makes the result false, but the remaining files are still
			// processed.
			if (!nxtFile.delete())
				result = false;
		}
		
		return result;
	}

	/**
	 * Touches the disc by briefly playing the first disc clip that can be started.
	 * @return true if a clip was played
	 */
	private static boolean probeDiscMedia() {
		final int numClips = getVaultClipCount();
		int pplId;
		boolean result = false;
		
		// A clip count of -1 skips the loop and returns false.
		for (int i = 0; i < numClips; i++) {
			if (!"disc".equalsIgnoreCase(getVaultProperty(PropertyKeys.videoTypeKey(i)))) continue;
			try {
				// Playback is released before a new Player is created for the clip.
				PlaybackController.getInstance().release(true);
				// The player gets a 10 s deadline to reach Started, polled every 20 ms.
				long lExpire = System.currentTimeMillis() + 10 * 1000L;
				pplId = getPlaylistId(i);
				org.davic.media.MediaLocator mloc = new org.davic.media.MediaLocator(new BDLocator(null, -1, pplId));
				Player p = javax.media.Manager.createPlayer(mloc);
				p.start();
				while (p.getState() != Player.Started && System.currentTimeMillis() < lExpire) {
					Thread.sleep(20);
				}
				p.stop();
				p.deallocate();
				p.close();
				// The result is true once a player was started and closed, even if it never
				// reached Started before the deadline. Any exception moves on to the next disc
				// clip.
				result = true;
				break;
			} catch (Throwable t) {
			}
		}
		return result;
	}

	/**
	 * Package-level hooks used by VaultLoader and the update listener to share the locks and
	 * cached state.
	 */
	static Object getUpdateLock() {
		return updateLock;
	}

	static void setUpdateState(int state) {
		// waitForUpdate and downloadUpdate read this value after waking from updateLock.
		updateResult = state;
	}
	
	static Object getVaultLock() {
		return vaultLock;
	}

	static Properties getCachedVaultProperties() {
		return vaultProperties;
	}

	static Properties loadVaultProperties() {
		return fetchVaultProperties();
	}

	static void setCachedVaultProperties(Properties properties) {
		vaultProperties = properties;
	}
}
