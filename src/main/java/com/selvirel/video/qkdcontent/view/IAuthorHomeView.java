package com.selvirel.video.qkdcontent.view;

import com.selvirel.sdk.author.model.AuthorInfoResponse;

/**
 * The author's home page that AuthorHomePagePresenter fills.
 */
public interface IAuthorHomeView {

    void showAuthor(AuthorInfoResponse.AuthorInfo author);
}
