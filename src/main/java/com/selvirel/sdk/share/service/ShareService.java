/*
 * Sends two share requests, a share callback report and a news share lookup, to
 * UrlConstants.shareHost through a lazily created Retrofit interface. Each method starts from the
 * inherited buildCommonParams map and adds its own fields. It then passes the finished map through
 * applySecurity before handing it to the service, and returns the Call without executing it.
 */
package com.selvirel.sdk.share.service;

import com.selvirel.sdk.BaseQkdHttpService;
import com.selvirel.sdk.Response;
import com.selvirel.sdk.UrlConstants;
import com.selvirel.sdk.network.HttpConnector;
import com.selvirel.sdk.share.model.NewsShareResponse;
import com.selvirel.sdk.share.model.ShareCallbackBody;

import java.util.Map;

import retrofit2.Call;

public class ShareService extends BaseQkdHttpService {
    private static final String KEY_POLICY = "policy";
    private static final String KEY_SOURCE = "source";
    private static final String KEY_STYLE = "style";
    private static final String KEY_INFO = "info";
    private static final String KEY_OS_NAME   = "osName";
    private static final String KEY_MEMBER_ID = "memberId";
    private static final String KEY_CONTENT_ID = "contentId";
    private static final String KEY_SHARE_SOURCE = "shareSource";
    private static final String KEY_SHARE_CONTENT_TYPE = "shareContentType";
    private static final String KEY_SYS = "sys";

    public static Call<Response> reportShareCallback(ShareCallbackBody shareCallbackBody) {
        // Request fields are put after the common parameters, so a common entry with the same key
        // would be replaced.
        Map<String, Object> params = buildCommonParams();
        params.put(KEY_POLICY, shareCallbackBody.getPolicy());
        params.put(KEY_SOURCE, shareCallbackBody.getSource());
        params.put(KEY_STYLE, shareCallbackBody.getStyle());
        params.put(KEY_INFO, shareCallbackBody.getInfo());
        // applySecurity is applied to the complete map, so any new field must be put before this
        // call to be included.
        return InstanceHolder.service.shareCallback(UrlConstants.shareHost, applySecurity(params));
    }

    public static Call<NewsShareResponse> fetchNewsShare(String osName, String memberId, String contentId, String shareSource,
                                                        String shareContentType, String sys) {
        Map<String, Object> params = buildCommonParams();
        params.put(KEY_OS_NAME, osName);
        params.put(KEY_MEMBER_ID, memberId);
        params.put(KEY_CONTENT_ID, contentId);
        params.put(KEY_SHARE_SOURCE, shareSource);
        params.put(KEY_SHARE_CONTENT_TYPE, shareContentType);
        params.put(KEY_SYS, sys);
        return InstanceHolder.service.getNewsShare(UrlConstants.shareHost, applySecurity(params));
    }

    /**
     * The service is created once, on first use, through JVM class initialization of this holder.
     */
    private static class InstanceHolder {
        private static final IShareService service = HttpConnector.InstanceHolder.retrofit.create(IShareService.class);
    }
}
