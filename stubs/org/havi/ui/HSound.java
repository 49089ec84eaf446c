/*
 * Stand-in for the BD-J API (a Blu-ray player is a device): a sound is loaded from a URL and
 * played once through javax.sound where the desktop has an audio line; without one it is silent.
 */
package org.havi.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public class HSound {
    private byte[] data;
    private Clip clip;

    public void load(URL url) throws IOException {
        InputStream in = url.openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            data = out.toByteArray();
        } finally {
            in.close();
        }
    }

    public synchronized void play() {
        if (data == null) {
            return;
        }
        try {
            clip = AudioSystem.getClip();
            clip.open(AudioSystem.getAudioInputStream(new ByteArrayInputStream(data)));
            clip.start();
        } catch (Exception e) {
            clip = null;
        } catch (LinkageError e) {
            clip = null;
        }
    }

    public synchronized void stop() {
        if (clip != null) {
            clip.stop();
            clip.close();
            clip = null;
        }
    }

    public void dispose() {
        stop();
        data = null;
    }
}
