/*
 * Stand-in for iFlytek's speech SDK (a vendor jar that no registry serves): text is spoken by
 * Android's TextToSpeech, and its progress is handed on to the SynthesizerListener.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

public class SpeechSynthesizer {
    private static SpeechSynthesizer instance;
    private final Context app;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextToSpeech tts;
    private SynthesizerListener listener;

    private SpeechSynthesizer(Context context, final InitListener initListener) {
        app = context.getApplicationContext();
        tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // The voice is fixed to Chinese here, whereas iFlytek's synthesizer takes its
                    // voice through setParameter, which this stub lacks.
                    tts.setLanguage(Locale.CHINA);
                }
                if (initListener != null) {
                    initListener.onInit(status == TextToSpeech.SUCCESS ? 0 : status);
                }
            }
        });
        // Only onSpeakBegin and onCompleted are ever called, since this stub, unlike iFlytek's
        // synthesizer, never reports buffer or speaking progress, pause or resume.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                post(0, null);
            }

            @Override
            public void onDone(String utteranceId) {
                post(1, null);
            }

            @Override
            public void onError(String utteranceId) {
                post(1, new SpeechError(20001, "speech failed"));
            }
        });
    }

    /** One synthesizer for the application, as the SDK keeps. */
    public static synchronized SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new SpeechSynthesizer(context, listener);
        }
        return instance;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        this.listener = listener;
        return tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "iflytek") == TextToSpeech.SUCCESS ? 0 : 20001;
    }

    public void stopSpeaking() {
        tts.stop();
    }

    public void destroy() {
        tts.shutdown();
        instance = null;
    }

    private void post(final int what, final SpeechError error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                SynthesizerListener l = listener;
                if (l == null) {
                    return;
                }
                if (what == 0) {
                    l.onSpeakBegin();
                } else {
                    l.onCompleted(error);
                }
            }
        });
    }
}
