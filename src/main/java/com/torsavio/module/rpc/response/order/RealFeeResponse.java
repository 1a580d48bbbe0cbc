/*
 * Response with the fee breakdown for an order. It holds the start, mileage, over-distance and
 * duration fares, the order total and the driver's total. Moshi maps each field to its same-named
 * JSON key.
 */
package com.torsavio.module.rpc.response.order;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class RealFeeResponse implements Serializable {
    /**
     * The only numeric field here; every fare stays a string. Moshi leaves it at 0.0 when the key
     * is absent, and rejects a JSON null because a primitive double cannot hold it.
     */
    @Json(name = "distance")
    public double distance;//公里数
    @Json(name = "distanceFare")
    public String distanceFare;//里程费
    @Json(name = "driverTotalAmount")
    public String driverTotalAmount;//司机总金额
    @Json(name = "longDistanceFare")
    public String longDistanceFare;//超公里费
    @Json(name = "startFare")
    public String startFare;//起步费
    @Json(name = "time")
    public String time;//时长
    @Json(name = "timeFare")
    public String timeFare;//时长费
    @Json(name = "totalAmount")
    public String totalAmount;//订单费用

    /**
     * Returns 0.0 both for a zero distance and for a response that had no distance key; the two
     * cannot be told apart here.
     */
    public double getDistance() {
        return distance;
    }

    public String getDistanceFare() {
        return distanceFare;
    }

    public String getDriverTotalAmount() {
        return driverTotalAmount;
    }

    public String getLongDistanceFare() {
        return longDistanceFare;
    }

    public String getStartFare() {
        return startFare;
    }

    public String getTime() {
        return time;
    }

    public String getTimeFare() {
        return timeFare;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDistanceFare(String distanceFare) {
        this.distanceFare = distanceFare;
    }

    public void setDriverTotalAmount(String driverTotalAmount) {
        this.driverTotalAmount = driverTotalAmount;
    }

    public void setLongDistanceFare(String longDistanceFare) {
        this.longDistanceFare = longDistanceFare;
    }

    public void setStartFare(String startFare) {
        this.startFare = startFare;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeFare(String timeFare) {
        this.timeFare = timeFare;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
