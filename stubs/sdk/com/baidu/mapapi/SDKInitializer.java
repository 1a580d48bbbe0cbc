// Stand-in for the Baidu map SDK (native code, no Linux build): start-up takes the context and the
// coordinate system, and keeps them for the map stand-ins.
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {

  private static Context context;
  private static CoordType coordType = CoordType.BD09LL;

  private SDKInitializer() {
  }

  public static void initialize(Context ctx) {
    context = ctx.getApplicationContext();
  }

  public static void setCoordType(CoordType type) {
    coordType = type;
  }

  public static CoordType getCoordType() {
    return coordType;
  }
}
