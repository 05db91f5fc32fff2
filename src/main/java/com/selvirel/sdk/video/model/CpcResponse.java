package com.selvirel.sdk.video.model;

import com.elvenor.advlib.core.ICliBundle;

/**
 * One CPC ad from the ad SDK, with the slot it was requested for.
 */
public class CpcResponse {
    public String adSlotId;
    public ICliBundle iCliBundle;
}
