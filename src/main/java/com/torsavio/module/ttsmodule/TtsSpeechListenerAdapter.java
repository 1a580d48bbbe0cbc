/*
 * Adapts the Baidu synthesizer listener to a TtsPlaybackCallback, passing on speech start, speech
 * finish and errors while ignoring synthesis and progress events.
 */
package com.torsavio.module.ttsmodule;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;
import org.jetbrains.annotations.Nullable;

public final class TtsSpeechListenerAdapter implements SpeechSynthesizerListener {

    private final TtsPlaybackCallback listener;

    /**
     * The callback may be null; every forwarding method checks it first, so a null callback turns
     * the adapter into a no-op.
     */
    public TtsSpeechListenerAdapter(@Nullable TtsPlaybackCallback ttsPlaybackCallback) {
        this.listener = ttsPlaybackCallback;
    }

    @Override
    public void onError(@Nullable String utteranceId, @Nullable SpeechError speechError) {
        if (this.listener != null) {
            String description = null;
            if (speechError != null) {
                description = speechError.description;
            }
            // A null SpeechError is reported as a null message with code 0, so code 0 cannot tell
            // a missing error apart from one whose code is 0.
            this.listener.onError(utteranceId, description, speechError != null ? speechError.code : 0);
        }
    }

    @Override
    public void onSpeechFinish(@Nullable String utteranceId) {
        if (this.listener != null) {
            this.listener.onSpeechFinish(utteranceId);
        }
    }

    /**
     * Progress and the three synthesis callbacks that follow are dropped, audio bytes included,
     * since TtsPlaybackCallback has no methods to receive them.
     */
    @Override
    public void onSpeechProgressChanged(@Nullable String utteranceId, int progress) {
    }

    @Override
    public void onSpeechStart(@Nullable String utteranceId) {
        if (this.listener != null) {
            this.listener.onSpeechStart(utteranceId);
        }
    }

    @Override
    public void onSynthesizeDataArrived(@Nullable String utteranceId, @Nullable byte[] data, int progress, int engineType) {
    }

    @Override
    public void onSynthesizeFinish(@Nullable String utteranceId) {
    }

    @Override
    public void onSynthesizeStart(@Nullable String utteranceId) {
    }
}
