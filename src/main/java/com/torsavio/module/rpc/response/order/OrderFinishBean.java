/*
 * Response for a finished order. It holds the total amount, the start fee, the start and end
 * addresses with their coordinates, and two fee breakdowns. Distance-based charges and time-based
 * charges are lists of nested beans, and each list item has a fee and a mark. Moshi fills the
 * fields by their same-named JSON keys, and every amount stays a string. The nested types also
 * implement Serializable, because Java serialization of the outer bean writes the list elements
 * too and fails on any element that cannot be serialized.
 */
package com.torsavio.module.rpc.response.order;

import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.List;

public class OrderFinishBean implements Serializable {
    @Json(name = "amountFee")
    public String amountFee;
    @Json(name = "distanceFee")
    public List<DistanceFeeBean> distanceFee;
    @Json(name = "fromAddress")
    public String fromAddress;
    @Json(name = "fromLat")
    public String fromLat;
    @Json(name = "fromLon")
    public String fromLon;
    @Json(name = "startFee")
    public String startFee;
    /**
     * Same handling as distanceFee: null when absent, one TimeFeeBean per array item otherwise.
     */
    @Json(name = "timeFee")
    public List<TimeFeeBean> timeFee;
    @Json(name = "toAddress")
    public String toAddress;
    @Json(name = "toLat")
    public String toLat;
    @Json(name = "toLon")
    public String toLon;

    public String getAmountFee() {
        return amountFee;
    }

    /**
     * Returns the stored list itself, so changes made through the result also change this bean.
     */
    public List<DistanceFeeBean> getDistanceFee() {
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

    public String getStartFee() {
        return startFee;
    }

    public List<TimeFeeBean> getTimeFee() {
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

    public void setAmountFee(String amountFee) {
        this.amountFee = amountFee;
    }

    public void setDistanceFee(List<DistanceFeeBean> distanceFee) {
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

    public void setStartFee(String startFee) {
        this.startFee = startFee;
    }

    public void setTimeFee(List<TimeFeeBean> timeFee) {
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

    /**
     * One distance-based line of the breakdown: a distance, its fee and a mark, all as strings.
     */
    public static class DistanceFeeBean implements Serializable {
        @Json(name = "distance")
        public String distance;
        @Json(name = "fee")
        public String fee;
        @Json(name = "mark")
        public String mark;

        public String getDistance() {
            return distance;
        }

        public String getFee() {
            return fee;
        }

        public String getMark() {
            return mark;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }
    }

    /**
     * One time-based line of the breakdown; it has the same fee and mark keys as DistanceFeeBean,
     * with time in place of distance.
     */
    public static class TimeFeeBean implements Serializable {
        @Json(name = "fee")
        public String fee;
        @Json(name = "mark")
        public String mark;
        @Json(name = "time")
        public String time;

        public String getFee() {
            return fee;
        }

        public String getMark() {
            return mark;
        }

        public String getTime() {
            return time;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
