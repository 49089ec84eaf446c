/*
 * Loads a chapter range starting at the given index on its own thread, using the owner's prefetch
 * count, then records either the nonzero load result or the new start index.
 */
package unnamed;

/**
 * Seeks to a chapter index on a separate thread.
 */
class IndexSeekThread extends Thread {
	private final int index;
	final BluRayPlayer owner;

	IndexSeekThread(BluRayPlayer owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	public void run() {
		int result = BluRayPlayer.loadClipRange(owner,index,BluRayPlayer.getPrefetchCount(owner));
		if(result != 0){
			BluRayPlayer.setLoadResult(owner,result);
			return;
		}
		BluRayPlayer.setStartIndex(owner,index);
	}
}
