package com.selvirel.video.qkdbase.floatball.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selvirel.video.qkdbase.floatball.ViewManager;

/**
 * Shows the float ball at its saved place while it runs; stopping it removes every float window.
 */
public class StartFloatBallService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ViewManager.getInstance(getApplicationContext()).showBallAtSavedPosition();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        ViewManager.getInstance(getApplicationContext()).hideAll();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
