package com.torsavio.module.ttsmodule;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * TtsSpeechListenerAdapter drives only onError, onSpeechStart and onSpeechFinish of these methods.
 */
public interface TtsPlaybackCallback {
    void onError(@Nullable String str, @Nullable String str2, int i);

    void onFinish();

    void onPause();

    void onResume();

    void onSceneEvent(@Nullable String str, int i, @NotNull Scene scene);

    void onSpeechFinish(@Nullable String str);

    void onSpeechStart(@Nullable String str);

    void onStop();
}
