/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package org.bluray.media;

import org.dvb.media.VideoPresentationControl;

public interface PiPControl extends VideoPresentationControl {
    int getCurrentStreamNumber();

    void selectStreamNumber(int num) throws StreamNotAvailableException;

    boolean getDisplay();

    void setDisplay(boolean on);

    boolean getFullScreen();

    void setFullScreen(boolean on);
}
