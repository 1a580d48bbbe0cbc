/*
 * One shared INSTANCE whose getServerTime returns the device's wall clock in epoch milliseconds.
 */
package com.bralevex.library.http.util;

/**
 * Server time, as the app reads it for log names and reports: the device clock.
 */
public final class VenusTimeManager {

  public static final VenusTimeManager INSTANCE = new VenusTimeManager();

  private VenusTimeManager() {
  }

  public long getServerTime() {
    return System.currentTimeMillis();
  }
}
