/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package javax.tv.media;

import javax.media.Control;

public interface AWTVideoSizeControl extends Control {
    AWTVideoSize getDefaultSize();

    AWTVideoSize checkSize(AWTVideoSize size);

    boolean setSize(AWTVideoSize size);
}
