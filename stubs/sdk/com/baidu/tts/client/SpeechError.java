// Stand-in for the Baidu TTS SDK (native code, no Linux build): what an error report carries.
package com.baidu.tts.client;

public class SpeechError {

  public int code;
  public String description;

  public SpeechError(int code, String description) {
    this.code = code;
    this.description = description;
  }
}
