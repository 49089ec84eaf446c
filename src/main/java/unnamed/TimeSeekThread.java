/*
 * Seeks to a media time on its own thread. The chapter index is the time divided by the owner's
 * clip duration, so 25 s with 10 s clips gives 2. A nonzero load result is recorded; otherwise the
 * owner seeks.
 */
package unnamed;

/**
 * Seeks to a media time on a separate thread.
 */
class TimeSeekThread extends Thread {
	private final long timeNanos;
	final BluRayPlayer owner;

	TimeSeekThread(BluRayPlayer owner, long nanos) {
		this.owner = owner;
		this.timeNanos = nanos;
	}

	public void run() {
		int newChapterIdx = (int) (timeNanos / (BluRayPlayer.getClipDuration(owner)));
		int newchapterId = BluRayPlayer.loadClipRange(owner , newChapterIdx , BluRayPlayer.getPrefetchCount(owner));
		if (newchapterId != 0) {
			BluRayPlayer.setLoadResult(owner,newchapterId);
			return;
		}
		if(newchapterId == 8 )
		{
			return;
		}
		owner.seekTo(timeNanos);
	}
}
