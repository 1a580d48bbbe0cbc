// Stand-in for the Baidu route-search SDK (native code, no Linux build): one driving route: distance (metres), duration (seconds) and steps.
package com.baidu.mapapi.search.route;

import java.util.List;

public class DrivingRouteLine {
  private final int distance;
  private final int duration;
  private final List<DrivingStep> steps;

  DrivingRouteLine(int distance, int duration, List<DrivingStep> steps) {
    this.distance = distance;
    this.duration = duration;
    this.steps = steps;
  }

  public int getDistance() {
    return distance;
  }

  public int getDuration() {
    return duration;
  }

  public List<DrivingStep> getAllStep() {
    return steps;
  }
}
