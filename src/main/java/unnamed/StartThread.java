package unnamed;

/**
 * Starts playback off the caller's thread.
 */
class StartThread extends Thread {

    final BluRayPlayer player;
    private final int index;

    StartThread(BluRayPlayer player, int index) {
        this.player = player;
        this.index = index;
    }

    public void run() {
        // Current playback is released first, then the item at the given index is played.
        PlaybackController.getInstance().releaseSilently(false);
        player.playItem(index);
    }
}
