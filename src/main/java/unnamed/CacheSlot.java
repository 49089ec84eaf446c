package unnamed;

import java.util.HashMap;

/**
 * A cache slot holds a set of names, an object count and a map of cached objects.
 */
class CacheSlot {

	/** Owner of the cache. */
	final TabSeparatedReader owner;

	/** Names of data elements corresponding to the objects. */
	public String[] names;

	/** Number of objects in this cache. */
	public int count;

	/** Map of names to data that have been cached. */
	public HashMap cache;

	/**
	 * names starts as null and count at zero. The owner cannot be changed after construction.
	 */
	public CacheSlot(TabSeparatedReader owner) {
		this.owner = owner;
		this.names = null;
		this.count = 0;
		this.cache = new HashMap();
	}
}
