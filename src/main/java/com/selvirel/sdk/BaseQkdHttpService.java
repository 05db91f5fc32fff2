/*
 * Builds the common request data shared by the SDK's HTTP services and applies a security step
 * before sending. buildCommonParams gathers device, app, network, location and login fields into a
 * map, and fillCommonBody writes a subset of them into a BaseBody. Both skip all filling when
 * ContextUtil has no context, so they return an empty map or the body unchanged. The security
 * helpers then either sign the map or replace it with a single encrypted qdata entry, so they must
 * run after every parameter has been added.
 */
package com.selvirel.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.norvarel.platform.quid.QuidUtils;
import com.selvirel.sdk.config.Variables;
import com.selvirel.sdk.http.BizConfig;
import com.selvirel.sdk.http.HttpManager;
import com.selvirel.sdk.network.BaseNetworkService;
import com.selvirel.sdk.util.OSUtil;
import com.selvirel.util.AppUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DevicePerUtil;
import com.selvirel.util.DeviceUtil;
import com.selvirel.util.NetworkUtil;
import com.selvirel.util.location.LocationResolver;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseQkdHttpService extends BaseNetworkService {

    /**
     * 构造公共请求参数
     *
     * @return Map
     */
    protected static Map<String, Object> buildCommonParams() {
        Map<String, Object> params = new HashMap<>();
        Context context = ContextUtil.getContext();
        if (context != null) {
            // Location is read once and then indexed: latLng[0] and [1] go to lat and lon, and
            // region[0], [1] and [2] go to province, city and cityCode.
            double[] latLng = LocationResolver.getLatLng();
            String[] region = LocationResolver.getRegion();
            params.put("deviceCode", DeviceUtil.getDeviceCode(context));
            // Numbers are mostly stored as strings, through concatenation or String.valueOf; for
            // example, a version code of 42 goes in as "42".
            params.put("version", AppUtil.getVersionCode() + "");
            params.put("OSVersion", DeviceUtil.getOSVersion());
            params.put("dtu", AppUtil.getDtu(context));
            params.put("lat", String.valueOf(latLng[0]));
            params.put("lon", String.valueOf(latLng[1]));
            params.put("network", NetworkUtil.getNetworkType(context));
            params.put("wifiMacAddress", NetworkUtil.getWifiMacAddress());
            params.put("time", "" + System.currentTimeMillis());
            params.put("uuid", DeviceUtil.getUuid(context));
            params.put("versionName", AppUtil.getVersionName());
            params.put("tk", OSUtil.getTk(context));
            params.put("tuid", OSUtil.getTuid(context));
            params.put("platform", "1");
            params.put("brand", DeviceUtil.getBrand());
            params.put("model", DeviceUtil.getModel());
            params.put("level", DevicePerUtil.getLevel(context));
            params.put("province", region[0]);
            // Stored as an Integer, 1 or 0, unlike most entries, which are strings.
            params.put("permissionEnable", TestEnvironmentUtil.permissionEnable ? 1 : 0);

            // A city set in Variables takes precedence over the resolved one; cityCode always
            // comes from the resolver.
            if (!TextUtils.isEmpty(Variables.city)) {
                params.put("city", Variables.city);
            } else {
                params.put("city", region[1]);
            }
            params.put("cityCode", region[2]);

            params.put("quid", QuidUtils.getQuid(context));
            params.put("package_name", ContextUtil.getPackageName());
            params.put("app_name", ContextUtil.getAppName());
            // token is added only when it is non-empty, so an empty token leaves the key out
            // instead of sending an empty value.
            if (!TextUtils.isEmpty(OSUtil.getToken(context))) {
                params.put("token", OSUtil.getToken(context));
            }
        }
        return params;
    }


    /**
     * 构造公共请求参数
     *
     * @return 填充后的body
     */
    protected static BaseBody fillCommonBody(BaseBody body) {

        // Unlike buildCommonParams, the body always takes city from the resolver and gets no dtu,
        // platform, brand, model, level, quid, package, app name or permission fields.
        Context context = ContextUtil.getContext();
        if (context != null) {
            double[] latLng = LocationResolver.getLatLng();
            String[] region = LocationResolver.getRegion();
            body.setDeviceCode(DeviceUtil.getDeviceCode(context));
            body.setVersion(AppUtil.getVersionCode() + "");
            body.setOSVersion(DeviceUtil.getOSVersion());
            body.setLat(String.valueOf(latLng[0]));
            body.setLon(String.valueOf(latLng[1]));
            body.setProvince(region[0]);
            body.setCity(region[1]);
            body.setCityCode(region[2]);
            body.setTk(OSUtil.getTk(context));
            body.setTuid(OSUtil.getTuid(context));
            body.setNetwork(NetworkUtil.getNetworkType(context));
            body.setWifiMacAddress(NetworkUtil.getWifiMacAddress());
            body.setTime("" + System.currentTimeMillis());
            body.setUuid(DeviceUtil.getUuid(context));
            body.setVersionName(AppUtil.getVersionName());

            if (!TextUtils.isEmpty(OSUtil.getToken(context))) {
                body.setToken(OSUtil.getToken(context));
            }

        }
        return body;
    }


    /**
     * 为参数添加安全验证
     *
     * @param params 待请求的参数
     * @return 安全校验后的参数
     */
    protected static Map<String, Object> applyParamSecurity(Map<String, Object> params, boolean useDesEncode, boolean useMd5Sign) {
        // Encryption folds every current entry into one qdata string, clears the map and turns
        // signing off, so the result holds only qdata. With useMd5Sign alone, the original entries
        // stay and sign is added when it is non-empty.
        if (useDesEncode) {
            String desQdata = HttpManager.encrypt(params, BizConfig.getInstance().config.encryptKey);
            params.clear();
            params.put("qdata", desQdata);
            useMd5Sign = false;
        }
        if (useMd5Sign) {
            String sign = HttpManager.sign(params);
            if (!TextUtils.isEmpty(sign)) {
                params.put("sign", sign);
            }
        }
        return params;
    }

    /**
     * 为参数添加安全验证
     *
     * @param params 待请求的参数
     * @return 安全校验后的参数
     */
    protected static Map<String, Object> applySecurity(Map<String, Object> params) {
        // Here the environment decides instead of flags: the test environment keeps plain
        // parameters plus sign, and any other environment sends only qdata. The map is changed in
        // place and also returned.
        if (TestEnvironmentUtil.isTestEnvironment()) {
            String sign = HttpManager.sign(params);
            if (!TextUtils.isEmpty(sign)) {
                params.put("sign", sign);
            }
        } else {
            String desQdata = HttpManager.encrypt(params, BizConfig.getInstance().config.encryptKey);
            params.clear();
            params.put("qdata", desQdata);
        }
        return params;
    }

}
