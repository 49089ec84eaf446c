package unnamed;

/**
 * Seeks to a media time on a separate thread.
 */
class TimeSeekThread extends Thread {
	private final long timeNanos;
	final MediaPlayerOwner owner;

	TimeSeekThread(MediaPlayerOwner owner, long nanos) {
		this.owner = owner;
		this.timeNanos = nanos;
	}

	public void run() {
		// Chapter index is time divided by chapter length. Example: 125 s with 60 s chapters gives
		// index 2.
		int newChapterIdx = (int) (timeNanos / (MediaPlayerOwner.getChapterLength(owner)));
		int newchapterId = MediaPlayerOwner.selectChapter(owner , newChapterIdx , MediaPlayerOwner.getPlaylistId(owner));
		// A nonzero chapter result is handed on, and no time seek follows.
		if (newchapterId != 0) {
			MediaPlayerOwner.handleSeekResult(owner,newchapterId);
			return;
		}
		if(newchapterId == 8 )
		{
			return;
		}
		MediaPlayerOwner.seekToTime(owner,timeNanos);
	}
}
