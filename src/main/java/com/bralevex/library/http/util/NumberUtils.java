/*
 * Returns fallback for null or unparsable text, blank text included. Surrounding whitespace is
 * trimmed, so " 2.5 " gives 2.5.
 */
package com.bralevex.library.http.util;

/**
 * Number parsing with a fallback.
 */
public final class NumberUtils {

  private NumberUtils() {
  }

  /** The number a text holds, or the fallback when it is empty or no number. */
  public static double parseDouble(String text, double fallback) {
    try {
      return text == null ? fallback : Double.parseDouble(text.trim());
    } catch (NumberFormatException e) {
      return fallback;
    }
  }
}
