/*
 * Serves page requests through the hosting activity taken from HybridContext: opening and closing
 * web screens, toolbar control on QWebViewActivity, the clipboard, prefixed preference storage,
 * device and app info, location and checks for installed packages. The calls that need the app
 * itself (login, social login, phone binding, share, WeChat info, OAuth, user info, tracking) have
 * empty bodies here, so their callbacks are not called until a subclass overrides them.
 * getOauthToken and track are built on getAppOAuth and reportTracker, so overriding those two is
 * enough to serve all four.
 */
package com.norvarel.qu.open;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.norvarel.framework.core.callback.ICallback;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.qu.open.api.model.ApiRequest;
import com.norvarel.qu.open.api.model.ApiResponse;
import com.norvarel.qu.open.utlis.LocationUtils;
import com.norvarel.qu.open.web.HybridContext;
import com.selvirel.util.AppUtil;
import com.selvirel.util.DeviceUtil;
import com.selvirel.util.NetworkUtil;
import com.selvirel.util.location.LocationResolver;

/**
 * What the pages may ask of the hosting app. The app installs its own subclass through
 * {@link QApp#init}; the bodies here serve every call that the app does not take over.
 */
public abstract class IH5LocaleBridge {

    /**
     * Returned unchanged by getNativeBridgeVersion.
     */
    public static final String NATIVE_BRIDGE_VERSION = "1.0";

    /**
     * Prefix of the keys that pages store, so that they stay apart from the app's own preferences.
     */
    private static final String STORAGE_KEY_PREFIX = "qapp_storage_";

    /**
     * Empty by default: the callback is never called, so a page waiting for this answer gets none
     * until the app overrides the method.
     */
    public void login(HybridContext context, ICallback<ApiResponse.LoginInfo> callback) {
    }

    public void socialLogin(HybridContext context, String type, ICallback<ApiResponse.LoginInfo> callback) {
    }

    public void loginWithFrom(HybridContext context, String from, ICallback<ApiResponse.LoginInfo> callback) {
    }

    public void bindPhone(HybridContext context, ICallback<ApiResponse.BindPhoneInfo> callback) {
    }

    public void share(HybridContext context, ApiRequest.ShareItem share, ICallback<ApiResponse.ShareInfo> callback) {
    }

    public void getWxInfo(HybridContext context, ApiRequest.GetWxInfoItem item, ICallback<ApiResponse.WxInfo> callback) {
    }

    /**
     * While this stays empty, getOauthToken gets no data and never answers either.
     */
    public void getAppOAuth(HybridContext context, ICallback<ApiResponse.OAuthData> callback) {
    }

    /**
     * The token of {@link #getAppOAuth}.
     */
    public void getOauthToken(HybridContext context, final ICallback<String> callback) {
        getAppOAuth(context, new ICallback<ApiResponse.OAuthData>() {
            @Override
            public void action(ApiResponse.OAuthData data) {
                // Only the token is passed on, and data is dereferenced directly, so an overriding
                // getAppOAuth must hand over a non-null OAuthData.
                callback.action(data.token);
            }
        });
    }

    public ApiResponse.UserInfo getUserInfo(HybridContext context) {
        // Null means that no user info is available.
        return null;
    }

    /**
     * A page's tracking event goes to the app's tracker.
     */
    public void track(HybridContext context, ApiRequest.TrackerData data) {
        // Forwards unchanged, so an app that overrides only reportTracker also receives the pages'
        // tracking events.
        reportTracker(context, data);
    }

    public void reportTracker(HybridContext context, ApiRequest.TrackerData data) {
    }

    /**
     * Results of the screens that a bridge call started for a result, as the web screen receives them.
     */
    public void onActivityResult(HybridContext context, int requestCode, int resultCode, Intent data) {
    }

    public void openWebView(HybridContext context, ApiRequest.WebViewOptions options) {
        Activity activity = context.getActivity();
        Intent intent = new Intent(activity, QWebViewActivity.class);
        intent.putExtra(Const.EXTRA_URL, options.url);
        // The page's mode becomes the style extra: 1 is the normal screen, 2 is full screen
        // without the toolbar.
        intent.putExtra(Const.EXTRA_STYLE, options.mode);
        activity.startActivity(intent);
    }

    public void closeWebView(HybridContext context) {
        // Finishes the whole hosting activity, not just the page.
        context.getActivity().finish();
    }

