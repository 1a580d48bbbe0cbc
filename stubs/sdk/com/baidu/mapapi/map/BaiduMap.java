// Stand-in for the Baidu map SDK (native code and a renderer, no Linux build): the map of a MapView: it keeps the overlays and the last status it is given; it counts as
// loaded once the main looper runs loadMillis after the load callback is set.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public final class BaiduMap {
  private final UiSettings uiSettings = new UiSettings();
  private final List<Overlay> overlays = new ArrayList<>();
  private MapStatusUpdate mapStatus;

  private boolean myLocationEnabled;
  private MyLocationConfiguration myLocationConfiguration;
  private MyLocationData myLocationData;
  private OnMapStatusChangeListener statusChangeListener;

  public interface OnMapStatusChangeListener {
    void onMapStatusChangeStart(MapStatus status, int reason);
  }

  public interface OnMapLoadedCallback {
    void onMapLoaded();
  }

  public UiSettings getUiSettings() {
    return uiSettings;
  }

  /** How long a map takes to load, in ms (a real one fetches its tiles first). */
  public static long loadMillis;

  public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
    new Handler(Looper.getMainLooper()).postDelayed(callback::onMapLoaded, loadMillis);
  }

  public Overlay addOverlay(OverlayOptions options) {
    Overlay overlay = new Overlay(options);
    overlays.add(overlay);
    return overlay;
  }

  public void clear() {
    overlays.clear();
  }

  public void setMyLocationEnabled(boolean enabled) {
    myLocationEnabled = enabled;
  }

  public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
    myLocationConfiguration = configuration;
  }

  public void setMyLocationData(MyLocationData data) {
    myLocationData = data;
  }

  /** The position shown on the my-location layer (stand-in only). */
  public MyLocationData getLocationData() {
    return myLocationData;
  }

  public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
    // Only kept in this stub and never called, unlike the SDK, which calls it when the map's
    // status starts to change, with a reason telling whether a gesture or the app caused it.
    statusChangeListener = listener;
  }

  public void setMapStatus(MapStatusUpdate update) {
    mapStatus = update;
  }

  public void animateMapStatus(MapStatusUpdate update) {
    // This stub stores the update at once, with no animation and no listener call; the SDK moves
    // the map there smoothly.
    mapStatus = update;
  }

  /** The overlays on the map now (stand-in only). */
  public List<Overlay> getOverlays() {
    return overlays;
  }

  /** The last status given (stand-in only). */
  public MapStatusUpdate getMapStatusUpdate() {
    return mapStatus;
  }
}
