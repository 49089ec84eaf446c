/*
 * A scene node that draws a Transformable. Each constructor registers the node with its
 * displayable and attaches it to a parent: the Display singleton or a given container. Layout
 * bounds are the displayable's bounds, clipped by the node's bounds field, scaled and offset by x
 * and y. Global bounds are then shifted by the pivot and mapped through the parent. paint applies
 * the same offset, scale, clip and alpha to the graphics, draws the displayable, and then restores
 * them.
 */
package unnamed;

import java.awt.Rectangle;
import java.util.ArrayList;

public class DisplayableNode extends SceneNode {
	
	public DisplayableNode(String id, Transformable displayable) throws IllegalArgumentException {
		super(id);
		this.displayable = displayable;
		displayable.addNode(this);
		parent = Display.getInstance();
		Display.getInstance().addChild(this);
	}
	

    public DisplayableNode(String id, Transformable displayable, ChildContainer container)
            throws IllegalArgumentException {
    	super(id);
    	this.displayable = displayable;
    	displayable.addNode(this);
    	parent = container;
    	container.addChild(this);
    }
    
	@Override
	public DoubleRectangle computeLayoutBounds() {
		// Only width and height are scaled, while left and top are just offset. For example,
		// displayable bounds (10, 5, 100, 50) with x=20, y=30, scaleX=2 and scaleY=0.5 give (30,
		// 35, 200, 25). If intersect returns null, this method returns null too.
		DoubleRectangle bnds = displayable.computeBounds();
		if (bounds != null) {
			bnds = bounds.intersect(bnds);
			if (bnds == null) {
				return null;
			}
		}
		final double h = scaleY * bnds.height;
		final double w = scaleX * bnds.width;
		final double x1 = x + bnds.left;
		final double y1 = y + bnds.top;
		
		return new DoubleRectangle(x1, y1, w, h);
	}

	public DoubleRectangle computeGlobalBounds() {
		final DoubleRectangle center = computeLayoutBounds();
		// A pivot of 0.5 with width 200 moves the rectangle 100 units left, centring it on the
		// node position.
		center.translate(-center.width * pivotX, -center.height * pivotY);
		return (parent == null ? center : parent.getChildBounds(center));
	}

/**
 * Always from the perspective of the parent of this node
 * @param g graphics to draw into
 */
	public void paint(ScaledGraphics g) {
		if (!visible) {
			return;
		}
		if ((scaleX == 0) || (scaleY == 0)) {
			return;
		}
		
		DoubleRectangle lay = getLayoutBounds();
		
		final double mid_x = x - lay.width * pivotX;
		final double mid_y = y - lay.height * pivotY;
		// Translation, scale and clip are set here and restored after drawing, so later nodes
		// paint in the parent's state.
		g.scaleTranslate(mid_x, mid_y);
		final double old_xs = g.getScaleX();
		final double old_ys = g.getScaleY();
		g.setScale(old_xs * scaleX, old_ys * scaleY);  
			Rectangle oldClip = null;
			if (bounds != null) {
				oldClip = g.getClipBounds();
				final Rectangle newClip = bounds.toRectangle();
				if (oldClip != null) {
					final Rectangle clip = newClip.intersection(oldClip);
					if (clip == null) {
						g.scaleTranslate(-mid_x, -mid_y);
						return;
					}
					g.setClipRect(clip);
				} else {
					g.setClipRect(newClip);
				}
			}

			final float alpha = g.getAlpha();
			// Alpha is multiplied by the node's scale field for this displayable only, and the
			// previous value is put back right after painting.
			g.setAlpha(alpha * scale);
			displayable.paint(g);
			g.setAlpha(alpha);

			if (bounds != null) {
				g.setClipRect(oldClip);
			}
			g.setScale(old_xs, old_ys);  

		g.scaleTranslate(-mid_x, -mid_y);
	}

	public ArrayList addGlobalBounds(ArrayList list) {
		if (list == null) {
			list = new ArrayList();
		}
		list.add(computeGlobalBounds());
		return list;
	}

	public ArrayList addLayoutBounds(ArrayList list) {
		if (list == null) {
			list = new ArrayList();
		}
		list.add(getLayoutBounds());
		return list;
	}

	public Transformable getDisplayable() {
		return displayable;
	}
	public void setDisplayable(Transformable displayable) {
		// Unregisters from the old displayable before registering with the new one. A null
		// displayable leaves the node without one.
		if (this.displayable != null) {
			this.displayable.removeNode(this);
		}
		this.displayable = displayable;
		if (this.displayable != null) {
			this.displayable.addNode(this);
		}
	}

	

	// end DisplayableNode
}
