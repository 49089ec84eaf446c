/*
 * Runs a control bar whose button list starts with the home and queue buttons at index 0 and 1,
 * only one unlocked at a time according to the expanded flag, followed by the bar buttons, of
 * which 2 to 9 serve as previous, info, beginning, play/pause, jump, feature, next and help. A
 * selector over the list moves the focus; onItemMoved resets the old button, and moveHighlight
 * slides a highlight under the new one, pulses it and shows a previous or next preview. select
 * acts on the focused index through the player, MenuNavigator and other menus. onNavigate
 * refreshes the previews, then fades and locks buttons to match.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class MenuBar extends Menu implements SelectionListener, ControlListener {
    
    protected ItemGroup rootGroup;
    /**
     * Order is fixed by loadMenu: home at 0, queue at 1, then the children of grpBarButtons in
     * group order. Every index-based lookup here, in bindItems, updateVisibility, select and the
     * switch cases, depends on that order.
     */
    protected ArrayList buttons;
    
    protected Navigator1D selector;
    protected Animation animClose;
    protected Animation animPulse;
    protected Animation cropRight;
    
    protected MenuBarListener listener;
      
    private MultiStateDisplayable playDisplay;
    /**
     * True means index 0 is unlocked and 1 locked; false is the reverse. Changing the flag alone
     * does not touch the selector, so toggleExpanded and setExpanded also change the locks.
     */
    private boolean expanded = false;

    private DisplayableNode homeButton;
    private DisplayableNode queueButton;
    /**
     * Looked up on the first onActivate outside emulation and kept afterwards; in emulation it
     * stays null, so most uses check for null first.
     */
    private BluRayPlayer player; 

    private ItemGroup thumbSet2Group;
    private static TextBlock time2Label;
    private static TextBlock desc2Label;
    
    protected int detailWidth = 873;
    protected int listOffset = 110;
    
    private Animation selectAnim;
    private DisplayableNode selectHighlight;
	private DisplayableNode thumbImg2;
 
	private ItemGroup thumbSet3Group;
	private TextBlock desc3Label;
	private TextBlock time3Label;
	private DisplayableNode thumbImg3;
	
    private DisplayableNode jumpButton;
    private DisplayableNode beginningButton;
    private DisplayableNode playPauseButton;
    private DisplayableNode featureButton;
    private DisplayableNode previousButton;
    private DisplayableNode infoButton;
    private DisplayableNode nextButton;
    private DisplayableNode helpButton;
    
    /**
     * Height limit for a preview description, read from properties.breadcrumb.thumb_height when
     * the menu loads, so Environment.initProperties must have run before this bar is built.
     */
    private int thumbHeight;
    
    private SoundClip clickSelectSound = (SoundClip)MediaResource.getByName("clickSelect");
    private SoundClip clickActSound = (SoundClip)MediaResource.getByName("clickAct");
 
    public MenuBar(String name) {
        super(name);
        loadMenu(name);
    }
    
    public MenuBar(String name, Menu parent) {
        super(name, parent);
        loadMenu(name);
    }

    /**
     * Loads the menu layout and binds its resources
     * @param name The menu name
     */
    private void loadMenu(String name) {
        // For name MenuBar this reads <jar root>/MENU/MenuBar.xml; the lookups below then expect
        // resources named with the same prefix, such as MenuBarbtnHome.
        String path = Environment.getJarRoot() + File.separator + "MENU" +    	  
                File.separator + name + ".xml";
                
        GuiResourceBuilder guiBuilder = GuiResourceBuilder.getInstance();
        guiBuilder.buildWithPrefix(path, name);
        
        homeButton = (DisplayableNode)Resource.getResource(name + "btnHome");
        queueButton = (DisplayableNode)Resource.getResource(name + "btnQueue");
        rootGroup = (ItemGroup)Resource.getResource(name + "grpRoot");
        buttons = new ArrayList();
        buttons.add(homeButton);
        buttons.add(queueButton);
        // Bar buttons are appended after home and queue, so the first child of grpBarButtons lands
        // at index 2.
        Iterator it = ((ItemGroup)Resource.getResource(name + "grpBarButtons")).getChildren().iterator();
        while (it.hasNext()){
            buttons.add(it.next());
        }
        // Must follow the list fill, since it reads indexes 2 to 9 by position.
        bindItems();
        cropRight = (Animation)Resource.getResource(name + "CropRight");
        // Needs the complete list: the selector is sized from buttons.size(), and
        // updateVisibility, called inside, reads indexes 2 to 9.
        initCursor();
        ((MultiStateDisplayable)homeButton.getDisplayable()).setState(2);
        ((MultiStateDisplayable)queueButton.getDisplayable()).setState(0);
        playDisplay = (MultiStateDisplayable)Resource.getResource(name + "playdisp");
        bindThumbSet2();
        bindThumbSet3();
        selectHighlight = (DisplayableNode)Resource.getResource(name + "selectHL");
        // Brought to the front and then driven only through selectAnim, which moves it under the
        // selected button.
        selectHighlight.bringToFront();
        // A fresh animation owned by this bar; animateSelection replaces its scripts on every move
        // while selectHighlight stays its only actor.
        selectAnim = new Animation(name + "AnmSelect");
        selectAnim.addActor(selectHighlight);
        animPulse = (Animation)Resource.getResource("animPulse");
        animClose = (Animation)Resource.getResource(name + "animClose");
        
		thumbHeight = Environment.getProperties().getInt("properties.breadcrumb.thumb_height");
    }
    
    private void initCursor() {
        selector = new Navigator1D(buttons.size());
        selector.addListener(this);
        selector.setWrapStart(false);
        selector.setWrapEnd(false);
        
        // Locks whichever of index 0 and 1 does not match the expanded state.
        if (expanded) {
            selector.unlockIndex(0);
            selector.lockIndex(1);                  
        } else {
            selector.unlockIndex(1);
            selector.lockIndex(0);                          
        }
        // Starts with buttons 2 to 9 hidden and locked, unless emulated.
        updateVisibility(false); 
    }

    private void bindItems() {
        previousButton = (DisplayableNode)buttons.get(2);
        infoButton = (DisplayableNode)buttons.get(3);
        beginningButton = (DisplayableNode)buttons.get(4);
        playPauseButton = (DisplayableNode)buttons.get(5);
        jumpButton = (DisplayableNode)buttons.get(6);
        featureButton = (DisplayableNode)buttons.get(7);
        nextButton = (DisplayableNode)buttons.get(8);
        helpButton = (DisplayableNode)buttons.get(9);
    }
    
    private void bindThumbSet2() {
        thumbSet2Group = (ItemGroup)Resource.getResource("grpThumbSet2");
        thumbSet2Group.bringToFront();
        desc2Label = (TextBlock)Resource.getResource("t2Desc");
        time2Label = (TextBlock)Resource.getResource("t2Time");
        thumbImg2 = (DisplayableNode)Resource.getResource("t2ThumbImg");
        thumbImg2.setVisible(true);
    }

    private void bindThumbSet3() {
        thumbSet3Group = (ItemGroup)Resource.getResource("grpThumbSet3");
        thumbSet3Group.bringToFront();
        desc3Label = (TextBlock)Resource.getResource("t3Desc");
        time3Label = (TextBlock)Resource.getResource("t3Time");
        thumbImg3 = (DisplayableNode)Resource.getResource("t3ThumbImg");
        thumbImg3.setVisible(true);
    }
    
    /**
     * Shows or hides the bar buttons 2 to 9 and unlocks or locks them
     * in the selector. They are always shown when emulated.
     * @param visible Element visibility
     */
    public void updateVisibility(boolean visible) {
        // In emulation the bar buttons are always shown and unlocked, whatever the argument.
        visible = visible || Environment.isEmulated();
        
        if (visible) {
            selector.unlockIndex(2);
            selector.unlockIndex(3);
            selector.unlockIndex(4);
            selector.unlockIndex(5);
            selector.unlockIndex(6);
            selector.unlockIndex(7);
            selector.unlockIndex(8);
            selector.unlockIndex(9);
        } else {
            selector.lockIndex(2);
            selector.lockIndex(3);
            selector.lockIndex(4);
            selector.lockIndex(5);
            selector.lockIndex(6);
            selector.lockIndex(7);
            selector.lockIndex(8);
            selector.lockIndex(9);
        }
    
        ((DisplayableNode)buttons.get(2)).setVisible(visible);
        ((DisplayableNode)buttons.get(3)).setVisible(visible);
        ((DisplayableNode)buttons.get(4)).setVisible(visible);
        ((DisplayableNode)buttons.get(5)).setVisible(visible);
        ((DisplayableNode)buttons.get(6)).setVisible(visible);
        ((DisplayableNode)buttons.get(7)).setVisible(visible);
        ((DisplayableNode)buttons.get(8)).setVisible(visible);
        ((DisplayableNode)buttons.get(9)).setVisible(visible);        
    }    

    protected void onActivate(int param) {
        if (player == null && !Environment.isEmulated()) {
            player = ((BluRayPlayer)MediaResource.getByName("ppl"));      
        }

        thumbSet2Group.bringToFront();
        thumbSet3Group.bringToFront();
                
        // param 0 keeps the current focus; 2 focuses Help at index 9 and resumes normal rate on a
        // player; any other value focuses whichever of index 0 and 1 is unlocked.
        switch (param) {
            case 0:
                break;
            case 2:
                selector.setCurrentIndex(9, false);
                if (player != null) {
                    player.setRate(1.0f);
                }
                break;
            default:
                if (expanded) {
                    selector.setCurrentIndex(0, false);                    
                } else {
                    selector.setCurrentIndex(1, false);
                }
        }
        selector.start();
        // -1 marks no previous button; animateSelection then decides on the new index alone
        // whether to request a stop.
        moveHighlight(-1, selector.getCurrentIndex());

    }

    protected void onClose(int param) {
        // Waits for the pulse to stop before hiding, then stops the selector; select returns early
        // while it is not running.
        animPulse.stopAndWait(false);
        this.rootGroup.setVisible(false);
        selector.stop();
    }

    protected void onOpen(int param) {
        rootGroup.setVisible(true);
        cropRight.run();
        // Registers this bar with MenuNavigator as a view listener on every open.
        MenuNavigator.getInstance().addViewListener(this);
    }

    public void resetSelection(){
        animPulse.stopAndWait(false);
        selector.stop();
    }
    
    public void activate() {    	
        // Moves left, back to a lower index, unless on index 0 or 1.
        if (!((selector.getCurrentIndex() == 0) || (selector.getCurrentIndex() == 1))) {
            selector.previousIndex();
        }
    }

    public void deactivate() {
        // Moves right, to a higher index, unless already on index 9.
        if (!(selector.getCurrentIndex() == 9)) {
            selector.nextIndex();
        }
    }
    
    public void show() {
        // Indexes 2 and up open the feature display, but only outside emulation and with a ready
        // player; index 0 or 1 stops the pulse and selector, resets that button's state and
        // reports focus 0 to the listener.
        if (selector.getCurrentIndex() > 1) {
            if (!Environment.isEmulated() && player.isReady()) {
                unhighlightButton(selector.getCurrentIndex());
                clickSelectSound.refresh();
                ((Menu)Resource.getResource("featureDisplay")).activate(0);
            }
       	} else {    		 
            resetSelection();
            clickActSound.refresh();
            ((MultiStateDisplayable)(((DisplayableNode)buttons.get(selector.getCurrentIndex())).getDisplayable())).changeState(0);
            notifyFocus(0);
       	}
    }
    
    public void hide() {}

    public void handleKeyPressed(KeyEvent event) {}
    
    public void select() {
    	
        // Ignored unless the selector is running.
        if (!selector.isRunning()) {
            return;
        }
        
    	clickActSound.refresh();
        // Every case below runs after the click sound, including the player cases that return
        // early when no ready player exists.
        switch (selector.getCurrentIndex()) {
            case 0: // Contract
            	 toggleExpanded();         	  
            	 break;
            case 1: // Expand 	  
                // Expanding needs at least one id in MenuNavigator; with none the press only plays
                // the sound.
                if (MenuNavigator.getInstance().getIds().size() > 0) {
                    toggleExpanded();                   
                }
                break;
            case 2: // Previous
                MenuNavigator.getInstance().previousItem();
            	break;
            case 3: // Info
            	// The button is reset to its resting state before the info panel opens.
            	unhighlightButton(selector.getCurrentIndex());
            	Menu.getMenuResource("InfoMenu").open(0);
            	break;                      
            case 4: // Beginning
            	if (player == null || !player.isReady()) { 
                    return;
                }
            	player.setMediaTime(0);            		
            	break;
            case 5: // Play/pause
            	MultiStateDisplayable playDisplayItem = (MultiStateDisplayable)((DisplayableNode)buttons.get(5)).getDisplayable();
            	
            	if (player == null || !player.isReady()) { 
                    return;
                }
            	// A rate above 0 counts as playing: it pauses and shows state 1, otherwise it
            	// plays at 1.0 and shows state 3; these are the focused paused and playing states
            	// also set by moveHighlight.
            	if (player.getRate() > 0.0f) {
                    player.setRate(0.0f);
                    playDisplayItem.changeState(1);
            	} else {
                    player.setRate(1.0f);
                    playDisplayItem.changeState(3);
            	}                       	
            	break;
            case 6: // Jump
            	if (player == null || !player.isReady()) { 
                    return;
                }
            	player.seekRelative(30000000000l);
            	break;
            case 7:
                // While the player is fetching, the feature display is not opened.
                if (player != null && player.isFetching()) {
                    return;
                }                
                unhighlightButton(selector.getCurrentIndex());
            	((Menu)Resource.getResource("featureDisplay")).activate(0);
            	break;
            case 8: // Next
                MenuNavigator.getInstance().nextItem();
            	break;
            case 9: // Help
                // Help is ignored when already active or while fetching; otherwise playback is
                // paused, the feature display closed, and help opened and activated.
                if (Menu.getMenuResource("MenuHelp").isActive()) { 
                    return;
                }
                if (player != null && player.isFetching()) {
                    return;
                }
                unhighlightButton(selector.getCurrentIndex());
                if (player != null) {
                    player.setRate(0.0f);
                }
                ((Menu)Resource.getResource("featureDisplay")).close(0);
                ((Menu)Resource.getResource("MenuHelp")).open(0).activate(0);
            	break;
            default:
                break;
        }
    }
    
    public void toggleExpanded() {
        // Collapsing unlocks 1, locks 0, moves there, restores home to state 2 and queue to 0, and
        // swaps userItems for mnuItems0; expanding is the mirror image.
        if (expanded) {
            selector.unlockIndex(1);
            selector.lockIndex(0);
            selector.moveTo(1);
            unhighlightButton(1);       
            ((MultiStateDisplayable)queueButton.getDisplayable()).changeState(0);
            ((MultiStateDisplayable)homeButton.getDisplayable()).changeState(2);                        
            ((Menu)Resource.getResource ("userItems")).close(0);
            ((Menu)Resource.getResource ("mnuItems0")).open(0);
            expanded = false;
        } else {
            selector.lockIndex(1);
            selector.unlockIndex(0);
            selector.moveTo(0);
            unhighlightButton(0);
            ((MultiStateDisplayable)queueButton.getDisplayable()).changeState(2);
            ((MultiStateDisplayable)homeButton.getDisplayable()).changeState(0);                        
            Menu.getMenuResource ("mnuItems0").close(0);
            ((Menu)Menu.getMenuResource ("userItems")).open(0);
            expanded = true;
        }
        
        if (expanded) {
            selector.unlockIndex(0);
            selector.lockIndex(1);
        } else {
            selector.unlockIndex(1);
            selector.lockIndex(0);
        }
    }

    protected void unhighlightButton(int i) {
        // Stops the pulse, hides the highlight and restores full alpha before choosing the
        // button's resting state.
        animPulse.stopAndWait(false);
        selectHighlight.setVisibleAndRepaint(false);
        DisplayableNode item = (DisplayableNode)buttons.get(i);
        item.setAlpha(1.0f);        
        switch(i) {
            case 0: 
            case 1:
                ((MultiStateDisplayable)item.getDisplayable()).changeState(0);
                break;            
            // Previous and next also hide both preview groups, then fall through into default for
            // state 0.
            case 2:
            case 8:
                thumbSet2Group.setVisibleAndRepaint(false);
                thumbSet3Group.setVisibleAndRepaint(false);
            default:
                ((MultiStateDisplayable)item.getDisplayable()).changeState(0);
                break;
            // Play/pause rests in state 2 while the rate is exactly 1.0 and in state 0 when
            // paused, at another rate or without a player.
            case 5: // Play/pause
                if (player != null) {
                    if (player.getRate() == 1.0f) {
                        ((MultiStateDisplayable)item.getDisplayable()).changeState(2);
                    } else {
                        ((MultiStateDisplayable)item.getDisplayable()).changeState(0);
                    }
                } else {
                    ((MultiStateDisplayable)item.getDisplayable()).changeState(0);
                }
                break;
        }    	
    }

    /**
     * Slides the highlight first, then sets the focused state, 1 for most buttons and 3 for
     * play/pause while playing at 1.0, and finally restarts the pulse on the new button.
     */
    protected void moveHighlight(int oldIndex, int newIndex){ 	
        DisplayableNode item = (DisplayableNode)buttons.get(newIndex);

        animateSelection(oldIndex, newIndex);
        switch (newIndex) {
            case 2: // Previous
                ((MultiStateDisplayable)item.getDisplayable()).changeState(1);
                // The previous preview appears only when MenuNavigator has a previous item.
                if (MenuNavigator.getInstance().hasPrevious()) {
                    thumbSet2Group.setVisibleAndRepaint(true);
                } else {
                    thumbSet2Group.setVisibleAndRepaint(false);
                }
                break;
            case 5: // Play/pause
                if (player != null) {
                    if (player.getRate() == 1.0f) {
                        ((MultiStateDisplayable)item.getDisplayable()).changeState(3);
                    } else {
                        ((MultiStateDisplayable)item.getDisplayable()).changeState(1);
                    }
                } else {
                    ((MultiStateDisplayable)item.getDisplayable()).changeState(1);
                }
                break;
            case 8: // Next
                ((MultiStateDisplayable)item.getDisplayable()).changeState(1);            	
                if (MenuNavigator.getInstance().hasNext()) {
                    thumbSet3Group.setVisibleAndRepaint(true);
                } else {
                    thumbSet3Group.setVisibleAndRepaint(false);
                }
                break;
            default:
                ((MultiStateDisplayable)item.getDisplayable()).changeState(1);
            break;
        }
        pulseItem(item);
    }
    
    private void pulseItem(DisplayableNode item){
        // The running pulse is stopped and waited for first, so only the new button is pulsed.
        animPulse.stopAndWait(false);
        animPulse.startAnimation(item);
    }

    private void animateItems() {                       
        // Fresh animations are built on each call: items that are visible fade to alpha 1 and
        // hidden ones to 0, each over 150, starting from their current alpha.
        Animation hideAnim = new Animation(null);
        Animation showAnim = new Animation(null);
        Animation rtdShow = new Animation(null);
        
        showAnim.addScript(new OpacityScript(1, 150));   
        hideAnim.addScript(new OpacityScript(0, 150));                       

        // The info button depends on MenuNavigator having a description; the text goes to
        // InfoMenuRtdInfo, the RtdInfo resource of the menu named InfoMenu.
        if (MenuNavigator.getInstance().hasDescription()){
            selector.unlockIndex(3);
            infoButton.setVisible(true);
            ((TextBlock)Resource.getResource("InfoMenuRtdInfo")).setText(MenuNavigator.getInstance().getDescription());                    
        } else {
            selector.lockIndex(3);
            infoButton.setVisible(false);
        }        

        // Runs after the info decision, so index 3 is locked or unlocked by the visibility just
        // set; each lock follows its button's visibility.
        for(int i = 2; i < buttons.size(); i++){        	
        	DisplayableNode item = (DisplayableNode)buttons.get(i);        	
        	
                if(item.isVisible()){                   
                    selector.unlockIndex(i);
                    showAnim.addActor(item);                                               
                } else {                                   
                    selector.lockIndex(i);
                    hideAnim.addActor(item);                                          
                }        
            }
                
            // Each thumb set fades together with its own button: set 2 with previousButton, set 3
            // with nextButton.
            if(previousButton.isVisible()) {
                    showAnim.addActor(thumbSet2Group);
            } else {
                    hideAnim.addActor(thumbSet2Group);
            }
                
            if(nextButton.isVisible()) {
                    showAnim.addActor(thumbSet3Group);
            } else {
                    hideAnim.addActor(thumbSet3Group);
            }
                                                         
            // hideAnim is added before showAnim.
            rtdShow.addSubAnimation(hideAnim);
            rtdShow.addSubAnimation(showAnim);
                         
            rtdShow.run();
    }       
     
    private void animateSelection(int oldIndex, int newIndex){
        animPulse.stopAndWait(false);
        // No highlight is shown for index 0 or 1.
        if(newIndex < 2){
            selectHighlight.setVisible(false);
        } else {
            selectHighlight.setVisible(true);
        }
        // Old scripts are cleared so each move carries one MoveTransition.
        selectAnim.clearScripts();
        DoubleRectangle enlargedNew = ((DisplayableNode)buttons.get(newIndex)).computeGlobalBounds();
        DoubleRectangle selected = selectHighlight.computeGlobalBounds();
        // Centres the highlight under the new button: a button at left 300 and width 100 with a
        // highlight at left 120 and width 40 gives 300 + 50 - 20 - 120 = 210, a move of 210 to the
        // right.
        double moveMeX = enlargedNew.left + (enlargedNew.width / 2.0) - (selected.width / 2.0) - selected.left;
      
        selectAnim.addScript(new MoveTransition((int)moveMeX, 0 , 150, Transitions.slideEasing));
        if (oldIndex == 0 || oldIndex == 1 || newIndex == 0 || newIndex == 1){
            selectAnim.requestStop();
        }
        selectAnim.run();
        selectAnim.clearScripts();
    }
    
    public void onItemResized(int width, int height) {}

    public void onItemAdded(int index) {}    

    public void onItemRemoved(int index) {
        // A removed index is just reset to its resting look.
        unhighlightButton(index);
    }

	/**
	 * Plays the click, then resets the old button before highlighting the new one, so only one
	 * button shows the focused state.
	 */
	public void onItemMoved(int from, int to) {
        clickSelectSound.refresh();
        animPulse.stopAndWait(false);
        unhighlightButton(from);
        moveHighlight(from, to);
        
    }

	public void onItemRemoved2(int index){
        // Re-highlights the given index without resetting another button.
        moveHighlight(-1, index); // update selector     
    }

    public void onNavigate(String msg) {
        // Order matters: showItems makes the fixed buttons visible, the thumb updates decide
        // previous and next, and animateItems then fades and locks every button by that
        // visibility.
        showItems();
        updateBottomThumb();
        updateTopThumb();
        animateItems();   
    }  
    
    private void showItems(){
        beginningButton.setVisible(true);
        playPauseButton.setVisible(true);
        jumpButton.setVisible(true);
        featureButton.setVisible(true);
        helpButton.setVisible(true);        
    }
    
    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Only the collapsed case updates locks and icons; setting true just stores the flag.
        if (!expanded) {
            selector.unlockIndex(1);
            selector.lockIndex(0);
            ((MultiStateDisplayable)homeButton.getDisplayable()).changeState(2);
            ((MultiStateDisplayable)queueButton.getDisplayable()).changeState(0);            
        }
    }

	public void updateTopThumb() {		
		// Fills the previous-item preview with its clip time, full or display text depending on
		// isShowingAll, and its asset.
		if (MenuNavigator.getInstance().hasPrevious()) {			
			MenuItem prevItem = MenuNavigator.getInstance().getPreviousItem();
			time2Label.setText(VaultManager.formatClipTime(prevItem.getIndex()));
                        
			if (MenuNavigator.getInstance().isShowingAll()) {
				desc2Label.setText(prevItem.getText());
			} else {
				desc2Label.setText(prevItem.getDisplayText());
			}
			// Drop leading path parts until the text fits
			while (desc2Label.computeBounds().height > thumbHeight)	{
				String descLabel = desc2Label.getText();
				int n = descLabel.indexOf('/');
				// Example: a too-tall "a/b/c" becomes "b/c", then "c"; the loop stops at text with
				// no slash or starting with one, even if still too tall.
				if (n == -1 || n == 0) {
					break;
				}
				descLabel = descLabel.substring(n + 1);
				desc2Label.setText(descLabel);
			}
			thumbImg2.setDisplayable(prevItem.getAsset());		
			previousButton.setVisible(true);
			// The preview is shown now only if Previous is already focused; otherwise
			// moveHighlight shows it when focus arrives.
			thumbSet2Group.setVisible(selector.getCurrentIndex() == 2);
		} else {
			thumbSet2Group.setVisible(false);
			previousButton.setVisible(false);
			// Without a previous item the button is hidden and locked, and a selector resting on
			// it moves to Play/pause at index 5.
			selector.lockIndex(2);
			if (selector.getCurrentIndex() == 2){
				selector.moveTo(5);
			}	
		}
	}

	public void updateBottomThumb() {
			
		// Mirrors updateTopThumb for the next item: the preview is shown now only if index 8 is
		// focused, and without a next item the button is hidden and locked and focus on 8 moves to
		// 5.
		if (MenuNavigator.getInstance().hasNext()) {			
			MenuItem nextItem = MenuNavigator.getInstance().getNextItem();
			time3Label.setText(VaultManager.formatClipTime(nextItem.getIndex()));

			if (MenuNavigator.getInstance().isShowingAll()) {
				desc3Label.setText(nextItem.getText());
			} else {
				desc3Label.setText(nextItem.getDisplayText());
			}
			// Drop leading path parts until the text fits
			while (desc3Label.computeBounds().height > thumbHeight)	{
				String descLabel = desc3Label.getText();
				int n = descLabel.indexOf('/');
				if (n == -1 || n == 0) {
					break;
				}
				descLabel = descLabel.substring(n + 1);
				desc3Label.setText(descLabel);
			}
			thumbImg3.setDisplayable(nextItem.getAsset());
			nextButton.setVisible(true);
			thumbSet3Group.setVisible(selector.getCurrentIndex() == 8);
		} else {
			thumbSet3Group.setVisible(false);
			nextButton.setVisible(false);
			selector.lockIndex(8);
			if (selector.getCurrentIndex() == 8){
				selector.moveTo(5);
			}
		}
	}    

    public void setListener(MenuBarListener listener) {
        this.listener = listener;
    }

    public void removeListener(MenuBarListener listener) {
        // Clears only if the given listener is the current one; a different one leaves it in
        // place.
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    protected void notifyFocus(int index) {
        // Does nothing when no listener is set.
        if (listener != null) {
            listener.onFocus(index);
        }
    }
    
    /**
     * Sets the visibility of the playing/paused icon
     * @param visible The visibility
     */
    public void setPlayDisplayVisible(boolean visible) {
        // State 0 marks visible and state 2 hidden.
        if (visible) {
            playDisplay.changeState(0);
        } else {
            playDisplay.changeState(2);
        }
    }
    
    private void refreshThumbs() {
        updateVisibility(false);
    }

    public void onHide(){
        // animClose is emptied first so actors from earlier calls do not pile up.
        animClose.removeAllActors();
        unhighlightButton(selector.getCurrentIndex());         
        // i < 9 adds indexes 2 through 8 only.
        for (int i = 2; i < 9; i++) {
            animClose.addActor(((DisplayableNode)buttons.get(i)));
        }
        animClose.run();
        // Afterwards buttons 2 to 9 are hidden and locked, unless emulated.
        refreshThumbs();
    }

    public void onShow(){
        // Showing the bar sets the play display to state 2.
        setPlayDisplayVisible(false);
    }


}
