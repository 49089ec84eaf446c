package unnamed;

/**
 * Seeks to a chapter index on a separate thread.
 */
class IndexSeekThread extends Thread {
	private final int index;
	final MediaPlayerOwner owner;

	IndexSeekThread(MediaPlayerOwner owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	public void run() {
		// Only a result of 0 goes on to seek by index; any other value is passed to
		// handleSeekResult.
		int result = MediaPlayerOwner.selectChapter(owner,index,MediaPlayerOwner.getPlaylistId(owner));
		if(result != 0){
			MediaPlayerOwner.handleSeekResult(owner,result);
			return;
		}
		MediaPlayerOwner.seekToIndex(owner,index);
	}
}
