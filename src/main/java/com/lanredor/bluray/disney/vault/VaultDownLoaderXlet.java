package com.lanredor.bluray.disney.vault;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;
import javax.tv.xlet.XletStateChangeException;

import net.rcdb.bdlive.BDLiveRelay;

import unnamed.ConsoleLogSink;
import unnamed.Logger;
import unnamed.StorageUtil;
import unnamed.VaultManager;

/**
 * VaultDownLoaderXlet this Xlet runs the vault content update and then exits.
 */
public class VaultDownLoaderXlet implements Xlet {
	private BDLiveRelay relay;
        private XletContext context;
	/**
	 * The log sink is installed first, so anything logged later in the life of this Xlet goes to
	 * the console.
	 */
	public void initXlet(XletContext context) throws XletStateChangeException {
        	//Start a Java console log sink
        	Logger.setHandler(new ConsoleLogSink());
                this.context = context;
                StorageUtil.setXletContext(context);
	}

	public void startXlet() throws XletStateChangeException {
                relay = BDLiveRelay.getInstance(context);
                // The finally block always ends the Xlet, even after a Throwable, so the Xlet
                // never stays running once startXlet returns.
                try {
                        // An update is started only when initialize returns 0 and no update is
                        // already active. Any other result goes straight to finish().
                        int initResult = VaultManager.initialize(relay, context, false);
                        if(initResult == 0) {
                                if (!VaultManager.isUpdateActive()){
                                        relay.performUpdate(VaultManager.getVaultUpdateId(), true);
                                }
                        }
                }catch(Throwable t) {
                        // Log the error to the console
                        Logger.logError(t);
                }finally {
		// Make sure to call destroyXlet() and notifyDestroyed to ensure the
                // Xlet exits
                        finish();
                }
	}

	/**
	 * The relay is released before the platform is told the Xlet is gone.
	 */
	private void finish() throws XletStateChangeException {
		destroyXlet(false);
		context.notifyDestroyed();
	}

	public void pauseXlet() {
	}



	public void destroyXlet(boolean unconditional) throws XletStateChangeException {
		// relay is set to null after dispose, so a second call does nothing.
		if(relay != null) {
			relay.dispose();
			relay=null;
		}
	}

}
