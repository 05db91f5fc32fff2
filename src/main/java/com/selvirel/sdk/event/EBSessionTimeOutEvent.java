package com.selvirel.sdk.event;

/**
 * Posted when the server answers that the session has expired (code -126).
 */
public class EBSessionTimeOutEvent {
}
