package unnamed;

/**
 * The selection of an item list: a navigator whose item count can change as items go.
 */
public class ItemCursor extends Navigator1D
{
	public ItemCursor(int count)
	{
		super(count);
	}

	public int getSize()
	{
		return count;
	}

	/**
	 * The current index is kept inside the new count.
	 */
	public void setSize(int size)
	{
		count = size;
		if (currentIndex >= count)
			currentIndex = Math.max(0, count - 1);
	}

	public int getIndex()
	{
		return currentIndex;
	}
}
