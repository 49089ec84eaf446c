/*
 * Abstract node in a menu tree that is also a registered Resource. open first opens any closed
 * ancestors, close recursively closes children and hands activation back to the parent, and
 * activate makes this menu the single key listener recorded in the static activeMenu. A depth of
 * 1000 or more means an animated variant carrying child index depth % 1000. Lower values go
 * straight to the subclass hooks onOpen, onClose and onActivate.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class Menu extends Resource implements ScreenController
{

	private Menu parent = null;
	private ArrayList children = new ArrayList();
	
	/**
	 * True from open until close finishes.
	 */
	private volatile boolean active = false;
	/**
	 * Static, so across all menus only one is recorded as holding key input at a time.
	 */
	private static Menu activeMenu = null;
	/**
	 * Set while this menu closes its children, so activation handed back to it during that time is
	 * only recorded.
	 */
	private boolean closing = false;
	private static Menu lastMenu = null;
	
	private static int menuCount = 0;
	
	public static Menu getMenuResource(String id)
	{
		// Throws IllegalArgumentException both when the id is unknown and when the resource is not
		// a Menu.
		if (Resource.hasResource(id)) {
			Resource res = Resource.getResource(id);
			if (res instanceof Menu) {
				return (Menu)res;
			} else
				throw new IllegalArgumentException("getMenuResource: " +
					"Resource(" + id + ") is not an instance of Menu");
		} else
			throw new IllegalArgumentException("getMenuResource: " +
				"No Resource with id " + id);
	}
	
	public static Menu getActiveMenu()
	{
		return activeMenu;
	}
	
	public Menu(String id)
	{
		super(id);
	}

	public Menu(String id, Menu parent)
	{
		super(id);
		
		if (parent == null)
			throw new IllegalArgumentException("Menu(String id, Menu parent): " +
				"parent cannot be null");
		
		this.parent = parent;
		
		parent.addChild(this);
	}
	
	public synchronized Menu activate(int depth)
	{
		Logger.log("Menu: activate(" + depth + ") " + getResourceId());
		
		// Matched by resource id, so activating the already active menu changes nothing and
		// returns this.
		if (activeMenu != null && activeMenu.getResourceId().equals(getResourceId())) {
			return this;
		}
		
		// Returns null here. A child closing under a closing parent calls parent.activate, which
		// only records the parent; the parent's own close then clears activeMenu and passes
		// activation up again.
		if (closing) {
			activeMenu = this;
			
			return null;
		}
		
		// An inactive menu ignores activation apart from returning this.
		if (active) {
			if (activeMenu != null) {
				KeyHandler.getInstance().removeListener(activeMenu);
			}
			activeMenu = this;
			KeyHandler.getInstance().addListener(this);
			
			// Example: depth 1003 becomes activateAnimated(3), which reaches onActivate as -4.
			if (depth >= 1000) {
				activateAnimated(extractIndex(depth));
			} else {
				onActivate(depth);
			}
		}
		
		return this;
	}
	
	public synchronized Menu open(int depth)
	{
		Logger.log("Menu: open(" + depth + ") " + getResourceId());
		
		if (!active) {
			// Recurses through every closed ancestor, so onOpen runs outermost first; a child at
			// index 2 opens its parent with 1002, which reaches onOpen as -3.
			if (parent != null && !parent.active) {
				// A menu missing from its parent's list gets -1, which encodes to 999 and so takes
				// the non-animated path.
				int index = parent.indexOfChild(this);
				parent.open(encodeIndex(index));
			}
			
			active = true;
			
			if (depth >= 1000) {
				openAnimated(extractIndex(depth));
			} else {
				onOpen(depth);
			}
		}
		
		return this;
	}
	
	public synchronized Menu close(int depth)
	{
		Logger.log("Menu: close(" + depth + ") " + getResourceId());
		
		if (active) {
			// Close all the children
			closing  = true;

			Iterator iter = children.iterator();
			while (iter.hasNext()) {
				Menu current = (Menu)iter.next();
				
				current.close(1000);
			}
			
			closing = false;
	
			KeyHandler.getInstance().removeListener(this);
	
			// Only exactly 1000 selects the animated close, so 1001 reaches onClose unchanged;
			// children are always closed with 1000, which reaches onClose as 0.
			if (depth == 1000) 
				closeAnimated();
			else 
				onClose(depth);
	
			active = false;
	
			// Only a menu that held activation passes it on, to its parent at this menu's encoded
			// index.
			if (activeMenu != null && activeMenu.getResourceId().equals(getResourceId())) {
				activeMenu = null;
				
				if (parent != null)
					parent.activate(encodeIndex(parent.indexOfChild(this)));
			}
		}
		
		return this;
	}

	public Menu getParent()
	{
		return parent;
	}

	/**
	 * The new parent must be non-null; null throws NullPointerException at addChild after the old
	 * parent has already been left.
	 */
	public void setParent(Menu parent)
	{
		// A menu given a new parent leaves the children of the old one.
		if (this.parent != null) {
			this.parent.removeChild(this);
		}
		this.parent = parent;
		
		parent.addChild(this);
	}
	
	public void removeChild(Menu item)
	{
		this.children.remove(item);
	}

	/**
	 * Matches by resource id and returns -1 when no child matches.
	 */
	public int indexOfChild(Menu item)
	{
		for (int i = 0; i < children.size(); i++) {
			Menu m = (Menu)children.get(i);
			if (m.getResourceId().equals(item.getResourceId()))
				return i;
		}
	
		return -1;
	}
	
	private void addChild(Menu item)
	{
		children.add(item);
	}
	
	/**
	 * No-op defaults for the ScreenController methods; subclasses override the ones they need.
	 */
	public void setColor(Color color) { }
	
	public void hide() { }
	
	public void activate() { }
	
	public void setDelay(int delay) { }
	
	public void reset() { }
	
	public void select() { }
	
	public void deactivate() { }
	
	public void show() { }
	
	public void setIndex(int index) { }
	
	public void handleKeyPressed(KeyEvent e) { }
	public void handleKeyReleased(KeyEvent e) { }

	protected abstract void onOpen(int mode);
	protected abstract void onClose(int mode);
	protected abstract void onActivate(int mode);
	
	/**
	 * Animated variants reach the hooks as negative modes: index 0 becomes -1, index 4 becomes -5.
	 */
	protected void openAnimated(int mode) {
		this.onOpen(-(mode + 1));
	}
	
	protected void activateAnimated(int mode) {
		this.onActivate(-(mode + 1));
	}
				
	protected void closeAnimated() {
		this.onClose(0);
	}
	
	public void next() { }
	public void previous() { }
	
	/**
	 * Example: 1003 gives 3; 2005 gives 5, because the thousands are dropped.
	 */
	private int extractIndex(int depth)
	{
		return depth % 1000;
	}
	
	private int encodeIndex(int index)
	{
		return 1000 + index;
	}

	public boolean isActive()
	{
		return active;
	}
}
