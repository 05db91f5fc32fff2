package com.selvirel.sdk.author.api;

import com.selvirel.sdk.network.EMRequest;

/**
 * An author's home page. Each returns at once; its AuthorEvent carries the request id and one of
 * the types below.
 */
public interface IAuthorApi {

    int TYPE_HOME_INFO = 1;
    int TYPE_HOME_VIDEO = 2;

    /**
     * The author, and whether the member follows them; data is an AuthorInfoResponse.
     */
    EMRequest getHomeInfo(String memberId, String authorId);

    /**
     * One page (from 1) of the author's videos; data is a VideoListResponse.
     */
    EMRequest getHomeVideo(String authorId, int page);
}
