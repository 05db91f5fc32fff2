/*
 * Stand-in for the share SDK's business payload (text to copy, the sharer's name and avatar,
 * extras), a plain bean here.
 */
package com.selvirel.share.model;

public class BusinessBody {

    public String copy;
    public String nickName;
    public String avatar;
    public boolean isBeautiful;
    public String[] extra;

    public BusinessBody copy(String copy) {
        this.copy = copy;
        return this;
    }

    public BusinessBody nickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public BusinessBody avatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public BusinessBody isBeautiful(boolean isBeautiful) {
        this.isBeautiful = isBeautiful;
        return this;
    }

    public BusinessBody extra(String[] extra) {
        this.extra = extra;
        return this;
    }
}
