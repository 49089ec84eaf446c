package unnamed;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A composite display that can be positioned using its child elements.
 */
public class ItemGroup
    extends CompositeDisplayable
{
    /**
	 * Creates a group attached to the display.
     * @param name the group's resource name
	 */
    public ItemGroup(String name)
	throws IllegalArgumentException
    {
        super(name);

        // register with render parent
        parent = Display.getInstance();
        // A top-level group is a child of the display, as a group in a container is of that
        // container.
        Display.getInstance().addChild(this);
    }

    /**
     * Creates a group attached to the container provided.
     * @param name the group's resource name
     * @param container the parent for this group
     */
    public ItemGroup(String name, ChildContainer container)
    {
        super(name);
        
		parent = container;
		container.addChild(this);
    }

	/**
	 * Saves the state of this group and its children.
	 */
	public void save()
	{
		// This group's own state is saved before its children. Every child must be a Positionable
		// or the cast throws ClassCastException.
		super.save();
		Iterator children = this.children.iterator();
		while (children.hasNext())
		{
			((Positionable)children.next()).save();
		}
	}

	/**
	 * Puts back the values save() saved, for this group and its children.
	 */
	public void restore()
	{
		super.restore();
		Iterator children = this.children.iterator();
		while (children.hasNext())
		{
			((SceneNode)children.next()).restore();
		}
	}

	/**
	 * Restores the group's children as save() saved them, where the group itself stays, and
	 * repaints the old and new areas under the Display lock.
	 */
	public void restoreChildren()
	{
		Display d = Display.getInstance();
		d.acquire();
		ArrayList r = new ArrayList();
		addGlobalBounds(r);
		Iterator children = this.children.iterator();
		while (children.hasNext())
		{
			((SceneNode)children.next()).restore();
		}
		addGlobalBounds(r);
		d.repaint(r);
		d.release();
	}

    /**
     * Maps the bounds provided through the scale and offset of this group
     * and those of its parents.
     */
    public DoubleRectangle getChildBounds(DoubleRectangle bounds)
    {
        // The rectangle passed in is changed and returned. Each edge is scaled before the offset
        // is added, then the parent applies its own mapping, so the outermost group is applied
        // last. Example: left 10, scaleX 2, x 5 gives left 25; width 4 becomes 8, since sizes are
        // only scaled.
        bounds.left *= scaleX;
        bounds.left += x;
        bounds.top *= scaleY;
        bounds.top += y;

        bounds.width *= scaleX;
        bounds.height *= scaleY;

        if (parent != null)
        {
            parent.getChildBounds(bounds);
        }

        return bounds;
    }


    /**
     * Draws the children with this group's offset, clip, scale and alpha applied, then puts each
     * one back on the graphics. An invisible group draws nothing, and its children are not
     * visited.
     */
    public void paint(ScaledGraphics g)
    {
		if (visible == false)
		{
			return;
		}

        // save and existing translation
        double oldOriginX = x;
        double oldOriginY = y;

        // This translation must be undone on every exit, including the early return when the clip
        // is off-screen.
        g.scaleTranslate(oldOriginX, oldOriginY);

        Rectangle oldClip = null;

        // only change the clip bounds if we've set them explicitly
        if (bounds != null)
        {
            // The previous clip, which may be null, is kept and restored after the children. The
            // clip is only changed when bounds is set.
            oldClip = g.getClipBounds();
            Rectangle newClip = bounds.toRectangle();

            if (oldClip != null)
            {
                // limit rendering area to the original clip bounds
                newClip = newClip.intersection(oldClip);

                // do nothing if not on-screen
                if (newClip == null)
                {
                    g.scaleTranslate(-oldOriginX, -oldOriginY);
                    return;
                }

                g.setClipRect(newClip);
            }
            else
            {
                g.setClipRect(newClip);
            }
        }

        // save the previous scale
        double prevScaleX = g.getScaleX();
        double prevScaleY = g.getScaleY();

		// set the scale and alpha
		g.setScale(prevScaleX * scaleX, prevScaleY * scaleY);
        float oldAlpha = g.getAlpha();
        // Alpha is multiplied by this group's scale field and restored after the children.
        g.setAlpha(oldAlpha * scale);
        
		// Children are drawn in list order from an array taken before drawing starts.
		Object[] childArray = this.children.toArray();
        for (int i = 0; i < childArray.length; i++)
        {
			// render the child elements
            ((Positionable)childArray[i]).paint(g);
        }

        // restore the alpha
		g.setAlpha(oldAlpha);

        // restore the previous scale
        g.setScale(prevScaleX, prevScaleY);
        
        // restore the original clip bounds
        if (bounds != null)
        {
            // State is restored in the reverse order it was set: alpha, scale, clip, then
            // translation.
            g.setClipRect(oldClip);
        }
      
        // restore the original translation
        g.scaleTranslate(-oldOriginX, -oldOriginY);
    }



    /**
     * Returns the center of this object or its children if no
     * point assigned.
     * @return a <code>DoubleRectangle</code> describing the bounds of this
     * object
     */
    public DoubleRectangle computeLayoutBounds()
    {
        // With a point assigned, it is returned as getClip gives it, and the children are not
        // consulted.
        if (getClip() != null)
        {
            return getClip();
        }

        // filter local list

        ArrayList list = addLayoutBounds(null);

        // Null when neither this group nor any descendant reached by addLayoutBounds has a point.
        if (list.size() == 0)
        {
            return null;
        }

        // The union of all entries is returned.
        DoubleRectangle anchor = (DoubleRectangle) list.get(0);
    
        if (list.size() == 1)
        {
            return anchor;
        }

        // union child bounds

        for (int i = 1; i < list.size(); i++)
        {
            anchor = anchor.union((DoubleRectangle) list.get(i));
        }

        return anchor;
    }

    /**
     * Filters child elements returning only positions with center points.
     * @param list a list of <code>DoubleRectangle</code>s to filter into,
     * or null for a new list
     * @return an <code>ArrayList</code> of <code>DoubleRectangle</code>s 
     * containing only center points
     */
    public ArrayList addLayoutBounds(ArrayList list)
    {
		// One list is passed down the whole tree so that it gathers entries from every branch;
		// null starts a new one.
		if (list == null)
		{
			list = new ArrayList();
		}

        // A group without a point adds only what its children add. A group with a point ends the
        // branch, so its descendants are never visited.
        if (getClip() == null)
        {
            Iterator iterator = children.iterator();
            while (iterator.hasNext())
            {
                ((Positionable) iterator.next()).addLayoutBounds(list);
            }

            return list;
        }

        // at end of "branch" - add current center to list
        list.add(computeLayoutBounds());

        return list;
    }

    /**
     * Returns the bounds of this object or its children.  Maps the
     * points through this group and its parents to determine the
     * bounding rectangle.
     * @return a <code>DoubleRectangle</code> describing the bounds of this
     * object
     */
    public DoubleRectangle computeGlobalBounds()
    {
        // Unlike computeLayoutBounds, each entry is mapped through the groups above it, and the
        // union result is assigned back.
        ArrayList list = addGlobalBounds(null);

        if (list.size() == 0)
        {
            return null;
        }

        DoubleRectangle anchor = (DoubleRectangle) list.get(0);

        if (list.size() == 1)
        {
            return anchor;
        }

        // union mapped bounds

        for (int i = 1; i < list.size(); i++)
        {
            anchor = anchor.union((DoubleRectangle) list.get(i));
        }

        return anchor;
    }

    /**
     * Adds all points and child points to the array list provided.
     * @param list a list of <code>DoubleRectangle</code>s to map into,
     * or null for a new list
     * @return an <code>ArrayList</code> of <code>DoubleRectangle</code>s
     */
    public ArrayList addGlobalBounds(ArrayList list)
    {
		if (list == null)
		{
			list = new ArrayList();
		}

        if (getClip() == null)
        {
            Iterator iterator = children.iterator();
            while (iterator.hasNext())
            {
                ((Positionable) iterator.next()).addGlobalBounds(list);
            }

            return list;
        }

        // at end of "branch" - map current bounds
        DoubleRectangle bounds = getClip();
        // getChildBounds maps the rectangle from getClip in place, through this group and every
        // parent, before it is added.
        getChildBounds(bounds);
        list.add(bounds);

        return list;
    }

}
