/*
 * Singleton that plays each sound as soon as its load finishes and runs a fixed one-shot vibration
 * pattern.
 */
package com.qualaro.lqwbps.utils;

import android.app.Service;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;

public class SoundVibrator implements SoundPool.OnLoadCompleteListener {
    private int soundId = 0;
    private SoundPool soundPool = null;

    public static SoundVibrator getInstance() {
        return Holder.instance;
    }

    /**
     * The holder class defers creating the instance and its SoundPool until getInstance is first
     * called.
     */
    private static class Holder {
        private static SoundVibrator instance = new SoundVibrator();
    }

    private SoundVibrator() {
        soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(this);
    }

    public void loadSound(Context context, int resId) {
        if (soundPool != null) {
            soundPool.load(context, resId, 1);
        }
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Plays at 0.8 volume on both channels, priority 16, no loop, normal rate; soundId keeps
        // the stream id of the latest play.
        soundId = soundPool.play(sampleId, 0.8f, 0.8f, 16, 0, 1.0f);
    }

    public void vibrate3(Context context) {
        // Waits 100 ms, vibrates 400 ms, pauses 100 ms, vibrates 400 ms; -1 means the pattern is
        // not repeated.
        long[] pattern = new long[]{100L, 400L, 100L, 400L};
        ((Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE)).vibrate(pattern, -1);
    }
}
