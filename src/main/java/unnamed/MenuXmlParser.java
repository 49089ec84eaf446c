/*
 * Builds the menu tree from parser callbacks: each group element becomes an OptionsMenu nested
 * under its enclosing group, and each item element becomes a MenuItem. elementStack holds the open
 * element names so that characters knows which text it is getting. groupStack holds parent menus,
 * titleStack holds pending titles and groupTitles holds the path of group titles. On end, each
 * group is laid out and linked into its parent under its title. Each active item is also appended
 * to MenuNavigator's items list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Stack;

public class MenuXmlParser implements ResultHandler {
	
	private Stack elementStack = new Stack();
	private Stack groupStack = new Stack();
	/**
	 * Titles wait here until their element ends: group titles come from the description attribute
	 * and item titles from description text.
	 */
	private Stack titleStack = new Stack();
	private int groupCounter = 0;
	private int itemCounter = 0;
	private String description;
	private int rcdbId;
	private OptionsMenu currentGroup;
	/**
	 * Path of titles of the open groups; each item gets its own clone of it, in which the root
	 * shows as an empty string.
	 */
	private ArrayList groupTitles = new ArrayList();
	
	private final int itemWidth;
	private final int itemIndent;
	
	private String thumbName = "thumb_temp";
	
	
	private String info;
		
	private static final String fontName = Environment.getProperties().getString("properties.items.font_name");
	
	
	public MenuXmlParser() {
	
		itemWidth = Environment.getProperties().getInt("properties.items.width");
		itemIndent = Environment.getProperties().getInt("properties.items.indent");
	}
	
	public void endDocument() throws Exception {
		
	}
	
	public void startElement(String name, Hashtable attributes) throws Exception {
		

		elementStack.push(name);
		
		// The start tag is compared in lower case; the end tag in endElement is compared exactly.
		if(name.toLowerCase().equals("group")) {
			
			OptionsMenu parentGroup = currentGroup;
			groupStack.push(currentGroup);
			
			// A group must carry a description attribute, and line breaks in it become spaces.
			description = ((String)attributes.get("description")).replace('\n', ' ');
			titleStack.push(description);
			
			if(description.equals("root")) {
				
				groupTitles.add(""); 
			} else {
				
				groupTitles.add(description);
			}
			
			if (parentGroup == null) {
				// Resource ids are numbered in opening order; only a group with no enclosing group
				// is built without a parent.
				currentGroup = new OptionsMenu("mnuItems" + (groupCounter++));
			} else {
				currentGroup = new OptionsMenu("mnuItems" + (groupCounter++), parentGroup);
			}
			
		}
		
		
	}
	
	public void endElement(String name) throws Exception {

		elementStack.pop();
		
		if(name.equals("group")) {
			
			// Drops this group's title so that later items get the enclosing path.
			groupTitles.remove(groupTitles.size() - 1);
			
			// The id is read before currentGroup is replaced by the parent. The parent gets an
			// entry labelled with the group's title that points to this id.
			String groupTitle = currentGroup.getResourceId();
			
			currentGroup.layoutScroller();
			currentGroup = (OptionsMenu)groupStack.pop();			
			
			
			if(currentGroup != null) {				
				currentGroup.addLabeledItem((String)titleStack.pop(), groupTitle);
			}
			
		}
		
		if(name.equals("item")) {
			
			// Pops the title that characters pushed for this item's description element.
			String asdf = (String)titleStack.pop();
			TextBlock t = new TextBlock(null, "BodegaSans46pt_Wht");
			t.setWidth(itemWidth);
			t.setIndent(itemIndent);
			
			
			t.setText(asdf);
					
			// rcdbId and thumbName are not reset between items, so an item without those elements
			// gets the previous values; only info is cleared below.
			MenuItem currentItem = new MenuItem(null, t, asdf, rcdbId, itemCounter++, (ArrayList)groupTitles.clone(), thumbName);
			
			currentItem.setTag(info);
			
			info = null;
			
			currentItem.setVisible(false);
			currentGroup.addItem(currentItem);
			
			// Only active items join the navigator's list of playable items.
			if(currentItem.isActive()) {
				
				MenuNavigator.getInstance().items.add(currentItem);		
			}
		}
		
		
	}
	
	public void startDocument() throws Exception {

		
		
	}
	
	public void characters(String text) throws Exception {
		
		// Text is routed by the innermost open element; text of any other element is ignored.
		if(((String)elementStack.peek()).equals("description")) {
			
			description = text.replace('\n', ' ');
			
			titleStack.push(description);
			
		} else if(((String)elementStack.peek()).equals("rcdb_id")) {
			
			
			try {
				
				// Text that won't parse leaves rcdbId at its previous value.
				rcdbId = Integer.parseInt(text);
			} catch (Exception e) {
				
			}
			
		} else if(((String)elementStack.peek()).equals("thumb")) {
			
			try {
				
				
				thumbName = text;
			} catch (Exception e) {
				
			}
			
		} else if(((String)elementStack.peek()).equals("info")) {
			
			try {
				
				
				info = text;
			} catch (Exception e) {
				
			}
			
		}
	}

	
}
