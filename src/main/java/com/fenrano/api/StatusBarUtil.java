/*
 * Static helpers on a class that cannot be instantiated. One reads the status bar height from the
 * system dimen resource. A shared StatusBar instance makes the window's status bar transparent.
 */
package com.fenrano.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

/**
 * Status bar: its height, and drawing a screen under a transparent status bar.
 */
public final class StatusBarUtil {

  public static final StatusBar statusBar = new StatusBar();

  private StatusBarUtil() {
  }

  /** The status bar's height in pixels. */
  public static int getStatusBarHeight(Context context) {
    int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    // A missing resource gives id 0, and then the height is 0.
    return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
  }

  public static final class StatusBar {
    /** Lays the screen under a transparent status bar, with light icons over a dark bar. */
    public void setTransparent(Activity activity, boolean immersive, boolean darkBar) {
      Window window = activity.getWindow();
      window.setStatusBarColor(Color.TRANSPARENT);
      int flags = immersive ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE : 0;
      // darkBar false adds the light-status-bar flag, which draws dark icons. immersive false
      // leaves out the layout flags, so the content stays below the bar.
      window.getDecorView().setSystemUiVisibility(darkBar ? flags : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
  }
}
