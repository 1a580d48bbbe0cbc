// Stand-in for the Baidu map SDK (native code and a renderer, no Linux build): a marker or texture image, kept with the resource or asset it came from.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
  public final Object source;
  private Bitmap bitmap;

  BitmapDescriptor(Object source, Bitmap bitmap) {
    this.source = source;
    this.bitmap = bitmap;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  public void recycle() {
    bitmap.recycle();
  }
}
