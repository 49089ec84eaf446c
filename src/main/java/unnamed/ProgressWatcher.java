/*
 * Background thread that polls, once per sleepMillis (1000 ms), the count clips starting at
 * startIndex in the loader's playlist and reports the fraction enabled through
 * BluRayPlayer.setProgress. A clip that is not yet enabled but whose recorded source ends with the
 * loader's current path adds partialWeight/count. The thread stops once every clip is enabled.
 * With count 0 it reports 1 at once and stops. Every exit path ends in releaseWatcher.
 */
package unnamed;

class ProgressWatcher extends Thread {

    final private int startIndex, count;
    private volatile float partialWeight;
    private final Object lock;
    private volatile int sleepMillis;
    final BluRayPlayer loader;

    public ProgressWatcher(BluRayPlayer loader, int startIndex, int count) {
        this.loader = loader;
        lock = new Object();
        sleepMillis = 1000;
        this.startIndex = startIndex;
        this.count = count;
    }

    public void run() {
        float lastProgress = -Float.MIN_VALUE; // Below 0 so that a progress of 0 is still reported
        try {
            for (; ; ) {
                float progress = 0;
                boolean complete = true;
                float pw;
                String currentPath;
                synchronized (lock) {
                    pw = partialWeight;
                    currentPath = BluRayPlayer.getCurrentPath(loader);
                }
                for (int j = 0; j < count; j++) {
                    int offset = startIndex + j;
                    if (BluRayPlayer.getPlaylistManager().isPlaylistClipEnabled(BluRayPlayer.getPlaylistId(loader),
                            BluRayPlayer.getPlaylistNumber(loader), offset)) {
                        // Example: with count 4, three enabled clips give 0.75; the fourth, if it
                        // matches the current path with pw 0.5, adds 0.125, for 0.875.
                        progress += 1f / count;
                    } else {
                        complete = false;
                        String source = VaultManager.getRcdbProperty(PropertyKeys.clipSourceKey(BluRayPlayer.getPlaylistId(loader),
                                BluRayPlayer.getPlaylistNumber(loader), offset));
                        if (source != null && currentPath != null) {
                            if (source.endsWith(currentPath)) {
                                progress += pw / count;
                            }
                        }
                    }
                }
                if (complete) {
                    // Forcing exactly 1 avoids a float sum of 1/count terms, such as three thirds,
                    // landing just short of 1.
                    progress = 1F;
                }
                // Only rises are reported, so a lower value from a later poll is never sent.
                if (progress > lastProgress) {
                    BluRayPlayer.setProgress(loader, progress);
                    lastProgress = progress;
                }
                if (complete) {
                    return;
                }
                Thread.sleep(sleepMillis);
            }
        } catch (InterruptedException ee) {
            boolean finished = true;
            for (int j = 0; j < count; j++) {
                int offset = startIndex + j;
                if (!BluRayPlayer.getPlaylistManager().isPlaylistClipEnabled(BluRayPlayer.getPlaylistId(loader),
                        BluRayPlayer.getPlaylistNumber(loader), offset)) {
                    finished = false;
                }
            }

            // On interruption, 1 is sent only when every clip is enabled and 1 was not already the
            // last value reported.
            if (finished && lastProgress != 1F) {
                BluRayPlayer.setProgress(loader, 1F);
            }

            // Restores the interrupt flag that the caught InterruptedException cleared.
            Thread.currentThread().interrupt();
        } catch (Throwable t) {
        } finally {
            BluRayPlayer.releaseWatcher(loader);
        }
    }
}
