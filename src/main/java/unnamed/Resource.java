/*
 * Global registry mapping string ids to Resource objects. Each constructor registers the new
 * object unless its id is null, and a duplicate id is rejected. getResource throws
 * IllegalArgumentException for unknown ids, and generateId yields "@@0", "@@1" and so on under a
 * lock.
 */
package unnamed;

import java.util.Hashtable;

public abstract class Resource
{

	private static Hashtable registry = new Hashtable();
	
	protected String resourceId;
	
	private static Object lock = new Object(); 
	private static volatile int idCounter = 0;
	
	public Resource(String resourceId) throws IllegalArgumentException
	{
		this.resourceId = resourceId;
		
		// If the resource id is null, then it's a temporary item and
		// will not be added to the resource registry
		if (resourceId != null) {
			// The exception leaves the new object unregistered and keeps the earlier holder of the
			// id in place.
			if (registry.containsKey(resourceId)) {
				throw new IllegalArgumentException("Resource: Cannot create " +
					"resource " + resourceId + ". Duplicate id found.");
			}
			registry.put(resourceId, this);
		}
	}
	
	public static Resource getResource(String id) throws IllegalArgumentException
	{
		// A null id makes Hashtable throw NullPointerException instead of this
		// IllegalArgumentException.
		if (!registry.containsKey(id)) {
			throw new IllegalArgumentException("Resource: get(): " + id + " " +
				"cannot be found.");
		}
		
		return (Resource) registry.get(id);
	}
	
	public static boolean hasResource(String id)
	{
		if (registry.containsKey(id)) {
			return true;
		}
		return false;
	}
	
	public static String generateId()
	{
		synchronized (lock) {
			// Generated ids are only returned, not registered; the caller must pass one to a
			// constructor.
			String id = "@@"+ idCounter++;
			return id;
		}
	}
	
	public String getResourceId()
	{
		return resourceId;
	}
	
	/**
	 * Once removed, the id can be registered again by a new Resource.
	 */
	public static void removeResource(String id)
	{
		registry.remove(id);
	}
}
