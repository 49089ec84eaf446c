/*
 * Menu entry node holding text, an optional image path or named asset, and a state code: 0 is
 * active, -1 pending, -2 hidden, and other negative values are stored unchanged. The constructors
 * differ in how they set the state. The int-state form turns a non-negative value into the index,
 * and the image-path form starts pending. The list form also hides the node and stores a count and
 * a list of strings used to build a path-style label.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public class MenuItem extends DisplayableNode {

	private String imagePath;
	private int index;
	private String text;
	private int state;
	private Integer count;
	private ArrayList items;
	private String tag;

	private String assetName;
	private DisplayableBase asset;

	public MenuItem(
			String refName,
			Transformable parent,
			String text,
			int state,
			String assetName
		) {
		super(refName, parent);
		this.index = -1;
		// Negative states are stored as given. A value of 0 or more becomes the index and makes
		// the item active, so passing 3 gives index 3 and state 0.
		if ( state < 0 ) {
			this.state = state;
		}
		else {
			//active
			this.state = 0;
			this.index = state;
		}
		this.text = text;

		this.assetName = assetName;
		
		//resolve the asset by its name
		if ( assetName != null && !assetName.trim().equals("") ) {
			// A null, blank or whitespace-only name leaves asset null.
			this.asset = (DisplayableBase)DisplayableBase.getDisplayableResource(assetName);
		}
		
	}

	public MenuItem(
			String refName,
			Transformable parent,
			String text,
			String imagePath
		) {
		super(refName, parent);
		this.index = -1;
		this.imagePath = imagePath;
		this.text = text;
		//pending
		this.state = -1;
	}
	
	public MenuItem(
			String refName,
			Transformable parent,
			String text,
			int index,
			int count,
			ArrayList items,
			String assetName
		) {
		// Delegates with index as the state argument, so a negative index becomes that state and
		// leaves index at -1.
		this(
			refName, 
			parent, 
			text, 
			index, 
			assetName
		);
		this.setVisible(false);
		this.count = new Integer(count);
		this.items = items;
	}

	public String getImagePath() {
		return imagePath;
	}
	
	public int getIndex() {
		return index;
	}

	public String getText() {
		return text;
	}
	
	public boolean isActive() {
		if ( state == 0 ) {
			return true;
		}
		else {
			return false;
		}
	}

	public boolean isHidden() {
		if ( state == -2 ) {
			return true;
		}
		else {
			return false;
		}
	}

	public boolean isPending() {
		if ( state == -1 ) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * A state of -1 signifies that this item is pending.
	 * <br>A state of -2 signifies that this item is hidden.
	 * @return The state of this item.
	 */
	public int getState() {
		return state;
	}
	
	public Integer getCount() {
		return count;
	}
	
	public ArrayList getItems() {
		return items;
	}
	
	public String getDisplayText() {
		String result = "";
		// Needs items to be non-null, which only the seven-argument constructor sets. Items [a, b,
		// c] with text T give ab/c/T: the first element gets no slash, and each later element is
		// followed by one.
		Iterator i = items.iterator();
		if ( i.hasNext() == true ) {
			result = (String)i.next();
			while ( i.hasNext() == true ) {
				result = 
					new StringBuffer(String.valueOf(result))
						.append((String)i.next())
						.append("/")
						.toString();
			}
		}
		return 
			new StringBuffer(String.valueOf(result))
				.append(text)
				.toString();
	}
	
	public String getAssetName() {
		return assetName;
	}

	public DisplayableBase getAsset() {
		return asset;
	}
	
	public String getTag() {
		return tag;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
	
}
