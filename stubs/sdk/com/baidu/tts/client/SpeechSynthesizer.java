// Stand-in for the Baidu TTS SDK (native code, no Linux build): the speaker. It makes no sound, but
// it keeps its settings, checks them in initTts, records every text it is given to speak (see
// getSpokenTexts) and reports each utterance to the listener on the main looper, one utterance
// after another: synthesis and speech start, then speech finish.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {

  public static final String PARAM_AUTH_SN = "auth_sn";
  public static final String PARAM_SPEAKER = "speaker";
  public static final String PARAM_VOLUME = "volume";
  public static final String PARAM_SPEED = "speed";
  public static final String PARAM_PITCH = "pitch";
  public static final String PARAM_TTS_TEXT_MODEL_FILE = "text_model_file";
  public static final String PARAM_TTS_SPEECH_MODEL_FILE = "speech_model_file";
  public static final String PARAM_MIX_MODE = "mix_mode";
  public static final String MIX_MODE_HIGH_SPEED_SYNTHESIZE = "high_speed_synthesize";

  // initTts without a context, app id or key.
  private static final int ERROR_NOT_AUTHORISED = -100;
  // speak or synthesize before initTts answered 0.
  private static final int ERROR_NOT_INITIALISED = -1;

  private static SpeechSynthesizer instance;

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Runnable step = this::step;
  private final Map<String, String> params = new HashMap<>();
  private final ArrayDeque<Utterance> utterances = new ArrayDeque<>();
  private final List<String> spokenTexts = new ArrayList<>();
  private Context context;
  private SpeechSynthesizerListener listener;
  private String appId;
  private String apiKey;
  private String secretKey;
  private boolean initialised;
  private boolean paused;
  private int nextUtteranceId;

  private SpeechSynthesizer() {
  }

  public static synchronized SpeechSynthesizer getInstance() {
    if (instance == null) {
      instance = new SpeechSynthesizer();
    }
    return instance;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
    this.listener = listener;
  }

  public int setAppId(String appId) {
    this.appId = appId;
    return 0;
  }

  public int setApiKey(String apiKey, String secretKey) {
    this.apiKey = apiKey;
    this.secretKey = secretKey;
    return 0;
  }

  public int setParam(String key, String value) {
    params.put(key, value);
    return 0;
  }

  /** Starts the engine afresh (nothing queued, paused or spoken yet); 0 once context, app id and key are set. */
  public int initTts(TtsMode mode) {
    stop();
    paused = false;
    spokenTexts.clear();
    // Only presence is checked here, not the secret key, while the real engine also has the keys
    // verified by Baidu's authorisation.
    initialised = context != null && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(apiKey);
    return initialised ? 0 : ERROR_NOT_AUTHORISED;
  }

  /** Queues the text to be spoken after what is queued already. */
  public int speak(String text) {
    return enqueue(text, true);
  }

  /** Queues the text for synthesis only: it is reported, not spoken. */
  public int synthesize(String text) {
    return enqueue(text, false);
  }

  /** Holds the queue where it is; the utterance being spoken goes on after resume. */
  public int pause() {
    paused = true;
    handler.removeCallbacks(step);
    return 0;
  }

  public int resume() {
    paused = false;
    schedule();
    return 0;
  }

  /** Drops the utterance being spoken and everything queued, without reporting them. */
  public int stop() {
    utterances.clear();
    handler.removeCallbacksAndMessages(null);
    return 0;
  }

  public int release() {
    stop();
    initialised = false;
    listener = null;
    return 0;
  }

  /** The texts given to speak since the last initTts, in order. */
  public List<String> getSpokenTexts() {
    return new ArrayList<>(spokenTexts);
  }

  public String getParam(String key) {
    return params.get(key);
  }

  private int enqueue(String text, boolean play) {
    String id = String.valueOf(nextUtteranceId++);
    if (!initialised) {
      handler.post(() -> {
        if (listener != null) {
          listener.onError(id, new SpeechError(ERROR_NOT_INITIALISED, "engine not initialised"));
        }
      });
      return ERROR_NOT_INITIALISED;
    }
    if (play) {
      spokenTexts.add(text);
    }
    utterances.add(new Utterance(id, text, play));
    schedule();
    return 0;
  }

  private void schedule() {
    if (!paused && !utterances.isEmpty() && !handler.hasCallbacks(step)) {
      handler.post(step);
    }
  }

  /** Moves the head utterance on by one report: a spoken one starts, then finishes. */
  private void step() {
    Utterance u = utterances.peek();
    if (paused || u == null) {
      return;
    }
    SpeechSynthesizerListener l = listener;
    if (u.play && !u.started) {
      u.started = true;
      if (l != null) {
        // No audio is made and onSynthesizeDataArrived never comes here, while the real engine
        // hands the synthesised audio to it before onSynthesizeFinish.
        l.onSynthesizeStart(u.id);
        l.onSynthesizeFinish(u.id);
        l.onSpeechStart(u.id);
      }
    } else {
      // Taken off before the report, so a listener that speaks again from it queues behind.
      utterances.poll();
      if (l != null && u.play) {
        // Progress comes once here, at the full text length, while the real engine reports it
        // repeatedly during playback.
        l.onSpeechProgressChanged(u.id, u.text.length());
        l.onSpeechFinish(u.id);
      } else if (l != null) {
        l.onSynthesizeStart(u.id);
        l.onSynthesizeFinish(u.id);
      }
    }
    schedule();
  }

  private static final class Utterance {
    final String id;
    final String text;
    final boolean play;
    boolean started;

    Utterance(String id, String text, boolean play) {
      this.id = id;
      this.text = text;
      this.play = play;
    }
  }
}
