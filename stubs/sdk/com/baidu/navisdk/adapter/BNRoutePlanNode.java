// Stand-in for the Baidu navigation SDK (native code, no Linux build): a point of a route to navigate.
package com.baidu.navisdk.adapter;

public final class BNRoutePlanNode {
  public final double latitude;
  public final double longitude;

  BNRoutePlanNode(double latitude, double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }

  public static final class Builder {
    private double latitude;
    private double longitude;

    public Builder latitude(double latitude) {
      this.latitude = latitude;
      return this;
    }

    public Builder longitude(double longitude) {
      this.longitude = longitude;
      return this;
    }

    public BNRoutePlanNode build() {
      return new BNRoutePlanNode(latitude, longitude);
    }
  }
}
