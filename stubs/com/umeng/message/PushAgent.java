// Stand-in for the Umeng push SDK's entry point (com.umeng.message.PushAgent), which no registry
// serves. It keeps this install's device token, its aliases (one per alias type), its tags and the
// on/off switch in memory, and answers through the callbacks on the main thread after the call
// returns, as the SDK answers asynchronously. deliver(...) is the push channel's far end: the
// local back end calls it to push to a registered token or alias, and the stand-in starts the
// app's UmengMessageService with the message JSON in the extra "body".
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.tag.TagManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TagManager tagManager = new TagManager();
    /** alias type -> alias */
    private final Map<String, String> aliases = new HashMap<>();
    private String registrationId = "";
    private boolean enabled = true;
    private Class<? extends UmengMessageService> serviceClass;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /**
     * Fails without the app key and push secret of UMConfigure.init, or when the app does not hold
     * its push message permission (&lt;package&gt;.push.permission.MESSAGE); otherwise answers with this
     * install's device token, made on the first registration.
     */
    public void register(final IUmengRegisterCallback callback) {
        String permission = context.getPackageName() + ".push.permission.MESSAGE";
        final String token;
        final String error;
        synchronized (this) {
            if (!UMConfigure.isInit()) {
                error = "appkey or push secret is empty";
            } else if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                error = "permission not declared: " + permission;
            } else {
                error = null;
                if (registrationId.isEmpty()) {
                    registrationId = UUID.randomUUID().toString().replace("-", "");
                }
            }
            token = registrationId;
        }
        mainHandler.post(() -> {
            if (error == null) {
                callback.onSuccess(token);
            } else {
                callback.onFailure("-1", error);
            }
        });
    }

    public synchronized void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
        this.serviceClass = serviceClass;
    }

    /** Empty until a registration succeeded. */
    public synchronized String getRegistrationId() {
        return registrationId;
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    /** Replaces the alias of this type; fails before registration. */
    public void setAlias(String alias, String type, final UTrack.ICallBack callBack) {
        final boolean success;
        synchronized (this) {
            success = !registrationId.isEmpty();
            if (success) {
                aliases.put(type, alias);
            }
        }
        mainHandler.post(() -> callBack.onMessage(success, success ? "alias set" : "not registered"));
    }

    public void deleteAlias(String alias, String type, final UTrack.ICallBack callBack) {
        final boolean success;
        synchronized (this) {
            success = alias != null && alias.equals(aliases.get(type));
            if (success) {
                aliases.remove(type);
            }
        }
        mainHandler.post(() -> callBack.onMessage(success, success ? "alias deleted" : "no such alias"));
    }

    public void enable(final IUmengCallback callback) {
        setEnabled(true);
        mainHandler.post(callback::onSuccess);
    }

    public void disable(final IUmengCallback callback) {
        setEnabled(false);
        mainHandler.post(callback::onSuccess);
    }

    private synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Pushes a message to the device registered here under the device token or alias target:
     * custom is the app's payload (a JSON text). Returns false when nothing here answers to
     * target, push is turned off, or no message service is set.
     */
    public static boolean deliver(String target, String custom) {
        PushAgent agent;
        synchronized (PushAgent.class) {
            agent = instance;
        }
        return agent != null && agent.send(target, custom);
    }

    private synchronized boolean send(String target, String custom) {
        if (!enabled || serviceClass == null || registrationId.isEmpty() || target == null
                || !(target.equals(registrationId) || aliases.containsValue(target))) {
            return false;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("msg_id", UUID.randomUUID().toString());
            body.put("display_type", "custom");
            body.put("custom", custom);
        } catch (JSONException e) {
            return false;
        }
        context.startService(new Intent(context, serviceClass).putExtra("body", body.toString()));
        return true;
    }
}
