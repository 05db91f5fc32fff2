package com.selvirel.sdk.author;

import com.selvirel.sdk.network.BaseNetworkEvent;

/**
 * The result of an author (uploader) request.
 */
public class AuthorEvent extends BaseNetworkEvent {
}
