/*
 * Request body for sending an order's bill. It carries the order number, the destination address
 * and coordinates, and four extra charges: highway, parking, road toll and other. Moshi maps every
 * field to a JSON key with the same name. Every value, coordinates and amounts included, is kept
 * as text exactly as given, with no parsing or checks.
 */
package com.torsavio.module.rpc.request;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class SendBillRequest implements Serializable {
    @Json(name = "addr")
    public String addr;//(终点地址)
    @Json(name = "highSpeedFare")
    public String highSpeedFare;//(高速费)
    /**
     * Latitude and longitude are strings, so any formatting or precision is up to the caller that
     * fills them.
     */
    @Json(name = "lat")
    public String lat;//(到达地址纬度)
    @Json(name = "lon")
    public String lon;//(到达地址经度)
    @Json(name = "orderNo")
    public String orderNo;//(订单号)
    @Json(name = "otherFare")
    public String otherFare;//(其他费用)
    @Json(name = "parkingFare")
    public String parkingFare;//(停车费)
    @Json(name = "roadFare")
    public String roadFare;//(通行费)

    public String getAddr() {
        return addr;
    }

    public String getHighSpeedFare() {
        return highSpeedFare;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOtherFare() {
        return otherFare;
    }

    public String getParkingFare() {
        return parkingFare;
    }

    public String getRoadFare() {
        return roadFare;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setHighSpeedFare(String highSpeedFare) {
        this.highSpeedFare = highSpeedFare;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOtherFare(String otherFare) {
        this.otherFare = otherFare;
    }

    public void setParkingFare(String parkingFare) {
        this.parkingFare = parkingFare;
    }

    public void setRoadFare(String roadFare) {
        this.roadFare = roadFare;
    }

    /** A request with the same fields, to change without touching this one. */
    public SendBillRequest copy() {
        // Strings are immutable, so copying each reference is enough: a setter on the copy
        // replaces only the copy's field and leaves this request as it was.
        SendBillRequest copy = new SendBillRequest();
        copy.addr = addr;
        copy.highSpeedFare = highSpeedFare;
        copy.lat = lat;
        copy.lon = lon;
        copy.orderNo = orderNo;
        copy.otherFare = otherFare;
        copy.parkingFare = parkingFare;
        copy.roadFare = roadFare;
        return copy;
    }
}
