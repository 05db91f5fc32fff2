package com.selvirel.sdk.user.model.db;

/**
 * A message to the user, kept for the H5 message page.
 */
public class UserMessageEntity {
    public String id;
    public int type;
    public String content;
    public long time;
}
