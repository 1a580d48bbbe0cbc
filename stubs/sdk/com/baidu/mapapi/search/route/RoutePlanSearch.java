// Stand-in for the Baidu route-search SDK (native code, no Linux build): the route search. A driving search computes its route from the two points given: ten
// straight stretches between them, the great-circle distance, and 10 m/s for the duration; it
// answers the listener on the main looper.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;
import com.baidu.mapapi.model.LatLng;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
  private OnGetRoutePlanResultListener listener;

  public static RoutePlanSearch newInstance() {
    return new RoutePlanSearch();
  }

  public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
    this.listener = listener;
  }

  public boolean drivingSearch(DrivingRoutePlanOption option) {
    LatLng a = option.from.getLocation();
    LatLng b = option.to.getLocation();
    List<LatLng> points = new ArrayList<>();
    for (int i = 0; i <= 10; i++) {
      points.add(new LatLng(a.latitude + (b.latitude - a.latitude) * i / 10, a.longitude + (b.longitude - a.longitude) * i / 10));
    }
    int distance = (int) Math.round(metres(a, b));
    DrivingStep step = new DrivingStep(points, new int[] {1, 1, 1, 1, 1, 1, 1, 1, 1, 1});
    // This stub always gives NO_ERROR and exactly one route with one step; the SDK can report an
    // error such as RESULT_NOT_FOUND and may offer several routes.
    DrivingRouteResult result = new DrivingRouteResult(
        Collections.singletonList(new DrivingRouteLine(distance, distance / 10, Collections.singletonList(step))));
    OnGetRoutePlanResultListener target = listener;
    new Handler(Looper.getMainLooper()).post(() -> target.onGetDrivingRouteResult(result));
    return true;
  }

  public void destroy() {
    listener = null;
  }

  private static double metres(LatLng a, LatLng b) {
    double dLat = Math.toRadians(b.latitude - a.latitude);
    double dLon = Math.toRadians(b.longitude - a.longitude);
    double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
        * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
    return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
  }
}
