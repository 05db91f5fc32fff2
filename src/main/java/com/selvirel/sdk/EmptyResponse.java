package com.selvirel.sdk;

/**
 * A reply that carries no data.
 */
public class EmptyResponse extends Response {
}
