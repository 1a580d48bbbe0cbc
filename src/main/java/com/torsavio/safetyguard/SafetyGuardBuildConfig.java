/*
 * Fixed build constants for the safety guard module: a release build with debugging off, no
 * flavor, version code 10700 and version name 1.7.0.
 */
package com.torsavio.safetyguard;

public final class SafetyGuardBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torsavio.safetyguard";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 10700;
  public static final String VERSION_NAME = "1.7.0";
  @Deprecated
  public static final String APPLICATION_ID_DEPRECATED = "com.torsavio.safetyguard";
}
