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

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private Context context;
    private final TagManager tagManager = new TagManager();
    /** alias type -> alias */
    private final Map<String, String> aliases = new HashMap<>();
    private String registrationId = "";
    private boolean enabled = true;
    private Class<? extends UmengMessageService> serviceClass;

    /**
     * One agent a process; it keeps the application context of the latest caller.
     */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        synchronized (instance) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    private static void answer(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /**
     * Fails without the app key and push secret of UMConfigure.init, or when the app's manifest
     * does not ask for its push message permission (its package + ".push.permission.MESSAGE");
     * otherwise answers with this install's device token, made on the first registration.
     */
    public void register(final IUmengRegisterCallback callback) {
        final String token;
        final String error;
        synchronized (this) {
            String permission = context.getPackageName() + ".push.permission.MESSAGE";
            if (!UMConfigure.isInit()) {
                error = "appkey or push secret is empty";
            } else if (!requestsPermission(permission)) {
                error = "permission not declared: " + permission;
            } else {
                error = null;
                if (registrationId.isEmpty()) {
                    registrationId = UUID.randomUUID().toString().replace("-", "");
                }
            }
            token = registrationId;
        }
        answer(() -> {
            if (error == null) {
                callback.onSuccess(token);
            } else {
                callback.onFailure("-1", error);
            }
        });
    }

    private boolean requestsPermission(String permission) {
        try {
            String[] requested = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            return requested != null && Arrays.asList(requested).contains(permission);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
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
        answer(() -> callBack.onMessage(success, success ? "alias set" : "not registered"));
    }

    public void deleteAlias(String alias, String type, final UTrack.ICallBack callBack) {
        final boolean success;
        synchronized (this) {
            success = alias != null && alias.equals(aliases.get(type));
            if (success) {
                aliases.remove(type);
            }
        }
        answer(() -> callBack.onMessage(success, success ? "alias deleted" : "no such alias"));
    }

    public void enable(final IUmengCallback callback) {
        setEnabled(true);
        answer(callback::onSuccess);
    }

    public void disable(final IUmengCallback callback) {
        setEnabled(false);
        answer(callback::onSuccess);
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
