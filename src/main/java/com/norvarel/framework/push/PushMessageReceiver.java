package com.norvarel.framework.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.push.support.basic.IMessageReceiver;
import com.norvarel.framework.push.support.common.PushUtil;
import com.norvarel.framework.push.support.model.ChannelType;
import com.norvarel.framework.push.support.model.PushExtraModel;
import com.norvarel.framework.push.support.model.PushMessageModel;
import com.norvarel.framework.router.Router;
import com.selvirel.sdk.Response;
import com.selvirel.sdk.push.service.PushRequestService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * The app's push receiver, handed to InternalManager by PushManager. It reports the channel's
 * register, alias and tags to the relation push back end, binds the member alias once the device
 * is registered there, and shows a pushed message as a notification. A tap on it comes back here as a
 * broadcast and opens the pushed content through the Router.
 */
public class PushMessageReceiver extends BroadcastReceiver implements IMessageReceiver {

    private static final String NOTIFICATION_CHANNEL = "push";
    private static final String EXTRA_MESSAGE = "push_message";
    private static final String EXTRA_CHANNEL = "push_channel";
    static final String ROUTE_MAIN = "qkan://app/main";
    static final String ROUTE_WEB = "qkan://app/q_web_activity";

    private static final Callback<Response> reportCallback = new Callback<Response>() {
        @Override
        public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
            PushUtil.log("report " + call.request().url() + ": " + response.code());
        }

        @Override
        public void onFailure(Call<Response> call, Throwable t) {
            PushUtil.log("report " + call.request().url() + " failed: " + t);
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        onClickNotification(context, intent.getStringExtra(EXTRA_MESSAGE),
                ChannelType.valueOf(intent.getStringExtra(EXTRA_CHANNEL)));
    }

    @Override
    public void onReceiveClientId(Context context, String clientId, ChannelType channel) {
        PushUtil.log("push client id: " + clientId);
    }

    /**
     * Shows a valid message (an id and a title or desc) unless it is a TYPE_REMOVE_PUSH one.
     */
    @Override
    public void onReceiveMessage(Context context, String message, ChannelType channel) {
        PushMessageModel model = JSONUtils.fromJson(message, PushMessageModel.class);
        if (model == null || model.isInvalid() || !model.shouldShow()) {
            PushUtil.log("push message not shown: " + message);
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL, "推送消息",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        int id = model.getId().hashCode();
        Intent click = new Intent(context, PushMessageReceiver.class)
                .putExtra(EXTRA_MESSAGE, message)
                .putExtra(EXTRA_CHANNEL, channel.name());
        PendingIntent tap = PendingIntent.getBroadcast(context, id, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(model.getTitle())
                .setContentText(model.getDesc())
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build();
        manager.notify(id, notification);
    }

    @Override
    public void onClickNotification(Context context, String message, ChannelType channel) {
        PushMessageModel model = JSONUtils.fromJson(message, PushMessageModel.class);
        if (model != null) {
            Router.build(routeOf(model)).go(context);
        }
    }

    /**
     * The extra's own route (schemes) first, then its web page (url), else the main screen.
     */
    static String routeOf(PushMessageModel model) {
        PushExtraModel extra = model.getExtra();
        if (extra != null && !TextUtils.isEmpty(extra.getSchemes())) {
            return extra.getSchemes();
        }
        if (extra != null && extra.hasUrl()) {
            return ROUTE_WEB + "?url=" + Uri.encode(extra.getUrl());
        }
        return ROUTE_MAIN;
    }

    @Override
    public void onReceiveData(Context context, String dataString, boolean isPassThrough, ChannelType channel, int code, PendingIntent pendingIntent) {
        PushUtil.log("onReceiveData: " + dataString);
    }

    /**
     * Once the back end knows the device, the signed-in member's alias is bound to it (the back
     * end takes an alias only for a known device).
     */
    @Override
    public void openRegister(final Context context, String platform, String clientId) {
        PushRequestService.openRelationRegister(platform, clientId).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                reportCallback.onResponse(call, response);
                PushManager.bindMemberAlias(context);
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                reportCallback.onFailure(call, t);
            }
        });
    }

    @Override
    public void bindAlias(Context context, String platform, String clientId, String alias) {
        PushRequestService.bindRelationAlias(platform, clientId, alias).enqueue(reportCallback);
    }

    /**
     * Reports a copy: ChannelManager.addTags narrows the caller's list to the added tags.
     */
    @Override
    public void setTags(Context context, String platform, String clientId, List<String> tags) {
        PushRequestService.resetRelationTags(platform, clientId, new ArrayList<>(tags)).enqueue(reportCallback);
    }
}
