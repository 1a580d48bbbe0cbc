package com.bralevex.library.http.j4;

/**
 * Number parsing with a fallback.
 */
public final class f {

  private f() {
  }

  /** The number a text holds, or the fallback when it is empty or no number. */
  public static double a(String text, double fallback) {
    try {
      return text == null ? fallback : Double.parseDouble(text.trim());
    } catch (NumberFormatException e) {
      return fallback;
    }
  }
}