    public void showNavigationBar(HybridContext context) {
        // Only QWebViewActivity has this toolbar; in any other host the navigation-bar calls do
        // nothing.
        if (context.getActivity() instanceof QWebViewActivity) {
            ((QWebViewActivity) context.getActivity()).showToolBar();
        }
    }

    public void hideNavigationBar(HybridContext context) {
        if (context.getActivity() instanceof QWebViewActivity) {
            ((QWebViewActivity) context.getActivity()).hideToolBar();
        }
    }

    public void setNavigationBarColor(HybridContext context, final int foreColor, final int backgroundColor) {
        if (context.getActivity() instanceof QWebViewActivity) {
            final QWebViewActivity activity = (QWebViewActivity) context.getActivity();
            // Colours are applied on the UI thread, because calls through a JavaScript interface
            // arrive on a background thread and views may only be changed on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.setToolBarColors(foreColor, backgroundColor);
                }
            });
        }
    }

    public void setClipboardData(HybridContext context, String content) {
        ClipboardManager clipboard = (ClipboardManager) context.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The new clip has no label and replaces whatever primary clip the device held.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, content));
    }

    public ApiResponse.ClipboardData getClipboardData(HybridContext context) {
        ClipboardManager clipboard = (ClipboardManager) context.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ApiResponse.ClipboardData data = new ApiResponse.ClipboardData();
        ClipData clip = clipboard.getPrimaryClip();
        // An empty clipboard leaves data null. Only the first item is read, and it is coerced to
        // text so that a URI or intent item still gives a string.
        if (clip != null && clip.getItemCount() > 0) {
            data.data = String.valueOf(clip.getItemAt(0).coerceToText(context.getActivity()));
        }
        return data;
    }

    public void setStorage(HybridContext context, String key, String value) {
        // A page key "theme" is stored under "qapp_storage_theme".
        PreferenceUtil.putString(context.getActivity(), STORAGE_KEY_PREFIX + key, value);
    }

    public ApiResponse.StorageData getStorage(HybridContext context, String key) {
        ApiResponse.StorageData data = new ApiResponse.StorageData();
        // A key that was never set reads as an empty string, not null.
        data.data = PreferenceUtil.getString(context.getActivity(), STORAGE_KEY_PREFIX + key, "");
        return data;
    }

    public ApiResponse.SystemInfo getSystemInfo(HybridContext context) {
        Activity activity = context.getActivity();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        ApiResponse.SystemInfo info = new ApiResponse.SystemInfo();
        info.brand = Build.BRAND;
        info.model = Build.MODEL;
        info.density = metrics.density;
        info.width = metrics.widthPixels;
        info.height = metrics.heightPixels;
        info.os = "android";
        info.osVersion = Build.VERSION.RELEASE;
        info.deviceCode = DeviceUtil.getDeviceCode(activity);
        info.dtu = AppUtil.getDtu(activity);
        return info;
    }

    public ApiResponse.AppInfo getAppInfo(HybridContext context) {
        Activity activity = context.getActivity();
        ApiResponse.AppInfo info = new ApiResponse.AppInfo();
        info.packageId = activity.getPackageName();
        try {
            // Flag 0 asks for no extra package details. If the lookup fails, versionCode and
            // versionName stay unset while network and position are still filled in.
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(info.packageId, 0);
            info.versionCode = String.valueOf(packageInfo.versionCode);
            info.versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        info.network = NetworkUtil.getNetwork(activity);
        // Latitude and longitude are the first two entries of the resolver's array, each turned
        // into a string.
        double[] point = LocationResolver.getLatLng();
        info.lat = String.valueOf(point[0]);
        info.lon = String.valueOf(point[1]);
        return info;
    }

    public Object getNativeBridgeVersion(HybridContext context) {
        return NATIVE_BRIDGE_VERSION;
    }

    public void getCurrentPosition(HybridContext context, ICallback<ApiResponse.PositionInfo> callback) {
        // This may answer at once, or only after the permission dialog closes.
        LocationUtils.getCurrentPosition(context.getActivity(), callback);
    }

    public ApiResponse.AppExitInfo checkAppExist(HybridContext context, String packageName) {
        ApiResponse.AppExitInfo info = new ApiResponse.AppExitInfo();
        try {
            // Only the lookup matters: exists becomes 1 when the package is installed, and 0 when
            // the package manager throws NameNotFoundException.
            context.getActivity().getPackageManager().getPackageInfo(packageName, 0);
            info.exists = 1;
        } catch (PackageManager.NameNotFoundException e) {
            info.exists = 0;
        }
        return info;
    }
}
