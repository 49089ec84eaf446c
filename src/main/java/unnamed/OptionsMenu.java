package unnamed;

import java.util.ArrayList;

/**
 * A menu whose items are shown in a <code>ScrollableThumbMenu</code>.
 * An item may select a navigator group, open a sub menu or open the
 * thumbnail menu.
 */
public class OptionsMenu
    extends Menu
    implements Playable, MenuBarListener, ControlListener                    
{
    /** The scrollable area in this menu's bounds. */
    public ScrollableThumbMenu scroller;

    /** The shared menu bar. */
    protected MenuBar menuBar; 
    
    /** The list of options items to show. */
    protected ArrayList items = new ArrayList();

	/** The thumbnail menu. */
	protected GroupMenu thumbMenu;

	/** The group containing the thumbnails of the thumbnail menu. */
	protected ItemGroup thumbGroup;

	/** The width of the items. */
	private final int itemWidth = Environment.getProperties().getInt(
		"properties.items.width");

	/** The x position of the items. */
	private final int itemX = Environment.getProperties().getInt(
		"properties.items.x");
	
	/** The y position of the items. */
	private final int itemY = Environment.getProperties().getInt(
		"properties.items.y");

	/** The indentation width. */
	private final int itemIndent = Environment.getProperties().getInt(
		"properties.items.indent");

	/** The name of the font used to render all item text. */
	private static final String fontName;

	/** The open effect. */
	protected Animation animOpen;

	/** The close effect. */
	protected Animation animClose;

	/** The group containing scrollable items. */
	private ItemGroup group;

	/** The select click sound. */
	private SoundClip selectClick = 
		(SoundClip)MediaResource.getByName("clickSelect");

	/** The act click sound. */
	private SoundClip actClick = 
		(SoundClip)MediaResource.getByName("clickAct");

	/**
	 * Initializes menu properties from the environment.
	 */
	static
	{
		// font name
		fontName = Environment.getProperties().getString(
			"properties.items.font_name");
	}

    /**
	 * Constructs an empty <code>OptionsMenu</code>.
	 * @param resourceId the name of this resource
	 * @param parent the parent menu
	 */
	public OptionsMenu(String resourceId, Menu parent)
    {
        // Both constructors fetch the shared MenuBar, ThumbMenu and thumbnail group resources.
        // Each also creates this menu's own ItemGroup, named "grp" plus the resource id, which
        // registers itself with the display.
        super(resourceId, parent);

        // load shared menubar
        menuBar = (MenuBar)Resource.getResource("MenuBar");

		// get animations
		animOpen = new Animation(resourceId + "animOpen");
		animClose = new Animation(resourceId + "animClose");

		// get thumb group
		thumbMenu = (GroupMenu)Resource.getResource("ThumbMenu");
		thumbGroup = (ItemGroup)Resource.getResource("ThumbMenuGrpThumbSet");

		// create set group
		group = new ItemGroup("grp" + resourceId);
    }

    /**
	 * Constructs an empty <code>OptionsMenu</code>.
	 * @param resourceId the name of this resource
	 */
	public OptionsMenu(String resourceId)
    {
        super(resourceId);

        // load shared menubar
        menuBar = (MenuBar)Resource.getResource("MenuBar");

		// get animations
		animOpen = new Animation(resourceId + "animOpen");
		animClose = new Animation(resourceId + "animClose");

		// get thumb group
		thumbMenu = (GroupMenu)Resource.getResource("ThumbMenu");
		thumbGroup = (ItemGroup)Resource.getResource("ThumbMenuGrpThumbSet");

		// create set group
		group = new ItemGroup("grp" + resourceId);
    }

	/**
     * Prepares the scroller and runs the open effect.
	 */
	protected void onOpen(int type)
	{
		// add the left panel to the thumbnail group
		thumbGroup.addChild((Positionable)Resource.getResource(
            "leftPanel"));

		// prepare scroller
		scroller.setVisibleAndRepaint(false);
		// scroller must already exist, which needs layoutScroller to have run with at least one
		// item. It shows item 0 at alpha 0 on every open.
		scroller.showItem(0);
		scroller.setAlpha(0.0f);
		scroller.setVisible(true);
		scroller.refresh();
		scroller.getScroller().setVisible(true);

		// run animation
		animOpen.run();

		// no activation for type 1
		if (type == 1)
		{
			// Type 1 runs the open effect but skips activate(2).
			return;
		}

		activate(2);
	}

    /**
	 * Removes the listeners and runs the close effect.
     */
	protected void onClose(int type)
	{
		// remove listeners
		MenuNavigator.getInstance().removeViewListener(this);

		// keep the listeners for type 2
		if (type != 2)
		{
			// remove listeners
			((InfoMenu)Menu.getMenuResource("InfoMenu")).removeItem(
				(Playable)this);

			// remove all listeners
			menuBar.removeListener((MenuBarListener)this);
		}
		
		// scroll to current item
		scroller.scrollToCurrent();

        // animate scroll to "off" location
		if (type != 1)
		{
			// Type 1 closes without the close effect. Only type 2 keeps the InfoMenu and menu bar
			// listeners, and the view listener is removed for every type.
			animClose.run();
		}
	}

    /**
	 * Creates the scroller for the items and prepares the animations.
     */
	public void layoutScroller()
	{
		// nothing to show without items
        if (items.size() == 0)
        {
            // Without items no scroller is created, so onOpen, onActivate and the navigation
            // handlers cannot be used until items are added and this runs again.
            return;
        }

		// The scroller is built once, with the items list held at that time; later calls only
		// reposition it and rebuild the effects.
		if (scroller == null)
		{
			scroller = new ScrollableThumbMenu(this.getResourceId() + 
				"Scr", group, 40, false, items);
		}

		// enable the fade effects if already parented
		scroller.setFadeEnabled(getParent() != null);

		// move to display position
		scroller.setLocation((double)itemX, (double)itemY);

		setupAnimations();
	}

	/**
	 * Sets up the open and close effects.
	 */
	protected void setupAnimations()
	{
		// Scripts and actors are cleared first so that repeated layout calls do not stack
		// duplicates.
		animOpen.clearScripts();
		animOpen.removeAllActors();
		
		// reveal highlight
		animOpen.addActor((ItemGroup)Resource.getResource(
			"grpHighlight"));

		// reveal arrows
		animOpen.addActor((ItemGroup)Resource.getResource(
			"grpArrows"));
	
		// transition in the items
		animOpen.addActor(scroller);
		
		// create an opacity script
		animOpen.addScript(new OpacityScript(1.0f, 150L));
		
		animClose.clearScripts();
		animClose.removeAllActors();

		// transition out the items
		animClose.addActor(scroller);

		// hide highlight
		animClose.addActor((ItemGroup)Resource.getResource(
			"grpHighlight"));

		// hide arrows
		animClose.addActor((ItemGroup)Resource.getResource(
			"grpArrows"));

		// transition out the item menu group
		animClose.addActor(thumbGroup);

		// create an opacity script
		animClose.addScript(new OpacityScript(0.0f, 150L));
	}

	/**
     * Updates the scroller for the activation mode provided.
	 */
	protected void onActivate(int mode)
	{
		// cleanup caches on all menu activations
		System.gc();

		switch (mode)
		{
		// Mode 0 steps the index back before scrolling forward. Modes 1 and 2 re-animate to the
		// current item, and only mode 2 adds the listeners. Other modes do nothing beyond the
		// garbage collection.
		case 0:
			// change the index to force a state update
			scroller.decrementCurrent();
			scroller.scrollForward();
			break;

		case 1:
			// update without changing the index
			scroller.animateToItem((MenuItem)scroller.getCurrentItem(), false);
			scroller.scrollForward();
			break;

		case 2:
			// update without changing the index
			scroller.animateToItem((MenuItem)scroller.getCurrentItem(), false);
			scroller.scrollForward();

            // add listeners
            menuBar.setListener((MenuBarListener)this);
            MenuNavigator.getInstance().addViewListener(this);

            // add ourselves as a listener
            ((InfoMenu)Menu.getMenuResource("InfoMenu")).addItem((Playable)this);
            break;

		default:
			break;
		}
	}

    /**
     * Does nothing.
     */
    public void onNavigate(String direction)
    {
    }

    /**
     * Closes this menu if it has a parent.
     */
	public void activate()
	{
        // can back if we're not a top level item (no parent)
		if (getParent() != null)
		{
			actClick.refresh();

            // back to parent menu item
            close(0);
		}
	}

	/**
     * Activates the current item unless it is hidden.
	 */
	public void deactivate()
	{
		// can't advance if we're hidden
		if (((MenuItem)items.get(scroller.getSelectedIndex())).isHidden())
		{	
			return;
		}

		select();
	}

    /**
     * Activates the item using the current index state and item id.
     */
	public void select()
	{
		// The selected item is the entry of items at scroller.getSelectedIndex(). The click plays for
		// every state, including unhandled ones.
		MenuItem item = ((MenuItem)items.get(scroller.getSelectedIndex()));

        actClick.refresh();

		switch (item.getState())
        {
		// -2 selects navigator group 1 while the menu bar is showing and group 0 otherwise; -1
		// opens the OptionsMenu resource named by the item's image path; 0 shows the thumbnails.
		case -2:
			// select a navigator group
            if (menuBar.isExpanded())
            {
                MenuNavigator.getInstance().selectGroup(1);
            }
            else
            {
                MenuNavigator.getInstance().selectGroup(0);
            }

			break;
		case -1:
			// sub menu
            MenuNavigator.getInstance().removeViewListener(this);
			scroller.animateRightArrow((MenuItem)scroller.getCurrentItem());
			// The view listener is removed and this menu's close effect runs before the sub menu
			// opens.
			animClose.run();
            ((OptionsMenu)Resource.getResource(item
                .getImagePath())).open(0);
			break;
		case 0:
			// cg view
			showThumbs();
			break;
		default:
			break;
		}
	}

    /**
     * Presents the image viewer menu for viewing thumbs.
     */
	private void showThumbs()
    {
		// hide highlight
		scroller.hideFlare();

		// open the viewer menu
		thumbMenu.setParent(this);
		// The shared thumbnail menu is given this menu as its parent on every show, then opened
		// and activated in mode 0.
		thumbMenu.open(0);

		// activate the menu
		thumbMenu.activate(0);
	}

    /**
     * Adds an item to this <code>OptionsMenus</code> scrollable area.
	 * @param item the new item to add
     */
	public void addItem(MenuItem item)
	{
		// Items added here are always made visible.
		item.setVisible(true);
		items.add(item);
	}

	/**
	 * Adds an unresource-based item to this <code>OptionsMenu</code>'s 
	 * scrollable area.
     * @param itemLabel the label describing the action
     * @param itemText the item text itself
	 */
	public void addLabeledItem(String itemLabel, String itemText)
	{
		// build the item label
		TextBlock contentLabel = new TextBlock(null, fontName);
		// Labeled items have no resource id. Their text uses the font, width and indent read from
		// the environment.
		contentLabel.setWidth(itemWidth);
		contentLabel.setIndent(itemIndent);
		contentLabel.setText(itemLabel);
					
		MenuItem labelItem = new MenuItem(null,	contentLabel,	
			itemLabel, itemText);

		labelItem.setVisible(true);

		// add item
		items.add(labelItem);
	}

    public void onFocus(int index)
    {
        activate(0);
    }

    /**
     * Restores the scroller and runs the open effect.
     */
	protected void activateAnimated(int mode)
	{
		// Restore adds back only the menu bar listener; the view and InfoMenu listeners are not
		// added here.
		super.activateAnimated(mode);
		menuBar.setListener((MenuBarListener)this);
		scroller.setVisible(true);
		scroller.restoreState();
		scroller.animateToItem((MenuItem)scroller.getCurrentItem(), false);
		scroller.refresh();
		scroller.getScroller().setVisible(true);
		scroller.scrollForward();
		animOpen.run();
	}
    
    /**
	 * Moves to the next item, or hands control to the menu bar at the
	 * last item.
     */
	public void hide()
	{		
		selectClick.refresh();

        // move to the next item unless at the last one
        if (scroller.getSelectedIndex() < scroller.getItemCount() - 1)
        {
            // The index advances while it is below getItemCount() - 1. With 5, indexes 0 to 3
            // advance, and index 4 hands the focus to the menu bar with activate(1).
            scroller.nextIndex();
            return;
        }

        // take the focus from the current item
        scroller.onItemBlurred(scroller.getCurrentItem());

        thumbGroup.setVisibleAndRepaint(false);

        scroller.scrollBackward();

        menuBar.activate(1);
	}

    /**
     * Moves to the previous item.
     */
	public void show()
    {
        // nothing before the first item
        if (scroller.getSelectedIndex() != 0)
        {
			// At index 0 nothing happens, not even the click.
			selectClick.refresh();

            scroller.previousIndex();
        }
	}

    /**
     * Activates this menu again while it is active.
     */
    public void onHide()
    {
        if (isActive())
        {
            activate(1);
        }
    }

    /**
     * Does nothing.
     */
    public void onShow()
    {
    }

    /**
     * Closes this menu.
     */
    public void start()
    {
        close(2);
    } 

    /**
     * Opens this menu.
     */
    public void stop()
    {
        open(1);
    }
}
