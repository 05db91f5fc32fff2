/*
 * Receives Umeng push intents and turns them into framework messages. The JSON in the "body" extra
 * is parsed into a UMessage and its fields are logged. Only messages with a non-empty custom field
 * go on to PushUtil.dispatchMessage, tagged Umeng, with the raw body in a Bundle.
 */
package com.norvarel.framework.push.umeng;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.norvarel.framework.push.support.common.PushUtil;
import com.norvarel.framework.push.support.model.ChannelType;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengPushService extends UmengMessageService {
    private static final String logTag = "UmengPushService";

    /**
     * The message is handled first, then logged through the SDK debug log. onMessage checks for a
     * null intent itself.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        onMessage(this, intent);
        if (intent != null) {
            String body = intent.getStringExtra("body");
            UMConfigure.umDebugLog.mutlInfo(UmengMessageService.class.getSimpleName(), 2, new String[]{"message:" + body});
        }
    }

    @Override
    public void onMessage(Context context, Intent intent) {
        // A null intent or a missing or empty body does nothing. A body that is not valid JSON is
        // caught and printed, and the message is dropped.
        if (intent != null) {
            String body = intent.getStringExtra("body");
            if (!TextUtils.isEmpty(body)) {
                try {
                    UMessage message = new UMessage(new JSONObject(body));
                    Log.e(logTag, "message="+body);
                    Log.e(logTag, "custom="+message.custom);
                    Log.e(logTag, "title="+message.title);
                    Log.e(logTag, "text="+message.text);
                    Log.e(logTag, "extra="+message.extra);
                    // A message with an empty custom field is logged but never dispatched. The
                    // Bundle carries the full body, so receivers can read fields beyond custom.
                    if (!TextUtils.isEmpty(message.custom)) {
                        Bundle bundle =new Bundle();
                        bundle.putString("body",body);
                        PushUtil.dispatchMessage(context, message.custom,bundle , 1, ChannelType.Umeng);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
