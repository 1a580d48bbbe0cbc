/*
 * onClick is final and forwards to onSingleClick only when at least MIN_INTERVAL ms have passed
 * since the last forwarded click.
 */
package com.dorrenor.widget.base;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that acts once for a quick double tap.
 */
public abstract class SingleClickListener implements View.OnClickListener {

  private static final long MIN_INTERVAL = 500L;

  private long lastClick;

  public abstract void onSingleClick(View view);

  @Override
  public final void onClick(View view) {
    long now = SystemClock.elapsedRealtime();
    // Taps at 1000, 1300 and 1600 ms: the first and the third run.
    if (lastClick == 0 || now - lastClick >= MIN_INTERVAL) {
      lastClick = now;
      onSingleClick(view);
    }
  }
}
