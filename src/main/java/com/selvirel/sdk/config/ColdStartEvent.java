package com.selvirel.sdk.config;

/**
 * Posted once the cold-start configuration has arrived and been stored.
 */
public class ColdStartEvent {
}
