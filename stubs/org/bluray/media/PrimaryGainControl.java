/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package org.bluray.media;

import javax.media.GainControl;

public interface PrimaryGainControl extends GainControl {
}
