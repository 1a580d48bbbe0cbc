// Stand-in for the Baidu map SDK (native code and a renderer, no Linux build): the map view, a plain layout with a map surface and a logo child, holding its BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
  private final BaiduMap map = new BaiduMap();

  public MapView(Context context, AttributeSet attrs) {
    super(context, attrs);
    addView(new View(context));
    addView(new View(context));
  }

  public BaiduMap getMap() {
    return map;
  }

  public void showScaleControl(boolean show) {
  }

  public void showZoomControls(boolean show) {
  }

  /**
   * These calls do nothing in this stub; the SDK pauses, resumes and releases its map rendering in
   * them.
   */
  public void onResume() {
  }

  public void onPause() {
  }

  public void onDestroy() {
  }

  public void onSaveInstanceState(Bundle outState) {
  }
}
