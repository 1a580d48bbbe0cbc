// Stand-in for Umeng analytics (a closed SDK that reports to Umeng's servers): settings are kept,
// nothing is sent.
package com.umeng.analytics;

public final class MobclickAgent {

  public enum PageMode {
    AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
  }

  private static PageMode pageMode = PageMode.AUTO;

  private MobclickAgent() {
  }

  public static void setPageCollectionMode(PageMode mode) {
    pageMode = mode;
  }

  /** Counts an event; nothing is sent. */
  public static void onEvent(android.content.Context context, String eventId) {
  }
}
