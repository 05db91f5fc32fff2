package com.selvirel.video.qkdcontent.view.activity;

import android.support.v7.app.AppCompatActivity;

import com.norvarel.framework.annotation.Route;
import com.selvirel.video.qkdbase.event.RemoveVideoDetailEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The videos of one label, opened from a feed card's label chip (VideoUtil, extra "extra_label"),
 * as far as the EventBus index names it: its handler only.
 */
@Route("qkan://app/label_video_list")
public class LabelVideoListActivity extends AppCompatActivity {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRemoveDetail(RemoveVideoDetailEvent event) {
    }
}
