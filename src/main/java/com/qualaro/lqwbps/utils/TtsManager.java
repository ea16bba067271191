/*
 * Lazily creates one shared controller; only the first caller's context is used, and later ones
 * are ignored.
 */
package com.qualaro.lqwbps.utils;

import android.content.Context;

/**
 * 全局共用的语音播报
 */
public class TtsManager extends TtsController {
    private static TtsManager instance;

    private TtsManager(Context context) {
        super(context);
    }

    public static synchronized TtsManager getInstance(Context context) {
        if (instance == null) {
            instance = new TtsManager(context);
        }
        return instance;
    }
}
