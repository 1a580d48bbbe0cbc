package com.bralevex.library.http.b4;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the third-party keys that the app reads from its manifest meta-data.
 */
public final class a {

  public static final Holder q = new Holder();

  private static final a INSTANCE = new a();

  private final Map<String, String> keys = new LinkedHashMap<>();

  public void a(Map<String, String> map) {
    keys.putAll(map);
  }

  public String a(String key) {
    return keys.get(key);
  }

  public static final class Holder {
    public a a() {
      return INSTANCE;
    }
  }
}
