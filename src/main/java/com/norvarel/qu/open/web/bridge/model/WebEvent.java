package com.norvarel.qu.open.web.bridge.model;

/**
 * An event from the container to the bridge.
 */
public class WebEvent {
}
