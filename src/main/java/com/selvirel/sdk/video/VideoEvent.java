package com.selvirel.sdk.video;

import com.selvirel.sdk.network.BaseNetworkEvent;

/**
 * The result of a video request.
 */
public class VideoEvent extends BaseNetworkEvent {
}
