/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package org.dvb.media;

public interface BackgroundVideoPresentationControl extends VideoPresentationControl {
    boolean setVideoTransformation(VideoTransformation transformation);
}
