package com.torsavio.module.ttsmodule;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;
import org.jetbrains.annotations.Nullable;

/**
 * Forwards start, finish and error events to an optional TtsPlaybackCallback. Synthesis and
 * progress events are dropped.
 */
public final class TtsSpeechListenerAdapter implements SpeechSynthesizerListener {

    private TtsPlaybackCallback listener;

    /**
     * A null callback is allowed; every forwarding method then does nothing.
     */
    public TtsSpeechListenerAdapter(@Nullable TtsPlaybackCallback ttsPlaybackCallback) {
        this.listener = ttsPlaybackCallback;
    }

    @Override
    public void onError(@Nullable String str, @Nullable SpeechError speechError) {
        // Read into a local so the null check and the call use the same reference.
        TtsPlaybackCallback ttsPlaybackCallback = this.listener;
        if (ttsPlaybackCallback != null) {
            String str2 = null;
            if (speechError != null) {
                str2 = speechError.description;
            }
            // When there is no SpeechError, the description passed on is null and the code is 0.
            ttsPlaybackCallback.onError(str, str2, speechError != null ? speechError.code : 0);
        }
    }

    @Override
    public void onSpeechFinish(@Nullable String str) {
        TtsPlaybackCallback ttsPlaybackCallback = this.listener;
        if (ttsPlaybackCallback != null) {
            ttsPlaybackCallback.onSpeechFinish(str);
        }
    }

    @Override
    public void onSpeechProgressChanged(@Nullable String str, int i) {
    }

    @Override
    public void onSpeechStart(@Nullable String str) {
        TtsPlaybackCallback ttsPlaybackCallback = this.listener;
        if (ttsPlaybackCallback != null) {
            ttsPlaybackCallback.onSpeechStart(str);
        }
    }

    @Override
    public void onSynthesizeDataArrived(@Nullable String str, @Nullable byte[] bArr, int i, int i2) {
    }

    @Override
    public void onSynthesizeFinish(@Nullable String str) {
    }

    @Override
    public void onSynthesizeStart(@Nullable String str) {
    }
}
