package com.fenrano.api;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of day as the screens show them.
 */
public final class pl0 {

  private pl0() {
  }

  /** "HH:mm" of a time in milliseconds. */
  public static String d(long millis) {
    return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(millis));
  }
}
