/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package javax.tv.service;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;

import org.bluray.net.BDLocator;
import org.bluray.ti.Title;

/** Gives a Title for each title locator of the disc. */
public abstract class SIManager {
    private static final SIManager INSTANCE = new SIManager() {
        public Service getService(Locator locator) throws InvalidLocatorException {
            if (!(locator instanceof BDLocator) || ((BDLocator) locator).getTitleNumber() < 0) {
                throw new InvalidLocatorException(locator);
            }
            final int number = ((BDLocator) locator).getTitleNumber();
            return new Title() {
                public int getTitleNumber() {
                    return number;
                }
            };
        }
    };

    public static SIManager createInstance() {
        return INSTANCE;
    }

    public abstract Service getService(Locator locator) throws InvalidLocatorException, SecurityException;
}
