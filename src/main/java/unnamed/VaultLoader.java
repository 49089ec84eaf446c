package unnamed;

/**
 * Thread that loads the vault properties if they are not cached yet
 * and wakes all threads waiting for them.
 */
class VaultLoader extends Thread {
	VaultLoader() {
	}

	public void run() {
		// The lock is held through the fetch, so threads in awaitVaultProperties block until
		// notifyAll.
		synchronized (VaultManager.getVaultLock()) {
			try {
				if (VaultManager.getCachedVaultProperties() == null)
					VaultManager.setCachedVaultProperties(VaultManager.loadVaultProperties());
			} finally {
				VaultManager.getVaultLock().notifyAll();
			}
		}
	}
}
