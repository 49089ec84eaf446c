package unnamed;

/**
 * Starts playback off the caller's thread.
 */
class StartThread extends Thread {

    final BluRayPlayer player;
    private final int delay;

    StartThread(BluRayPlayer player, int delay) {
        this.player = player;
        this.delay = delay;
    }

    public void run() {
        // Current playback is released first, then the item is played with the given delay.
        PlaybackController.getInstance().releaseSilently(false);
        player.playItem(delay);
    }
}
