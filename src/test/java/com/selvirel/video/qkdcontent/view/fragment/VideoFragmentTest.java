/*
 * Tests the home tab's video feed. This covers how its cards show titles, durations and labels, a
 * reload from the tab, the ad slot filled from the ad library, and a label chip that opens that
 * label's list. feed() and card() are public static, so the detail and small-video tests reach
 * cards the same way. feed() finds the nested feed fragment and waits until its list has items.
 * card() scrolls to a position and idles the main looper before asking for the holder.
 */
package com.selvirel.video.qkdcontent.view.fragment;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elvenor.advlib.core.MaterialAdapter;

import com.selvirel.sdk.video.VideoEvent;
import com.selvirel.sdk.video.api.IVideoApi;
import com.selvirel.video.AppStart;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.event.AdClickEvent;
import com.selvirel.video.qkdbase.event.LoadTabEvent;
import com.selvirel.video.qkdbase.util.AdBaseViewHolder;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;
import com.selvirel.video.qkdcontent.R;
import com.selvirel.video.qkdcontent.view.activity.LabelVideoListActivity;
import com.selvirel.video.qkdcontent.view.adapter.VideoAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {
    @Rule
    public AppStart app = new AppStart();

    /**
     * The home tab's feed, as the launcher opens the app.
     */
    public static RecyclerView feed(MainActivity activity) {
        // The feed is a child fragment of the fragment_video fragment, under the tag "feed", so it
        // has to be looked up through the child fragment manager.
        VideoFragment feed = (VideoFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_video")
                .getChildFragmentManager().findFragmentByTag("feed");
        RecyclerView list = feed.getView().findViewById(R.id.rv_video);
        AppStart.waitFor("the feed", () -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    public static VideoAdapter.VideoViewHolder card(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for positions that are not laid out.
        // Scrolling there and idling the looper lays the card out first.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return (VideoAdapter.VideoViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void theHomeTabShowsTheChannelsVideosAndReloadsOnTheTab() {
        RecyclerView list = feed(app.launch());
        // Ad items are left out of the count, so the check holds however many ad slots the adapter
        // inserts.
        assertEquals(10, ((VideoAdapter) list.getAdapter()).getData().stream()
                .filter(item -> item.getItemType() != VideoAdapter.TYPE_AD).count());
        VideoAdapter.VideoViewHolder first = card(list, 0);
        assertEquals("清晨的西湖，太美了", first.titleText.getText().toString());
        assertEquals("02:15", first.durationText.getText().toString());
        assertEquals("生活", first.firstLabelText.getText().toString());
        // Each title carries a prefix: "签到激励" for the second card, and a series tag with its
        // episode for the third.
        assertEquals("签到激励 三分钟学会红烧肉", card(list, 1).titleText.getText().toString());
        assertEquals("连续剧 第2集 家有萌宠 第2集", card(list, 2).titleText.getText().toString());

        EventBus.getDefault().post(new LoadTabEvent(BottomTabType.HOME));
        // The launch has already loaded the list once, so a second TYPE_VIDEO_LIST event means the
        // reload posted from the home tab ran.
        AppStart.waitFor("the reload", () -> app.events.stream().filter(e -> e instanceof VideoEvent
                && ((VideoEvent) e).type == IVideoApi.TYPE_VIDEO_LIST).count() == 2);
    }

    @Test
    public void theFeedsAdSlotShowsAnAdFromTheSdkOnceTheAdConfigIsIn() {
        RecyclerView list = feed(app.launch());
        // The feed first loads before the ad config arrives, so the test waits for the feed slot
        // id and then reloads. That way the list is rebuilt with the ad in slot 3.
        AppStart.waitFor("the ad config", () -> AdManager2.getInstance().getSlotId(AdConstants.AdPlot.VIDEO_FEED, 1) != null);
        EventBus.getDefault().post(new LoadTabEvent(BottomTabType.HOME));
        // The wait needs both the ad holder and a non-empty title, because the holder can exist
        // before the ad content is bound.
        AppStart.waitFor("the ad card", () -> card(list, 3).adHolder != null
                && ((TextView) card(list, 3).adHolder.getTitleView()).getText().length() > 0);
        AdBaseViewHolder ad = card(list, 3).adHolder;
        String title = ((TextView) ad.getTitleView()).getText().toString();
        // The ad library keeps a record of the titles it showed and clicked. Both must contain
        // this ad's title, which ties the card to the library's callbacks.
        assertTrue(MaterialAdapter.getShows().contains(title));
        ad.getCoverView().performClick();
        assertNotNull(app.last(AdClickEvent.class));
        assertTrue(MaterialAdapter.getClicks().contains(title));
    }

    @Test
    public void aLabelChipListsTheLabelsVideosWhoseCardsOpenTheirDetail() {
        card(feed(app.launch()), 0).firstLabelText.performClick();
        AppCompatActivity labels = app.start(LabelVideoListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        RecyclerView list = (RecyclerView) labels.getSupportFragmentManager().getFragments().get(0).getView();
        AppStart.waitFor("the label's videos", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("海边日落延时摄影", card(list, 2).titleText.getText().toString());
        card(list, 2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = labels.findViewById(R.id.tv_detail_title);
        assertEquals("海边日落延时摄影", title.getText().toString());
        // Back on the label list first closes the detail fragment, and the activity must keep
        // running.
        labels.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(labels.getSupportFragmentManager().findFragmentByTag("fragment_detail"));
        assertFalse(labels.isFinishing());
    }
}
