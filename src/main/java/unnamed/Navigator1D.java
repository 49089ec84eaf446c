/*
 * Moves one selection index among a fixed count of items, where direction 4 advances and 5 goes
 * back. computeIndex refuses to step past an end unless that end's wrap flag is set, skips indices
 * that isIndexUnlocked rejects, and tells the registered SelectionListeners the outcome:
 * onItemMoved for a real move, onItemResized when the index stays put.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public class Navigator1D extends BasicNavigator {
	protected boolean wrapStart, wrapEnd;
	protected volatile ArrayList items;

	public Navigator1D(final int count) {
		wrapStart = false;
		wrapEnd = false;
		items = new ArrayList();
		// At least one item is needed because nextIndex and previousIndex take a remainder by
		// count.
		if (count < 1)
			throw new IllegalArgumentException("Navigator must contain at least 1 item.");
		this.count = count;
	}

	public void setWrapStart(boolean wrap) {
		this.wrapStart = wrap;
	}

	public void setWrapEnd(boolean wrap) {
		this.wrapEnd = wrap;
	}

	protected synchronized int computeIndex(final int direction) {
		// Only directions 4 (forward) and 5 (backward) are handled
		if (direction == 0
				|| direction == 2
				|| direction == 3
				|| direction == 1)
			return -1;

		if (!isRunning()) {
			return currentIndex;
		}

		// 1. Check wrapping.
		// 2. Sliding between start and end only happens if wrapping is on.

		if (((direction == 5) && (!wrapStart) && (currentIndex == 0))
				|| ((direction == 4) && (!wrapEnd) && (currentIndex == count - 1))) {

			Iterator iter = listeners.iterator();
			while (iter.hasNext()) {
				((SelectionListener) iter.next()).onItemResized(currentIndex, direction);
			}

			return currentIndex;
		}

		// Skip indices that are not unlocked.

		final int oldPosition = currentIndex;
		// With count 5, forward from 4 gives 0 and backward from 0 gives 4, but the edge check
		// above allows this only when that end wraps.
		int index = (direction == 4) ? nextIndex(
				currentIndex, count) : previousIndex(currentIndex, count);

		// Coming back to the start means every other index is locked, so the start is kept if it
		// is unlocked, and otherwise an exception is thrown.
		while (!isIndexUnlocked(index)) {
			index = (direction == 4) ? nextIndex(
					index, count) : previousIndex(index, count);
			if (index == oldPosition) { // wrapped around to the start position
				if (isIndexUnlocked(oldPosition)) {
					Iterator iter = listeners.iterator();
					while (iter.hasNext()) {
						((SelectionListener) iter.next()).onItemResized(oldPosition,
								direction);
					}
					return oldPosition;
				} else {
					throw new RuntimeException(
							"Navigator1D:navigate(): All indeces disabled for this navigator.");
				}
			}
		}
		currentIndex = index;
		Iterator iter = listeners.iterator();
		SelectionListener listener;
		while (iter.hasNext()) {
			listener = (SelectionListener) iter.next();
			listener.onItemMoved(oldPosition, currentIndex);
		}
		return currentIndex;
	}

	protected final int nextIndex(final int index, final int count) {
		return ((index + 1) % count);
	}

	protected final int previousIndex(final int index, final int count) {
		// Adding count keeps the left operand non-negative, because Java's % keeps the sign: index
		// 0 with count 5 gives 4, not -1.
		return (index - 1 + count) % count;
	}
}
