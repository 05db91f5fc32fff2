/*
 * Builds the single QkdApi when the class loads, together with one config, social, video and
 * author API. The static accessors always return those same four objects, so every caller shares
 * them. reportScreenshot is the only instance method, and it passes straight to the config API.
 */
package com.selvirel.sdk;

import com.selvirel.sdk.author.api.AuthorApiImpl;
import com.selvirel.sdk.author.api.IAuthorApi;
import com.selvirel.sdk.config.api.ConfigApiImpl;
import com.selvirel.sdk.config.api.IConfigApi;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.sdk.social.api.ISocialApi;
import com.selvirel.sdk.social.api.SocialApiImpl;
import com.selvirel.sdk.video.api.IVideoApi;
import com.selvirel.sdk.video.api.VideoApiImpl;

/**
 * The entry to the server APIs. Results arrive as ConfigEvent / SocialEvent / VideoEvent /
 * AuthorEvent on the EventBus.
 */
public class QkdApi {

    private static final QkdApi instance = new QkdApi();

    private final IConfigApi configApi = new ConfigApiImpl();
    private final ISocialApi socialApi = new SocialApiImpl();
    private final IVideoApi videoApi = new VideoApiImpl();
    private final IAuthorApi authorApi = new AuthorApiImpl();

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

    public static IAuthorApi author() {
        return instance.authorApi;
    }

    /**
     * Passes straight to the config API and returns its request handle.
     */
    public EMRequest reportScreenshot() {
        return configApi.reportScreenshot();
    }
}
