/*
 * Joins the EventBus when constructed and leaves it in onDestroy, which must be called or the
 * presenter stays registered. load sends the home-info request for the current member and keeps
 * it. Every AuthorEvent is checked against that request on the main thread.
 */
package com.selvirel.video.qkdcontent.presenter.impl;

import com.norvarel.framework.core.utils.ThreadUtil;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.author.AuthorEvent;
import com.selvirel.sdk.author.model.AuthorInfoResponse;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.video.qkdcontent.view.IAuthorHomeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Loads the author of the home page, with whether the member follows them; the answer reaches the
 * view on the main thread.
 */
public class AuthorHomePagePresenter {

    private final IAuthorHomeView view;
    private EMRequest infoRequest;

    public AuthorHomePagePresenter(IAuthorHomeView view) {
        this.view = view;
        EventBus.getDefault().register(this);
    }

    public void load(String authorId) {
        infoRequest = QkdApi.author().getHomeInfo(AccountUtil.getInstance().getUser().getMemberId(), authorId);
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onAuthorEvent(AuthorEvent event) {
        ThreadUtil.runOnUiThread(() -> {
            // Only the latest load's answer counts: an event from an earlier or unrelated request,
            // a failure or empty data is dropped.
            if (infoRequest != null && event.requestId == infoRequest.requestId && event.success && event.data != null) {
                view.showAuthor(((AuthorInfoResponse) event.data).getData());
            }
        });
    }
}
