/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package org.dvb.media;

import org.havi.ui.HScreenPoint;

public class VideoTransformation {
    private HScreenPoint position = new HScreenPoint(0, 0);
    private float[] scaling = { 1, 1 };

    public void setVideoPosition(HScreenPoint position) {
        this.position = position;
    }

    public HScreenPoint getVideoPosition() {
        return position;
    }

    public void setScalingFactors(float horizontal, float vertical) {
        scaling = new float[] { horizontal, vertical };
    }
}
