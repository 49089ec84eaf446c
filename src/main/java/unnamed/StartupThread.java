/*
 * Runs the start-up sequence for a VaultXlet on its own thread. It sets up logging, key settings,
 * error translations and a display language, shows the load screen, then sets up the vault. On a
 * real player it stops at an error menu if storage is off or setup fails. It then chooses the
 * intro or the direct menus from vault readiness and a general purpose register, and wakes threads
 * waiting on the xlet's menu and state locks. In an emulator it loads the vault straight into the
 * menus.
 */
package unnamed;

import com.lanredor.bluray.disney.vault.VaultXlet;

import java.io.File;

import net.rcdb.bdlive.BDLiveRelay;

import org.bluray.system.RegisterAccess;

public class StartupThread extends Thread {

    final VaultXlet xlet;

    public StartupThread(VaultXlet xlet) {
        this.xlet = xlet;
    }

    public void run() {

        Logger.setHandler(new ConsoleLogSink());

        try {
            KeyHandler.getInstance().setKeyEnabled(true);
            KeyHandler.getInstance().setRepeatDelay(250L);

            Environment.setJarName("00003");

            //load the error translation
            Translations.getInstance().load(Environment.getJarRoot()+File.separator+"errortrans.txt");
            // The code must appear in xlet.languages. "nld1" is mapped to "nld" and accepted even
            // if unlisted. Any other unmatched code, such as "fra" with no entry, falls back to
            // "eng".
            String langCode = VaultManager.getLanguageCode(499);
            boolean support = false;
            for (int i = 0; i < xlet.languages.length; i++) {
                if (xlet.languages[i].equals(langCode)) {
                    support = true;
                    break;
                }
            }
            if (langCode.equals("nld1")) {
                langCode = "nld";
                support = true;
            }
            if (!support) {
                langCode = "eng";
            }

            Translations.getInstance().setLanguage(langCode);

            xlet.showLoadScreen();
            VaultXlet.setJob(xlet, new SceneController());
            xlet.onRestart();

            if (!Environment.isEmulated()) {
                //error screen used when storage or vault setup fails
                MenuScreen errorMenu = new MenuScreen("ErrorGUI");

                // Without storage the vault is never set up: the error menu shows
                // "BUDA_Not_Present" and the thread ends.
                if (!StorageUtil.isStorageEnabled()) {
                    VaultXlet.cleanUpFor(xlet);
                    errorMenu.showMenu("BUDA_Not_Present");
                    return;
                } else {
                    BDLiveRelay.setXletContext(xlet.getContext());
                    VaultXlet.setRelay(xlet, BDLiveRelay.getInstance());
                    RelayEventDispatcher.create(VaultXlet.getRelay(xlet)).addListener(errorMenu);

                    int result = VaultManager.initialize(VaultXlet.getRelay(xlet), xlet.getContext(), true);

                    if (!VaultXlet.showErrorFor(xlet, errorMenu, result))
                        return;

                    VaultXlet.setReady(xlet, !VaultManager.isUpdateActive());

                    RegisterAccess reg = RegisterAccess.getInstance();

                    // The register is read before the branch below overwrites it, so errorLaunch
                    // holds the value stored before this run. This code stores 1 when the vault is
                    // ready and 0 when it starts a load.
                    boolean errorLaunch = reg.getGPR(1800) == 1;

                    if (!VaultXlet.isReady(xlet)) {
                        VaultManager.startVaultLoad();
                        reg.setGPR(1800, 0);
                    }
                    else {
                        reg.setGPR(1800, 1);
                    }

                    // The intro plays when the vault is ready or the stored value was not 1. Only
                    // a not-ready vault with a stored 1 goes straight to the load animation and
                    // menus.
                    if (VaultXlet.isReady(xlet) || !errorLaunch) {
                        VaultXlet.setMenuThread(xlet, new VaultWatcher(xlet, null));
                        VaultXlet.cleanUpFor(xlet);
                        VaultManager.playIntro(VaultXlet.getMenuThread(xlet));
                    } else {
                        VaultXlet.startLoadAnimationFor(xlet);
                        VaultXlet.startUpFor(xlet);
                        VaultXlet.cleanUpFor(xlet);
                        VaultManager.startBackground();
                        VaultXlet.initMenusFor(xlet);
                    }

                    // The flag changes while holding the lock, as notifyAll requires, so waiting
                    // threads see it when they wake.
                    synchronized (VaultXlet.getMenuLock(xlet)) {
                        VaultXlet.setPaused(xlet, true);
                        VaultXlet.getMenuLock(xlet).notifyAll();
                    }

                    int err = VaultManager.activateUpdate(false);

                    // Running is cleared before the update result is checked, so waiters are
                    // released even when the check returns early.
                    synchronized (VaultXlet.getStateLock(xlet)) {
                        VaultXlet.setRunning(xlet, false);
                        VaultXlet.getStateLock(xlet).notifyAll();
                    }

                    if (!VaultXlet.showErrorFor(xlet, errorMenu, err))
                        return;
                }
            } else {
                VaultXlet.startLoadAnimationFor(xlet);
                // The vault load reads the relay's properties, so the relay is set up first.
                BDLiveRelay.setXletContext(xlet.getContext());
                VaultXlet.setRelay(xlet, BDLiveRelay.getInstance());
                VaultManager.initialize(VaultXlet.getRelay(xlet), xlet.getContext(), true);
                VaultManager.startVaultLoad();
                VaultXlet.startUpFor(xlet);
                // Menus are built only after awaitVaultProperties returns.
                VaultManager.awaitVaultProperties();
                VaultXlet.cleanUpFor(xlet);
                VaultXlet.initMenusFor(xlet);
                VaultManager.startBackground();
            }
        }
        catch(Throwable x) {
            // Errors as well as exceptions end up here, and nothing is retried.
            Logger.logError(x);
        }
    }
}
