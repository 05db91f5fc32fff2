package com.norvarel.qu.open.web.bridge.model;

/**
 * Adapter to the container (activity or fragment) that hosts the web view.
 */
public abstract class AbsContainerAdapter {
}
