package com.selvirel.video.qkdcontent.util;

import android.view.MotionEvent;
import android.view.View;

import com.selvirel.video.qkdbase.event.SystemVolumeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The player's touch listener, as far as the EventBus index names it: its handler only; it
 * consumes no touch.
 */
public class PlayerTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSystemVolumeEvent(SystemVolumeEvent event) {
    }
}
