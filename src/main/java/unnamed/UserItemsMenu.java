/*
 * A menu whose layout is built from UserItemsMenu.xml under the jar root. Both constructors add
 * two fixed entries, Play List and Clear List, with negative types. Removing an item updates the
 * items list and the scroller, keeps the selection valid and repaints only the scroller area. When
 * only the fixed entries remain, control moves to the mnuItems0 menu. Choosing Clear List runs
 * showThumbs; every other choice goes to the superclass.
 */
package unnamed;

import java.awt.Rectangle;
import java.io.File;

public class UserItemsMenu extends OptionsMenu
{
	/**
	 * This constructor registers the fixed entries with the MenuNavigator rather than adding them
	 * to items.
	 */
	public UserItemsMenu(String id, Menu back)
	{
		super(id, back);
		String sourceName = Environment.getJarRoot() + File.separator + "MENU" + File.separator + "UserItemsMenu.xml";
		GuiResourceBuilder.getInstance().buildWithPrefix(sourceName, id);
		
		MenuNavigator.getInstance().addItem(createItem("Play List",  -2));
		MenuNavigator.getInstance().addItem(createItem("Clear List", -3));
	}
	
	public UserItemsMenu(String id)
	{
		super(id);
		String sourceName = Environment.getJarRoot() + File.separator + "MENU" + File.separator + "UserItemsMenu.xml";
		GuiResourceBuilder.getInstance().buildWithPrefix(sourceName, id);
				
		items.add(createItem("Play List",  -2));
		items.add(createItem("Clear List", -3));
	}

	/**
	 * Removes only the first item whose count equals id; the scroller rows with that id are
	 * removed later, after the selection is adjusted.
	 */
	private void removeItemById(Integer id)
	{
		for(int i = 0; i < items.size(); i++)
		{
			MenuItem item = (MenuItem) items.get(i);
			if(item.getCount().equals(id))
			{
				items.remove(item);
				break;
			}
		}
		
		if(scroller == null) return;

		int y = scroller.getSelectedIndex();		
		
		if(isActive())
		{
			// Records whether the last row is selected before the removal shrinks the item count.
			boolean n = y == scroller.getItemCount() - 1;
			scroller.onItemBlurred(scroller.getCurrentItem());

			scroller.hideHighlight();
			thumbGroup.setVisibleAndRepaint(false);
			
			// The last entry is removed, so move the selection up by one
			if(n)
			{
				y--;
				// If moving up puts the selection above the scroller offset, the view scrolls so
				// it stays in sight.
				if(y < scroller.getOffset())
					scroller.scrollTo(y + 1,y);
			}
		}
		
		scroller.removeItemsWithId(id);
		
		if(isActive())
		{			
			scroller.showItemPage(y, false);
			Display.getInstance().acquire();
			// Repaints just the scroller's area inside a display acquire/release pair, using
			// properties.items.width as the width.
			Rectangle r = new Rectangle((int) scroller.computeGlobalBounds().left, (int) scroller.computeGlobalBounds().top, 
			Environment.getProperties().getInt("properties.items.width"), (int)scroller.computeGlobalBounds().height);			
			Display.getInstance().repaintRect(r);
			Display.getInstance().release();			
			scroller.onItemFocused(scroller.getCurrentItem());
		}
	}
	
	public void removeItem(Integer id)
	{
		// Three rows means the two fixed entries plus one user item, so the menu is closed before
		// that item goes.
		if(scroller != null && scroller.getItemCount() == 3)
			close(0);
		removeItemById(id);
		// Only the two fixed entries are left
		if(scroller != null && scroller.getItemCount() == 2)
		{
			// With no user items left, mnuItems0 is opened and the menu bar collapses.
			Menu menu  = (Menu) Resource.getResource("mnuItems0");
			menu.open(0);
			menuBar.setExpanded(false);
		}
	}
	
	/**
	 * Clear List action: closes this menu, unregisters each user item from the MenuNavigator, then
	 * opens mnuItems0 with the menu bar collapsed.
	 */
	private void showThumbs()
	{
		close(0);
		
		// Skip the two fixed entries
		Object[] objects = items.toArray();
		for(int i=2;i<objects.length;i++)
		{
			MenuItem item = (MenuItem) objects[i];
			MenuNavigator.getInstance().removeItem(item);
		}
		
		Menu menu  = (Menu) Resource.getResource("mnuItems0");
		menu.open(0);
		menuBar.setExpanded(false);
	}
	
	protected void onOpen(int prevIndex)
	{
		// Discards the old scroller and its resource entry so layoutScroller builds a new one from
		// the current items before the superclass open runs.
		scroller = null;
		Resource.removeResource(getResourceId() + "Scr");
		layoutScroller();
		super.onOpen(prevIndex);
	}
	
	private MenuItem createItem(String text, int type)
	{
		TextBlock text1 = new TextBlock(null,Environment.getProperties().getString("properties.items.font_name"));
		text1.setWidth(Environment.getProperties().getInt("properties.items.width"));
		text1.setText(text);
		// The type doubles as the count, so the fixed entries never share a count with an item.
		return new MenuItem(null, text1,"",type,type,null,null);
	}	
	
	public void select()
	{
		MenuItem ui = (MenuItem) items.get(scroller.getSelectedIndex());

		// A state of -3 marks Clear List; any other entry goes to the superclass select.
		if(ui.getState() == -3) showThumbs();
		else super.select();
	}
}
