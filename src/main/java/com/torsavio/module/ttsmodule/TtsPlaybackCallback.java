/*
 * Receives playback events: per-utterance speech start, finish and errors; pause, resume, stop and
 * finish; and scene events carrying a message, a priority and a non-null Scene.
 */
package com.torsavio.module.ttsmodule;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TtsPlaybackCallback {
    void onError(@Nullable String utteranceId, @Nullable String message, int code);

    void onFinish();

    void onPause();

    void onResume();

    void onSceneEvent(@Nullable String message, int priority, @NotNull Scene scene);

    void onSpeechFinish(@Nullable String utteranceId);

    void onSpeechStart(@Nullable String utteranceId);

    void onStop();
}
