package com.selvirel.video.qkdcontent.util;

import com.selvirel.video.qkdbase.event.NetWorkChangeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The phone signal watcher, as far as the EventBus index names it: its handler only.
 */
public class PhoneSignalManager {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChangeEvent(NetWorkChangeEvent event) {
    }
}
