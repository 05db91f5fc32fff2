package com.norvarel.framework.push.support.basic;

import android.app.PendingIntent;
import android.content.Context;

import com.norvarel.framework.push.support.model.ChannelType;

import java.util.List;

/**
 * What a push channel hands to the app: its client id (device token), messages, notification
 * clicks and raw data, and the register / alias / tag reports for the app's own push back end.
 */
public interface IMessageReceiver {

    void onReceiveClientId(Context context, String clientId, ChannelType channel);

    void onReceiveMessage(Context context, String message, ChannelType channel);

    void onClickNotification(Context context, String message, ChannelType channel);

    void onReceiveData(Context context, String dataString, boolean isPassThrough, ChannelType channel, int code, PendingIntent pendingIntent);

    void openRegister(Context context, String platform, String clientId);

    void bindAlias(Context context, String platform, String clientId, String alias);

    void setTags(Context context, String platform, String clientId, List<String> tags);
}
