package com.selvirel.video.qkdbase.view;

import com.selvirel.sdk.config.model.VersionCheckBody;

/**
 * The screen that shows the results of the version check.
 */
public interface IVersionCheckView {

    void onVersionCheckSuccess(VersionCheckBody body);

    /**
     * The update dialog was closed.
     */
    void onUpdateDismissed();

    /**
     * The request did not reach the server.
     */
    void onVersionCheckError();

    /**
     * The server answered without a version.
     */
    void onVersionCheckFailed();
}
