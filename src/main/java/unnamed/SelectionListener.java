package unnamed;

/**
 * Receives changes to the items of a selection.
 */
public interface SelectionListener
{
    /**
     * Called when an item is moved.
     * @param index the list index
     * @param screenIndex the screen index
     */
    public void onItemMoved(int index, int screenIndex);

	/**
	 * Called when an item is resized.
	 * @param index the list index
	 * @param screenIndex the screen index
	 */
    public void onItemResized(int index, int screenIndex);

	/**
	 * Called when an item is removed.
	 * @param index the removed list index
	 */
    public void onItemRemoved(int index);

	/**
	 * Called when an item is added.
	 * @param index the added list index
	 */
    public void onItemAdded(int index);
}
