/*
 * Item group holding two child items whose visibility is switched as a pair. Subclasses decide how
 * an item is shown or hidden. The focus methods show one item and hide the other, hide both, or
 * show both. setItems adds both as children and leaves both shown.
 */
package unnamed;

public abstract class PairedItemGroup extends ItemGroup {
	protected Positionable firstItem;
	protected Positionable secondItem;

	public PairedItemGroup(String name, ChildContainer parent, Positionable firstItem, Positionable secondItem) {
		super(name, parent);

		setItems(firstItem, secondItem);
	}

	protected void setItems(Positionable firstItem, Positionable secondItem) {
		this.firstItem = firstItem;
		this.secondItem = secondItem;

		addChild(this.firstItem);
		addChild(this.secondItem);
		resetBoth();
	}

	public void focusFirst() {
		showItem(firstItem);
		hideItem(secondItem);
	}

	public void focusSecond() {
		showItem(secondItem);
		hideItem(firstItem);
	}

	public void unfocusAll() {
		hideItem(secondItem);
		hideItem(firstItem);
	}

	public void resetBoth() {
		showItem(secondItem);
		showItem(firstItem);
	}

	protected abstract void hideItem(Positionable item);

	protected abstract void showItem(Positionable item);

	public abstract void setBounds(DoubleRectangle bounds);
}
