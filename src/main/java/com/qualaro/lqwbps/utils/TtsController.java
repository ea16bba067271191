/*
 * Wraps one speech synthesizer that init creates on the application context. speak and stop do
 * nothing before init has run or after destroy, and destroy clears the field so a later init can
 * create a new synthesizer.
 */
package com.qualaro.lqwbps.utils;

import android.content.Context;

import com.iflytek.cloud.SpeechSynthesizer;

/**
 * 语音播报（讯飞语音合成）
 */
public class TtsController {
    protected final Context context;
    private SpeechSynthesizer synthesizer;

    protected TtsController(Context context) {
        // Keeps the application context, so a long-lived instance holds no activity.
        this.context = context.getApplicationContext();
    }

    public static TtsController create(Context context) {
        return new TtsController(context);
    }

    public void init() {
        synthesizer = SpeechSynthesizer.createSynthesizer(context, null);
    }

    public void speak(String text) {
        if (synthesizer != null) {
            synthesizer.startSpeaking(text, null);
        }
    }

    public void stop() {
        if (synthesizer != null) {
            synthesizer.stopSpeaking();
        }
    }

    public void destroy() {
        if (synthesizer != null) {
            synthesizer.destroy();
            synthesizer = null;
        }
    }
}
