/*
 * Plain mutable holder of seven String fields with one getter and one setter each; it does no
 * parsing, validation or conversion.
 */
package com.main.bean;

/**
 * 线路站点/车辆位置
 */
public class LineBean {
    /**
     * Longitude and latitude are kept as strings, so callers must parse them before any numeric
     * use.
     */
    private String lon;
    private String lat;
    private String sxx;
    /**
     * Stop order is text as well, so sorting it as strings would put "10" before "2".
     */
    private String stationOrder;
    private String stationName;
    private String bus;
    private String passStation;

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getSxx() {
        return sxx;
    }

    public void setSxx(String sxx) {
        this.sxx = sxx;
    }

    public String getStationOrder() {
        return stationOrder;
    }

    public void setStationOrder(String stationOrder) {
        this.stationOrder = stationOrder;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getBus() {
        return bus;
    }

    public void setBus(String bus) {
        this.bus = bus;
    }

    public String getPassStation() {
        return passStation;
    }

    public void setPassStation(String passStation) {
        this.passStation = passStation;
    }
}
