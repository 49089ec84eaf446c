/*
 * Shows a buffering overlay whose bar, end caps and caption track a progress fraction. The
 * constructor builds the MENU/Buffering.xml layout under the given prefix and looks up its nodes
 * by name. Outside the emulator it also registers for the player's lifecycle and button events.
 * Progress callbacks open the overlay, cross-fade red, yellow and green layers and move the fill;
 * stopBuffering closes it and resets caption and fill. onBufferingProgress and showMessage check
 * the buffering flag, so they open the overlay only while it is closed.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.io.File;

public class BufferingOverlay extends Resource implements ButtonListener, Lifecycle {

    /**
     * Static, so every instance shares the message node and its text block, and each new instance
     * replaces them.
     */
    private static TextBlock rtdMessage;
    private static DisplayableNode message;
    private BluRayPlayer player;
    private Animation animOpen;
    private Animation animClose;
    private ItemGroup grpRoot;
    private boolean buffering;
    private double baseFillWidth;
    private double fillRange;
    private ItemGroup barFill;
    private DisplayableNode barRed;
    private DisplayableNode barGreen;
    private DisplayableNode barYellow;
    private DisplayableNode capRed;
    private DisplayableNode capYellow;
    private DisplayableNode capGreen;

    public BufferingOverlay(String prefix) {
        super(prefix);
        String xmlPath = (new StringBuffer()).append(Environment.getJarRoot()).append(File.separator).append("MENU").append(File.separator).append("Buffering.xml").toString();
        GuiResourceBuilder.getInstance().buildWithPrefix(xmlPath, prefix);
        // The animations and root group are named from the prefix argument, while the message and
        // bar nodes below are named from getResourceId().
        animOpen = (Animation)Resource.getResource((new StringBuffer()).append(prefix).append("animOpen").toString());
        animClose = (Animation)Resource.getResource((new StringBuffer()).append(prefix).append("animClose").toString());
        grpRoot = (ItemGroup)Resource.getResource((new StringBuffer()).append(prefix).append("grpRoot").toString());
        message = (DisplayableNode)Resource.getResource((new StringBuffer()).append(getResourceId()).append("Message").toString());
        rtdMessage = (TextBlock)Resource.getResource((new StringBuffer()).append(getResourceId()).append("RtdMessage").toString());

        // In the emulator player stays null and neither listener is registered, so the overlay
        // changes only through direct calls.
        if (!Environment.isEmulated()) {
            player = (BluRayPlayer)MediaResource.getByName("ppl");
            player.addListener((Lifecycle)this);
            player.addListener((ButtonListener)this);
        }

        barFill = (ItemGroup)Resource.getResource((new StringBuffer()).append(getResourceId()).append("BufferingBarFill").toString());
        barGreen = (DisplayableNode)Resource.getResource((new StringBuffer()).append(getResourceId()).append("BufferingBarGreen").toString());
        barYellow = (DisplayableNode)Resource.getResource((new StringBuffer()).append(getResourceId()).append("BufferingBarYellow").toString());
        barRed = (DisplayableNode)Resource.getResource((new StringBuffer()).append(getResourceId()).append("BufferingBarRed").toString());
        capGreen = (DisplayableNode)Resource.getResource((new StringBuffer()).append(getResourceId()).append("CapGreen").toString());
        capYellow = (DisplayableNode)Resource.getResource((new StringBuffer()).append(getResourceId()).append("CapYellow").toString());
        capRed = (DisplayableNode)Resource.getResource((new StringBuffer()).append(getResourceId()).append("CapRed").toString());
        // The fill's Y runs from baseFillWidth at 0% to baseFillWidth + fillRange at 100%; a base
        // of 5 and a green scale of 110 give 5 to 105.
        fillRange = barGreen.getScaleX() - 10D;
        baseFillWidth = barFill.getScaleX();
    }

    /**
     * The overlay opens before the range check, so a progress of 1.0 or more still shows it but
     * leaves bars, fill and caption unchanged.
     */
    public void onBufferingProgress(float progress) {
        if (!buffering) {
            startBuffering();
        }
        if (!(progress < 1.0F)) {
            return;
        }
        // fade from red over yellow to green as progress rises
        if (progress < 0.5D) {
            barGreen.setAlpha(0.0F);
            barYellow.setAlpha(2.0F * progress);
            barRed.setAlpha(1.0F - 2.0F * progress);
            capGreen.setAlpha(0.0F);
            capYellow.setAlpha(2.0F * progress);
            capRed.setAlpha(1.0F - 2.0F * progress);
        } else {
            // From one half up red is hidden and green takes the progress: 0.75 gives green 0.75
            // and yellow 0.25.
            barGreen.setAlpha(progress);
            barYellow.setAlpha(1.0F - progress);
            barRed.setAlpha(0.0F);
            capGreen.setAlpha(progress);
            capYellow.setAlpha(1.0F - progress);
            capRed.setAlpha(0.0F);
        }
        double fillWidth = baseFillWidth + fillRange * (double)progress;
        barFill.setY(fillWidth);
        // The percentage is truncated, so 0.456 shows Buffering...45%.
        showMessage((new StringBuffer()).append("Buffering...").append((int)(progress * 100F)).append("%").toString());
    }

    /**
     * Shows the fully green, fully filled state and holds it for 150 ms on the calling thread
     * before closing. An interrupt only prints its stack trace, and the close still happens.
     */
    public void onClipReady() {
        barYellow.setAlpha(0.0F);
        barRed.setAlpha(0.0F);
        barGreen.setAlphaAndRepaint(1.0F);
        capYellow.setAlpha(0.0F);
        capRed.setAlpha(0.0F);
        capGreen.setAlphaAndRepaint(1.0F);
        barFill.setY(baseFillWidth + fillRange);
        showMessage("Buffering...100%");
        try {
            Thread.sleep(150L);
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
        stopBuffering();
    }

    public void onInsufficientSpace() {
    }

    public void onConnectionLost() {
    }

    public void onBufferingStart() {
        startBuffering();
    }

    /**
     * The overlay closes only if it is open, so repeated end events don't rerun the close
     * animation.
     */
    public void onBufferingEnd() {
        if (buffering) {
            stopBuffering();
        }
    }

    public void showMessage(String text) {
        if (!buffering) {
            startBuffering();
        }
        message.refresh();
        rtdMessage.replaceText(text);
        message.setVisible(true);
    }

    /**
     * The root group is made visible at alpha 0 before animOpen runs; onBufferingStart calls this
     * without checking the flag.
     */
    private void startBuffering() {
        buffering = true;
        grpRoot.setVisible(true);
        grpRoot.setAlpha(0.0F);
        animOpen.run();
    }

    /**
     * The caption goes back to 0% and the fill to its base position, so the next opening starts
     * from an empty bar.
     */
    private void stopBuffering() {
        buffering = false;
        animClose.run();
        grpRoot.setVisible(false);
        grpRoot.setAlpha(0.0F);
        rtdMessage.replaceText("Buffering...0%");
        barFill.setY(baseFillWidth);
    }

    public void setOffset(int offset) {
    }

    public void onMenu() {
    }

    public void setPage(int page) {
    }

    public void onBack() {
    }

    public void onRight() {
    }

    public void onOk() {
    }

    /**
     * Up is the only handler here that acts, closing the overlay in any state.
     */
    public void onUp() {
        stopBuffering();
    }

    public void onLeft() {
    }

    public void onDown() {
    }

    public void setLevel(int level) {
    }

    public void setDelay(int delay) {
    }

    public void setSpeed(float speed) {
    }

    public void setMode(int mode) {
    }

    public void setEnabled(boolean enabled) {
    }

    public void setCount(int count) {
    }

    public void setVisible(boolean visible) {
    }

    public void setAlpha(int alpha) {
    }

    public void keyPressed(KeyEvent event) {
    }

    public void keyReleased(KeyEvent event) {
    }

    public void keyTyped(KeyEvent event) {
    }
}
