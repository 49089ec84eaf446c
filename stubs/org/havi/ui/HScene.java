/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package org.havi.ui;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * The graphics plane: a container with its own 1920x1080 ARGB image. getGraphics draws into
 * the plane, which works headless; the launcher's window shows it.
 */
public class HScene extends Container {
    public static final int WIDTH = 1920;
    public static final int HEIGHT = 1080;

    private final BufferedImage plane = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);

    HScene() {
        setSize(WIDTH, HEIGHT);
        setFocusable(true);
    }

    public BufferedImage getPlane() {
        return plane;
    }

    public Image createImage(int width, int height) {
        return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public Graphics getGraphics() {
        return plane.createGraphics();
    }

    public void paint(Graphics g) {
    }

    public void update(Graphics g) {
    }

    public void dispose() {
        setVisible(false);
    }
}
