/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package org.bluray.media;

import org.dvb.media.SubtitlingEventControl;

public interface SubtitlingControl extends SubtitlingEventControl {
    int getCurrentStreamNumber();

    void selectStreamNumber(int num) throws StreamNotAvailableException;

    boolean isPipSubtitleMode();

    boolean setPipSubtitleMode(boolean on);
}
