package com.selvirel.sdk.network;

/**
 * Base of the classes that build requests for one service and hand out its Retrofit calls.
 */
public abstract class BaseNetworkService {
}
