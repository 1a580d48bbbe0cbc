/*
 * Fixed build constants for the TTS module: a release build with debugging off, no flavor, version
 * code 10700, version name 1.7.0, and FEATURE_ENABLED set to false.
 */
package com.torsavio.module.ttsmodule;

public final class TtsModuleBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torsavio.module.ttsmodule";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 10700;
  public static final String VERSION_NAME = "1.7.0";
  public static final boolean FEATURE_ENABLED = false;
  @Deprecated
  public static final String APPLICATION_ID_DEPRECATED = "com.torsavio.module.ttsmodule";
}
