/*
 * Mutable record tying a BitmapFont, returned by getOwner, to a name, an enabled flag, an index
 * and start and end values. Setters store values without validation, so enabled stays false and
 * the ints stay 0 until set.
 */
package unnamed;

public class PlaylistEntry {
	private BitmapFont node;
	private String name;
	private boolean enabled;
	
	private int index;
	private int start;
	private int end;

	public PlaylistEntry(final BitmapFont bitmapFont) {
		this.node = bitmapFont;
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public BitmapFont getOwner() {
		return node;
	}
	
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}
	
	public int getIndex() {
		return index;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public void setEnd(int absFrames) {
		this.end = absFrames;
	}

	public int getEnd() {
		return end;
	}
}
