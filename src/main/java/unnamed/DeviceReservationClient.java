package unnamed;

import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;

/**
 * Holds a screen device while its configuration is set; the reservation is not given up on
 * request, and losing it needs no action.
 */
public class DeviceReservationClient implements ResourceClient
{
	public DeviceReservationClient(Object owner)
	{
	}

	public boolean requestRelease(ResourceProxy proxy, Object requestData)
	{
		return false;
	}

	public void release(ResourceProxy proxy)
	{
	}

	public void notifyRelease(ResourceProxy proxy)
	{
	}
}
