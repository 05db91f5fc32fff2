/*
 * Posts an ongoing notification that launches the app and carries a 关闭 action, and reports whether
 * notifications are enabled. The close action is a broadcast limited to this package. The receiver
 * from registerCloseBroadcastReceiver catches it, stores the closed flag, cancels the notification
 * and clears created. The in-memory created flag keeps createPermanentNotification from posting
 * twice in one process; resetPermanentNotificationStatus clears it. The closed flag lives in the
 * preferences, so it outlasts restarts.
 */
package com.selvirel.video.qkdbase.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.selvirel.util.ContextUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.R;

/**
 * Notification state and the permanent notification: an ongoing entry in the notification shade
 * that opens the app. Its close action removes it until the user allows it again.
 */
public class PushHelper {
    private static final PushHelper instance = new PushHelper();
    private static final String CHANNEL_ID = "permanent";
    private static final int NOTIFICATION_ID = 1001;
    private static final String KEY_CLOSED = "key_permanent_notification_closed";
    /**
     * In memory only: true after a post in this process, false again after a close or a reset.
     */
    private boolean created;
    private BroadcastReceiver closeReceiver;

    public static PushHelper getInstance() {
        return instance;
    }

    /**
     * Prefixed with the package name, so the action is distinct to this app.
     */
    private static String getCloseAction(Context context) {
        return context.getPackageName() + ".action.CLOSE_PERMANENT_NOTIFICATION";
    }

    public boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public void registerCloseBroadcastReceiver() {
        // Registered once per process; later calls keep the first receiver.
        if (closeReceiver != null) {
            return;
        }
        Context context = ContextUtil.getContext();
        closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The flag is written before cancelling, so later create calls stay blocked, even
                // after a restart.
                SpUtil.put(KEY_CLOSED, true);
                NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);
                created = false;
            }
        };
        context.registerReceiver(closeReceiver, new IntentFilter(getCloseAction(context)));
    }

    /**
     * Lets the next start post the permanent notification again.
     */
    public void resetPermanentNotificationStatus() {
        created = false;
    }

    /**
     * Posts the permanent notification once a start, unless notifications are off or the user
     * closed it; type names the caller (7: the main screen's start).
     */
    public void createPermanentNotification(int type) {
        Context context = ContextUtil.getContext();
        // Any one of the three stops the post: already posted in this process, closed by the user,
        // or notifications disabled.
        if (created || SpUtil.get(KEY_CLOSED, false) || !isNotificationEnabled(context)) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from API 26; creating an existing channel id again is
            // harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "常驻通知", NotificationManager.IMPORTANCE_LOW));
        }
        // Null when the package has no launcher activity; the notification is then posted without
        // a tap action.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Android 12 requires a mutability flag; FLAG_UPDATE_CURRENT refreshes the extras of an
        // existing intent with the same request code.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // setPackage keeps the broadcast inside this app.
        Intent close = new Intent(getCloseAction(context)).setPackage(context.getPackageName());
        // type is the request code of both PendingIntents, so different callers get separate
        // intents.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(ContextUtil.getAppName())
                .setContentText("点击打开，看最新热门视频")
                .setOngoing(true)
                .addAction(R.drawable.app_icon, "关闭", PendingIntent.getBroadcast(context, type, close, flags));
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, type, launch, flags));
        }
        // The fixed id makes a repost replace the same entry instead of adding a second one.
        manager.notify(NOTIFICATION_ID, builder.build());
        // Set only after notify, so if an exception is thrown above, created stays false and a
        // later call retries.
        created = true;
    }
}
