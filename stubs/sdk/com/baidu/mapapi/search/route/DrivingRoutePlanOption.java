// Stand-in for the Baidu route-search SDK (native code, no Linux build): the ends of a driving search.
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {
  PlanNode from;
  PlanNode to;

  public DrivingRoutePlanOption from(PlanNode from) {
    this.from = from;
    return this;
  }

  public DrivingRoutePlanOption to(PlanNode to) {
    this.to = to;
    return this;
  }
}
