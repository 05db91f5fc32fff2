/*
 * Hosts a label's video list in the content root and layers a video detail fragment over it,
 * tagged so it can be found again. Back closes a shown detail before it closes the activity. It
 * does this by posting a RemoveVideoDetailEvent, which this activity's own handler receives and
 * acts on by removing the tagged fragment.
 */
package com.selvirel.video.qkdcontent.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.router.Router;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.video.qkdbase.event.RemoveVideoDetailEvent;
import com.selvirel.video.qkdcontent.view.fragment.LabelVideoFragment;
import com.selvirel.video.qkdcontent.view.fragment.VideoFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The videos of one label, opened from a feed card's label chip (VideoUtil, extra "extra_label"),
 * in LabelVideoFragment; a video's detail shows over the list until back closes it.
 */
@Route("qkan://app/label_video_list")
public class LabelVideoListActivity extends AppCompatActivity {

    private static final String TAG_DETAIL = "fragment_detail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Only on a fresh start; after a restore, the fragment manager brings the list back
        // itself.
        if (savedInstanceState == null) {
            Fragment list = new LabelVideoFragment();
            list.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commit();
        }
    }

    public void showVideoDetail(VideoItemModel item) {
        Fragment detail = (Fragment) Router.build("qkan://app/fragment/video_detail_fragment")
                .with(VideoFragment.KEY_VIDEO, item).getFragment(this);
        // commitAllowingStateLoss keeps a tap that lands after the state was saved from throwing.
        // The detail goes into the same container as the list, on top of it.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, detail, TAG_DETAIL).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().findFragmentByTag(TAG_DETAIL) != null) {
            // The detail is closed through the bus rather than removed directly, so any poster of
            // this event closes it the same way, through the one handler below.
            EventBus.getDefault().post(new RemoveVideoDetailEvent());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRemoveDetail(RemoveVideoDetailEvent event) {
        Fragment detail = getSupportFragmentManager().findFragmentByTag(TAG_DETAIL);
        // The event can come when no detail is shown, and then nothing is removed.
        if (detail != null) {
            getSupportFragmentManager().beginTransaction().remove(detail).commitAllowingStateLoss();
        }
    }
}
