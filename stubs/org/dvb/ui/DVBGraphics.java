/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package org.dvb.ui;

import java.awt.Graphics2D;

/** No desktop Graphics is one, so the project takes its AWT branch. */
public abstract class DVBGraphics extends Graphics2D {
    public abstract DVBAlphaComposite getDVBComposite();

    public abstract void setDVBComposite(DVBAlphaComposite composite) throws UnsupportedDrawingOperationException;
}
