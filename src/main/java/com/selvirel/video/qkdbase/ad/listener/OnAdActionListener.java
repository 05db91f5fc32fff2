package com.selvirel.video.qkdbase.ad.listener;

import com.selvirel.sdk.video.model.VideoItemModel;

/**
 * Told by the ad code when an ad slot of a list stays without an ad, so that the list can drop it.
 */
public interface OnAdActionListener {

    void onAdFailed(VideoItemModel item);
}
