/*
 * Default page bridge with no-op actions and empty answers (null, false or an empty string). An
 * app subclass overrides whatever it supports. Only two methods do real work: the version name
 * comes from AppUtil, and finishActivity closes the given activity.
 */
package com.norvarel.qukan.web;

import android.app.Activity;

import com.norvarel.qukan.web.api.model.ApiRequest;
import com.selvirel.util.AppUtil;

public abstract class IH5LocaleBridge {

    public String getTk() {
        return null;
    }

    public String getToken() {
        return null;
    }

    public void copyToClipboard(String content) {

    }

    public void openSpecifiedPage(Activity activity, ApiRequest.PageSegue segue) {

    }

    public String getVersionName() {
        return String.valueOf(AppUtil.getVersion());
    }

    public String getChannel() {
        return null;
    }

    public void openLocalPhoto(Activity activity, ApiRequest.JsCallLocalPhoto callLocalPhoto) {

    }

    public boolean isAllowed() {
        return false;
    }

    public void share(Activity activity, ApiRequest.JsCallShare callShare) {

    }

    public void notifyDetailRecommend(Object data) {

    }

    public String getSelfMessage(ApiRequest.GetSelfMessage request) {
        return null;
    }

    public boolean setSelfMessage(ApiRequest.SetSelfMessage request) {
        return false;
    }

    public void notifyThumbs(boolean isFirst) {

    }

    public String httpGet(String url) {

        return "";
    }

    public Object getCommonMsg() {

        return null;
    }

    public void addBookShelf(Activity activity, ApiRequest.JsAddBookShelf request) {

    }

    /**
     * Skips null or already finishing activities, so repeated calls finish the activity only once.
     */
    public void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
