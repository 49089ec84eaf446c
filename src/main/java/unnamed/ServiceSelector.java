package unnamed;

import java.util.ArrayList;

import javax.tv.service.SIManager;
import javax.tv.service.Service;
import javax.tv.service.selection.ServiceContext;
import javax.tv.service.selection.ServiceContextException;
import javax.tv.service.selection.ServiceContextFactory;
import javax.tv.xlet.XletContext;

import org.bluray.net.BDLocator;
import org.bluray.ti.Title;
import org.bluray.ti.selection.TitleContext;
import org.davic.net.InvalidLocatorException;

public final class ServiceSelector
{
    private static final Object LOCK = new Object ();

    /**
     * Created when the class loads. The private constructor and the throwing clone keep it the
     * only instance.
     */
    private static final ServiceSelector INSTANCE = new ServiceSelector();

    private XletContext context;
	private ArrayList listeners = new ArrayList();
 
    /** Constructs a new ServiceSelector. */
    private ServiceSelector() {
    }

    /**
     * This always throws, so the singleton cannot be duplicated by cloning.
     */
    public Object clone () throws CloneNotSupportedException
    {
        throw new CloneNotSupportedException();
    }

    /**
     * Gets the singleton instance of the ServiceSelector.
     *
     * @return the instance.
     */
    public static final ServiceSelector getInstance () {
		return INSTANCE;
    }
    /**
     * Sets the XletContext.
     *
     * @param context the xlet context.
     */
    public void setContext(XletContext context)
    {
        // selectService and startTitle use this context, so set it before calling either one.
        this.context = context;
    }

    /** Releases this instance; currently does nothing. */
    public void release() {
    }

    /**
     * Allows selection of the specified service.
     *
     * @param id the service' id.
     * @return true if selection was successful.
     */
    public synchronized boolean selectService(int id)
    {
        // synchronized serialises this call with startTitle on the single instance.
        boolean retval = true;

        // Every failure, including any Throwable, is logged and turned into false, so no exception
        // leaves this method.
        try {
            // The locator takes a null first argument, id as the number and -1 as the last
            // argument.
            BDLocator locator = new BDLocator(null, id, -1);
            Service service = SIManager.createInstance().getService(locator);

            ServiceContextFactory factory = ServiceContextFactory.getInstance();
            ServiceContext serviceContext = factory.getServiceContext(context);

            serviceContext.select (service);
        } catch (InvalidLocatorException e) {
            Logger.logError(e);
            retval = false;
		} catch (javax.tv.locator.InvalidLocatorException e) {
            Logger.logError(e);
            retval = false;
		} catch (ServiceContextException e) {	
            Logger.logError(e);
            retval = false;
		} catch (Throwable e) {
            Logger.logError(e);       
            retval = false;
		}

        return retval;
	}

    /**
     * Starts the specified title.
     *
     * @param titleNumber title number to start.
     * @return true if play was successful.
     */
    public synchronized boolean startTitle(int titleNumber)
    {
        boolean retval = true;

        try {
            BDLocator locator = new BDLocator(null, titleNumber, -1);
            Title service = (Title)SIManager.createInstance().getService(locator);

            Object obj = ServiceContextFactory.getInstance().getServiceContext(context);
            // If the context is not a TitleContext, the ClassCastException is caught below and the
            // method returns false.
            TitleContext tc = (TitleContext)obj;
            tc.start(service, true);
        } catch (InvalidLocatorException e) {
            Logger.logError(e);
            retval = false;
		} catch (javax.tv.locator.InvalidLocatorException e) {
            Logger.logError(e);
            retval = false;
		} catch (ServiceContextException e) {	
            Logger.logError(e);
            retval = false;
		} catch (Throwable e) {
            Logger.logError(e);       
            retval = false;
		}

        return retval;
	}

	/**
	 * Adds the supplied listener to the internal list of listeners.
	 *
	 * @param listener service listener to add.
	 */
	public void addListener(ServiceListener listener)
	{
		// The list holds no duplicates. Removing a listener that is not present does nothing.
		if (!this.listeners.contains(listener)) {
			this.listeners.add(listener);
		}
	}
	/**
	 * Removes the supplied listener from the internal list of listeners.
	 *
	 * @param listener service listener to remove.
	 */
	public void removeListener(ServiceListener listener)
	{
		if (this.listeners.contains(listener)) {
			this.listeners.remove(listener);
		}
	}
}
