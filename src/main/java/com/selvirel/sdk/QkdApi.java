package com.selvirel.sdk;

import com.selvirel.sdk.config.api.ConfigApiImpl;
import com.selvirel.sdk.config.api.IConfigApi;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.sdk.social.api.ISocialApi;
import com.selvirel.sdk.social.api.SocialApiImpl;
import com.selvirel.sdk.video.api.IVideoApi;
import com.selvirel.sdk.video.api.VideoApiImpl;

/**
 * The entry to the server APIs. Results arrive as ConfigEvent / SocialEvent / VideoEvent on the
 * EventBus.
 */
public class QkdApi {

    private static final QkdApi instance = new QkdApi();

    private final IConfigApi configApi = new ConfigApiImpl();
    private final ISocialApi socialApi = new SocialApiImpl();
    private final IVideoApi videoApi = new VideoApiImpl();

    public static QkdApi getInstance() {
        return instance;
    }

    public static IConfigApi getConfigApi() {
        return instance.configApi;
    }

    public static ISocialApi social() {
        return instance.socialApi;
    }

    public static IVideoApi video() {
        return instance.videoApi;
    }

    public EMRequest reportScreenshot() {
        return configApi.reportScreenshot();
    }
}
