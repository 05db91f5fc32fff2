package com.norvarel.qu.open;

import com.norvarel.qu.open.api.BasicApi;
import com.norvarel.qu.open.api.BindPhoneApi;
import com.norvarel.qu.open.api.ClipboardApi;
import com.norvarel.qu.open.api.GetWxInfoApi;
import com.norvarel.qu.open.api.LoginApi;
import com.norvarel.qu.open.api.ShareApi;
import com.norvarel.qu.open.api.StorageApi;
import com.norvarel.qu.open.api.TrackerApi;
import com.norvarel.qu.open.api.TrackerSdkApi;
import com.norvarel.qu.open.api.UIApi;
import com.norvarel.qu.open.web.bridge.JSApiResolver;

/**
 * Entry of the web SDK: the app calls {@link #init} once at start with its bridge.
 */
public class QApp {

    /**
     * Namespace of TrackerSdkApi, whose {@code track} would clash with TrackerApi's: pages call it
     * as "sdk.track".
     */
    public static final String NAMESPACE_TRACKER_SDK = "sdk";

    private static final QApp INSTANCE = new QApp();

    private IH5LocaleBridge localeBridge;

    public static QApp getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the app's bridge and registers the page APIs that every web view binds.
     */
    public void init(IH5LocaleBridge localeBridge) {
        this.localeBridge = localeBridge;
        JSApiResolver.register(BasicApi.class);
        JSApiResolver.register(LoginApi.class);
        JSApiResolver.register(BindPhoneApi.class);
        JSApiResolver.register(ShareApi.class);
        JSApiResolver.register(UIApi.class);
        JSApiResolver.register(ClipboardApi.class);
        JSApiResolver.register(StorageApi.class);
        JSApiResolver.register(GetWxInfoApi.class);
        JSApiResolver.register(TrackerApi.class);
        JSApiResolver.register(TrackerSdkApi.class, NAMESPACE_TRACKER_SDK);
    }

    public IH5LocaleBridge getLocaleBridge() {
        return localeBridge;
    }
}
