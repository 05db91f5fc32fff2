/*
 * Plugs Umeng into the AbstractPushResolver flow. Each override calls the base method first, then
 * delegates to ChannelManager. init reads the app key and secret through PushUtil.getMetaData and
 * registers with the channel from the shared config. Alias and tag changes are also reported to
 * InternalManager's receiver, but only once Umeng has a registration id.
 */
package com.norvarel.framework.push.umeng;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.push.support.basic.AbstractPushResolver;
import com.norvarel.framework.push.support.common.PushUtil;
import com.norvarel.framework.push.support.controller.InternalManager;
import com.norvarel.framework.push.support.model.ChannelType;

import java.util.List;

public class ChannelResolver extends AbstractPushResolver {

    private final static String appSecretKey = "UMENG_APP_SECRET";
    private final static String appKeyKey = "UMENG_APPKEY";

    @Override
    public void init(Context context) {
        super.init(context);
        initUmengChannel();
    }

    @Override
    public void turnOnPush(Context context) {
        super.turnOnPush(context);
        ChannelManager.setEnabled(context,true);
    }

    @Override
    public void turnOffPush(Context context) {
        super.turnOffPush(context);
        ChannelManager.setEnabled(context,false);
    }

    /**
     * Skips the SDK when alias is empty or equals the last alias saved on success. Otherwise it
     * first unbinds the saved alias with its saved type, then binds the new alias with the
     * configured aliasType. For example, saved "u1" and new "u2" unbinds u1 and binds u2. The
     * receiver report runs whenever a registration id exists, even when no rebind happened.
     */
    @Override
    public void bindAlias(Context context, String alias) {
        super.bindAlias(context, alias);
        String lastBind = PreferenceUtil.getString(context, "jf_push_aliasumeng_android","");
        if(!TextUtils.isEmpty(alias)) {
            if (!alias.equals(lastBind)) {
                if(!TextUtils.isEmpty(lastBind)) {
                    String lastAliasType = PreferenceUtil.getString(context, "jf_push_alias_type","");
                    ChannelManager.unbindAlias(context, lastBind, lastAliasType);
                }
                ChannelManager.bindAlias(context, alias, InternalManager.getConfig().aliasType);
            }
        }
        if(!TextUtils.isEmpty(ChannelManager.getRegistrationId(context))) {
            InternalManager.getReceiver().bindAlias(context, "umeng_android", ChannelManager.getRegistrationId(context), alias);
        }
    }

    @Override
    public void setTags(Context context, List<String> tags) {
        super.setTags(context, tags);
        // An empty list does nothing. The same list object goes to addTags, which edits it in a
        // later callback, and to the receiver.
        if (!tags.isEmpty()) {
            ChannelManager.addTags(context, tags);
            if(!TextUtils.isEmpty(ChannelManager.getRegistrationId(context))) {
                InternalManager.getReceiver().setTags(context, "umeng_android", ChannelManager.getRegistrationId(context), tags);
            }
        }
    }

    @Override
    public ChannelType getChannelType() {
        return ChannelType.Umeng;
    }

    /**
     * The logged time covers reading the config and the synchronous part of register only; the
     * token arrives later in the register callback. The debug log masks the secret and prints only
     * the key.
     */
    private void initUmengChannel() {
        PushUtil.log("begin to init umeng channel.");
        long start = SystemClock.elapsedRealtime();
        String appSecret = PushUtil.getMetaData(context, appSecretKey);
        String appId = PushUtil.getMetaData(context, appKeyKey);
        if (App.debug) {
            PushUtil.log("config: appSecret:***, appKey:" + appId);
        }
        ChannelManager.register(context, appId, appSecret, InternalManager.getConfig().channel);
        long cost = SystemClock.elapsedRealtime() - start;
        PushUtil.log("umeng channel init over!need time：" + cost + "ms");
    }
}
