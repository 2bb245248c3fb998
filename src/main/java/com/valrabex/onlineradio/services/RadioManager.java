package com.valrabex.onlineradio.services;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Plays one radio stream at a time. playOrPause on a new url stops the old stream and starts the
 * new one; on the url that is playing it pauses, and on a paused one it resumes.
 */
public class RadioManager {
    /**
     * Created on first use and kept for the life of the process.
     */
    private static RadioManager instance;

    private MediaPlayer mediaPlayer;
    private String currentUrl;

    public static RadioManager with() {
        if (instance == null) {
            instance = new RadioManager();
        }
        return instance;
    }

    public void playOrPause(String url) {
        // url must not be null once a player exists.
        if (mediaPlayer != null && url.equals(currentUrl)) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }
            return;
        }
        if (mediaPlayer != null) {
            // The old player's resources are freed before a new player is made, so only one stream
            // plays.
            mediaPlayer.release();
        }
        currentUrl = url;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                // prepareAsync returns at once; playback starts here once the stream is ready, so
                // the network never blocks the caller.
                player.start();
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // A failure is only logged, and the caller is not told.
            Log.e("RadioManager", "cannot play " + url, e);
        }
    }
}
