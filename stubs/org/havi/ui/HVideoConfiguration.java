/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package org.havi.ui;

import org.bluray.ui.BDVideoConfigTemplate;

public class HVideoConfiguration extends HScreenConfiguration {
    public HVideoConfigTemplate getConfigTemplate() {
        return new BDVideoConfigTemplate();
    }
}
