package com.qualaro.lqwbps.service;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.SparseIntArray;

/**************************
 *
 *提示音与震动
 *
 *************************/
public class AlertPlayer implements SoundPool.OnLoadCompleteListener {

    private SoundPool soundPool;//声明一个SoundPool
    private int soundId = 0;//play() 返回的流ID
    private final SparseIntArray sampleIds = new SparseIntArray();//资源ID -> 已加载的样本ID

    private AlertPlayer() {
        // Up to 16 streams can play at once on the music stream; quality 0 is the default.
        soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(this);
    }

    private static class SingletonHolder {
        /**
         * Created on the first getInstance call; class initialization makes that thread-safe.
         */
        private static  AlertPlayer INSTANCE = new AlertPlayer();
    }

    public static AlertPlayer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void loadSound(Context context, int resourceId) {
        // A resource is loaded once and its sample reused; onLoadComplete plays it as soon as the
        // first load ends, so loading a sound also plays it.
        if (soundPool != null) {
            int sampleId = sampleIds.get(resourceId, 0);
            if (sampleId != 0) {
                soundId = soundPool.play(sampleId, 0.8f, 0.8f, 16, 0, 1);
            } else {
                sampleIds.put(resourceId, soundPool.load(context, resourceId, 1));
            }
        }
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Volume 0.8 on both channels, priority 16; loop 0 plays once and rate 1 is normal speed.
        soundId = soundPool.play(sampleId, 0.8f, 0.8f, 16, 0, 1);
    }

    // 震动函数：long[] pattern 表示震动模式，单位是毫秒。
    // repeat 为-1，表示不重复。
    public void vibrate2(Context context) {
        // The pattern totals 100 + 400 + 100 + 400 = 1000 ms; any failure, such as a missing
        // vibrator service, is only printed.
        try {
            Vibrator vibrator = null;
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            //        数组表示震动顺序：先等待100毫秒，再震动400毫秒，再等待100毫秒，再震动400毫秒。
            long[] pattern = {100, 400, 100, 400};   // 停止 开启 停止 开启
            vibrator.vibrate(pattern, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
