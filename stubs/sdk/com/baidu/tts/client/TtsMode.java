// Stand-in for the Baidu TTS SDK (native code, no Linux build): the engine mode initTts is given.
package com.baidu.tts.client;

/**
 * Only OFFLINE exists here, while the SDK also offers ONLINE and MIX.
 */
public enum TtsMode {
  OFFLINE
}
