// Stand-in for the Baidu map SDK (native code and a renderer, no Linux build): makes map status changes.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {
  private MapStatusUpdateFactory() {
  }

  public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
    return new MapStatusUpdate(target, zoom, null);
  }

  /**
   * This stub ignores the padding and leaves the zoom at 0, whereas the SDK picks the zoom that
   * fits the bounds inside the padding.
   */
  public static MapStatusUpdate newLatLngZoom(LatLngBounds bounds, int left, int top, int right, int bottom) {
    return new MapStatusUpdate(new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
        (bounds.southwest.longitude + bounds.northeast.longitude) / 2), 0f, bounds);
  }

  public static MapStatusUpdate newMapStatus(MapStatus status) {
    return new MapStatusUpdate(status.target, status.zoom, null);
  }
}
