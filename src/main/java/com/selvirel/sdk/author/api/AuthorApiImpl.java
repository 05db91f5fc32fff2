/*
 * Builds each request with AuthorService and queues it through BaseApi's enqueue. The type
 * constant tells which request an AuthorEvent answers, and createEvent supplies that event.
 */
package com.selvirel.sdk.author.api;

import com.selvirel.sdk.BaseApi;
import com.selvirel.sdk.author.AuthorEvent;
import com.selvirel.sdk.author.service.AuthorService;
import com.selvirel.sdk.network.EMRequest;

public class AuthorApiImpl extends BaseApi<AuthorEvent> implements IAuthorApi {

    @Override
    protected AuthorEvent createEvent() {
        return new AuthorEvent();
    }

    @Override
    public EMRequest getHomeInfo(String memberId, String authorId) {
        return enqueue(AuthorService.getHomeInfo(memberId, authorId), TYPE_HOME_INFO);
    }

    @Override
    public EMRequest getHomeVideo(String authorId, int page) {
        return enqueue(AuthorService.getHomeVideo(authorId, page), TYPE_HOME_VIDEO);
    }
}
