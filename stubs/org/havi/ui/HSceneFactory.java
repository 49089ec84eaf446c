/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package org.havi.ui;

public class HSceneFactory {
    private static final HSceneFactory INSTANCE = new HSceneFactory();
    private static final HScene SCENE = new HScene();

    public static HSceneFactory getInstance() {
        return INSTANCE;
    }

    public HScene getDefaultHScene() {
        return SCENE;
    }
}
