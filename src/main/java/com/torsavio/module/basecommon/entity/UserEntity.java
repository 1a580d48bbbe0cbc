/*
 * Holds a driver's profile: identity, city, vehicle and business details as strings, plus integer
 * status codes and a submit time. All of these sit in public fields that also have plain getters
 * and setters. Three nested enums pair a named state with its integer code, which callers compare
 * against the Integer fields through getState(). token and uid start empty and their setters
 * reject null, while every other setter, including those for the Integer codes, accepts null.
 */
package com.torsavio.module.basecommon.entity;

public final class UserEntity {

    /**
     * 上线中-1、下线 -2、服务中-3
     */
    public enum WorkStatus {
        /**
         * The enum offers no lookup from an integer, so a stored code such as 3 is matched by
         * comparing it with ON_SERVICE.getState().
         */
        ONLINE(1), OFFLINE(2), ON_SERVICE(3);

        public final int state;

        WorkStatus(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    /**
     * 未激活1;正常2;冻结3
     */
    public enum DriverStatus {
        /**
         * Codes start at 1, so 0, the default of the Integer status fields below, matches none of
         * these constants.
         */
        UN_ACTIVATE(1), NORMAL(2), BLOCK(3);

        public final int state;

        DriverStatus(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    /**
     *      签约状态（0 未签约, 1 签约审核中, 2 签约成功, 3 签约失败）
     */
    public enum AuthStatus {
        /**
         * Unlike the other two enums, codes here start at 0, so the zero default of the Integer
         * status fields below equals NO_AUTH.getState().
         */
        NO_AUTH(0), AUTH_PROCESSING(1), AUTH_SUCCESS(2), AUTH_FAIL(3);

        public final int state;

        AuthStatus(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    public String driverNo;
    public String  cityName;
    public String  cityCode;
    public String  carTypeName;
    public String  carColor;
    public String  seats;
    public String   fuelType;
    public String  idcard;
    public String  phone;
    /**
     * Starts as an empty string rather than null, and setUid refuses null. getUid can therefore
     * return null only if the public field is assigned null directly.
     */
    public  String  uid = "";


    /**
     * Accessed through getGetDriverLicenseDate and setGetDriverLicenseDate, names built from the
     * field as it stands.
     */
    public String  getDriverLicenseDate;
    public String  carNo;
    public String  name;
    /**
     * These codes default to 0 rather than null, but their setters accept null. Code that unboxes
     * them, for example in a comparison with getState(), must handle null first.
     */
    public Integer driverStatus = 0;
    public String  driverStatusShow;
    public Integer businessTypeCode = 0;
    public String  businessTypeShow;
    public Integer rideTypeCode = 0;
    public String  rideTypeShow;
    public Integer auditStatus = 0;
    public String  failMsg;
    /**
     * Stays null until set, unlike the Integer codes above.
     */
    public Long submitTime;

    public String  token = "";

    public Integer getAuditStatus() {
        return auditStatus;
    }

    public Integer getBusinessTypeCode() {
        return businessTypeCode;
    }

    public String getBusinessTypeShow() {
        return businessTypeShow;
    }

    public String getCarColor() {
        return carColor;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDriverNo() {
        return driverNo;
    }

    public Integer getDriverStatus() {
        return driverStatus;
    }

    public String getDriverStatusShow() {
        return driverStatusShow;
    }

    public String getFailMsg() {
        return failMsg;
    }

    public String getFuelType() {
        return fuelType;
    }

    public String getGetDriverLicenseDate() {
        return getDriverLicenseDate;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public Integer getRideTypeCode() {
        return rideTypeCode;
    }

    public String getRideTypeShow() {
        return rideTypeShow;
    }

    public String getSeats() {
        return seats;
    }

    public Long getSubmitTime() {
        return submitTime;
    }

    public String getToken() {
        return token;
    }

    public  String getUid() {
        return uid;
    }

    public void setAuditStatus(Integer auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setBusinessTypeCode(Integer businessTypeCode) {
        this.businessTypeCode = businessTypeCode;
    }

    public void setBusinessTypeShow(String businessTypeShow) {
        this.businessTypeShow = businessTypeShow;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDriverNo(String driverNo) {
        this.driverNo = driverNo;
    }

    public void setDriverStatus(Integer driverStatus) {
        this.driverStatus = driverStatus;
    }

    public void setDriverStatusShow(String driverStatusShow) {
        this.driverStatusShow = driverStatusShow;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public void setGetDriverLicenseDate(String getDriverLicenseDate) {
        this.getDriverLicenseDate = getDriverLicenseDate;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRideTypeCode(Integer rideTypeCode) {
        this.rideTypeCode = rideTypeCode;
    }

    public void setRideTypeShow(String rideTypeShow) {
        this.rideTypeShow = rideTypeShow;
    }

    public void setSeats(String seats) {
        this.seats = seats;
    }

    public void setSubmitTime(Long submitTime) {
        this.submitTime = submitTime;
    }

    public void setToken(String token) {
        // Kotlin's runtime check throws on a null argument before the field changes, so the old
        // token is kept.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(token, "<set-?>");
        this.token = token;
    }

    public void setUid(String uid) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uid, "<set-?>");
        this.uid = uid;
    }
}
