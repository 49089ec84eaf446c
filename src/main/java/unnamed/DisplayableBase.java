/*
 * Abstract base for resources that can be placed, scaled and faded, and that carry a list of
 * attached Positionable items. Changing position or scale stores the new value and then calls
 * updateBounds, which asks the subclass's computeBounds for a fresh rectangle and tells each
 * attached item to update, so the items follow their owner. getBounds builds the cached rectangle
 * on first use. The static getDisplayableResource looks up a registered Resource by id and returns
 * it as a Transformable.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds position, alpha, scale and attached items. Cached bounds come from computeBounds and are
 * rebuilt by every setter.
 */
public abstract class DisplayableBase extends Resource implements Transformable {

	/**
	 * Holds Positionable objects, because addGlobalBounds and updateBounds cast every element to
	 * Positionable.
	 */
	public ArrayList items = new ArrayList();
	public double x = 0d;
	public double y = 0d;
	public float alpha = 1f;
	public double scaleX = 1d;
	public double scaleY = 1d;
	public DoubleRectangle clipBounds = null;
	private DoubleRectangle cachedBounds;
	private double originX = 0d;
	private double originY = 0d;
	private float baseAlpha = 1f;
	private double baseScaleX = 1d;
	private double baseScaleY = 1d;
	private DoubleRectangle baseClipBounds = null;

	/**
	 * Never returns null: a missing id or a resource that is not a Transformable throws
	 * IllegalArgumentException.
	 */
	public static Transformable getDisplayableResource(String resId) {
		if (Resource.hasResource(resId)) {
			Resource res = Resource.getResource(resId);
			if (res instanceof Transformable)
				return (Transformable) res;
			else
				throw new IllegalArgumentException(
						"getDisplayableResource: Resource(" + resId
								+ ") is not an instance of Displayable");
		}
		throw new IllegalArgumentException(
				"getDisplayableResource: No Resource with id " + resId);
	}

	protected DisplayableBase(String resId) throws IllegalArgumentException {
		super(resId);
	}

	/**
	 * Unlike the position and scale setters, this leaves the cached bounds and the attached items
	 * untouched.
	 */
	public void setAlpha(float a) {
		alpha = a;
	}

	/**
	 * MoveEffect passes absolute coordinates here.
	 */
	public void setLocation(double moveX, double moveY) {
		x = moveX;
		y = moveY;
		updateBounds();
	}

	public void setX(double moveX) {

		x = moveX;
		updateBounds();
	}

	public void setY(double moveY) {

		y = moveY;
		updateBounds();
	}

	public void setScale(double scaleWidth, double scaleHeight) {
		scaleX = scaleWidth;
		scaleY = scaleHeight;
		updateBounds();
	}

	public void setScaleX(double scaleWidth) {
		scaleX = scaleWidth;
		updateBounds();
	}

	public void setScaleY(double scaleHeight) {
		scaleY = scaleHeight;
		updateBounds();
	}

	public void addNode(Positionable item) {
		// contains decides what counts as a duplicate, and a duplicate is not added, so each item
		// is updated once per updateBounds.
		if (!items.contains(item)) {
			items.add(item);
		}
	}

	public void removeNode(Positionable item) {
		items.remove(item);
	}

	public float getAlpha() {

		return alpha;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getScaleX() {
		return scaleX;
	}

	public double getScaleY() {
		return scaleY;
	}

	public ArrayList addGlobalBounds(ArrayList transforms) {
		// A null list is replaced by a new one. Otherwise the caller's list is appended to and
		// returned, with one global bounds rectangle per attached item, in items order.
		if (transforms == null) {
			transforms = new ArrayList();
		}
		for (Iterator it = items.iterator(); it.hasNext();) {
			transforms.add(((Positionable) it.next()).computeGlobalBounds());
		}
		return transforms;
	}

	public DoubleRectangle getCrop() {
		return clipBounds;
	}

	public void setCrop(DoubleRectangle b) {
		// Stores a new DoubleRectangle built from b rather than b itself; null clears the crop.
		if (b == null) {
			clipBounds = null;
		} else {
			clipBounds = new DoubleRectangle(b);
		}
	}

	public void updateBounds() {
		// The bounds are recomputed before the items update, so any item that reads them during
		// update() gets the new rectangle.
		cachedBounds = computeBounds();
		for (Iterator i = items.iterator(); i.hasNext(); ) {
			((Positionable)i.next()).update();
		}
	}

	public DoubleRectangle getBounds() {
		// Filled on first read; after that only updateBounds replaces it.
		if (cachedBounds == null)
			updateBounds();
		return cachedBounds;
	}

	public double getBoundsHeight() {
		return getBounds().height;
	}

	public abstract DoubleRectangle computeBounds();
}
