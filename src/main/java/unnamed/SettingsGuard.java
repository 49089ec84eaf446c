package unnamed;

/**
 * Watches the settings of a {@link Playlist}. Values out of range fall back
 * to the last known ones; any value that changed is applied again and saved.
 */
class SettingsGuard implements StateListener {
    private int savedChannels;
    private int savedSampleRate;
    private int savedBitDepth;
    private boolean savedSmooth;
    private int savedLevel;
    private boolean savedFlagTwo;
    private int savedMode;
    private float savedRatio;  
    /**
     * Only ever set to false here, so the ratio is pinned to 1.0 and left out of change checks.
     */
    private boolean restoreEnabled; 
    
    final Playlist settings;
    
    /**
     * Creates a new SettingsGuard
     * @param toGuard The playlist to guard
     */
    public SettingsGuard(Playlist toGuard) {
        // Snapshots the current values so that the first progress call compares against them.
        settings = toGuard;
        restoreEnabled = false;
        savedChannels = settings.getAngle();
        savedSampleRate= settings.getAudioStream();
        savedBitDepth = settings.getSubtitleStream();
        savedSmooth = settings.isSubtitlingOn2();
        savedLevel = settings.getPipVideoStream();
        savedFlagTwo = settings.getPipDisplay();
        savedMode = settings.getSecondaryAudioStream();
        savedRatio = settings.getSize();                       
    }

    public void onProgress(long timeMillis, int remainingSec) {
        int channels = settings.getAngle();
        int sampleRate = settings.getAudioStream();
        int bitDepth = settings.getSubtitleStream();
        boolean smooth = settings.isSubtitlingOn2();
        int level = settings.getPipVideoStream();
        boolean flagTwo = settings.getPipDisplay();
        int mode = settings.getSecondaryAudioStream();
        
        float ratio = restoreEnabled ? settings.getSize() : 1.0f;     
          
        //Valid Values?
        if (channels < 1 || channels > 9) { 
            channels = savedChannels;
        }
        if (sampleRate < 1 || sampleRate > 32) { 
            sampleRate = savedSampleRate;
        }
        if (bitDepth < 1 || bitDepth > 255) {
            bitDepth = savedBitDepth;
        }
        if (level < 1 || level > 32) {
            level = savedLevel;
        }   
        if (mode < 1 || mode > 32) {
            mode = savedMode;
        }                     
                     
        boolean changeOccurred = (channels != savedChannels) ||
                                 (sampleRate != savedSampleRate) ||
                                 (bitDepth != savedBitDepth) ||
                                 (smooth != savedSmooth) ||              
                                 (mode != savedMode) ||
                                 (level != savedLevel) ||
                                 (flagTwo != savedFlagTwo) ||
                                 (restoreEnabled && Math.abs(ratio - savedRatio) > .1);
        
        if (changeOccurred) {
            // Only the values that differ are applied again.
            if (channels != savedChannels) {
                Playlist.invokeFireC(settings, channels);
            }
            if (sampleRate != savedSampleRate) {
                Playlist.invokeFireA(settings, sampleRate);
            }
            if (bitDepth != savedBitDepth) {
               Playlist.invokeFireE(settings, bitDepth);
            }
            if (smooth != savedSmooth) {
               Playlist.invokeFireF(settings, smooth);
            }
            if (level != savedLevel) {
               Playlist.invokeFireI(settings, level);
            }
            
            if (mode != savedMode) {
               Playlist.invokeFireB(settings, mode);                 
            }
            if (flagTwo != savedFlagTwo) {
                Playlist.invokeFireFlagE(settings, flagTwo);
            }
            if (restoreEnabled && Math.abs(ratio - savedRatio) > .1) {
                Playlist.invokeFireRate(settings, ratio);
            }
            
            // Saved only after applying, so the next call compares against what was set.
            savedChannels = channels;
            savedSampleRate = sampleRate;
            savedBitDepth = bitDepth;
            savedSmooth = smooth;
            savedMode = mode;
            savedLevel = level;
            savedFlagTwo = flagTwo;
            if(restoreEnabled) {
                savedRatio = ratio;
            }
        }
    }

    public void onStart() {}

    public void onStop() {}
}
