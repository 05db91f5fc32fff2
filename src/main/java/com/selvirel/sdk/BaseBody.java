/*
 * Holds the shared fields of a request body. Every field can be written only through its setter,
 * and nothing here reads them back, so a field that is never set stays null.
 */
package com.selvirel.sdk;

/**
 * The common fields of a JSON request body, filled by BaseQkdHttpService.fillCommonBody.
 */
public class BaseBody {
    /**
     * Every field is a String, the coordinates and time included, so callers turn numbers into
     * text before they set them.
     */
    private String deviceCode;
    private String version;
    private String OSVersion;
    private String lat;
    private String lon;
    private String province;
    private String city;
    private String cityCode;
    private String tk;
    private String tuid;
    private String network;
    private String wifiMacAddress;
    private String time;
    private String uuid;
    private String versionName;
    private String token;

    /**
     * Each setter stores its argument as given, with no check; calling it again replaces the
     * earlier value, and passing null clears it.
     */
    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setOSVersion(String OSVersion) {
        this.OSVersion = OSVersion;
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

    public void setTk(String tk) {
        this.tk = tk;
    }

    public void setTuid(String tuid) {
        this.tuid = tuid;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setWifiMacAddress(String wifiMacAddress) {
        this.wifiMacAddress = wifiMacAddress;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
