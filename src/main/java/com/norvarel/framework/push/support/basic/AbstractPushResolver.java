package com.norvarel.framework.push.support.basic;

import android.content.Context;

import com.norvarel.framework.push.support.common.PushUtil;
import com.norvarel.framework.push.support.model.ChannelType;

import java.util.List;

/**
 * One push channel. init keeps the application context for the subclass; the other calls are
 * logged here and done by the subclass.
 */
public abstract class AbstractPushResolver {

    protected Context context;

    public void init(Context context) {
        this.context = context.getApplicationContext();
        PushUtil.log(getChannelType() + " init");
    }

    public void turnOnPush(Context context) {
        PushUtil.log(getChannelType() + " turnOnPush");
    }

    public void turnOffPush(Context context) {
        PushUtil.log(getChannelType() + " turnOffPush");
    }

    public void bindAlias(Context context, String alias) {
        PushUtil.log(getChannelType() + " bindAlias: " + alias);
    }

    public void setTags(Context context, List<String> tags) {
        PushUtil.log(getChannelType() + " setTags: " + tags);
    }

    public abstract ChannelType getChannelType();
}
