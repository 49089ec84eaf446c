package unnamed;

import java.util.List;

/**
 * Abstracts a data set of items in one place.
 */
public interface ItemSource {
	
	/**
	 * Reloads the data set that getItems returns.
	 */
	public void refresh();
	public List getItems();

}
