/*
 * Holds the push module's process-wide configuration and the receiver that channel code uses to
 * report events. init stores the given PushConfig and wraps its messageReceiver in a
 * MessageAdapter. The Umeng ChannelManager and ChannelResolver then reach the app through
 * getReceiver and read settings through getConfig. Until init runs, getConfig returns a default
 * PushConfig and getReceiver returns a logging stub, so early channel callbacks are not lost in a
 * null dereference.
 */
package com.norvarel.framework.push.support.controller;

import android.app.PendingIntent;
import android.content.Context;

import com.norvarel.framework.push.support.basic.IMessageReceiver;
import com.norvarel.framework.push.support.basic.MessageAdapter;
import com.norvarel.framework.push.support.common.PushUtil;
import com.norvarel.framework.push.support.model.ChannelType;
import com.norvarel.framework.push.support.model.PushConfig;
import com.norvarel.framework.push.support.report.IReportService;

import java.util.List;

public class InternalManager {

    private static final String uniqueIdKey = "PUSH_UNIQUE_ID";

    /**
     * Stays null until init runs; getReceiver checks for null and answers with a stub.
     */
    private static IMessageReceiver receiver;

    /**
     * Starts as a default PushConfig so getConfig has an object to return before init; init
     * replaces it with the caller's object.
     */
    private static PushConfig config = new PushConfig();

    /**
     * Call this before any channel starts. Later getReceiver calls reach the app's receiver
     * through the adapter, and getConfig returns pushConfig itself.
     */
    public static void init(PushConfig pushConfig) {
        config = pushConfig;
        receiver = new MessageAdapter(pushConfig.messageReceiver);
    }

    /**
     * Before init, a new stub is built on every call. Its message callbacks only log, so callers
     * need no null check. After init, the one shared adapter is returned.
     */
    public static IMessageReceiver getReceiver() {
        if (receiver == null) {
            return new IMessageReceiver() {
                @Override
                public void onReceiveClientId(Context context, String clientId, ChannelType channel) {
                    PushUtil.log("onReceiveClientId: PushReceiver not initialized.");
                }

                @Override
                public void onReceiveMessage(Context context, String message, ChannelType channel) {
                    PushUtil.log("onReceiveMessage: PushReceiver not initialized.");
                }

                @Override
                public void onClickNotification(Context context, String message, ChannelType channel) {
                    PushUtil.log("onClickNotification: PushReceiver not initialized.");
                }

                @Override
                public void onReceiveData(Context context, String dataString, boolean isPassThrough, ChannelType channel, int code, PendingIntent pendingIntent) {
                    PushUtil.log("onReceiveData: PushReceiver not initialized.");
                }

                // Register, alias and tag reports made before init are dropped without logging.
                @Override
                public void openRegister(Context context, String platform, String clientId) {

                }

                @Override
                public void bindAlias(Context context, String platform, String clientId, String alias) {

                }

                @Override
                public void setTags(Context context, String platform, String clientId, List<String> tags) {

                }
            };
        }

        return receiver;
    }

    public static PushConfig getConfig() {
        return config;
    }


    public IReportService getReportService() {
        return config.getReportService();
    }
}
