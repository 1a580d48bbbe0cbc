// Stand-in for the Baidu map SDK (native code and a renderer, no Linux build): a change of the map's centre and zoom, or of the bounds it shows.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
  public final LatLng target;
  public final float zoom;
  public final LatLngBounds bounds;

  MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds) {
    this.target = target;
    this.zoom = zoom;
    this.bounds = bounds;
  }
}
