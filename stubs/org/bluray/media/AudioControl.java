/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package org.bluray.media;

import org.davic.media.AudioLanguageControl;

public interface AudioControl extends AudioLanguageControl {
    int getCurrentStreamNumber();

    void selectStreamNumber(int num) throws StreamNotAvailableException;
}
