package com.selvirel.video.qkdcontent.video;

import com.selvirel.video.qkdbase.event.NetWorkChangeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The player view manager, as far as the EventBus index names it: its handler only.
 */
public class PlayerViewManager {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChangeEvent(NetWorkChangeEvent event) {
    }
}
