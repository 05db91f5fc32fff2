package com.selvirel.sdk.social;

import com.selvirel.sdk.network.BaseNetworkEvent;

/**
 * The result of an ISocialApi call.
 */
public class SocialEvent extends BaseNetworkEvent {
}
