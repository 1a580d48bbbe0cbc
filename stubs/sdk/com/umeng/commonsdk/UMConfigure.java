// Stand-in for Umeng analytics (a closed SDK that reports to Umeng's servers): initialisation is
// recorded and nothing is sent.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {

  public static final int DEVICE_TYPE_PHONE = 1;

  private static String appKey;

  private UMConfigure() {
  }

  /**
   * Keeps only the key; Umeng's own init also uses the channel and device type.
   */
  public static void init(Context context, String key, String channel, int deviceType, String pushSecret) {
    appKey = key;
  }

  public static boolean isInit() {
    return appKey != null;
  }
}
