/*
 * Waits on its own thread for the vault, then either starts the title read from PSR 4 or brings up
 * the vault menus. Each round blocks on the menu lock unless the vault is paused, then on the
 * state lock while it is running, before readiness is checked. The finally block cleans up the
 * vault on every exit, including interruption.
 */
package unnamed;

import com.lanredor.bluray.disney.vault.VaultXlet;

import org.bluray.system.RegisterAccess;
import org.havi.ui.HSceneFactory;

public class VaultWatcher
  extends Thread
{
  final VaultXlet vault;
  
  private VaultWatcher(VaultXlet xlet)
  {
    vault = xlet;
  }
  
  public void run()
  {
    VaultXlet.startLoadAnimationFor(vault);
    boolean done = false;
    if (!VaultXlet.isReady(vault)) {
      VaultManager.startVaultLoad();
    }
    try
    {
      // There are at most three rounds, and when the vault is ready but the manager is not,
      // neither branch runs and the loop retries.
      for (int i = 0; (!done) && (i < 3); i++)
      {
        synchronized (VaultXlet.getMenuLock(vault))
        {
          if (!VaultXlet.isPaused(vault)) {
            try
            {
              VaultXlet.getMenuLock(vault).wait();
            }
            catch (InterruptedException e)
            {
              return;
            }
          }
        }
        synchronized (VaultXlet.getStateLock(vault))
        {
          if (VaultXlet.isRunning(vault)) {
            try
            {
              VaultXlet.getStateLock(vault).wait();
            }
            catch (InterruptedException e)
            {
              return;
            }
          }
        }
        if ((VaultXlet.isReady(vault)) && (VaultManager.isReady()))
        {
          done = true;
          // PSR 4 holds the current title number
          int psr = RegisterAccess.getInstance().getPSR(4);
          // The scene is disposed and the vault cleaned up before the title starts.
          HSceneFactory.getInstance().getDefaultHScene().dispose();
          VaultXlet.cleanUpFor(vault);
          ServiceSelector.getInstance().startTitle(psr);
        }
        else if (!VaultXlet.isReady(vault))
        {
          done = true;
          VaultXlet.startUpFor(vault);
          VaultManager.awaitVaultProperties();
          VaultXlet.cleanUpFor(vault);
          VaultXlet.initMenusFor(vault);
          VaultManager.startBackground();
        }
      }
      return;
    }
    finally
    {
      VaultXlet.cleanUpFor(vault);
    }
  }
  
  /**
   * The second argument is unused.
   */
  VaultWatcher(VaultXlet xlet, VaultWatcher watcher)
  {
    this(xlet);
  }
}
