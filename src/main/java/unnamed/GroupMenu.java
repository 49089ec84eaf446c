/*
 * Runs a two-button menu for one MenuItem. init builds the display nodes from an XML file named
 * after the menu and fetches them as resources under that same name prefix. The first button plays
 * the item, and the second adds the item to or removes it from the MenuNavigator queue. hide and
 * show both swap the selection, moving the pulse animation and setting playDisp and queueDisp
 * states. setItem must run before onActivate, onClose, closeAnimated, hide or select, since each
 * reads the item.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class GroupMenu
        extends Menu {

    private TextBlock timeDisp;

    private MultiStateDisplayable queueDisp;
    private MultiStateDisplayable playDisp;
    private DisplayableNode thumbImg;

    private ItemGroup grpThumbSet;
    private ArrayList buttons;
    private int selected;
    private MenuItem item;

    private static int FIRST_INDEX = 0;
    private static int SECOND_INDEX = 1;

    private Animation pulseAnim;


    public GroupMenu(String name, Menu parent) {
        super(name, parent);
        buttons = new ArrayList();
        this.init(name);
    }

    private void init(String name) {
        // For name "Group" this loads <jar root>/MENU/Group.xml, and the lookups below expect
        // resources such as GroupGrpThumbSet and GroupButtons.
        String path = Environment.getJarRoot()+File.separator+"MENU"+File.separator+name+".xml";
        GuiResourceBuilder.getInstance().buildWithPrefix(path, name);

        this.grpThumbSet = (ItemGroup) Resource.getResource(name + "GrpThumbSet");

        this.playDisp = (MultiStateDisplayable) Resource.getResource(name+"PlayDisp");
        this.queueDisp = (MultiStateDisplayable) Resource.getResource(name+"QueueDisp");

        this.thumbImg = (DisplayableNode) Resource.getResource(name+"ThumbImg");
        this.timeDisp = (TextBlock) Resource.getResource(name+"Time");

        //retrieve the buttons
        ItemGroup grp = (ItemGroup) Resource.getResource(name+"Buttons");
        // The order of the group's children fixes the button indices. select relies on index 0
        // being the play button and index 1 the queue button.
        Iterator it = grp.getChildren().iterator();
        while(it.hasNext())
            buttons.add(it.next());

        this.pulseAnim = (Animation) Resource.getResource("animPulse");
    }

    public GroupMenu(String name) {
        super(name);
        buttons = new ArrayList();
        this.init(name);
    }

    protected void onActivate(int param) {

        // Activation always starts on the play button. The pulse is stopped before it restarts, so
        // it moves to the first button.
        this.selected = FIRST_INDEX;
        this.grpThumbSet.restoreChildren();
        this.playDisp.changeState(1);

        this.pulseAnim.stopAndWait(false);
        this.pulseAnim.startAnimation((DisplayableNode)this.buttons.get(this.selected));

        refreshQueueLabel();
    }

    protected void onClose(int param) {
        playDisp.changeState(0);
        refreshQueueLabel();

        // The button's scale goes back to 1.0 once the pulse stops, as in unhighlightButton.
        pulseAnim.stopAndWait(false);
        ((DisplayableNode)buttons.get(selected)).setAlphaAndRepaint(1.0F);

        // Requires a parent: the parent is reactivated with 1 before this menu is removed from it.
        Menu parent = getParent();
        parent.activate(1);

        parent.removeChild(this);
    }

    protected void closeAnimated() {
        playDisp.changeState(0);

        pulseAnim.stopAndWait(false);
        ((DisplayableNode)buttons.get(selected)).setAlphaAndRepaint(1.0F);

        refreshQueueLabel();
    }

    protected void onOpen(int param) {
    }

    /**
     * From the play button (0), the selection moves to the queue button (1), playDisp goes to 0
     * and the queue display takes the play-label states 1 or 3. From the queue button, the
     * selection returns to 0, the queue display takes states 0 or 2, and playDisp goes to 1.
     */
    public void hide() {
        unhighlightButton(selected);

        if (selected == FIRST_INDEX) {
            selected = SECOND_INDEX;
            playDisp.changeState(0);
            refreshPlayLabel();
        } else {
            selected = FIRST_INDEX;
            refreshQueueLabel();
            playDisp.changeState(1);
        }

        highlightButton(selected);
    }

    protected void highlightButton(int index) {
        DisplayableNode button = (DisplayableNode)buttons.get(index);

        pulseAnim.stopAndWait(false);
        pulseAnim.startAnimation(button);
    }

    protected void unhighlightButton(int index) {
        pulseAnim.stopAndWait(false);
        ((DisplayableNode)buttons.get(index)).setAlphaAndRepaint(1.0F);
    }

    public void refreshQueueLabel() {

        // State 2 means the item's count id is in the navigator; state 0 means it is not or the
        // count is null. refreshPlayLabel uses 3 and 1 for the same two cases while the queue
        // button is selected.
        if (item.getCount() == null || !MenuNavigator.getInstance().containsId(item.getCount())) {
            queueDisp.changeState(0);
        } else
            queueDisp.changeState(2);
    }

    private void refreshPlayLabel() {
        if (MenuNavigator.getInstance().containsId(item.getCount()))
            queueDisp.changeState(3);
        else
            queueDisp.changeState(1);
    }

    public void show() {
        hide();
    }

    /**
     * Does nothing for a root menu; a child menu closes itself with 0.
     */
    public void activate() {
        if (getParent() != null)
            close(0);
    }

    public void deactivate() {
    }

    public void select() {

        if (selected == FIRST_INDEX)
            playFromMenu();
        else  {
            // On the queue button, select toggles membership: a queued item is removed and any
            // other item is added.
            if (MenuNavigator.getInstance().containsId(item.getCount()))
                removeFromQueue();
            else
                addToQueue();
        }
    }

    private void removeFromQueue() {
        MenuNavigator.getInstance().removeItem(item);
            // With the menu bar expanded, removing the item closes this menu. Otherwise the menu
            // stays open and only the label changes, to the not-queued state 1.
            if (((MenuBar)Menu.getMenuResource("MenuBar")).isExpanded()) {
                close(0);
            } else {
                refreshPlayLabel();
            }
    }

    private void addToQueue() {
        MenuNavigator.getInstance().addItem(item);
        refreshPlayLabel();
    }

    /**
     * Both branches follow activate, which closes this menu only when it has a parent, so an
     * error page that playback opens keeps the keys.
     */
    private void playFromMenu() {
        activate();

        if (((MenuBar)Menu.getMenuResource("MenuBar")).isExpanded()) {
            MenuNavigator.getInstance().selectItem(item);
        }
        else {
             MenuNavigator.getInstance().showList(item);
        }
    }

    public void setItem(MenuItem item) {
        this.item = item;

        refreshQueueLabel();

        // Time and thumbnail change only for active items; an inactive item leaves whatever time
        // and picture were shown before.
        if (item.isActive()) {
            timeDisp.setText(VaultManager.formatClipTime(item.getIndex()));
            thumbImg.setDisplayable(item.getAsset());
        }
    }

}
