package com.selvirel.sdk.video;

/**
 * Posted when a player view has been taken off its page.
 */
public class PlayerRemovedEvent {
}
