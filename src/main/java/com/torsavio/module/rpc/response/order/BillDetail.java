/*
 * Plain data carrier: every field is public and has a matching getter, so code can read either,
 * and any field can be null when the backend leaves it out. The nested fee classes are
 * Serializable too, because Java serialization walks into them and a non-serializable one would
 * fail with NotSerializableException. No serialVersionUID is declared, so Java derives one from
 * the class's shape. Adding or removing a field therefore makes earlier serialized copies
 * unreadable.
 */
package com.torsavio.module.rpc.response.order;

import java.io.Serializable;
import java.math.BigDecimal;

/** A trip's bill in yuan: its fares by kind, the extra fees, refunds and changes, and the totals. */
public class BillDetail implements Serializable {
    public String orderNo;
    /**
     * Amounts are BigDecimal, so yuan values keep their exact decimals instead of the rounding a
     * double would bring.
     */
    public BigDecimal totalAmount;
    public BigDecimal driverTotalAmount;
    /**
     * These four fare kinds arrive as objects with their own breakdown; the fees below are single
     * amounts.
     */
    public StartFare startFare;
    public DistanceFee distanceFee;
    public TimeFee timeFee;
    public LongDistanceFee longDistanceFee;
    public BigDecimal highSpeedFare;
    public BigDecimal roadFare;
    public BigDecimal parkingFare;
    public BigDecimal otherFare;
    /**
     * Refund and change totals are kept apart from the fares; nothing in this class combines them
     * with totalAmount.
     */
    public BigDecimal totalRefund;
    public BigDecimal totalAlter;

    public String getOrderNo() { return orderNo; }
    public BigDecimal getTotalAmount() { return totalAmount; }
    public BigDecimal getDriverTotalAmount() { return driverTotalAmount; }
    public StartFare getStartFare() { return startFare; }
    public DistanceFee getDistanceFee() { return distanceFee; }
    public TimeFee getTimeFee() { return timeFee; }
    public LongDistanceFee getLongDistanceFee() { return longDistanceFee; }
    public BigDecimal getHighSpeedFare() { return highSpeedFare; }
    public BigDecimal getRoadFare() { return roadFare; }
    public BigDecimal getParkingFare() { return parkingFare; }
    public BigDecimal getOtherFare() { return otherFare; }
    public BigDecimal getTotalRefund() { return totalRefund; }
    public BigDecimal getTotalAlter() { return totalAlter; }

    /** The start fare and what it includes. */
    public static class StartFare implements Serializable {
        public BigDecimal price;
        public String startFareShow;
        public BigDecimal getPrice() { return price; }
        public String getStartFareShow() { return startFareShow; }
    }

    /** Kilometres driven (spendTotal), those in the start fare, those charged, and their price. */
    public static class DistanceFee implements Serializable {
        public BigDecimal price;
        public BigDecimal spendTotal;
        public BigDecimal startMile;
        public BigDecimal spendDetail;
        public BigDecimal getPrice() { return price; }
        public BigDecimal getSpendTotal() { return spendTotal; }
        public BigDecimal getStartMile() { return startMile; }
        public BigDecimal getSpendDetail() { return spendDetail; }
    }

    /** Minutes taken, those in the start fare, those charged, and their price. */
    public static class TimeFee implements Serializable {
        public BigDecimal price;
        public BigDecimal spendTotal;
        public BigDecimal startMinute;
        public BigDecimal spendDetail;
        public BigDecimal getPrice() { return price; }
        public BigDecimal getSpendTotal() { return spendTotal; }
        public BigDecimal getStartMinute() { return startMinute; }
        public BigDecimal getSpendDetail() { return spendDetail; }
    }

    /**
     * The long-distance part: its price, its mileage and a display text sent along with them.
     */
    public static class LongDistanceFee implements Serializable {
        public BigDecimal price;
        public BigDecimal longDistanceMileage;
        public String longDistanceFareShow;
        public BigDecimal getPrice() { return price; }
        public BigDecimal getLongDistanceMileage() { return longDistanceMileage; }
        public String getLongDistanceFareShow() { return longDistanceFareShow; }
    }
}
