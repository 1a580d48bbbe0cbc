/*
 * Keeps at most one RoutePlanSearch: each searchDrivingRoute destroys the previous one first, and
 * release destroys the current one. The driving result arrives asynchronously. The way points of
 * its first route line become one polyline on the map passed in. Overlays are only ever added
 * here, never removed. Results of other route kinds are ignored.
 */
package com.bralevex.library.http.route;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.DrivingStep;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The order map's helper (one instance): whether the map follows the driver's location, and the
 * driving route between two nodes, searched and drawn on the map.
 */
public final class OrderMapHelper {

  /**
   * Created with the class, so every caller of getInstance shares the same search state.
   */
  private static final OrderMapHelper INSTANCE = new OrderMapHelper();

  private boolean locationUpdates;
  private RoutePlanSearch search;

  private OrderMapHelper() {
  }

  public static OrderMapHelper getInstance() {
    return INSTANCE;
  }

  /** Turns the map's following of location updates on or off. */
  public void setLocationUpdates(boolean enabled) {
    locationUpdates = enabled;
  }

  /** Searches the driving route from start to end and draws it on the map as one line. */
  public void searchDrivingRoute(int driveType, BaiduMap map, PlanNode start, PlanNode end) {
    // Frees the earlier search first, so a new call never leaves two searches held at once.
    release();
    search = RoutePlanSearch.newInstance();
    search.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
      @Override
      public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // A null map or a result with no route lines draws nothing, and the caller is not told.
        if (map == null || result == null || result.getRouteLines() == null || result.getRouteLines().isEmpty()) {
          return;
        }
        List<LatLng> points = new ArrayList<>();
        // Only the first route line is used, and its steps' way points are appended in step order.
        for (DrivingStep step : result.getRouteLines().get(0).getAllStep()) {
          points.addAll(step.getWayPoints());
        }
        map.addOverlay(new PolylineOptions().width(8).points(points));
      }

      @Override
      public void onGetWalkingRouteResult(WalkingRouteResult result) {
      }

      @Override
      public void onGetTransitRouteResult(TransitRouteResult result) {
      }

      @Override
      public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
      }

      @Override
      public void onGetIndoorRouteResult(IndoorRouteResult result) {
      }

      @Override
      public void onGetBikingRouteResult(BikingRouteResult result) {
      }
    });
    // Returns at once; the route arrives later in onGetDrivingRouteResult.
    search.drivingSearch(new DrivingRoutePlanOption().from(start).to(end));
  }

  /** Ends the route search. */
  public void release() {
    // Before any search, or on a second call, this does nothing because search is null.
    if (search != null) {
      search.destroy();
      search = null;
    }
  }
}
