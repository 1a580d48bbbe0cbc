// Stand-in for the Baidu route-search SDK (native code, no Linux build): a step of a driving route: its points and the traffic level of each stretch.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import java.util.List;

public class DrivingStep {
  private final List<LatLng> wayPoints;
  private final int[] trafficList;

  DrivingStep(List<LatLng> wayPoints, int[] trafficList) {
    this.wayPoints = wayPoints;
    this.trafficList = trafficList;
  }

  public List<LatLng> getWayPoints() {
    return wayPoints;
  }

  public int[] getTrafficList() {
    return trafficList;
  }
}
