package com.selvirel.sdk.share.model;

/**
 * The outcome of one share, reported to the server: the share policy, where it started, the
 * share style and free-form info.
 */
public class ShareCallbackBody {
    private final int policy;
    private final String source;
    private final int style;
    private final String info;

    public ShareCallbackBody(int policy, String source, int style, String info) {
        this.policy = policy;
        this.source = source;
        this.style = style;
        this.info = info;
    }

    public int getPolicy() {
        return policy;
    }

    public String getSource() {
        return source;
    }

    public int getStyle() {
        return style;
    }

    public String getInfo() {
        return info;
    }
}
