package unnamed;

import java.util.Hashtable;

/**
 * Abstract base for media resources that register themselves by lower-cased name.
 */
public abstract class MediaResource implements ItemSource
{
	/* Registry of all MediaResource objects, keyed by lower-cased name. */
	private static Hashtable registry = new Hashtable();

	private static final MediaResource[] EMPTY = new MediaResource[0];

	/**
	 * The id of this resource, used for lookups in the registry
	 */
	protected String name;

	public MediaResource(String name)
	{
		// A null name leaves the resource unregistered, and its name stays null.
		if (name != null)
		{
			// Lower-casing and interning make lookups case-insensitive. A later resource with the
			// same name replaces the earlier one, and the replacement is logged.
			this.name = name.toLowerCase().intern();
			if (registry.containsKey(this.name))
				Logger.log("Found duplicate MediaResource \"" + this.name + "\" - replacing");
			registry.put(this.name, this);
		}
	}

	public static MediaResource getByName(String name)
	{
		// The name must not be null, because toLowerCase is called on it.
		name = name.toLowerCase().intern();
		if (!registry.containsKey(name))
			return null;
		else
			return (MediaResource) registry.get(name);
	}
}
