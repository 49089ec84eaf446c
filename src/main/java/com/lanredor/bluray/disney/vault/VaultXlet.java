package com.lanredor.bluray.disney.vault;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.tv.xlet.XletStateChangeException;

import net.rcdb.bdlive.BDLiveRelay;

import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;

import unnamed.AnimatedMenu;
import unnamed.Animation;
import unnamed.BaseXlet;
import unnamed.BufferingOverlay;
import unnamed.Environment;
import unnamed.FeatureMenu;
import unnamed.FontLoader;
import unnamed.GroupMenu;
import unnamed.GuiResourceBuilder;
import unnamed.ImageLoader;
import unnamed.InfoMenu;
import unnamed.ItemGroup;
import unnamed.KeyHandler;
import unnamed.Logger;
import unnamed.Menu;
import unnamed.MenuBar;
import unnamed.MenuNavigator;
import unnamed.MenuScreen;
import unnamed.MenuXmlParser;
import unnamed.PlaybackController;
import unnamed.Resource;
import unnamed.SceneController;
import unnamed.DisplayableNode;
import unnamed.SoundClip;
import unnamed.StartupThread;
import unnamed.UserItemsMenu;
import unnamed.VaultManager;
import unnamed.XmlParser;

/**
 * VaultXlet class: builds the vault menus and shows error menus.
 */
public class VaultXlet extends BaseXlet {
	/**
	 * running and paused are volatile because other threads read and write them through the static
	 * accessors below.
	 */
	private volatile boolean running = true;
	private volatile boolean paused = false;
	private final Object stateLock = new Object();
	private final Object menuLock = new Object();
	private BDLiveRelay relay;
	/**
	 * Starts true. It is changed only through setReady.
	 */
	private boolean ready = true;

	private ItemGroup loadRoot;
	private DisplayableNode loadLight;

	private SceneController job;

	private Thread mainThread;
	private Thread menuThread;
	//VAULT_LANGS
	public String[] languages = {"eng", "fra", "fra1", "spa1", "por1", "deu", "spa", "ita", "nld"};

	public VaultXlet() {
		super();
	}

	/**
	 * The UI is built on a background thread, so startApp returns without waiting for it.
	 */
	public void startApp() {
		//Start a background thread to do the UI building.
		mainThread = new StartupThread(this);
		mainThread.start();
	}


	/**
	 * Playback is released first. Each thread is interrupted only if it is still alive, and the
	 * base class is called last.
	 */
	public void destroyXlet(boolean unconditional) throws XletStateChangeException {
		PlaybackController.getInstance().releaseSilently(true);
		if(mainThread != null && mainThread.isAlive()) {
			mainThread.interrupt();
		}
		if(menuThread != null && menuThread.isAlive()) {
			menuThread.interrupt();
		}
		super.destroyXlet(unconditional);
	}

	/**
	 * job must already be set through setJob, or this throws NullPointerException.
	 */
	private void startLoadAnimation() {
		job.start();
	}
	/**
	 * Stops the running job and hides the load screen.
	 */
	private void cleanUp() {
		// Needs job set and loadRoot loaded by showLoadScreen. Hiding the load screen takes the
		// Display lock and repaints.
		job.stop();
		loadRoot.setVisibleAndRepaint(false);
	}

	/**
	 * This function is used to show the correct error menu based on the error status.
	 * On an error it releases the relay and the running job before showing the menu.
	 *
	 *
	 * @param menuContainer The menu container for the available menus.
	 * @param errorType The error status
	 * @return true if you should continue. false if there was an error and you should not continue.
	 */
	private boolean showError(MenuScreen menuContainer, int errorType) {
		// Codes 0 and 16 return true and release nothing. 1 shows No_Connection and 2 shows
		// Insufficient_BUDA_Space. Every other code shows General_Error.
		String menuKey = "";
		switch(errorType) {
			case 0:
			case 16:
				return true;
			case 1:
				menuKey = "No_Connection";
				break;
			case 2:
				menuKey = "Insufficient_BUDA_Space";
				break;
			case 4:
			case 8:
				menuKey = "General_Error";
				break;
			default:
				menuKey = "General_Error";
		}
		//release the relay
		relay.dispose();

		//clean up any resources & stop titles
		cleanUp();
		//pause briefly before showing the error menu
		try {
			// If the sleep is interrupted, the trace is printed and the error menu is still shown.
			Thread.sleep(1000);
		}catch(InterruptedException i) {
			i.printStackTrace();
		}

		menuContainer.showMenu(menuKey);
		return false;
	}

	private void startUp() {

		// The properties file path is set before any images or menu XML are loaded.
		Environment.initProperties(Environment.getJarRoot()+ File.separator +"MENU"+ File.separator + "properties.xml");
		// Images from the base directory are loaded first, then the images for the language.
		setStoragePath();
		setLocalPath();
		//load global file, then specific file later
		String filename = Environment.getJarRoot()+ File.separator;
		filename = filename + "MENU";
		filename = filename + File.separator;
		filename = filename + "Global.xml";
		// Global.xml is built before GlobalAnimations.xml and before any menu is created.
		GuiResourceBuilder.getInstance().build(filename);

		filename = Environment.getJarRoot()+ File.separator;
		filename = filename + "MENU";
		filename = filename + File.separator;
		filename = filename + "GlobalAnimations.xml";
		GuiResourceBuilder.getInstance().build(filename);


		//Load click sound, if any
 		try {
           		// Any failure here is ignored. If sel.bin fails, act.bin is never tried.
           		URL url1 = new URL("file://"+Environment.getJarRoot()+File.separator+"sel.bin");
            		new SoundClip("clickSelect", url1);

			URL url2 = new URL("file://"+Environment.getJarRoot()+File.separator+"act.bin");
            		new SoundClip("clickAct", url2);
		}catch (Exception e){
			//If we get an exception here, probably no sounds are installed, so don't worry about it
		}

		// The menus are created before the default scene is enabled, shown and focused.
		createMenus();

// GET THE BOOT HSCENE
		HScene scene=HSceneFactory.getInstance().getDefaultHScene();
		scene.setEnabled(true);
		scene.setVisible(true);
		scene.requestFocus();

	}


