package unnamed;

public class MarginLayout extends PairedItemGroup
{
	
	public MarginLayout(String db, ChildContainer parent, Positionable top, Positionable bottom)
	{
		super(db, parent, top, bottom);
	}
	protected void showItem(Positionable item) { item.setVisibleAndRepaint(false); }
	protected void hideItem(Positionable item) { item.setVisibleAndRepaint(true); }
	
	/**
	 * Only the top and height of the bounds are used. Example: top 100 and height 50 give heights
	 * 60 and 190.
	 */
	public void setBounds(DoubleRectangle bounds)
	{
		// Place the first item 40 units above the top of the bounds
		firstItem.setYAndRepaint(bounds.top - 40.0);

		// Place the second item 40 units below the bottom of the bounds
		secondItem.setYAndRepaint(bounds.top + bounds.height + 40.0);		
	}
}
