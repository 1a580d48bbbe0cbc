/*
 * Divides metres by 1000 to one decimal, rounding half up: 1250 m gives 1.3 km and 1249 m gives
 * 1.2 km.
 */
package com.bralevex.library.http.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Distances: metres as kilometres with one decimal.
 */
public final class DistanceUtils {

  private DistanceUtils() {
  }

  public static BigDecimal toKilometres(BigDecimal metres) {
    return metres.divide(new BigDecimal(1000), 1, RoundingMode.HALF_UP);
  }
}
