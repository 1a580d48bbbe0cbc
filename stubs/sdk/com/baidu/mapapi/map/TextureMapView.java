// Stand-in for the Baidu map SDK (native code and a renderer, no Linux build): the map view drawn on a texture; here the same plain layout as MapView, created with the saved state.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

public final class TextureMapView extends MapView {
  public TextureMapView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void onCreate(Context context, Bundle savedInstanceState) {
  }
}
