// Stand-in for the Baidu map SDK (native code and a renderer, no Linux build): a marker: its icon and position.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
  private BitmapDescriptor icon;
  private LatLng position;

  public MarkerOptions icon(BitmapDescriptor icon) {
    this.icon = icon;
    return this;
  }

  public MarkerOptions position(LatLng position) {
    this.position = position;
    return this;
  }

  public BitmapDescriptor getIcon() {
    return icon;
  }

  public LatLng getPosition() {
    return position;
  }
}
