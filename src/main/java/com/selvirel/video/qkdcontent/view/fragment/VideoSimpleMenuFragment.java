/*
 * Hosts a single VideoFragment as a child and passes tab-level changes on to it. Hiding this
 * fragment posts PlayerRestEvent, which the feed answers by stopping its player, and a
 * LoadTabEvent for the home tab calls the feed's refresh. A HighLightEvent of type 3 shows the
 * video list intro while this tab is visible. The other handlers are registered with EventBus for
 * the fragment's life and have empty bodies.
 */
package com.selvirel.video.qkdcontent.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.framework.annotation.Route;
import com.selvirel.sdk.config.ColdStartEvent;
import com.selvirel.sdk.video.HighLightEvent;
import com.selvirel.video.qkdbase.event.AdManagerEvent;
import com.selvirel.video.qkdbase.event.ChannelEvent;
import com.selvirel.video.qkdbase.event.CheckTabEvent;
import com.selvirel.video.qkdbase.event.HideLayoutEvent;
import com.selvirel.video.qkdbase.event.ListDetailSwitchEvent;
import com.selvirel.video.qkdbase.event.LoadTabEvent;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkdbase.event.NotificationDialogEvent;
import com.selvirel.video.qkdbase.event.PlayerRestEvent;
import com.selvirel.video.qkdbase.event.SplashAdEvent;
import com.selvirel.video.qkdbase.util.MainTabIntroManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;
import com.selvirel.video.qkdcontent.R;
import com.selvirel.video.qkdcontent.model.ReloadChannelListEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页tab: the video feed with its channels; it shows one channel's feed, a VideoFragment. Its
 * handlers are the ones the EventBus index lists.
 */
@Route("qkan://app/fragment/video_fragment")
public class VideoSimpleMenuFragment extends Fragment {
    /**
     * Tag of the child feed; the same tag finds it again after recreation and in
     * onEventMainThread.
     */
    private static final String TAG_FEED = "feed";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events arrive even while the
        // view is gone or the tab is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_simple_menu, container, false);
        // After recreation the child manager restores the feed by itself, so the feed is added
        // only when no fragment carries the tag; otherwise two feeds would stack in the container.
        // commitAllowingStateLoss does not throw when the state has already been saved.
        if (getChildFragmentManager().findFragmentByTag(TAG_FEED) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_video_menu_content, new VideoFragment(), TAG_FEED).commitAllowingStateLoss();
        }
        return view;
    }

    /**
     * The feed's player stops while another tab covers it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Only hiding posts; showing the tab again leaves the feed to start playback by
            // itself.
            EventBus.getDefault().post(new PlayerRestEvent());
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckTabEvent(CheckTabEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideLayoutEvent(HideLayoutEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationDialogEvent(NotificationDialogEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSplashAdEvent(SplashAdEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDealwithAdEvent(AdManagerEvent event) {
    }

    /**
     * Type 3: the startup dialogs are through; the video list's intro shows once, over the home tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHighLightEvent(HighLightEvent event) {
        // Type 3 only, and only while this tab is not hidden.
        if (event.type == 3 && !isHidden()) {
            MainTabIntroManager.getInstance().showVideoListIntro(getActivity(),
                    BottomTabManager.getInstance().getBottomTabItem(BottomTabType.HOME));
        }
    }

    /**
     * A second tap on the home tab (or back) reloads the feed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadTabEvent event) {
        // The feed is null until the child transaction has run, and the event is then ignored, as
        // is any tab other than home.
        VideoFragment feed = (VideoFragment) getChildFragmentManager().findFragmentByTag(TAG_FEED);
        if (event.getType() == BottomTabType.HOME && feed != null) {
            feed.refresh();
        }
    }

    @Subscribe
    public void onReloadChannelList(ReloadChannelListEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOrLogoutEvent(LoginOrLogoutEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChannelEvent(ChannelEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListDetailSwitchEvent(ListDetailSwitchEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColdStartEvent(ColdStartEvent event) {
    }
}
