/*
 * Wraps the Umeng PushAgent in static helpers for one device. register initialises UMConfigure,
 * then asks for a device token and sends it to InternalManager's receiver. Tag and alias changes
 * run through asynchronous SDK callbacks. Successful results are saved in preferences under fixed
 * keys, which ChannelResolver reads to decide what to unbind next time. Incoming messages are
 * routed to UmengPushService.
 */
package com.norvarel.framework.push.umeng;

import android.content.Context;
import android.util.Log;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.push.support.common.PushUtil;
import com.norvarel.framework.push.support.controller.InternalManager;
import com.norvarel.framework.push.support.model.ChannelType;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

import java.util.ArrayList;
import java.util.List;

public class ChannelManager {

    /**
     * UMConfigure.init runs before PushAgent is used. On success, the token is reported twice:
     * first as a client id tagged Umeng, then as an open-register event under "umeng_android". A
     * failure is only logged. The service class is set right after register is called, without
     * waiting for the callback.
     */
    public static void register(Context context, String appId, String appSecret, String channel) {
        UMConfigure.init(context, appId,
                channel, UMConfigure.DEVICE_TYPE_PHONE, appSecret);
        PushAgent instance = PushAgent.getInstance(context);
        instance.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                InternalManager.getReceiver().onReceiveClientId(context, deviceToken, ChannelType.Umeng);
                InternalManager.getReceiver().openRegister(context, "umeng_android", deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                Log.e("umeng_fail",code+"\u5272"+message);
                //注册失败
            }
        });
        instance.setPushIntentServiceClass(UmengPushService.class);
    }

    /**
     * Returns what the SDK reports now. ChannelResolver treats an empty value as not yet
     * registered and then skips its receiver reports.
     */
    public static String getRegistrationId(Context context) {
        return PushAgent.getInstance(context).getRegistrationId();
    }

    /**
     * Reads the server tags first. If PushUtil.isSameList reports a difference, it deletes the
     * server tags that were not requested and adds the requested ones that are missing. For
     * example, server [a,b] and requested [b,c]: tags becomes [c] and currectList becomes [a], so
     * a is deleted and c is added. The caller's list is edited in place. A null server result
     * stops with no change.
     */
    public static void addTags(final Context context, final List<String> tags) {
        final PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.getTagManager().getTags(new TagManager.TagListCallBack() {
            @Override
            public void onMessage(boolean success, List<String> result) {
                if (result == null) {
                    return;
                }
                List<String> currectList = new ArrayList<>(result);
                if (!PushUtil.isSameList(currectList, tags)) {
                    // This copy keeps the full request, because tags is reduced on the next line
                    // and the original contents are needed to strip currectList.
                    List<String> requestedTags = new ArrayList<>();
                    requestedTags.addAll(tags);
                    tags.removeAll(currectList);
                    currectList.removeAll(requestedTags);
                    if (!currectList.isEmpty()) {
                        deleteTags(context, currectList);
                    }
                    // The SDK call takes the tags as a String array, so the list is copied in
                    // order.
                    String[] addArray = new String[tags.size()];
                    int index = 0;
                    for (String tag : tags) {
                        addArray[index] = tag;
                        index++;
                    }
                    mPushAgent.getTagManager().addTags(new TagManager.TCallBack() {
                        @Override
                        public void onMessage(boolean isSuccess, ITagManager.Result result) {
                            if (isSuccess) {
                                // Saved only when the add succeeds, as the JSON of tags as it
                                // stands at this point.
                                PreferenceUtil.putValue(context,"jf_push_tagsumeng_android",JSONUtils.toJSON(tags));
                            }
                        }
                    }, addArray);
                }
            }
        });
    }


    //删除标签
    public static void deleteTags(Context context, final List<String> tags) {
        // The result is ignored, so a failed delete leaves no trace. An empty list sends an empty
        // array.
        final PushAgent pushAgent = PushAgent.getInstance(context);
        String[] delTags = new String[tags.size()];
        int index = 0;
        for (String tag : tags) {
            delTags[index] = tag;
            index++;
        }
        pushAgent.getTagManager().deleteTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {
            }
        }, delTags);
    }

    //获取标签
    public static void getTags(Context context, final TagManager.TagListCallBack callBack) {

        final PushAgent instance = PushAgent.getInstance(context);
        // Filled in the SDK's answer and handed to callBack there. A null or empty result adds
        // nothing.
        final List<String> tagList = new ArrayList<>();
        // callBack always runs with the SDK's success flag. An empty list alone does not tell
        // failure from no tags, so the flag must be checked.
        instance.getTagManager().getTags(new TagManager.TagListCallBack() {
            @Override
            public void onMessage(boolean isSuccess, List<String> tags) {
                if (null != tags && !tags.isEmpty()) {
                    tagList.addAll(tags);
                }
                callBack.onMessage(isSuccess, tagList);
            }
        });
    }

    /**
     * The alias and its type are saved only on success. ChannelResolver reads these keys to skip a
     * repeated bind and to unbind the old alias.
     */
    public static void bindAlias(final Context context, final String alias, final String type) {
        PushAgent instance = PushAgent.getInstance(context);
        instance.setAlias(alias, type, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                Log.e("JF_PUSH_SDK_BINDALIAS", "umeng bind alias状态" + isSuccess + "信息"+message);
                if(isSuccess){
                    PreferenceUtil.putValue(context,"jf_push_aliasumeng_android",alias);
                    PreferenceUtil.putValue(context,"jf_push_alias_type",type);
                }
            }
        });
    }

    /**
     * The result is ignored, and the saved alias keys are left as they were; only a later
     * successful bind overwrites them.
     */
    public static void unbindAlias(Context context, String alias, String type) {
        PushAgent instance = PushAgent.getInstance(context);
        instance.deleteAlias(alias, type, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {

            }
        });
    }

    /**
     * Enable and disable report nothing back, because both callbacks are empty.
     */
    public static void setEnabled(Context context, boolean enabled) {
        PushAgent instance = PushAgent.getInstance(context);
        if (enabled) {
            instance.enable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(String code, String message) {
                }
            });
        } else {
            instance.disable(new IUmengCallback() {

                @Override
                public void onSuccess() {
                    //关闭成功
                }

                @Override
                public void onFailure(String code, String message) {
                }
            });
        }
    }
}
