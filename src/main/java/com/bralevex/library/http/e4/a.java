package com.bralevex.library.http.e4;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Distances: metres as kilometres with one decimal.
 */
public final class a {

  private a() {
  }

  public static BigDecimal a(BigDecimal metres) {
    return metres.divide(new BigDecimal(1000), 1, RoundingMode.HALF_UP);
  }
}
