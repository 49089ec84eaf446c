/*
 * Keeps a saved copy of a Playlist's angle, audio, subtitle, picture-in-picture, secondary audio
 * and rate settings, taken at construction. On each progress callback it reads the current values,
 * replaces out-of-range numbers with their saved copies, and for every value that differs from its
 * copy calls the matching Playlist.invokeFire method with it, then makes the values the new
 * copies. Start and stop callbacks do nothing.
 */
package unnamed;

/**
 * Watches the settings of a {@link Playlist}. Values out of range fall back
 * to the last known ones; any value that changed is applied again and saved.
 */
class SettingsGuard implements StateListener {
    private int savedAngle;
    private int savedAudioStream;
    private int savedSubtitleStream;
    private boolean savedSubtitlesOn;
    private int savedPipVideoStream;
    private boolean savedPipDisplay;
    private int savedSecondaryAudioStream;
    /**
     * Compared and updated only when restoreEnabled is true.
     */
    private float savedRate;  
    /**
     * Only ever set to false here, so the rate is pinned to 1.0 and left out of change checks.
     */
    private boolean restoreEnabled; 
    
    final Playlist settings;
    
    /**
     * Creates a new SettingsGuard
     * @param toGuard The playlist to guard
     */
    public SettingsGuard(Playlist toGuard) {
        settings = toGuard;
        restoreEnabled = false;
        savedAngle = settings.getAngle();
        savedAudioStream= settings.getAudioStream();
        savedSubtitleStream = settings.getSubtitleStream();
        savedSubtitlesOn = settings.isSubtitlingOn();
        savedPipVideoStream = settings.getPipVideoStream();
        savedPipDisplay = settings.getPipDisplay();
        savedSecondaryAudioStream = settings.getSecondaryAudioStream();
        savedRate = settings.getRate();                       
    }

    public void onProgress(long timeMillis, int remainingSec) {
        int angle = settings.getAngle();
        int audioStream = settings.getAudioStream();
        int subtitleStream = settings.getSubtitleStream();
        boolean subtitlesOn = settings.isSubtitlingOn();
        int pipVideoStream = settings.getPipVideoStream();
        boolean pipDisplay = settings.getPipDisplay();
        int secondaryAudioStream = settings.getSecondaryAudioStream();
        
        // The playlist's rate is read only when restoring is enabled; otherwise rate is 1.0 and
        // plays no part in the test below.
        float rate = restoreEnabled ? settings.getRate() : 1.0f;     
          
        //Valid Values?
        if (angle < 1 || angle > 9) { 
            angle = savedAngle;
        }
        if (audioStream < 1 || audioStream > 32) { 
            audioStream = savedAudioStream;
        }
        if (subtitleStream < 1 || subtitleStream > 255) {
            subtitleStream = savedSubtitleStream;
        }
        if (pipVideoStream < 1 || pipVideoStream > 32) {
            pipVideoStream = savedPipVideoStream;
        }   
        if (secondaryAudioStream < 1 || secondaryAudioStream > 32) {
            secondaryAudioStream = savedSecondaryAudioStream;
        }                     
                     
        // The two flags have no range check and are compared as read.
        boolean changeOccurred = (angle != savedAngle) ||
                                 (audioStream != savedAudioStream) ||
                                 (subtitleStream != savedSubtitleStream) ||
                                 (subtitlesOn != savedSubtitlesOn) ||              
                                 (secondaryAudioStream != savedSecondaryAudioStream) ||
                                 (pipVideoStream != savedPipVideoStream) ||
                                 (pipDisplay != savedPipDisplay) ||
                                 (restoreEnabled && Math.abs(rate - savedRate) > .1);
        
        if (changeOccurred) {
            // Only differing values are fired: if audio alone went from 2 to 3, just
            // invokeFireAudioStream(settings, 3) runs.
            if (angle != savedAngle) {
                Playlist.invokeFireAngle(settings, angle);
            }
            if (audioStream != savedAudioStream) {
                Playlist.invokeFireAudioStream(settings, audioStream);
            }
            if (subtitleStream != savedSubtitleStream) {
               Playlist.invokeFireSubtitleStream(settings, subtitleStream);
            }
            if (subtitlesOn != savedSubtitlesOn) {
               Playlist.invokeFireSubtitlesOn(settings, subtitlesOn);
            }
            if (pipVideoStream != savedPipVideoStream) {
               Playlist.invokeFirePipVideoStream(settings, pipVideoStream);
            }
            
            if (secondaryAudioStream != savedSecondaryAudioStream) {
               Playlist.invokeFireSecondaryAudioStream(settings, secondaryAudioStream);                 
            }
            if (pipDisplay != savedPipDisplay) {
                Playlist.invokeFirePipDisplay(settings, pipDisplay);
            }
            // Rate differences of 0.1 or less are ignored: 1.05 against 1.0 does not fire.
            if (restoreEnabled && Math.abs(rate - savedRate) > .1) {
                Playlist.invokeFireRate(settings, rate);
            }
            
            // Copies are updated only after firing, so the next callback compares against the
            // values just applied; unchanged ones are rewritten with equal values.
            savedAngle = angle;
            savedAudioStream = audioStream;
            savedSubtitleStream = subtitleStream;
            savedSubtitlesOn = subtitlesOn;
            savedSecondaryAudioStream = secondaryAudioStream;
            savedPipVideoStream = pipVideoStream;
            savedPipDisplay = pipDisplay;
            if(restoreEnabled) {
                savedRate = rate;
            }
        }
    }

    public void onStart() {}

    public void onStop() {}
}