	private void setLocalPath() {
		String path = VaultManager.getLanguageDir();
		Logger.log("Local Path: "+path);
		//load image directory for the language
		ImageLoader.getInstance().loadDirectory(path);
	}

	/**
	 * The menus are constructed in this order. The vault items are loaded last.
	 */
	public void createMenus() {
		// The navigator creates the player "ppl", which the menus below look up.
		MenuNavigator.getInstance();
		new MenuBar("MenuBar");
		new GroupMenu("ThumbMenu");
		new UserItemsMenu("userItems");
		new FeatureMenu("featureDisplay");
		new AnimatedMenu("MenuHelp");
                new InfoMenu("InfoMenu");
                new BufferingOverlay("buffering");
		loadVaultItems();
	}

        private void loadVaultItems() {
            String filename = Environment.getJarRoot()+ File.separator;
			filename += "MENU";
			filename += File.separator;
			filename += "vaultitems_fc.xml";
            InputStreamReader isr;

            try {
              // A malformed URL or a failed open returns quietly, and no vault items are parsed.
              URL url = new URL(VaultManager.getVaultUiUrl());
              isr = new InputStreamReader(url.openStream());
            }
            catch (MalformedURLException e) {
              return;
            }
            catch (IOException e) {
              return;
            }
            MenuXmlParser menuHandler = new MenuXmlParser();
            try {
                // Parse errors are printed and not rethrown, so startup goes on with whatever was
                // parsed.
                XmlParser.parse(menuHandler, isr);
                isr.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

	/**
	 * Every resource looked up here must already be registered by startUp and the menu loading.
	 */
	private void initMenus() {
		//initiate start up animation
		((DisplayableNode)Resource.getResource("bkg")).setVisibleAndRepaint(true);
		((Animation)Resource.getResource("animSlideRight")).run();
		((Menu)Resource.getResource("MenuBar")).open(0);
		((Menu)Resource.getResource("mnuItems0")).open(0);
		((Menu)Resource.getResource("MenuHelp")).open(0);
	}


	public void showLoadScreen() {
		// The LOAD images are loaded before load.xml is built.
		ImageLoader.getInstance().loadDirectory(Environment.getJarRoot()+ File.separator +"LOAD");
		String filename = Environment.getJarRoot()+ File.separator;
		filename = filename + "LOAD";
		filename = filename + File.separator;
		filename = filename + "load.xml";
		// Resources from load.xml get the prefix "load", which is why the root is looked up as
		// loadgrpRoot.
		GuiResourceBuilder.getInstance().buildWithPrefix(filename, "load");
		//Load up custom loading stuff
		loadRoot = (ItemGroup)Resource.getResource("loadgrpRoot");
		loadLight = (DisplayableNode)Resource.getResource("loadlightFull");
		loadLight.setVisible(true);
		loadRoot.setVisibleAndRepaint(true);
	}

	public void setStoragePath() {
		ImageLoader.getInstance().loadDirectory(Environment.getJarRoot());
	}

	public void onRestart() {
		startLoadAnimation();
          FontLoader.getInstance().loadFonts(Environment.getJarRoot());
	}

	/**
	 * Keys are disabled first. The relay is disposed only when Environment.isEmulated() returns
	 * false.
	 */
	public void destroyApp() {
		KeyHandler.getInstance().setKeyEnabled(false);
		if(!Environment.isEmulated()){
			relay.dispose();
		}
		ImageLoader.getInstance().unloadAll();
	}

/**
 * These static accessors let code outside the class reach the private state and methods of a given
 * instance. None of them takes a lock.
 */
public static void setJob(VaultXlet o, SceneController arg) { o.job = arg; }
public static void cleanUpFor(VaultXlet o) { o.cleanUp(); }
public static BDLiveRelay getRelay(VaultXlet o){ return o.relay; }
public static void setRelay(VaultXlet o, BDLiveRelay arg){ o.relay = arg; }
public static boolean showErrorFor(VaultXlet o, MenuScreen menuContainer, int errorType) { return o.showError(menuContainer, errorType); }
public static boolean isReady(VaultXlet o) { return o.ready; }
public static void setReady(VaultXlet o, boolean arg) { o.ready = arg; }
public static Thread getMenuThread(VaultXlet o) { return o.menuThread; }
public static void setMenuThread(VaultXlet o, Thread arg) { o.menuThread = arg ;}
public static void startLoadAnimationFor(VaultXlet o) { o.startLoadAnimation(); }
public static void startUpFor(VaultXlet o) { o.startUp(); }
public static void initMenusFor(VaultXlet o) { o.initMenus(); }
public static Object getMenuLock(VaultXlet o) { return o.menuLock; }
public static boolean isPaused(VaultXlet o) { return o.paused; }
public static void setPaused(VaultXlet o, boolean arg) { o.paused = arg; }
public static Object getStateLock(VaultXlet o) { return o.stateLock; }
public static boolean isRunning(VaultXlet o) { return o.running; }
public static void setRunning(VaultXlet o, boolean arg) { o.running = arg; }
}
