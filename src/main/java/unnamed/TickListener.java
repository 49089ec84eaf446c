/*
 * Relays each progress tick to Playlist.readState and ignores start and stop events; the second
 * constructor ignores its extra argument.
 */
package unnamed;

class TickListener implements StateListener {

    final Playlist playlist;

    private TickListener(Playlist playlist) {
        this.playlist = playlist;
    }

    public void onProgress(long time, int index) {
        playlist.readState();
    }

    public void onStart() {
    }

    public void onStop() {
    }

    TickListener(Playlist playlist, TickListener ignored) {
        this(playlist);
    }
}
