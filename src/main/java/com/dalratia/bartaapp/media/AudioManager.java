package com.dalratia.bartaapp.media;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;

/**
 * Plays one card audio file at a time. A new play ends the one before. The completion listener of
 * a play is told once: when its file ends, when it is stopped, or when it cannot be played, so a
 * guided read waiting for it always goes on.
 */
public class AudioManager {

    private static final String TAG = AudioManager.class.getName();
    private static AudioManager instance;

    private MediaPlayer mediaPlayer;
    private MediaPlayer.OnCompletionListener listener;

    public static synchronized AudioManager getInstance() {
        if (instance == null)
            instance = new AudioManager();
        return instance;
    }

    public void play(File file) {
        play(file, null);
    }

    public synchronized void play(File file, MediaPlayer.OnCompletionListener completionListener) {
        stop();
        listener = completionListener;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // A completion already queued by a player that a newer play replaced is ignored.
                synchronized (AudioManager.this) {
                    if (mp == mediaPlayer)
                        stop();
                }
            }
        });
        try {
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            Log.e(TAG, "Cannot play " + file, e);
            stop();
        }
    }

    public synchronized void stop() {
        MediaPlayer player = mediaPlayer;
        MediaPlayer.OnCompletionListener completionListener = listener;
        mediaPlayer = null;
        listener = null;
        if (player != null)
            player.release();
        if (completionListener != null)
            completionListener.onCompletion(player);
    }
}
