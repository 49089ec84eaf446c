/*
 * Xlet whose initXlet hands its context to the ServiceSelector singleton and whose startXlet asks
 * that selector to start title 1. Pausing and destroying do nothing.
 */
package com.lanredor.bluray.disney.vault;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;
import javax.tv.xlet.XletStateChangeException;

import unnamed.ServiceSelector;

/**
 * JumperXlet
 * Hands its context to the service selector and starts title 1.
 */
public class JumperXlet implements Xlet {

	public void initXlet(XletContext ctx) throws XletStateChangeException {
		ServiceSelector.getInstance().setContext(ctx);
	}

	public void startXlet() throws XletStateChangeException {
		// The Xlet lifecycle runs initXlet before startXlet, so the selector already holds the
		// context when startTitle(1) runs.
		ServiceSelector.getInstance().startTitle(1);
	}

	public void pauseXlet() {
	}

	public void destroyXlet(boolean unconditional) throws XletStateChangeException {
	}

}
