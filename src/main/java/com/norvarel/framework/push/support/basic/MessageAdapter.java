/*
 * Wraps an IMessageReceiver so that each callback first writes a debug line under PushUtil's tag
 * and then passes its arguments on unchanged to the wrapped receiver. The receiver is fixed at
 * construction and may be null. Each method checks it on every call, so a null receiver turns the
 * adapter into a log-only sink instead of failing. No state is kept between calls, so callbacks
 * can come in any order.
 */
package com.norvarel.framework.push.support.basic;

import android.app.PendingIntent;
import android.content.Context;

import com.norvarel.framework.push.support.common.PushUtil;
import com.norvarel.framework.push.support.model.ChannelType;

import java.util.List;

/**
 * Forwards every call to the app's receiver, logging it first. Without a receiver the calls are
 * only logged.
 */
public class MessageAdapter implements IMessageReceiver {

    /**
     * Final and never replaced, so one adapter always forwards to the same receiver, or to none.
     */
    private final IMessageReceiver receiver;

    /**
     * Null is accepted here; the methods below deal with it call by call.
     */
    public MessageAdapter(IMessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onReceiveClientId(Context context, String clientId, ChannelType channel) {
        // Logged before the null check, so a callback shows in the log even when there is no
        // receiver to take it.
        PushUtil.log("onReceiveClientId: " + channel + " " + clientId);
        if (receiver != null) {
            receiver.onReceiveClientId(context, clientId, channel);
        }
    }

    @Override
    public void onReceiveMessage(Context context, String message, ChannelType channel) {
        PushUtil.log("onReceiveMessage: " + channel + " " + message);
        if (receiver != null) {
            receiver.onReceiveMessage(context, message, channel);
        }
    }

    @Override
    public void onClickNotification(Context context, String message, ChannelType channel) {
        PushUtil.log("onClickNotification: " + channel + " " + message);
        if (receiver != null) {
            receiver.onClickNotification(context, message, channel);
        }
    }

    @Override
    public void onReceiveData(Context context, String dataString, boolean isPassThrough, ChannelType channel, int code, PendingIntent pendingIntent) {
        PushUtil.log("onReceiveData: " + channel + " " + dataString);
        if (receiver != null) {
            // All six arguments go through as received, including the channel's PendingIntent.
            receiver.onReceiveData(context, dataString, isPassThrough, channel, code, pendingIntent);
        }
    }

    @Override
    public void openRegister(Context context, String platform, String clientId) {
        // The log line has the client id but no context; bindAlias below logs the alias but leaves
        // out the client id.
        PushUtil.log("openRegister: " + platform + " " + clientId);
        if (receiver != null) {
            receiver.openRegister(context, platform, clientId);
        }
    }

    @Override
    public void bindAlias(Context context, String platform, String clientId, String alias) {
        PushUtil.log("bindAlias: " + platform + " " + alias);
        if (receiver != null) {
            receiver.bindAlias(context, platform, clientId, alias);
        }
    }

    @Override
    public void setTags(Context context, String platform, String clientId, List<String> tags) {
        PushUtil.log("setTags: " + platform + " " + tags);
        if (receiver != null) {
            // The same list object is passed on, not a copy, so a receiver that keeps it sees any
            // later change the caller makes.
            receiver.setTags(context, platform, clientId, tags);
        }
    }
}
