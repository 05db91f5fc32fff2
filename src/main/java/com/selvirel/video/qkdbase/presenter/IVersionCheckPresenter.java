package com.selvirel.video.qkdbase.presenter;

public interface IVersionCheckPresenter {

    void checkVersion();

    /**
     * True while a version check is running.
     */
    boolean isUpdating();

    void onDestroy();
}
