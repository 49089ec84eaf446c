/*
 * Steers item playback as a singleton for the button and playback callbacks of a BluRayPlayer. It
 * keeps a current list, which is the parsed items, the user queue allItems or a one-item list,
 * plus currentIndex into that list. showCurrentItem moves the player to the item, sets the video
 * window and sends the title to the ControlListeners. Navigation, queue edits and player error
 * callbacks all go through this index and list. The player and error screen are set up in the
 * static block only when the environment is not emulated.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

public class MenuNavigator implements ButtonListener, Lifecycle {
		
	private static MenuNavigator instance;
	private final int itemWidth;
	
	 	
	/**
	 * When emulated, player is null, so the instance is not registered for player callbacks.
	 */
	public static MenuNavigator getInstance() {
		
		if(instance == null) {
			instance = new MenuNavigator();
			if (player != null) {
				player.addListener((ButtonListener)instance);
				player.addListener((Lifecycle)instance);
			}
		} 		
		return instance;		
	}
	
	public MenuNavigator() {
		itemWidth = Environment.getProperties().getInt("properties.items.width");
	}

	private UserItemsMenu userItemsStore;
	
	/**
	 * Items are kept apart by their count. The stored entry is a new MenuItem with its own
	 * TextBlock, and it is added to the store, selectedIds and allItems together.
	 */
	public void addItem(MenuItem i) {
			
		if(userItemsStore == null) {
			userItemsStore = (UserItemsMenu) Resource.getResource("userItems");
		}
		
		if(containsId(i.getCount())) {			
			return;
		}
		
		TextBlock t = new TextBlock(null, Environment.getProperties().getString("properties.items.font_name"));
		t.setWidth(itemWidth);
		t.setText(i.getDisplayText());
		
		MenuItem item = new MenuItem(null, t, i.getDisplayText(), i.getIndex(), i.getCount().intValue(), i.getItems(), i.getAssetName());
		
		userItemsStore.addItem(item);				
		selectedIds.add(i.getCount());
		allItems.add(item);
		
		if(Environment.isEmulated()) {
			// Nothing to do
		} else {
			// currentIndex == size-2 means the new item sits right after the current one. For
			// example, with current 2 and size now 4, the new item is at 3, so it is preloaded.
			if(currentIndex == allItems.size() - 2) {
				player.preload(i.getIndex());
			}
		}
	}
	
	public void setOffset(int i) {
		
	}
	

	private ArrayList listeners = new ArrayList();
	private ArrayList selectedIds = new ArrayList();
	
	public boolean containsId(Integer id) { 
		return selectedIds.contains(id);
	}
	
	private static MenuScreen errorScreen;
	
	/**
	 * Returns null at the end of the list or when no list is selected.
	 */
	public MenuItem getNextItem() {
		
		if (currentList != null && currentIndex + 1 < currentList.size()) {
			return (MenuItem)(currentList.get(currentIndex + 1)); 
		} else {
			return null;
		}
	}
	
	/**
	 * Index 0 gives null; any other index reads currentList directly.
	 */
	public MenuItem getPreviousItem() {
				
		if(currentIndex != 0) {
		
			return (MenuItem)(currentList.get(currentIndex - 1));
		}
		
		return null;
	}
	
	public ArrayList getIds() {
		
		return selectedIds; 	}
	
	
	public boolean hasNext() {
		
		if(currentList != null) {
			if (getNextItem() != null) {
				return true;
			}
		}
		
		return false;
	}
	
	public boolean hasPrevious() {
		
		if(currentList != null) {
			if (getPreviousItem() != null) {
				return true;
			}
		}
		
		return false;
	}
	
	public void keyPressed(KeyEvent e) {

		
	}

	public void keyReleased(KeyEvent e) {

		
	}

	public void keyTyped(KeyEvent e) {

		
	}
	
	
	public void setPage(int i) {
		
	}
	
	public void onBack() {
		
		onLeft();
	}
	
	/**
	 * Preloads the item after the current one, or passes -1 when there is none.
	 */
	public void onOk() {
		MenuItem next = getNextItem();
		if (next == null) {
			player.preload(-1);
		} else {
			player.preload(next.getIndex());
		}
	}
	
	/**
	 * Once set, selectGroup and resetToFirst skip notifyShow until onLeft clears the flag at the
	 * end of the list.
	 */
	public void onUp() {
		
		if(!stopRequested) {
			stopRequested = true;
		} 
	}
	
	/**
	 * Moves forward while items remain; at the end it hides the view and clears stopRequested.
	 */
	public void onLeft() {
		
		if(hasNext()) {
			nextItem();
		} else {
			notifyHide();
			stopRequested = false;
		}		
	}
	
	public void onRight() {
		
	}

	public void onDown() {
	}

	public void onMenu() {
	}
	
	private boolean stopRequested;
	
	
	private int currentIndex;
		
	public void setLevel(int i) {
		
	}
	
	/**
	 * If the player is not ready after refresh, getEnabled selects the 16:9 width and position
	 * properties when true and the 4:3 ones when false.
	 */
	private void showCurrentItem() {
		
		VaultManager.stopBackground();
			player.resume();
			player.setCurrentIndex(((MenuItem)currentList.get(currentIndex)).getIndex());
			// Preparing the item tells its aspect, which picks the video window below.
			player.refresh();
			
			if (!player.isReady()) {
				
				if (player.getEnabled()) {
					((ScalableBox)((DisplayableNode)Resource.getResource("featureDisplayKo")).getDisplayable())
						.setWidthWithUpdate(Environment.getProperties().getDouble("properties.playback.aspect-16:9.width"));
					player.setPosition(new Point(	Environment.getProperties().getInt("properties.playback.aspect-16:9.position-x"), 
							Environment.getProperties().getInt("properties.playback.aspect-16:9.position-y")));
				} else {
					((ScalableBox)((DisplayableNode)Resource.getResource("featureDisplayKo")).getDisplayable())
						.setWidthWithUpdate(Environment.getProperties().getDouble("properties.playback.aspect-4:3.width"));
					player.setPosition(new Point(	Environment.getProperties().getInt("properties.playback.aspect-4:3.position-x"), 
													Environment.getProperties().getInt("properties.playback.aspect-4:3.position-y"))); 
				}
			}
		
		notifyTitle((MenuItem)currentList.get(currentIndex));
	}
	
	private ArrayList currentList = null;
	private ArrayList allItems = new ArrayList();
	
	public ArrayList items = new ArrayList();
	
	
	/**
	 * currentIndex moves first, so onLeaveItem and showCurrentItem both see the new index.
	 */
	public void nextItem() {
		
		if (!hasNext()) {
			return;
		}
		
		currentIndex++;
				
		onLeaveItem();
		
		showCurrentItem();
	}
	
	public void setDelay(int i) {
		
	}
	
	/**
	 * Switches the list, starts at its first item and shows the view unless stopRequested is set.
	 */
	public void selectGroup(int i) {
		
		setListMode(i);
		currentIndex = 0;
		showCurrentItem();
		
		if(!stopRequested) {
			notifyShow();
		}
		
	}
	
	public void resetToFirst() {
		
		player.resume();
		currentIndex = 0;
		showCurrentItem();
		
		if(!stopRequested) {
			notifyShow();
		}
	}
	
	public void previousItem() {
		
		if (!hasPrevious()) {
		
			return;
		}
		
		currentIndex--;
				
		showCurrentItem();
		onEnterItem();
	}
	
	public void setSpeed(float f) {
		
		if(f > 0) {
			if(Menu.getMenuResource("MenuHelp").isActive()) {
				Menu.getMenuResource("MenuHelp").close(0);
			}
		}
	}
	
	
	/**
	 * The next item is checked before anything is removed, because removal changes what
	 * getNextItem returns.
	 */
	public void removeItem(MenuItem i) {
		
		MenuItem next = getNextItem();
		boolean isNext = false;
		
		if (next != null && i != null && next.getIndex() == i.getIndex()) {
			isNext = true;
		}
		
		selectedIds.remove(i.getCount());
		// The queue holds copies, so the entry is found by its count.
		for (int k = 0; k < allItems.size(); k++) {
			if (((MenuItem) allItems.get(k)).getCount().equals(i.getCount())) {
				allItems.remove(k);
				// Playing from the queue, an entry removed before the current one moves it back.
				if (currentList == allItems && k < currentIndex) {
					currentIndex--;
				}
				break;
			}
		}
		userItemsStore.removeItem(i.getCount());
		
		if(Environment.isEmulated()) {
			// Nothing to do
		} else {
		
			boolean stop = false;
			
			// Only the item the player is on, active or fetching, makes the player resume and move
			// on.
			if(player.isActive() || player.isFetching()) {
				if (i.getIndex() == player.getCurrentIndex()) {
					player.resume();
					stop = true;
				}
			}
			
			if(stop) {
				
				// With nothing left at or after currentIndex, the list is dropped and the view
				// hidden; otherwise the item now at that index is shown.
				if(allItems.isEmpty() || currentIndex >= allItems.size()) {
					currentList = null;
					notifyHide();
					
					
				} else {
					showCurrentItem();
				}
			}
			
			// The removed item was the one preloaded, so the new next item is preloaded, or -1 if
			// there is none.
			if (isNext) {
				int id = -1;				
				next = getNextItem();
				if (next != null) {
					id = next.getIndex();
				}
				player.preload(id);
			}
		}
	}
	
	public void setMode(int i) {
		
	}
	
	public void setEnabled(boolean b) {
		
	}
	
	private boolean showAll;
	
	public void setCount(int i) {
		

	}

	
	/**
	 * 0 selects the parsed items and titles from display text; any other value selects the user
	 * queue and full text.
	 */
	public void setListMode(int i) {
		
		if(i == 0) {
			
			showAll = false;
			currentList = items;
		
		} else {
			
			showAll = true;
			currentList = allItems;
		}
		
		
	}
	
	public void setVisible(boolean b) {
		
	}
	
	public void setAlpha(int i) {
		
	}
	
		
	public void addViewListener(ControlListener l) {
		
		if(!listeners.contains(l)) {
			
			listeners.add(l);
		}
	}
	
	
	public void removeViewListener(ControlListener l) {
		
		listeners.remove(l); 
	}
	
	public void notifyShow() {
		
		for(int i = 0; i < listeners.size(); ++i) {
			((ControlListener)listeners.get(i)).onShow();
		}
	}
	
	public void notifyHide() {
		VaultManager.startBackground();
		for(int i = 0; i < listeners.size(); ++i) {
			((ControlListener)listeners.get(i)).onHide();
		}
		
	}

	
	/**
	 * The title source follows the list mode: getText for the queue and getDisplayText otherwise.
	 */
	public void notifyTitle(MenuItem i) {
		
		String text;
		if (showAll) {
			text = i.getText();	
		} else {
			text = i.getDisplayText();
		}
		
		for(int j = 0; j < listeners.size(); ++j) {
			
			((ControlListener)listeners.get(j)).onNavigate(text);
		}
	}
		
	public void onEnterItem() {
		
	}
	
	public void onLeaveItem() {
		
	}
	
	/**
	 * errorScreen is set only when not emulated; this handler and the other two error handlers
	 * show a named page on it.
	 */
	public void onDataStarved() {

		errorScreen.showMenuPage("Data_Starved", false);
	}
	
	public void start() {
		
	}
	
	public void onBufferingProgress(float progress) {
		
	}
	
	public void onConnectionLost() {

		errorScreen.showMenuPage("Lost_Connection", false);
		
	}
	
	public void onClipReady() {
		
	}
	
	public void onBufferingEnd() {

		
	}
	
	public void onInsufficientSpace() {

		errorScreen.showMenuPage("Insufficent_Prog_BUDA", false);
	}
	
	public void onBufferingStart() {
		
	}
	
	/**
	 * Plays a single item as a one-item list, in the same mode as the parsed items.
	 */
	public void showList(MenuItem item) {
		
		currentList = new ArrayList();
		currentList.add(item);
		showAll = false;
		resetToFirst();
	}
	
	public boolean isShowingAll() {
		
		return showAll;
	}
	
	/**
	 * The description is the item's tag; a null tag means there is none.
	 */
	public boolean hasDescription() {
		
		if (((MenuItem)currentList.get(currentIndex)).getTag() != null) {
			return true;
		} else {
			return false;
		}
	}
	
	public String getDescription() {
		
		return ((MenuItem)currentList.get(currentIndex)).getTag();
	}
	
	/**
	 * Items are matched with equals. The first match becomes current and the queue becomes the
	 * current list.
	 */
	public void selectItem(MenuItem item) {
		
		for (int i = 0; i < allItems.size(); i++) {
			
			if (item.equals((MenuItem)allItems.get(i))) {
				
				currentIndex = i;
				currentList = allItems;
				
				showCurrentItem();
				
				break;
			}
		}
	}
	
	private static BluRayPlayer player;
	
	static {
		
		// When emulated, player and errorScreen stay null. A PlaybackException is printed and also
		// leaves player null.
		if (!Environment.isEmulated()) {
			errorScreen = (MenuScreen)Menu.getMenuResource("ErrorGUI");
			try {
				player = new BluRayPlayer("ppl");
			} catch (PlaybackException e) {
				e.printStackTrace();
			}
		}
	}
}
