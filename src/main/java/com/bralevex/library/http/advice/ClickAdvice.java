/*
 * Around advice for woven click handlers. When the first argument is a View, a click within 500 ms
 * of that view's last accepted click is swallowed; otherwise the handler proceeds. Last click
 * times are kept per view in a weak map, so views can still be collected.
 */
package com.bralevex.library.http.advice;

import android.os.SystemClock;
import android.view.View;

import org.aspectj.lang.ProceedingJoinPoint;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Click-delay advice around woven clicks: a click on a view that was clicked less than
 * CLICK_DELAY ms before is dropped, so a double tap acts once.
 */
public final class ClickAdvice {

  private static final long CLICK_DELAY = 500L;

  private static final ClickAdvice INSTANCE = new ClickAdvice();

  private final Map<View, Long> lastClicks = new WeakHashMap<>();

  public static ClickAdvice getInstance() {
    return INSTANCE;
  }

  public Object aroundClick(ProceedingJoinPoint joinPoint) {
    Object[] args = joinPoint.getArgs();
    if (args.length > 0 && args[0] instanceof View) {
      View view = (View) args[0];
      long now = SystemClock.elapsedRealtime();
      Long last = lastClicks.get(view);
      // E.g. clicks at 1000 and 1300 ms: the second is dropped since 300 < 500. A dropped click
      // leaves the stored time alone, so a click at 1600 runs.
      if (last != null && now - last < CLICK_DELAY) {
        return null;
      }
      lastClicks.put(view, now);
    }
    try {
      return joinPoint.proceed();
    } catch (RuntimeException | Error e) {
      throw e;
    } catch (Throwable t) {
      throw new RuntimeException(t);
    }
  }
}
