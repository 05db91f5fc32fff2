/*
 * A plain holder of strings and one int, filled field by field through setters; the class has no
 * getters. Unset strings stay null and versionCode stays 0, so a caller that skips a setter leaves
 * that default in place.
 */
package com.selvirel.video.qkdbase.model;

/**
 * Common values of the app, the device and the user that H5 pages ask for (getCommonMsg).
 */
public class CommonMsgModel {

    private String memberId;
    private String appName;
    private String osVersion;
    /**
     * The only numeric field: it is held as an int, while versionName is held as text.
     */
    private int versionCode;
    private String versionName;
    private String network;
    private String wifiMacAddress;
    private String model;
    private String deviceCode;
    private String uuid;
    private String brand;
    private String token;
    private String tk;
    /**
     * lat and lon are held as strings, not numbers, so the caller chooses their format and
     * precision.
     */
    private String lat;
    private String lon;
    private String province;
    private String city;
    private String cityCode;
    private String dtu;
    /**
     * Held as a string, so the caller chooses the format of the time.
     */
    private String time;
    private String innoVersion;
    private String platform;
    private String manufacturer;
    private String environment;

    /**
     * Every setter only assigns its field, with no check, so null and empty strings are kept
     * exactly as given.
     */
    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setWifiMacAddress(String wifiMacAddress) {
        this.wifiMacAddress = wifiMacAddress;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTk(String tk) {
        this.tk = tk;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setDtu(String dtu) {
        this.dtu = dtu;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setInnoVersion(String innoVersion) {
        this.innoVersion = innoVersion;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }
}
