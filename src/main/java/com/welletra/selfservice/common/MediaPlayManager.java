/*
 * Plays raw audio resources one at a time through a single MediaPlayer held by a process-wide
 * singleton. Every play first stops and releases the current player, so a new sound cuts off the
 * old one. The default listeners release the player again when playback ends or fails.
 */
package com.welletra.selfservice.common;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.welletra.selfservice.Application;

/**
 * 播放音频类
 */
public class MediaPlayManager {

    private MediaPlayer player;

    private MediaPlayManager() {
    }

    private static class SingletonHolder {
        private static MediaPlayManager instance = new MediaPlayManager();
    }

    public static MediaPlayManager getInstance() {
        return SingletonHolder.instance;
    }

    public boolean play(int resId) {

        // onError returns false, which by MediaPlayer's contract also triggers the completion
        // listener; both paths end in stop().
        return play(resId, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();

            }
        }, new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stop();
                return false;
            }
        });
    }

    public boolean play(int resId, MediaPlayer.OnCompletionListener onCompletionListener, MediaPlayer.OnErrorListener onErrorListener) {
        // Stopping first leaves player null, so the branch below builds a fresh player on every
        // call.
        stop();

        try {
            if (player == null) {
                player = new MediaPlayer();
                AssetFileDescriptor afd = Application.getInstance().getResources().openRawResourceFd(resId);
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                player.setVolume(1, 1);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // prepare() is synchronous, so the calling thread waits until the resource is
                // ready before start().
                player.prepare();
                player.start();
                player.setOnCompletionListener(onCompletionListener);
                player.setOnErrorListener(onErrorListener);
                return true;
            }
        } catch (Exception e) {
            // Any setup failure releases the half-built player, and the method returns false.
            stop();
        }

        return false;
    }

    public void stop() {
        if (player != null) {
            try {
                player.stop();
                player.release();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Clearing the field in finally means a failed stop or release still leaves the
                // manager ready for the next play.
                player = null;
            }
        }
    }
}
