package unnamed;

import com.lanredor.bluray.disney.vault.VaultXlet;

import org.bluray.system.RegisterAccess;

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
    VaultXlet.prepare(vault);
    boolean done = false;
    if (!VaultXlet.isActive(vault)) {
      VaultManager.init();
    }
    try
    {
      // At most three passes; the loop ends early only once the vault is active with the manager
      // ready, or the vault is inactive.
      for (int i = 0; (!done) && (i < 3); i++)
      {
        // Waits for start; an interrupt ends the thread, and the finally block still releases the
        // vault.
        synchronized (VaultXlet.getStartLock(vault))
        {
          if (!VaultXlet.isStarted(vault)) {
            try
            {
              VaultXlet.getStartLock(vault).wait();
            }
            catch (InterruptedException e)
            {
              return;
            }
          }
        }
        synchronized (VaultXlet.getBusyLock(vault))
        {
          if (VaultXlet.isBusy(vault)) {
            try
            {
              VaultXlet.getBusyLock(vault).wait();
            }
            catch (InterruptedException e)
            {
              return;
            }
          }
        }
        if ((VaultXlet.isActive(vault)) && (VaultManager.isReady()))
        {
          done = true;
          // PSR 4 holds the current title number
          int psr = RegisterAccess.getInstance().getPSR(4);
          VaultXlet.getScene(vault).dispose();
          VaultXlet.release(vault);
          ServiceSelector.getInstance().select(psr);
        }
        else if (!VaultXlet.isActive(vault))
        {
          done = true;
          VaultXlet.prepareFallback(vault);
          VaultManager.reload();
          VaultXlet.completeFallback(vault);
          VaultManager.start();
        }
      }
      return;
    }
    finally
    {
      VaultXlet.release(vault);
    }
  }
  
  /**
   * The second argument is ignored; this exposes the private constructor within the package.
   */
  VaultWatcher(VaultXlet xlet, VaultWatcher watcher)
  {
    this(xlet);
  }
}
