/*
 * Holds a current index within count items, a running flag, a set of locked indices and a list of
 * SelectionListener callbacks. start, stop and setCurrentIndex change that state and notify
 * listeners only when the value actually changes (setCurrentIndex only when asked to). Subclasses
 * choose the next and previous positions through computeIndex.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class BasicNavigator {

    protected boolean running = false;
    protected int currentIndex = 0;
    protected int count = 0;
    protected ArrayList listeners = new ArrayList();
	protected ArrayList lockedIndices = new ArrayList();

	//---------------------------

    public void start() {
		if (!running) {
	        running = true;
			Iterator iter = listeners.iterator();
			while (iter.hasNext()) {
	            ((SelectionListener) iter.next()).onItemRemoved(currentIndex);
			}
		}
    }

    public void stop() {
		if (running) {
	        running = false;
			Iterator iter = listeners.iterator();
			while (iter.hasNext()) {
	            ((SelectionListener) iter.next()).onItemAdded(currentIndex);
			}
		}
    }

	//---------------------------

    public synchronized void lockIndex(int index) {
		// Scans for an existing entry first, so each index is stored at most once and a single
		// unlockIndex call fully releases it.
		Iterator iter = lockedIndices.iterator();
		while (iter.hasNext()) {
            if (((Integer) iter.next()).intValue() == index) {
                return;
			}
		}
        Integer newIndex = new Integer(index);
		lockedIndices.add(newIndex);
	}
	
    public synchronized void unlockIndex(int index) {
		Iterator iter = lockedIndices.iterator();
		while (iter.hasNext()) {
			Integer p = (Integer) iter.next();
			if (p.intValue() == index) {
				lockedIndices.remove(p);
                // Returning as soon as the entry is removed stops the iterator from being advanced
                // over a list that has changed under it.
                return;
			}
		}
	}
		
	/**
	 * Determine whether we can select the given index as the current one
	 * @return true if the index is not locked
	 */
	public boolean isIndexUnlocked(int index) {
        Iterator iter = lockedIndices.iterator();
		while (iter.hasNext()) {
            if (((Integer) iter.next()).intValue() == index) {
                return false;
			}
		}
		return true;
	}

	//---------------------------

	public int getCurrentIndex() { return currentIndex; }
	public void moveTo(int index) { setCurrentIndex(index, true); }

    public void setCurrentIndex(int index, boolean notify) {
        // Valid indices run from 0 to count minus one; with count 5, both 5 and -1 throw. Locked
        // indices are not checked here.
        if (index >= count || index < 0) {
            throw new IllegalArgumentException("BasicNavigator:setCurrentIndex(): Index provided is invalid");
		}

		if (currentIndex != index) {
			// Listeners are called before currentIndex changes, so getCurrentIndex still returns
			// the old index during the callback. Moving to the same index sends nothing.
			if (notify) {
	            Iterator iter = listeners.iterator();
				while (iter.hasNext()) {
	                ((SelectionListener) iter.next()).onItemMoved(currentIndex, index);
				}
			}
	        currentIndex = index;			
		}
    }

	//---------------------------

	public int getCount() { return count; }
	public boolean isRunning() { return running; }

	//---------------------------

	public int nextIndex() { return computeIndex(4); }

	public int previousIndex() { return computeIndex(5); }

	protected abstract int computeIndex(int direction);

	public void addListener(SelectionListener listn) {
		// A listener already present (by equals) is not added again, so it receives each
		// notification once.
		if (!listeners.contains(listn)) {
			listeners.add(listn);
		}
	}

	//---------------------------

}
