// Stand-in for the Baidu map SDK (native code and a renderer, no Linux build): the map's gesture and compass switches.
package com.baidu.mapapi.map;

public final class UiSettings {
  private boolean rotateGesturesEnabled = true;
  private boolean overlookingGesturesEnabled = true;
  private boolean compassEnabled;
  private boolean zoomGesturesEnabled = true;

  public boolean isRotateGesturesEnabled() {
    return rotateGesturesEnabled;
  }

  public void setRotateGesturesEnabled(boolean enabled) {
    rotateGesturesEnabled = enabled;
  }

  public boolean isOverlookingGesturesEnabled() {
    return overlookingGesturesEnabled;
  }

  public void setOverlookingGesturesEnabled(boolean enabled) {
    overlookingGesturesEnabled = enabled;
  }

  public boolean isCompassEnabled() {
    return compassEnabled;
  }

  public void setCompassEnabled(boolean enabled) {
    compassEnabled = enabled;
  }

  public void setZoomGesturesEnabled(boolean enabled) {
    zoomGesturesEnabled = enabled;
  }
}
