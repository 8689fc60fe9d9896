/*
 * Plays raw sound resources one at a time, holding a single MediaPlayer that is released when its
 * sound ends or when the next play call replaces it.
 */
package com.tortafen.wasla.koora.tools;

import android.content.Context;
import android.media.MediaPlayer;

public class AudioPlayer {
    private MediaPlayer mPlayer;

    public void play(Context context, int rawId) {
        if (mPlayer != null) {
            // Releasing first stops any sound still playing, so two sounds never overlap.
            mPlayer.release();
        }
        mPlayer = MediaPlayer.create(context, rawId);
        // create returns null when the sound cannot be prepared.
        if (mPlayer == null) {
            return;
        }
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // mp is the finished player; clearing the field lets the next play skip releasing
                // it a second time.
                mp.release();
                mPlayer = null;
            }
        });
        mPlayer.start();
    }
}
