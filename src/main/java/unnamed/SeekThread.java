/*
 * Seeks the player to seekTime on its own thread, holding the player's pending lock for the whole
 * operation. It maps the time to a clip. Near the start, with an active index set, it first stops
 * the fetch and deletes update files. If the clip and its neighbours are enabled, it seeks and
 * plays a one-clip range. Otherwise it pauses, loads clips around the target, and plays only if
 * the load succeeded and all three clips are enabled. The finally block clears the seek-pending
 * and finished flags on every exit.
 */
package unnamed;

class SeekThread extends Thread {
   final BluRayPlayer player;
   private final long seekTime;

   SeekThread(BluRayPlayer player, long seekTime) {
      this.player = player;
      this.seekTime = seekTime;
   }

   public void run() {
      try {
         synchronized(BluRayPlayer.getPendingLock(this.player)) {
            // With a clip duration of 10,000,000, a seekTime of 35,000,000 gives clip 3.
            int clip = (int)(this.seekTime / BluRayPlayer.getClipDuration(this.player));
            if (clip < BluRayPlayer.getPrefetchCount(this.player) && BluRayPlayer.getActiveIndex(this.player) >= 0 && !BluRayPlayer.isStopped(this.player)) {
               int updateIndex = this.player.findClipIndexByName(BluRayPlayer.getPlaylistNumber(this.player));
               if (updateIndex >= 0) {
                  this.player.setRate(0.0F);
                  BluRayPlayer.stopCurrentFetch(this.player);
                  BluRayPlayer.setTargetIndex(this.player, -1);
                  // If deletion fails, playback restarts through playFrom and the thread returns.
                  // When no index is found, playFrom runs and the seek continues.
                  if (!VaultManager.deleteUpdateFiles(updateIndex, updateIndex + BluRayPlayer.getPrefetchCount(this.player) - 1)) {
                     this.player.playFrom(this.seekTime, false);
                     return;
                  }
               } else {
                  this.player.playFrom(this.seekTime, false);
               }
            }

            // A neighbour outside the clip range counts as enabled, so clip 0 needs only clips 0
            // and 1.
            if (BluRayPlayer.getPlaylistManager().isPlaylistClipEnabled(BluRayPlayer.getPlaylistId(this.player), BluRayPlayer.getPlaylistNumber(this.player), clip) && (clip + 1 >= BluRayPlayer.getClipCount(this.player) || BluRayPlayer.getPlaylistManager().isPlaylistClipEnabled(BluRayPlayer.getPlaylistId(this.player), BluRayPlayer.getPlaylistNumber(this.player), clip + 1)) && (clip - 1 < 0 || BluRayPlayer.getPlaylistManager().isPlaylistClipEnabled(BluRayPlayer.getPlaylistId(this.player), BluRayPlayer.getPlaylistNumber(this.player), clip - 1))) {
               // A seek to 0 sets the start index instead of seeking media time.
               if (this.seekTime == 0L) {
                  BluRayPlayer.setStartIndex(this.player, 0);
               } else {
                  BluRayPlayer.seekMediaTime(this.player, this.seekTime);
               }

               BluRayPlayer.playRange(this.player, this.seekTime, this.seekTime + BluRayPlayer.getClipDuration(this.player));
            } else {
               // The clips around the target are not all available: load them first.
               boolean wasPaused = this.player.getRate() == 0.0F;
               this.player.setRate(0.0F);
               if (!wasPaused) {
                  BluRayPlayer.stopCurrentFetch(this.player);
               }

               boolean loaded = true;
               // Starts one clip early so the previous clip loads too. With prefetch 3, clip 4 and
               // 6 clips, firstClip is 3 and the count is min(4, 3) = 3, which loads clips 3 to 5.
               int firstClip = clip;
               if (clip > 0) {
                  firstClip--;
               }

               int count = Math.min(BluRayPlayer.getPrefetchCount(this.player) + clip - firstClip, BluRayPlayer.getClipCount(this.player) - firstClip);
               int result = BluRayPlayer.loadClipRange(this.player, firstClip, count);
               // Any non-zero result is stored. 8 ends the seek at once, and other values fail the
               // check below.
               if (result != 0) {
                  loaded = false;
                  BluRayPlayer.setLoadResult(this.player, result);
               }

               if (result == 8) {
                  return;
               }

               // The non-short-circuit & evaluates the enabled checks even when the load failed.
               // On failure the clip index is recorded and the rate stays 0.
               if (!(loaded & (BluRayPlayer.getPlaylistManager().isPlaylistClipEnabled(BluRayPlayer.getPlaylistId(this.player), BluRayPlayer.getPlaylistNumber(this.player), clip) && (clip <= 0 || BluRayPlayer.getPlaylistManager().isPlaylistClipEnabled(BluRayPlayer.getPlaylistId(this.player), BluRayPlayer.getPlaylistNumber(this.player), clip - 1)) && (clip >= BluRayPlayer.getClipCount(this.player) - 1 || BluRayPlayer.getPlaylistManager().isPlaylistClipEnabled(BluRayPlayer.getPlaylistId(this.player), BluRayPlayer.getPlaylistNumber(this.player), clip + 1))))) {
                  BluRayPlayer.setClipIndex(this.player, clip);
                  return;
               }

               if (this.seekTime == 0L) {
                  BluRayPlayer.setStartIndex(this.player, 0);
               } else {
                  BluRayPlayer.seekMediaTime(this.player, this.seekTime);
               }

               BluRayPlayer.playRange(this.player, this.seekTime, this.seekTime + BluRayPlayer.getClipDuration(this.player));
               // Playback resumes only on this path.
               this.player.setRate(1.0F);
               BluRayPlayer.onClipReady(this.player);
            }
         }
      } finally {
         BluRayPlayer.setSeekPending(this.player, false);
         BluRayPlayer.setFinished(this.player, false);
      }

   }
}
