/*
 * Tests feed auto-play under Robolectric. network sets the active connection type, and startFeed
 * launches the app, waits for the cold-start event, then idles 500 ms so auto-play can start. The
 * tests check that on Wi-Fi the first card plays muted and its single player moves to another card
 * after a scroll, and that nothing plays on mobile data. They also cover the feed-end ad shown
 * when a video ends, and how a video ad in slot 3 takes over and hands back playback. The last
 * test checks that a dialog left on a closed screen does not keep auto-play from starting.
 */
package com.selvirel.video.qkdcontent.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qukan.media.player.QkmPlayerView;
import com.selvirel.sdk.config.ColdStartEvent;
import com.selvirel.sdk.config.ConfigEvent;
import com.selvirel.video.AppStart;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.cpc.CpcVideoAdManagerTest;
import com.selvirel.video.qkdbase.event.LoadTabEvent;
import com.selvirel.video.qkdbase.util.AdBaseViewHolder;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;
import com.selvirel.video.qkdbase.widget.dialog.CheckInDialog;
import com.selvirel.video.qkdcontent.R;
import com.selvirel.video.qkdcontent.view.adapter.VideoAdapter;
import com.selvirel.video.qkdcontent.view.fragment.VideoFragmentTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoAutoPlayHelperTest {
    @Rule
    public AppStart app = new AppStart();

    /**
     * Public so other tests can reuse it: it replaces the active NetworkInfo with a connected one
     * of the given ConnectivityManager type, which the auto-play checks read.
     */
    public static void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private RecyclerView startFeed() {
        RecyclerView list = VideoFragmentTest.feed(app.launch());
        AppStart.waitFor("the cold start", () -> app.last(ColdStartEvent.class) != null);
        // 500 ms of main-looper time after the cold start let auto-play pick the first card before
        // the tests inspect it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return list;
    }

    @Test
    public void onWifiTheFirstCardPlaysMutedAndStopsWhenScrolledAway() {
        network(ConnectivityManager.TYPE_WIFI);
        RecyclerView list = startFeed();
        VideoAdapter.VideoViewHolder first = (VideoAdapter.VideoViewHolder) list.findViewHolderForAdapterPosition(0);
        assertTrue(first.isPlaying());
        // The player view is the first child of the holder's player container.
        QkmPlayerView player = (QkmPlayerView) ((ViewGroup) first.playerContainer).getChildAt(0);
        assertTrue(player.isPlaying());
        assertTrue(player.isMute());
        assertEquals("http://video.example/file/v1_hd.mp4", player.getPlayData().mPlayUrl);

        // the list comes to rest further down: the first card stops and one now in view plays
        list.smoothScrollBy(0, 3000);
        // Two seconds let the smooth scroll finish and the list come to rest, the point at which
        // auto-play picks a card.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        VideoAdapter.VideoViewHolder next = null;
        // Keeps the last attached holder that reports playing; next stays null if none does.
        for (int i = 0; i < list.getChildCount(); i++) {
            VideoAdapter.VideoViewHolder holder = (VideoAdapter.VideoViewHolder) list.getChildViewHolder(list.getChildAt(i));
            next = holder.isPlaying() ? holder : next;
        }
        assertTrue(next != null && next.getAdapterPosition() > 0);
        // The same player view instance now sits in the new card's container, so it was moved
        // rather than recreated.
        assertEquals(player, ((ViewGroup) next.playerContainer).getChildAt(0));
        assertTrue(player.isPlaying());
    }

    @Test
    public void aCardWhoseVideoEndsShowsTheFeedEndAdOverItsPlayer() {
        network(ConnectivityManager.TYPE_WIFI);
        RecyclerView list = startFeed();
        // The end ad needs a slot id for VIDEO_END_FEED, so this waits until the ad config
        // supplies one.
        AppStart.waitFor("the ad config", () -> AdManager2.getInstance().getSlotId(AdConstants.AdPlot.VIDEO_END_FEED, 1) != null);
        VideoAdapter.VideoViewHolder first = (VideoAdapter.VideoViewHolder) list.findViewHolderForAdapterPosition(0);
        // 135 seconds of main-looper time let the first card's video play to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(135));
        // The end ad is found by its title view inside the first card's item view, carrying the
        // ad's title text.
        AppStart.waitFor("the end ad", () -> first.itemView.findViewById(R.id.ads_video_title) != null
                && "周末自驾游，租车低至99元/天".equals(((TextView) first.itemView.findViewById(R.id.ads_video_title)).getText().toString()));
    }

    @Test
    @Config(qualifiers = "h700dp")
    public void anAdVideoComingToRestStopsTheFeedsVideoPlaysItsLengthAndHandsBackToAutoPlay() {
        RecyclerView list = startFeedWithVideoAd();
        QkmPlayerView feedPlayer = (QkmPlayerView) ((ViewGroup) VideoFragmentTest.card(list, 0).playerContainer).getChildAt(0);
        AdBaseViewHolder ad = restOnAd(list);
        QkmPlayerView adPlayer = CpcVideoAdManagerTest.player(ad.itemView);
        AppStart.waitFor("the ad video", adPlayer::isPlaying);
        // By now the feed player carries another card's URL, and it is paused while the ad plays.
        assertEquals("http://video.example/file/e2_hd.mp4", feedPlayer.getPlayData().mPlayUrl);
        assertFalse(feedPlayer.isPlaying());
        ProgressBar progress = ad.itemView.findViewById(com.selvirel.video.qkdbase.R.id.ads_feed_progress);
        // The bar counts milliseconds of the ad, 15000 in all; a full secondary progress marks the
        // whole ad as loaded.
        AppStart.waitFor("the ad video loaded", () -> progress.getSecondaryProgress() == 15000);
        assertEquals(15000, progress.getMax());

        // Sixteen seconds outlast the 15-second ad: progress ends at its max, the ad player stops
        // and the feed player resumes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(15000, progress.getProgress());
        assertFalse(adPlayer.isPlaying());
        assertTrue(feedPlayer.isPlaying());
    }

    @Test
    @Config(qualifiers = "h700dp")
    public void aFeedAdVideoPlaysAgainAfterAnEndAdWasScrolledAway() {
        RecyclerView list = startFeedWithVideoAd();
        // The end ad also needs the VIDEO_END_FEED slot id before the first card's video ends.
        AppStart.waitFor("the ad config", () -> AdManager2.getInstance().getSlotId(AdConstants.AdPlot.VIDEO_END_FEED, 1) != null);
        ViewGroup first = (ViewGroup) VideoFragmentTest.card(list, 0).playerContainer;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(135));
        // When the first card's video ends, its container gets a second child holding the end-ad
        // player, which must be playing.
        AppStart.waitFor("the end ad video", () -> first.getChildCount() == 2
                && CpcVideoAdManagerTest.player(first.getChildAt(1)).isPlaying());

        // Scrolling to the feed ad afterwards must still start the feed ad's own video.
        QkmPlayerView adPlayer = CpcVideoAdManagerTest.player(restOnAd(list).itemView);
        AppStart.waitFor("the feed ad video", adPlayer::isPlaying);
    }

    @Test
    @Config(qualifiers = "h700dp")
    public void theAdVideoGoesOnWhenTheListRestsAgainAndStopsWhenAFeedCardPlays() {
        RecyclerView list = startFeedWithVideoAd();
        AdBaseViewHolder ad = restOnAd(list);
        QkmPlayerView adPlayer = CpcVideoAdManagerTest.player(ad.itemView);
        AppStart.waitFor("the ad video", adPlayer::isPlaying);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The position five seconds in is recorded so the small scroll can be checked not to
        // rewind or restart the ad.
        long position = adPlayer.getCurrentPosition();
        // a small scroll: the ad card stays whole
        list.smoothScrollBy(0, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(adPlayer.isPlaying());
        assertTrue(adPlayer.getCurrentPosition() >= position);

        // the ad card partly off screen: the next card plays, the ad video stops
        list.smoothScrollBy(0, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Position 4 is the card right after the ad at position 3; it takes over auto-play.
        assertTrue(((VideoAdapter.VideoViewHolder) list.findViewHolderForAdapterPosition(4)).isPlaying());
        assertFalse(adPlayer.isPlaying());
    }

    /**
     * The feed on Wi-Fi, its first card playing, with a video ad in the ad slot that the list has
     * not bound yet.
     */
    private RecyclerView startFeedWithVideoAd() {
        network(ConnectivityManager.TYPE_WIFI);
        RecyclerView list = startFeed();
        // Precondition: auto-play already runs on card 0 before the ad data is placed.
        assertTrue(((VideoAdapter.VideoViewHolder) list.findViewHolderForAdapterPosition(0)).isPlaying());
        ((VideoAdapter) list.getAdapter()).getData().get(3).setAdData(CpcVideoAdManagerTest.ad(4, "http://video.example/ad/shoes.mp4", null));
        // The ad is set straight on item 3 of the adapter's data without a change notification, so
        // it takes effect only when that row is bound during a later scroll.
        return list;
    }

    /**
     * The list comes to rest with the ad card in view.
     */
    private static AdBaseViewHolder restOnAd(RecyclerView list) {
        // smoothScrollToPosition, then two seconds of idle, let the scroll settle; the ad holder
        // is read from the VideoViewHolder at position 3.
        list.smoothScrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return ((VideoAdapter.VideoViewHolder) list.findViewHolderForAdapterPosition(3)).adHolder;
    }

    @Test
    public void onMobileDataNothingPlays() {
        network(ConnectivityManager.TYPE_MOBILE);
        RecyclerView list = startFeed();
        // Every attached card is checked, not only the first.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertFalse(((VideoAdapter.VideoViewHolder) list.getChildViewHolder(list.getChildAt(i))).isPlaying());
        }
    }

    @Test
    public void aDialogOfAClosedScreenNoLongerHoldsAutoPlay() {
        network(ConnectivityManager.TYPE_WIFI);
        MainActivity first = app.launch();
        VideoFragmentTest.feed(first);
        AppStart.waitFor("the check-in config", () -> app.events.stream()
                .anyMatch(event -> event instanceof ConfigEvent && ((ConfigEvent) event).type == 12));
        EventBus.getDefault().post(new LoadTabEvent(BottomTabType.HOME));
        AppStart.waitFor("the check-in dialog", () -> ShadowDialog.getLatestDialog() instanceof CheckInDialog);
        // The first activity is closed while its CheckInDialog is still showing.
        app.close(first);

        // Clearing the events makes startFeed wait for the new launch's cold-start event instead
        // of finding the old one.
        app.events.clear();
        RecyclerView list = startFeed();
        AppStart.waitFor("a card plays", () -> ((VideoAdapter.VideoViewHolder) list.findViewHolderForAdapterPosition(0)).isPlaying());
    }
}
