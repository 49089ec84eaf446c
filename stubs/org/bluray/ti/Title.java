/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package org.bluray.ti;

import javax.tv.service.Service;

public interface Title extends Service {
    /** Not in the API: the number the stand-in's title context starts. */
    int getTitleNumber();
}
