/*
 * Drives a two-level button menu: onOpen fills one list from the "MnuButtons" resource group and
 * another from "SubButtons", gives each list its own Navigator1D with this page as listener, and
 * starts on the first menu button. Moves reported by either navigator recolour buttons in
 * whichever list is current. Choosing a menu button writes its table code to a register and
 * switches to the sub buttons. Choosing a sub button writes two registers and selects service 1.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;

import org.bluray.system.RegisterAccess;

public class ButtonMenuPage extends Menu implements SelectionListener {

    /**
     * Codes written to register 606, indexed by sub button position; entries 0 and 1 stay 0, and
     * an index of 11 or more throws.
     */
    private final static int[] mainCodes;
    private final static int[] altCodes;

    static {
        mainCodes = new int[11];
        mainCodes[2] = 52;
        mainCodes[3] = 49;
        mainCodes[4] = 50;
        mainCodes[5] = 3;
        mainCodes[6] = 39;
        mainCodes[7] = 9;
        mainCodes[8] = 10;
        mainCodes[9] = 51;
        mainCodes[10] = 11;

        // Codes written to register 499, indexed by menu button position; entry 0 stays 0.
        altCodes = new int[12];
        altCodes[1] = 52;
        altCodes[2] = 49;
        altCodes[3] = 50;
        altCodes[4] = 3;
        altCodes[5] = 39;
        altCodes[6] = 9;
        altCodes[7] = 10;
        altCodes[8] = 51;
        altCodes[9] = 11;
        altCodes[10] = 36;
        altCodes[11] = 24;
    }


    private ArrayList subButtons = new ArrayList();
    private ArrayList mnuButtons = new ArrayList();

    private Navigator1D mnuSelector;
    private Navigator1D subSelector;
    /**
     * The active navigator and its button list; select swaps both together, since onItemMoved
     * recolours currentButtons whichever navigator fired.
     */
    private Navigator1D currentSelector;

    private ArrayList currentButtons;

    public ButtonMenuPage(String name) {
        super(name);
    }

    protected void onActivate(int keyCode) {
    }

    protected void onClose(int keyCode) {

    }

    protected void onOpen(int keyCode) {
        ItemGroup root = (ItemGroup) Resource.getResource("Root");

        Iterator it = ((ItemGroup) Resource.getResource("MnuButtons")).getChildren().iterator();
        mnuButtons.clear();
        while (it.hasNext()) mnuButtons.add(it.next());
        mnuSelector = new Navigator1D(mnuButtons.size());
        mnuSelector.addListener(this);

        mnuSelector.start();

        mnuSelector.moveTo(0);

        it = ((ItemGroup) Resource.getResource("SubButtons")).getChildren().iterator();
        subButtons.clear();
        while (it.hasNext()) subButtons.add(it.next());

        subSelector = new Navigator1D(subButtons.size());
        subSelector.addListener(this);

        subSelector.start();
        subSelector.moveTo(0);

        currentSelector = mnuSelector;
        currentButtons = mnuButtons;

        highlightButton(0);


        root.setVisibleAndRepaint(true);
    }

    public void select() {
        if (currentButtons.equals(mnuButtons)) {
            // Under emulation only the register write is skipped; the switch to the sub buttons
            // still happens.
            if (!Environment.isEmulated()) {
                RegisterAccess.getInstance().setGPR(499, altCodes[mnuSelector.getCurrentIndex()]);
            }
            currentButtons = subButtons;
            currentSelector = subSelector;
            highlightButton(0);
            currentSelector.moveTo(0);
            currentSelector.start();
        } else {

            // Example: sub index 3 writes mainCodes[3] = 49 to register 606 and 1 to register 515,
            // while index 0 writes 0 to both.
            int ser = subSelector.getCurrentIndex() == 0 ? 0 : 1;

            RegisterAccess.getInstance().setGPR(606, mainCodes[subSelector.getCurrentIndex()]);
            RegisterAccess.getInstance().setGPR(515, ser);

            ServiceSelector.getInstance().selectService(1);
        }

    }

    public void onItemResized(int position, int resize) {

    }

    public void onItemMoved(int index, int position) {
        // Unhighlighting only clears the background fill, so a button keeps the red colour once it
        // has been highlighted.
        unhighlightButton(index);
        highlightButton(position);
    }

    private void highlightButton(int index) {
        TextBlock textBlock = (TextBlock) ((DisplayableNode) currentButtons.get(index)).getDisplayable();
        textBlock.setColor(Color.red);
        textBlock.setFillBackground(true);
    }

    private void unhighlightButton(int index) {
        TextBlock textBlock = (TextBlock) ((DisplayableNode) currentButtons.get(index)).getDisplayable();
        textBlock.setFillBackground(false);
    }

    public void onItemRemoved(int index) {

    }

    public void onItemAdded(int index) {

    }

    public void show() {
        currentSelector.previousIndex();
    }

    public void hide() {
        currentSelector.nextIndex();
    }


}
