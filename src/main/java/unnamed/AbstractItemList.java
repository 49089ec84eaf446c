package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A scrolling list. Its items are the children of this group; a cursor moves the selection over
 * them and tells this list of each move. A page of visibleCount items starting at columnCount is
 * shown, with the scroll arrows in rootGroup. Subclasses lay the items out and animate the moves.
 */
public abstract class AbstractItemList extends ItemGroup implements SelectionListener
{
	protected ArrayList items;
	protected ArrayList contents;
	protected DoubleRectangle scrollWindowCrop;
	protected int visibleCount;
	protected int columnCount;
	protected int rowCount;
	protected int offset;
	/** 1 while moving backward, 0 while moving forward. */
	protected int direction;
	protected int pageSize;
	protected double padding;
	protected double scrollOffset;
	protected long animationDuration = 150;
	protected Easing transition;
	protected boolean animating;
	protected PairedItemGroup rootGroup;
	protected ItemCursor navigator;
	protected ItemCursor selectedItem;

	public AbstractItemList(String id, ItemGroup parent, int rows, int columns, boolean wrap, ArrayList items)
	{
		super(id, parent);
		this.items = items;
		this.contents = children;
		this.rowCount = rows;
		this.columnCount = columns;
		Iterator i = items.iterator();
		while (i.hasNext())
			addChild((Positionable) i.next());
		navigator = new ItemCursor(items.size());
		navigator.setWrapStart(wrap);
		navigator.setWrapEnd(wrap);
		navigator.addListener(this);
		navigator.start();
		selectedItem = navigator;
		// The list shows when its menu opens it. Its scroll window is empty until a page is laid out.
		setVisible(false);
		bounds = new DoubleRectangle(0, 0, Display.getInstance().computeLayoutBounds().width, 0);
	}

	protected abstract void onItemAdded(Positionable item);

	public abstract void onItemFocused(Positionable item);

	public abstract void onItemBlurred(Positionable item);

	protected abstract void onItemStateChanged(int index, DoubleRectangle bounds);

	public abstract void showItemPage(int index, boolean focus);

	public int getCount()
	{
		return contents.size();
	}

	public Positionable getItem(int index)
	{
		return getChild(index);
	}

	public ArrayList getItems()
	{
		return getChildren();
	}

	public int getSelectedIndex()
	{
		return navigator.getCurrentIndex();
	}

	public Positionable getCurrentItem()
	{
		return getItem(getSelectedIndex());
	}

	public void nextIndex()
	{
		direction = 0;
		keepPage();
		navigator.nextIndex();
	}

	public void previousIndex()
	{
		direction = 1;
		keepPage();
		navigator.previousIndex();
	}

	/**
	 * The page is kept in offset and rowCount while the cursor moves, so a move can tell whether
	 * it leaves the page.
	 */
	private void keepPage()
	{
		offset = columnCount;
		rowCount = visibleCount;
	}

	/**
	 * An item that left the page goes back to its unfocused look.
	 */
	public void finishItem(Positionable item)
	{
		onItemBlurred(item);
	}

	/**
	 * The list gives up the focus: the scroll arrows are hidden.
	 */
	public void scrollBackward()
	{
		if (rootGroup != null)
			rootGroup.unfocusAll();
	}

	/**
	 * Lays out again the page of the selected item, as it was before the list was closed.
	 */
	public void restoreState()
	{
		showItemPage(getSelectedIndex(), false);
		onItemStateChanged(getSelectedIndex(), computeGlobalBounds());
	}

	public void reload()
	{
		showItemPage(getSelectedIndex(), false);
	}

	public void resize(int count)
	{
		selectedItem.setSize(count);
	}

	public void addComponent(PairedItemGroup arrows)
	{
		rootGroup = arrows;
	}

	public void onItemResized(int index, int screenIndex)
	{
	}

	public void onItemRemoved(int index)
	{
	}

	public void onItemAdded(int index)
	{
	}
}
