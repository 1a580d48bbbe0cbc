// Stand-in for the Baidu map SDK (native code and a renderer, no Linux build): images for markers and lines; no decoding, a 48 x 48 bitmap per image.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
  private BitmapDescriptorFactory() {
  }

  public static BitmapDescriptor fromResource(int resId) {
    return new BitmapDescriptor(resId, Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
  }

  public static BitmapDescriptor fromAsset(String name) {
    return new BitmapDescriptor(name, Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
  }

  public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
    return new BitmapDescriptor(bitmap, bitmap);
  }
}
