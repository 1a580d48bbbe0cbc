// Stand-in for the Getui push SDK (a closed SDK that registers with Getui's servers): initialising
// registers the device under a client id of its own, kept on the device; no push arrives through it.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class PushManager {

  private static final PushManager INSTANCE = new PushManager();

  public static PushManager getInstance() {
    return INSTANCE;
  }

  public void initialize(Context context) {
    SharedPreferences prefs = context.getSharedPreferences("getui", Context.MODE_PRIVATE);
    if (prefs.getString("cid", null) == null) {
      // The id is set at once here, while Getui assigns it after server registration, so it can
      // lag behind initialize.
      prefs.edit().putString("cid", UUID.randomUUID().toString().replace("-", "")).apply();
    }
  }

  /** The client id, or null before initialize. */
  public String getClientid(Context context) {
    return context.getSharedPreferences("getui", Context.MODE_PRIVATE).getString("cid", null);
  }
}
