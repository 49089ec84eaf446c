package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * Displays items in columns and rows that automatically wrap to fit the
 * region provided.
 */
public abstract class WrapLayout
    extends ScrollableList
{
    /** The maximum width of the layout. */
    private double maxWidth;

    /**
     * Constructs a new <code>WrapLayout</code>.
     */
    public WrapLayout(String id, ItemGroup parent, double maxWidth, 
        int columnCount, boolean autoRefresh, ArrayList items)
    {
        // In this class columnCount holds the index of the first item on the shown page,
        // visibleCount the number of items on it, pageSize the gap between items, and getLayoutHeight
        // each item's extent.
        super(id, parent, 0, columnCount, autoRefresh, items);

        this.maxWidth = maxWidth;
    }

    /**
     * Lays out the page containing the index provided and focuses its item.
     * @param index the initial index
     */
    public void showItem(int index)
    {
        showItemPage(index, true);      
    }

    /**
     * Lays out the page containing the index provided.
     * @param index the initial index
     * @param focus true if the item should receive the focus
     */
    public void showItemPage(int index, boolean focus)
    {
        // update the bounds if they've changed
        updateContentWidth();
        // layoutPage picks the page start from the old visibleCount and then recounts it, so
        // columnCount is set from the new count only after layout.
        layoutItems();

        // layout the current page
        layoutPage(index);

        // update the index
        navigator.setCurrentIndex(index, false);

        // set the focus on the current item
        if (focus)
        {
            onItemFocused(getChild(index));
        }

        // set the page to the created page index
        columnCount = getPageStart(index);
    }

    /**
     * Lays out the page containing the index provided.
     * @param index the index anchor
     */
    protected void layoutPage(int index)
    {
        // start from the first index of the page
        int current = getPageStart(index);

        // Fit rule: an item joins the page only if the running width plus its extent is strictly
        // less than maxWidth, and the gap before it is added after this test. If the first item
        // alone does not fit, visibleCount stays 0.
        double width = 0.0d;

        visibleCount = 0;
        for (int i = current; i < getCount(); i++)
        {
            Positionable item = (Positionable)getChild(i);

            // if no room to layout remaining items quit
            if (width + item.getLayoutHeight() < maxWidth)
            {
                visibleCount++;
            }
            else
            {
                break;
            }

            // keep track of the running width except for the starting item
            if (i != 0)
            {
                // The gap is skipped only at list index 0, so a page that starts later is
                // positioned after one gap.
                width += pageSize;
            }

            // always show for bounds calculation
            item.setVisible(true);
            positionItem(item, width);
            width += item.getLayoutHeight();
        }

        // The accumulated extent plus padding becomes the new bounds height; the bounds width is
        // kept.
        double newHeight = width + padding;

        // resize to fit the laid out items
        bounds = new DoubleRectangle(0, 0, bounds.width, newHeight);
    } 

    /**
     * Returns the starting index of the scroll page containing the 
     * specified index.
     * @param current the arbitrary page index
     * @return the 0-based index of the page containing the page index
     */
    protected int getPageStart(int current)
    {
        if (visibleCount == 0)
        {
            return 0;
        }

        // Integer division rounds down to a multiple of visibleCount: index 7 with 3 items per
        // page gives 6. With visibleCount 0, every index maps to 0.
        return (current / visibleCount) * visibleCount;
    }

    /**
     * Returns false while the index provided lies on the current page.
     * @param current the current index
     * @param target the target index
     */
    protected boolean isMoveAllowed(int current, int target)
    {
        // A move is allowed only when current lies outside columnCount up to, but not including,
        // columnCount + visibleCount.
        if (current >= columnCount && current < columnCount + visibleCount)
        {
            // the index lies on the current page
            return false;
        }

        return true;
    }

    /**
     * Scrolls forward to the page starting at the target index.
     */
    public void onMoveForward(int current, int target)
    {
        ArrayList newItems = new ArrayList();

        // collectForward returns the item count of the new page, not its start. That count becomes
        // visibleCount at the end.
        int pageStart = collectForward(target, newItems);

        // add the current bounds and list offset
        double offset = getClip().height + scrollOffset;
        // New items start one gap past the point height plus scrollOffset.
        offset += pageSize;

        // update the point and layout new items
        Iterator iterator = newItems.iterator();
        while (iterator.hasNext())
        {
            Positionable item = (Positionable)iterator.next();
            item.setVisible(true);
            positionItem(item, offset);
            offset += item.getLayoutHeight();
        
            // add padding if needed
            if (iterator.hasNext())
            {
                offset += pageSize;
            }
        }

        double newHeight = offset + padding;

        // get the current list of items subject to scroll animation
        ArrayList existingItems = new ArrayList();

        // The old page is read from columnCount and visibleCount before both are updated at the
        // end.
        int start = columnCount;
        for (int i = start; i < start + visibleCount && i < getCount(); i++)
        {
            existingItems.add(getChild(i));
        }

        // perform animation and increment/decrement the column count
        Animation animation = new Animation(null);
        // The scroll distance is the bounds height plus one gap, given as a negative y offset.
        Animation resizeScript = new Animation(null);
        Animation scrollScript = new Animation(null);

        // set the scaler up for scrolling items simultaneously
        scrollScript.setSequential(false);

        // move to the new page
        scrollScript.addScript(new MoveTransition(0, 
            (int)-bounds.height - pageSize, animationDuration, 
            transition));

        // add items from the old page for the scroll effect
        iterator = existingItems.iterator();
        while (iterator.hasNext())
        {
            scrollScript.addActor((Positionable)iterator.next());
        }

        // add items from the new page for the scroll effect
        iterator = newItems.iterator();
        while (iterator.hasNext())
        {
            scrollScript.addActor((Positionable)iterator.next());
        }

        // create a resize effect for the scroller top
        resizeScript.addScript(new RectangleTransition(bounds,
            new DoubleRectangle(0, 0, bounds.width, newHeight - 
            bounds.height - pageSize), animationDuration, transition));

        // resize the scroller
        resizeScript.addActor(this);

        // nest the animations and add to parent
        animation.addSubAnimation(resizeScript);
        animation.addSubAnimation(scrollScript);

        // allow completion unless inside an animation
        if (!animating)
        {
            animation.requestStop();
        }

        // run the animation
        animation.run();

        // cleanup removed items
        iterator = existingItems.iterator();
        while (iterator.hasNext())
        {
            // Old page items are hidden and finished only after run returns.
            Positionable item = ((Positionable)iterator.next());

            // hide
            item.setVisible(false);
            finishItem(item);
        }

        // update the column and page count
        visibleCount = pageStart;
        // The new page starts at target itself; it is not rounded through getPageStart.
        columnCount = target;
    }

    /**
     * Obtains the page that will appear starting at the index
     * specified.  Fills an array with the items contained within
     * this page.
     * @param pageIndex the index of the first item of the page
     * @param pageItems the <code>ArrayList</code> to collect the items into
     * @return the number of items on the page
     */
    private int collectForward(int pageIndex, ArrayList pageItems)
    {
        double width = 0.0d;

        int counter = 0;
        for (int i = pageIndex; i < getCount(); i++)
        {
            Positionable item = (Positionable)getChild(i);

            // if no room to layout remaining items quit
            if (width + item.getLayoutHeight() < maxWidth)
            {
                counter++;
            }
            else
            {
                break;
            }

            // keep track of the running width except for the starting item
            if (i != 0)
            {
                width += pageSize;
            }

            width += item.getLayoutHeight();

            pageItems.add(item);
        }

        return counter;
    }

    /**
     * Scrolls backward to the page ending at the target index.
     */
    public void onMoveBackward(int current, int target)
    {
        // collectBackward changes columnCount, so the old page start is saved first.
        int next = columnCount;

        // get the page ending at the target
        ArrayList newItems = new ArrayList();

        int pageStart = collectBackward(target, newItems);

        // in addition to the last item width add: padding + 1 item spacing
        double offset = -padding - pageSize;

        ///
        /// position new items
        /// 

        ListIterator iterator = newItems.listIterator(newItems.size());
        // New items are placed from last to first at decreasing offsets, starting one gap and the
        // padding below zero.
        while (iterator.hasPrevious())
        {
            Positionable item = (Positionable)iterator.previous();

            offset -= item.getLayoutHeight();
            item.setVisible(true);
            positionItem(item, offset);

            // move backward one item
            if (iterator.hasPrevious())
            {
                offset -= pageSize;
            }
        }

        // newHeight is negative here. Its negation is the scroll distance and the basis for the
        // new height.
        double newHeight = offset - scrollOffset;

        // get the current list of items subject to scroll animation
        ArrayList existingItems = new ArrayList();

        for (int i = next; i < next + visibleCount && i < getCount(); i++)
        {
            // Items that appear on both the old and the new page are not hidden afterwards.
            if (!newItems.contains(getChild(i)))
            {
                existingItems.add(getChild(i));
            }
        }

        // perform animation and increment/decrement the column count
        Animation animation = new Animation(null);
        Animation resizeScript = new Animation(null);
        Animation scrollScript = new Animation(null);

        // set the scaler up for scrolling items simultaneously
        scrollScript.setSequential(false);

        // move to the new page
        scrollScript.addScript(new MoveTransition(0, 
            (int)-newHeight, animationDuration, 
            transition));

        // add items from the old page for the scroll effect
        Iterator existingIterator = existingItems.iterator();
        while (existingIterator.hasNext())
        {
            Positionable item = (Positionable)existingIterator.next();
            
            if (!newItems.contains(item))
            {
                scrollScript.addActor((Positionable)item);
            }
        }

        // add items from the new page for the scroll effect
        Iterator newIterator = newItems.iterator();
        while (newIterator.hasNext())
        {
            scrollScript.addActor((Positionable)newIterator.next());
        }

        // create a resize effect for the scroller top
        resizeScript.addScript(new RectangleTransition(bounds,
            new DoubleRectangle(0, 0, bounds.width, -newHeight - pageSize), 
            animationDuration, transition));

        // resize the scroller
        resizeScript.addActor(this);

        // nest the animations and add to parent
        animation.addSubAnimation(resizeScript);
        animation.addSubAnimation(scrollScript);

        // allow completion unless inside an animation
        if (!animating)
        {
            animation.requestStop();
        }

        // run the animation
        animation.run();

        // cleanup removed items
        existingIterator = existingItems.iterator();
        while (existingIterator.hasNext())
        {
            Positionable item = ((Positionable)existingIterator.next());
            
            // hide
            item.setVisible(false);
            finishItem(item);
        }

        // update the page count
        visibleCount = pageStart;

    }

    /**
     * Collects the items of the page ending at the index provided and
     * moves the page start to the first of them.  Works for arbitrary
     * width items.
     * @param pageStart the last position of the new page
     * @param pageItems the <code>ArrayList</code> to collect items 
     * for the back one page from the position provided 
     * @return the number of items on the new page
     */
    private int collectBackward(int pageStart, ArrayList pageItems)
    {
        double pageWidth = 0.0d;
        int counter = 0;
        int startIndex = 0;

        // A target of 0 resets to the first page and lays it out forward.
        if (pageStart == 0)
        {
            // reset the page to the beginning
            columnCount = 0;

            return collectForward(0, pageItems);
        }

        // loop backward to find the start of the new page
        for (int i = pageStart; i >= 0; i--)
        {
            // The loop walks down from pageStart under the same strict fit rule as collectForward.
            // startIndex stays 0 if every item down to index 0 fits.
            Positionable item = (Positionable)getChild(i);

            // if room to layout remaining items
            if (pageWidth + item.getLayoutHeight() < maxWidth)
            {
                counter++;
            }
            else
            {
                // Item i did not fit, so the page begins at the item after it.
                startIndex = i + 1;
                break;
            }

            // add item spacing width if not at beginning
            if (i != 0)
            {
                pageWidth += pageSize;
            }

            pageWidth += item.getLayoutHeight();
        }

        if (pageStart == 0)
        {
            // reset the page to the beginning
            columnCount = 0;

            return collectForward(0, pageItems);
        }

        // populate each item from the start offset to the cursor position
        for (int i = startIndex; i <= pageStart; i++)
        {
            // Items are added in ascending index order, and counter equals pageStart - startIndex
            // + 1.
            pageItems.add(getChild(i));
        }

        // update the start page index
        columnCount = startIndex;

        return counter;
    }

    /**
     * Returns the maximum width of this layout specifying the column
     * wrap width.
     * @return the maximum wrap width
     */
    public double getMaxWidth()
    {
        return maxWidth;
    }
}
