/* Stand-in for the BD-J API (a Blu-ray player is a device): only the members the project calls. */
package javax.tv.service.selection;

import javax.tv.service.Service;
import javax.tv.xlet.XletContext;

import org.bluray.ti.Title;
import org.bluray.ti.selection.TitleContext;

import player.Launcher;

/** One title context: starting a title hands it to the launcher, which switches Xlets. */
public abstract class ServiceContextFactory {
    private static final TitleContext CONTEXT = new TitleContext() {
        public void start(Title title, boolean startTitle) {
            Launcher.selectTitle(title.getTitleNumber());
        }

        public void select(Service service) {
            start((Title) service, true);
        }
    };

    private static final ServiceContextFactory INSTANCE = new ServiceContextFactory() {
        public ServiceContext getServiceContext(XletContext ctx) throws ServiceContextException {
            if (ctx == null) {
                throw new ServiceContextException("no xlet context");
            }
            return CONTEXT;
        }
    };

    public static ServiceContextFactory getInstance() {
        return INSTANCE;
    }

    public abstract ServiceContext getServiceContext(XletContext ctx) throws SecurityException, ServiceContextException;
}
