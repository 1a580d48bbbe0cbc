// Stand-in for the Baidu map SDK (native code and a renderer, no Linux build): an overlay on the map, holding the options it was made from.
package com.baidu.mapapi.map;

public final class Overlay {
  public final OverlayOptions options;

  private boolean removed;

  Overlay(OverlayOptions options) {
    this.options = options;
  }

  /** Takes the overlay off its map. */
  public void remove() {
    // This stub only sets a flag and leaves the overlay in getOverlays(); the SDK erases it from
    // the map.
    removed = true;
  }

  public Boolean isRemoved() {
    return removed;
  }
}
