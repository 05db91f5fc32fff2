package com.selvirel.sdk.config;

import com.selvirel.sdk.network.BaseNetworkEvent;

/**
 * The result of an IConfigApi call.
 */
public class ConfigEvent extends BaseNetworkEvent {
}
