/*
 * Mutable set of query criteria held in nine String fields. Callers fill some of them through
 * setters and hand the object to the data layer. Getters and setters do no validation, so any
 * field never set reads as null.
 */
package com.main.bean;

/**
 * 查询条件
 */
public class QueryBean {
    private String lineCode;
    private String busCode;
    private String driverName;
    private String queryDate;
    private String endDate;
    /**
     * Server address for the request, carried inside the criteria rather than passed separately.
     */
    private String url;
    private String carNo;
    private String userType;
    private String driverCode;

    public void setLineCode(String lineCode) {
        this.lineCode = lineCode;
    }

    public String getBusCode() {
        return busCode;
    }

    public void setBusCode(String busCode) {
        this.busCode = busCode;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getQueryDate() {
        return queryDate;
    }

    public void setQueryDate(String queryDate) {
        this.queryDate = queryDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getUserType() {
        return userType;
    }

    public String getDriverCode() {
        return driverCode;
    }

    @Override
    public String toString() {
        // Lists all nine fields and prints null for those never set; for example, a bean with only
        // url set shows busCode=null.
        return "QueryBean [lineCode=" + lineCode + ", busCode=" + busCode + ", driverName="
                + driverName + ", queryDate=" + queryDate + ", endDate=" + endDate + ", url="
                + url + ", carNo=" + carNo + ", userType=" + userType + ", driverCode="
                + driverCode + "]";
    }
}
