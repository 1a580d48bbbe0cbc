/*
 * Response after a bill is sent. It echoes the order number, the start and end addresses with
 * their coordinates, distance and time, and every fee line with the total. Moshi maps each field
 * to its same-named JSON key, and every value, distance included, is a string. Its extra-charge
 * keys differ from those of SendBillRequest, so code that moves values between the two must pair
 * them by meaning, not by name.
 */
package com.torsavio.module.rpc.response.order;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class SendBillResponse implements Serializable {
    /**
     * Order total; its key matches OrderFinishBean's amountFee, not RealFeeResponse's totalAmount.
     */
    @Json(name = "amountFee")
    public String amountFee;//订单费用
    /**
     * A string here, while RealFeeResponse keeps distance as a double, so the same figure needs
     * parsing on this side.
     */
    @Json(name = "distance")
    public String distance;//公里数
    @Json(name = "distanceFee")
    public String distanceFee;//里程费
    @Json(name = "fromAddress")
    public String fromAddress;//起点地址
    @Json(name = "fromLat")
    public String fromLat;//起点纬度
    @Json(name = "fromLon")
    public String fromLon;//起点经度
    @Json(name = "orderNo")
    public String orderNo;//订单号
    /**
     * Corresponds to otherFare in SendBillRequest.
     */
    @Json(name = "otherFee")
    public String otherFee;//其他费用
    /**
     * Corresponds to parkingFare in SendBillRequest.
     */
    @Json(name = "parkFee")
    public String parkFee;//停车费
    @Json(name = "startFee")
    public String startFee;//起步费
    @Json(name = "time")
    public String time;//时长
    /**
     * A single string, unlike OrderFinishBean, whose timeFee key holds a list of TimeFeeBean.
     */
    @Json(name = "timeFee")
    public String timeFee;//时长费
    @Json(name = "toAddress")
    public String toAddress;//到达地址
    @Json(name = "toLat")
    public String toLat;//到达纬度
    @Json(name = "toLon")
    public String toLon;//到达经度
    /**
     * Highway fee, sent as highSpeedFare in SendBillRequest.
     */
    @Json(name = "tollCharge")
    public String tollCharge;//高速费
    /**
     * Road toll, sent as roadFare in SendBillRequest.
     */
    @Json(name = "tollRoad")
    public String tollRoad;//通行费

    public String getAmountFee() {
        return amountFee;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * A single amount here, while OrderFinishBean decodes its distanceFee key as a list of
     * DistanceFeeBean.
     */
    public String getDistanceFee() {
        return distanceFee;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public String getFromLat() {
        return fromLat;
    }

    public String getFromLon() {
        return fromLon;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOtherFee() {
        return otherFee;
    }

    public String getParkFee() {
        return parkFee;
    }

    public String getStartFee() {
        return startFee;
    }

    public String getTime() {
        return time;
    }

    public String getTimeFee() {
        return timeFee;
    }

    public String getToAddress() {
        return toAddress;
    }

    public String getToLat() {
        return toLat;
    }

    public String getToLon() {
        return toLon;
    }

    public String getTollCharge() {
        return tollCharge;
    }

    public String getTollRoad() {
        return tollRoad;
    }

    public void setAmountFee(String amountFee) {
        this.amountFee = amountFee;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDistanceFee(String distanceFee) {
        this.distanceFee = distanceFee;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public void setFromLat(String fromLat) {
        this.fromLat = fromLat;
    }

    public void setFromLon(String fromLon) {
        this.fromLon = fromLon;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOtherFee(String otherFee) {
        this.otherFee = otherFee;
    }

    public void setParkFee(String parkFee) {
        this.parkFee = parkFee;
    }

    public void setStartFee(String startFee) {
        this.startFee = startFee;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeFee(String timeFee) {
        this.timeFee = timeFee;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public void setToLat(String toLat) {
        this.toLat = toLat;
    }

    public void setToLon(String toLon) {
        this.toLon = toLon;
    }

    public void setTollCharge(String tollCharge) {
        this.tollCharge = tollCharge;
    }

    public void setTollRoad(String tollRoad) {
        this.tollRoad = tollRoad;
    }
}
