package com.norvarel.framework.push;

import android.app.Activity;
import android.content.Context;

import com.norvarel.framework.push.support.basic.AbstractPushResolver;
import com.norvarel.framework.push.support.controller.InternalManager;
import com.norvarel.framework.push.support.model.PushConfig;
import com.norvarel.framework.push.umeng.ChannelResolver;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.util.AppUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The app's entry to push. register builds the push config, hands it to InternalManager and then
 * starts the Umeng channel; the other calls keep the channel's alias, tags and on/off state. The
 * signed-in member's id is the alias: bound once the device is registered with the push back end
 * and on each sign-in.
 */
public class PushManager {

    static final String ALIAS_TYPE = "member_id";

    private static final PushManager loginSubscriber = new PushManager();

    private static AbstractPushResolver resolver;

    public static void register(Activity activity) {
        Context context = activity.getApplicationContext();
        PushConfig config = new PushConfig();
        config.messageReceiver = new PushMessageReceiver();
        config.channel = AppUtil.getDtu(context);
        config.aliasType = ALIAS_TYPE;
        config.appName = context.getPackageName();
        config.appVersion = AppUtil.getVersionName();
        config.buildVersion = String.valueOf(AppUtil.getVersionCode());
        // The receiver must be in place before the channel registers, or the token is not reported.
        InternalManager.init(config);
        resolver = new ChannelResolver();
        resolver.init(context);
        if (!EventBus.getDefault().isRegistered(loginSubscriber)) {
            EventBus.getDefault().register(loginSubscriber);
        }
    }

    public static void bindAlias(Context context, String alias) {
        if (resolver != null) {
            resolver.bindAlias(context, alias);
        }
    }

    public static void setTags(Context context, List<String> tags) {
        if (resolver != null) {
            resolver.setTags(context, tags);
        }
    }

    public static void turnOnPush(Context context) {
        if (resolver != null) {
            resolver.turnOnPush(context);
        }
    }

    public static void turnOffPush(Context context) {
        if (resolver != null) {
            resolver.turnOffPush(context);
        }
    }

    /**
     * Binds the signed-in member's id as the alias; does nothing while signed out.
     */
    static void bindMemberAlias(Context context) {
        UserModel user = AccountUtil.getInstance().getUser();
        if (AccountUtil.getInstance().isLogin(user)) {
            bindAlias(context, user.getMemberId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOrLogoutEvent(LoginOrLogoutEvent event) {
        if (event.type == LoginOrLogoutEvent.TYPE_LOGIN) {
            bindMemberAlias(ContextUtil.getContext());
        }
    }
}
