// Stand-in for the Umeng push SDK's message service base (com.umeng.message.UmengMessageService):
// an IntentService that PushAgent starts with the message JSON in the extra "body"; each intent is
// handed to onMessage on the service's worker thread.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class UmengMessageService extends IntentService {

    public UmengMessageService() {
        super("UmengMessageService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        onMessage(this, intent);
    }

    public abstract void onMessage(Context context, Intent intent);
}
