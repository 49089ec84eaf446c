/*
 * Polls the owner's BluRayPlayer about once a second, under the player's pending lock, to steer
 * playback clip by clip. Each pass maps media time to a clip index and ends playback once media
 * time reaches the duration. It pauses and loads upcoming clips the playlist manager reports as
 * not enabled, and resumes when the pending clip becomes enabled. Under several conditions it
 * deletes update files and reloads a range from the pending index. The thread stops on interrupt,
 * when the player is already stopped at start, when a load returns 8, or on any Throwable.
 */
package unnamed;

class PlaybackMonitor extends Thread {
   /**
    * The player and the pending clip are reached through UpdateListener's static accessors on this
    * owner.
    */
   final UpdateListener owner;

   private PlaybackMonitor(UpdateListener owner) {
      this.owner = owner;
   }

   public void run() {
      try {
         // Checked once, before the loop. After that only an interrupt or a return ends the
         // thread.
         if (BluRayPlayer.isStopped(UpdateListener.getPlayer(this.owner))) {
            return;
         }

         while(!Thread.currentThread().isInterrupted()) {
            // SeekThread takes the same lock, so a seek and a monitoring pass never overlap.
            synchronized(BluRayPlayer.getPendingLock(UpdateListener.getPlayer(this.owner))) {
               if (!BluRayPlayer.isPlaybackActive(UpdateListener.getPlayer(this.owner))) {
                  // Rechecked inside the lock, since an interrupt may have arrived while this
                  // thread waited for it.
                  if (Thread.currentThread().isInterrupted()) {
                     return;
                  }

                  long mediaTime = UpdateListener.getPlayer(this.owner).getMediaTime();
                  // With a clip duration of 10,000,000 and a media time of 25,000,000, clip is 2.
                  // The same time divided by 1,000,000 gives 25, which ends playback if
                  // getDurationSeconds is 25 or less.
                  int clip = (int)(mediaTime / BluRayPlayer.getClipDuration(UpdateListener.getPlayer(this.owner)));
                  if (mediaTime / 1000000L >= BluRayPlayer.getDurationSeconds(UpdateListener.getPlayer(this.owner))) {
                     BluRayPlayer.setFinished(UpdateListener.getPlayer(this.owner), true);
                     UpdateListener.getPlayer(this.owner).notifyStop();
                     return;
                  }

                  float rate = UpdateListener.getPlayer(this.owner).getRate();
                  // A negative rate is reset to forward speed 1.0.
                  if (rate < 0.0F) {
                     UpdateListener.getPlayer(this.owner).setRate(1.0F);
                  }

                  float clipProgress = (float)(mediaTime % BluRayPlayer.getClipDuration(UpdateListener.getPlayer(this.owner))) / (BluRayPlayer.getClipDuration(UpdateListener.getPlayer(this.owner)) - 1L);
                  // Each check applies only while the clip exists. With 5 clips and clip 3, clip 4
                  // is checked and clip 5 counts as not disabled.
                  boolean nextDisabled = clip + 1 < BluRayPlayer.getClipCount(UpdateListener.getPlayer(this.owner)) && !BluRayPlayer.getPlaylistManager().isPlaylistClipEnabled(BluRayPlayer.getPlaylistId(UpdateListener.getPlayer(this.owner)), BluRayPlayer.getPlaylistNumber(UpdateListener.getPlayer(this.owner)), clip + 1);
                  boolean secondNextDisabled = clip + 2 < BluRayPlayer.getClipCount(UpdateListener.getPlayer(this.owner)) && !BluRayPlayer.getPlaylistManager().isPlaylistClipEnabled(BluRayPlayer.getPlaylistId(UpdateListener.getPlayer(this.owner)), BluRayPlayer.getPlaylistNumber(UpdateListener.getPlayer(this.owner)), clip + 2);
                  // Happens only while playing forward and not in the last clip.
                  if ((nextDisabled || secondNextDisabled) && rate > 0.0F && clip < BluRayPlayer.getClipCount(UpdateListener.getPlayer(this.owner)) - 1) {
                     // One of the next clips is not available yet: pause and load it.
                     UpdateListener.setPendingClip(this.owner, clip + 1);
                     UpdateListener.getPlayer(this.owner).setRate(0.0F);
                     BluRayPlayer.stopCurrentFetch(UpdateListener.getPlayer(this.owner));
                     // The update thread runs on the task queue only while loadClipRange blocks.
                     UpdateThread updateThread = new UpdateThread(UpdateListener.getPlayer(this.owner), UpdateListener.getPlayer(this.owner));
                     BluRayPlayer.getTaskQueue(UpdateListener.getPlayer(this.owner)).startThread(updateThread);
                     int result = BluRayPlayer.loadClipRange(UpdateListener.getPlayer(this.owner), clip + 1, BluRayPlayer.getSegmentCount(UpdateListener.getPlayer(this.owner)));
                     updateThread.shutdown();
                     if (result == 8) {
                        return;
                     }
                  }

                  // A pending clip of -1 means none. Once the recorded clip is enabled, playback
                  // resumes at 1.0 and onClipReady is called.
                  if (UpdateListener.getPendingClip(this.owner) >= 0 && BluRayPlayer.getPlaylistManager().isPlaylistClipEnabled(BluRayPlayer.getPlaylistId(UpdateListener.getPlayer(this.owner)), BluRayPlayer.getPlaylistNumber(UpdateListener.getPlayer(this.owner)), UpdateListener.getPendingClip(this.owner))) {
                     UpdateListener.setPendingClip(this.owner, -1);
                     UpdateListener.getPlayer(this.owner).setRate(1.0F);
                     BluRayPlayer.onClipReady(UpdateListener.getPlayer(this.owner));
                  }

                  // Needs clip to be past prefetch count + 1, so with a prefetch count of 3 it
                  // takes clip 5 or later. The pending index must also be set and differ from the
                  // active one.
                  if (BluRayPlayer.getPlaylistManager().getUpdateProcess() != 7 && clip > BluRayPlayer.getPrefetchCount(UpdateListener.getPlayer(this.owner)) + 1 && BluRayPlayer.getPendingIndex(UpdateListener.getPlayer(this.owner)) >= 0 && BluRayPlayer.getActiveIndex(UpdateListener.getPlayer(this.owner)) != BluRayPlayer.getPendingIndex(UpdateListener.getPlayer(this.owner)) && !UpdateListener.getPlayer(this.owner).isCurrentDisc()) {
                     int updateIndex = UpdateListener.getPlayer(this.owner).findClipIndexByName(BluRayPlayer.getPlaylistNumber(UpdateListener.getPlayer(this.owner)));
                     if (updateIndex >= 0) {
                        // Deletes files updateIndex to updateIndex + prefetch - 1, for example 4
                        // to 6 for index 4 with prefetch 3. On success it reloads from the pending
                        // index and makes it the target; on failure it clears both indexes.
                        if (VaultManager.deleteUpdateFiles(updateIndex, updateIndex + BluRayPlayer.getPrefetchCount(UpdateListener.getPlayer(this.owner)) - 1)) {
                           if (BluRayPlayer.loadClipRangeFrom(UpdateListener.getPlayer(this.owner), BluRayPlayer.getPendingIndex(UpdateListener.getPlayer(this.owner)), 0, BluRayPlayer.getPrefetchCount(UpdateListener.getPlayer(this.owner))) == 8) {
                              return;
                           }

                           BluRayPlayer.setTargetIndex(UpdateListener.getPlayer(this.owner), BluRayPlayer.getPendingIndex(UpdateListener.getPlayer(this.owner)));
                        } else {
                           BluRayPlayer.setPendingIndex(UpdateListener.getPlayer(this.owner), -1);
                           BluRayPlayer.setTargetIndex(UpdateListener.getPlayer(this.owner), -1);
                        }
                     } else {
                        // When no index is found, only the pending index is cleared.
                        BluRayPlayer.setPendingIndex(UpdateListener.getPlayer(this.owner), -1);
                     }
                  }
               }
            }

            try {
               // Sleeps outside the lock, so seeks can take it between passes.
               Thread.sleep(1000L);
            } catch (InterruptedException e) {
               return;
            }
         }
      } catch (Throwable e) {
         // Monitoring ends silently on any error.
      }

   }

   /**
    * Package-visible route to the private constructor. The second argument is ignored.
    */
   PlaybackMonitor(UpdateListener owner, PlaybackMonitor unused) {
      this(owner);
   }
}
