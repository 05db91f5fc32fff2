/*
 * Supplies the author-video request for a given page to VideoListPresenter and hands every
 * AuthorEvent to its onListEvent.
 */
package com.selvirel.video.qkdcontent.presenter.impl;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.author.AuthorEvent;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.video.qkdcontent.view.ISmallVideoView;

import org.greenrobot.eventbus.Subscribe;

/**
 * Loads an author's videos page by page, as VideoPresenter does for the feed.
 */
public class AuthorVideoPresenter extends VideoListPresenter {

    private final String authorId;

    public AuthorVideoPresenter(ISmallVideoView view, String authorId) {
        super(view);
        this.authorId = authorId;
    }

    @Override
    EMRequest requestPage(int page) {
        // Uses the author id fixed at construction for every page.
        return QkdApi.author().getHomeVideo(authorId, page);
    }

    @Subscribe
    public void onAuthorEvent(AuthorEvent event) {
        onListEvent(event);
    }
}
