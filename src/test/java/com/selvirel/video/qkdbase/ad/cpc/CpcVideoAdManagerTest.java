/*
 * Exercises CpcVideoAdManager under Robolectric against a resumed activity. The tests cover feed
 * ad binding, replacement loads that drop empty slots, muted feed video that reacts to network
 * change events and resumes from cached progress, giving up on buffering, end-of-video and detail
 * ads, app download button states with their status reports, the mobile-data download prompt, and
 * teardown. setUp gives every test a Wi-Fi network and a fresh manager, and tearDown destroys that
 * manager. Asynchronous results are polled with waitFor, fake main-looper time is advanced with
 * idle, and statistics are read back from the local backend through sent.
 */
package com.selvirel.video.qkdbase.ad.cpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvenor.advlib.core.ICliBundle;
import com.elvenor.advlib.core.MaterialAdapter;
import com.google.gson.Gson;
import com.qukan.media.player.QkmPlayerView;
import com.selvirel.backend.LocalBackend;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.config.model.AbTestConfig;
import com.selvirel.sdk.video.model.CpcResponse;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.video.AppStart;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.cpc.util.CpcAdUtil;
import com.selvirel.video.qkdbase.ad.listener.OnAdVideoPlayListener;
import com.selvirel.video.qkdbase.ad.widget.FeedSmallPicAdView;
import com.selvirel.video.qkdbase.config.AbTestManager;
import com.selvirel.video.qkdbase.event.AdClickEvent;
import com.selvirel.video.qkdbase.event.NetWorkChangeEvent;
import com.selvirel.video.qkdbase.util.AdBaseViewHolder;
import com.selvirel.video.qkdbase.widget.AdVideoLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import statistic.report.Report;
import statistic.report.ReportUtil;

@RunWith(RobolectricTestRunner.class)
public class CpcVideoAdManagerTest {

    /**
     * The rule is also asked for the last event of a given class seen during the test, through
     * app.last in the click test.
     */
    @Rule
    public AppStart app = new AppStart();

    private Activity activity;
    private CpcVideoAdManager manager;
    /**
     * Callbacks land here in call order, and tests compare the whole list, so an extra or repeated
     * start or stop fails them.
     */
    private final List<String> playEvents = new ArrayList<>();
    private final OnAdVideoPlayListener playListener = new OnAdVideoPlayListener() {
        @Override
        public void onVideoStart() {
            playEvents.add("start");
        }

        @Override
        public void onVideoStop() {
            playEvents.add("stop");
        }
    };

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so its content view exists
        // for the cards and layouts the tests attach.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        network(ConnectivityManager.TYPE_WIFI);
        manager = new CpcVideoAdManager();
        manager.init(activity, true);
    }

    /**
     * The A/B config is reset to an empty one so the cpc_4g_download value set by the mobile-data
     * test cannot reach later tests.
     */
    @After
    public void tearDown() {
        manager.destroy();
        AbTestManager.getInstance().setConfig(new AbTestConfig());
    }

    @Test
    public void anEmptyFeedSlotGetsAnAdFromTheSdkAndHandsItsClickOn() throws Exception {
        CpcAdUtil.init(activity);
        // Slot ids are only known some time after CpcAdUtil.init, so this polls until the feed
        // slot has one before binding.
        waitFor(() -> AdManager2.getInstance().getSlotId(AdConstants.AdPlot.VIDEO_FEED, 1) != null);
        AdBaseViewHolder holder = card();
        manager.bindFeedAd(item(0), holder, null, "0", null);
        TextView title = (TextView) holder.getTitleView();
        waitFor(() -> !TextUtils.isEmpty(title.getText()));
        String shown = title.getText().toString();
        assertTrue(MaterialAdapter.getShows().contains(shown));
        assertEquals("广告", holder.getAdLabelView().getText().toString());

        // The click goes to the cover view, not the whole card, and the assertions below expect
        // that click alone to be counted and reported.
        holder.getCoverView().performClick();
        assertNotNull(app.last(AdClickEvent.class));
        assertTrue(MaterialAdapter.getClicks().contains(shown));
        assertFalse(sent(ReportUtil.AD_SHOW, "title", shown).isEmpty());
        assertEquals("2", sent(ReportUtil.AD_CLICK, "title", shown).get(0).get("click_position"));
    }

    @Test
    public void aFeedSlotWithoutAnyAdIsDroppedFromTheList() throws Exception {
        AdBaseViewHolder holder = card();
        List<VideoItemModel> dropped = new ArrayList<>();
        VideoItemModel item = item(0);
        manager.loadReplacementAd(AdConstants.AdPlot.VIDEO_FEED, item, holder, null, "slot-without-ads", dropped::add, "0", null);
        waitFor(() -> !dropped.isEmpty());
        assertEquals(item, dropped.get(0));
        assertEquals(View.GONE, holder.itemView.getVisibility());
    }

    @Test
    public void feedVideoAdPlaysMutedOnWifiPausesOnMobileAndContinuesWhereItStopped() throws Exception {
        AdBaseViewHolder holder = card();
        VideoItemModel item = item(0);
        // Each video test uses its own query suffix, so the shared resolver keyed by URL keeps a
        // separate progress entry for this test.
        item.setAdData(ad(4, "http://video.example/ad/shoes.mp4?feed", null));
        manager.bindFeedAd(item, holder, null, "0", null);
        manager.setPlayListener(playListener);
        QkmPlayerView player = player(holder.itemView);
        waitFor(player::isPlaying);
        assertTrue(player.isMute());
        assertEquals(Arrays.asList("start"), playEvents);
        assertEquals(View.GONE, holder.getCoverView().getVisibility());

        // Two seconds of fake time let playback reach at least 2000 ms, which the stoppedAt check
        // below depends on.
        idle(2000);
        EventBus.getDefault().post(new NetWorkChangeEvent(1003));
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, holder.getCoverView().getVisibility());
        EventBus.getDefault().post(new NetWorkChangeEvent(1001));
        assertTrue(player.isPlaying());

        manager.resetVideo();
        assertFalse(player.isPlaying());
        long stoppedAt = CpcAdVideoCacheResolver.getInstance().get("http://video.example/ad/shoes.mp4?feed").getAdCurProgress();
        assertTrue(stoppedAt >= 2000);
        manager.startVideo();
        waitFor(player::isPlaying);
        assertTrue(player.getCurrentPosition() >= stoppedAt);
        // player() asserts a single player in the card, so this shows the resumed video reuses the
        // first player view.
        assertEquals(player, player(holder.itemView));
        // After the reset and restart, the network events still pause and resume the same player.
        EventBus.getDefault().post(new NetWorkChangeEvent(1003));
        EventBus.getDefault().post(new NetWorkChangeEvent(1001));
        assertTrue(player.isPlaying());
    }

    @Test
    public void anAdVideoThatBuffersTooLongIsGivenUp() throws Exception {
        AdBaseViewHolder holder = card();
        VideoItemModel item = item(0);
        item.setAdData(ad(4, "http://video.example/ad/shoes.mp4?slow", null));
        manager.bindFeedAd(item, holder, null, "0", null);
        manager.setPlayListener(playListener);
        waitFor(() -> playEvents.contains("start"));
        manager.onBufferingStart(0);
        idle(4000);
        assertEquals(Arrays.asList("start"), playEvents);
        idle(1000);
        assertEquals(Arrays.asList("start", "stop"), playEvents);
    }

    @Test
    public void endAdCountsDownAnImageAndPlaysAVideoWithSoundAfterKeepingTheFeedVideosPlace() throws Exception {
        AdVideoLayout imageLayout = attach(new AdVideoLayout(activity));
        VideoItemModel imageItem = item(0);
        imageItem.setAdData(ad(1, "http://img.example/ad/end.jpg", null));
        manager.showEndDetail(imageItem, imageLayout, "0");
        assertEquals("查看详情", ((TextView) imageLayout.findViewById(R.id.ads_video_detail)).getText().toString());
        assertEquals("5s", ((TextView) imageLayout.findViewById(R.id.ads_video_countdown)).getText().toString());
        // 5500 ms covers the five-second countdown plus half a second of margin.
        idle(5500);
        assertEquals(View.GONE, imageLayout.getVisibility());

        AdBaseViewHolder holder = card();
        VideoItemModel feedItem = item(0);
        feedItem.setAdData(ad(4, "http://video.example/ad/shoes.mp4?before-end", null));
        manager.bindFeedAd(feedItem, holder, null, "0", null);
        manager.startVideo();
        waitFor(() -> player(holder.itemView).isPlaying());
        idle(1500);

        AdVideoLayout videoLayout = attach(new AdVideoLayout(activity));
        TextView button = new TextView(activity);
        VideoItemModel videoItem = item(0);
        videoItem.setAdData(ad(4, "http://video.example/ad/car.mp4?end", null));
        manager.showEndFeedAd(videoItem, videoLayout, true, new LinearLayout(activity), button, "0");
        assertTrue(CpcAdVideoCacheResolver.getInstance().get("http://video.example/ad/shoes.mp4?before-end").getAdCurProgress() >= 1500);
        assertEquals(View.VISIBLE, holder.getCoverView().getVisibility());
        assertEquals("查看详情", button.getText().toString());
        QkmPlayerView player = player(videoLayout);
        waitFor(player::isPlaying);
        assertFalse(player.isMute());
    }

    @Test
    public void detailAdLoadsForItsSlotAndHidesWhenNoneComes() throws Exception {
        CpcAdUtil.init(activity);
        waitFor(() -> AdManager2.getInstance().getSlotId(AdConstants.AdPlot.VIDEO_DETAIL, 1) != null);
        FeedSmallPicAdView view = attach(new FeedSmallPicAdView(activity));
        manager.showDetailAd(null, view, "0");
        TextView title = view.findViewById(R.id.ads_small_title);
        waitFor(() -> !TextUtils.isEmpty(title.getText()));
        assertEquals("天气早知道，十五天精准预报", title.getText().toString());
        assertEquals("立即下载", ((TextView) view.findViewById(R.id.ads_small_detail)).getText().toString());
        assertEquals("3", sent(ReportUtil.AD_SHOW, "slot_id", "detail-1").get(0).get("type"));

        FeedSmallPicAdView empty = attach(new FeedSmallPicAdView(activity));
        manager.loadReplacementAd(AdConstants.AdPlot.VIDEO_DETAIL, null, null, empty, "slot-without-ads", null, "0", null);
        waitFor(() -> empty.getVisibility() == View.GONE);
    }

    @Test
    public void appAdButtonFollowsTheDownloadAndItsStatusIsReported() throws Exception {
        AdBaseViewHolder holder = card();
        VideoItemModel item = item(0);
        item.setAdData(ad(1, "http://img.example/ad/app.jpg", "com.example.test.feed"));
        manager.bindFeedAd(item, holder, null, "0", null);
        TextView button = (TextView) holder.getDetail();
        assertEquals("立即下载", button.getText().toString());

        button.performClick();
        idle(0);
        assertEquals("下载中0%", button.getText().toString());
        idle(500);
        assertEquals("下载中20%", button.getText().toString());
        button.performClick();
        idle(0);
        assertEquals("继续下载", button.getText().toString());
        // The text is cleared first so the check proves refreshDownloadStatus sets the label from
        // the download state rather than leaving the old text in place.
        button.setText("");
        manager.refreshDownloadStatus();
        idle(0);
        assertEquals("继续下载", button.getText().toString());
        button.performClick();
        idle(3000);
        assertEquals("立即安装", button.getText().toString());
        button.performClick();
        idle(0);
        assertEquals("打开应用", button.getText().toString());
        assertFalse(sent(ReportUtil.DOWNLOAD_STATUS, "status", "3").isEmpty());
        assertFalse(sent(ReportUtil.DOWNLOAD_STATUS, "status", "1").isEmpty());
    }

    @Test
    public void anInstalledAppsAdStillOffersToOpenItAfterAReset() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.test.installed";
        shadowOf(activity.getPackageManager()).installPackage(installed);
        AdBaseViewHolder holder = card();
        VideoItemModel item = item(0);
        item.setAdData(ad(1, "http://img.example/ad/installed.jpg", "com.example.test.installed"));
        manager.bindFeedAd(item, holder, null, "0", null);
        assertEquals("打开应用", ((TextView) holder.getDetail()).getText().toString());
        manager.resetVideo();
        assertEquals("打开应用", ((TextView) holder.getDetail()).getText().toString());
    }

    @Test
    public void endAppAdWithItsOwnButtonReportsTheFinishedDownloadOnce() throws Exception {
        AdVideoLayout layout = attach(new AdVideoLayout(activity));
        TextView button = new TextView(activity);
        LinearLayout buttonLayout = new LinearLayout(activity);
        VideoItemModel item = item(0);
        item.setAdData(ad(1, "http://img.example/ad/end-app.jpg", "com.example.test.end"));
        manager.showEndFeedAd(item, layout, true, buttonLayout, button, "0");
        assertEquals("立即下载", button.getText().toString());
        buttonLayout.performClick();
        idle(3000);
        assertEquals("立即安装", button.getText().toString());
        assertEquals(1, sent(ReportUtil.DOWNLOAD_STATUS, "status", "1").size());
    }

    @Test
    public void onMobileDataEachNewAppAdAsksBeforeItsDownload() {
        AbTestManager.getInstance().setConfig(JsonUtil.fromJson("{\"cpc_4g_download\": 2}", AbTestConfig.class));
        network(ConnectivityManager.TYPE_MOBILE);
        FeedSmallPicAdView view = attach(new FeedSmallPicAdView(activity));
        TextView button = view.findViewById(R.id.ads_small_detail);
        manager.showDetailAd(ad(1, "http://img.example/ad/a.jpg", "com.example.test.a"), view, "0");
        view.performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("立即下载", button.getText().toString());
        prompt.findViewById(R.id.ads_alert_confirm).performClick();
        idle(0);
        assertFalse(prompt.isShowing());
        assertEquals("下载中0%", button.getText().toString());

        manager.showDetailAd(ad(1, "http://img.example/ad/b.jpg", "com.example.test.b"), view, "0");
        view.performClick();
        assertTrue(ShadowDialog.getLatestDialog() != prompt && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void lifecycleStopsTheVideoOnDetachAndDestroyLetsGo() throws Exception {
        // Inflated without a parent and added only after binding, unlike card(), so that removing
        // it exercises the detach path.
        AdBaseViewHolder holder = new AdBaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.ads_item_feed, null));
        VideoItemModel item = item(0);
        item.setAdData(ad(4, "http://video.example/ad/shoes.mp4?life", null));
        manager.bindFeedAd(item, holder, null, "0", null);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(holder.itemView);
        manager.setPlayListener(playListener);
        QkmPlayerView player = player(holder.itemView);
        waitFor(player::isPlaying);
        // Detaching the card alone must stop playback and show the cover again.
        content.removeView(holder.itemView);
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, holder.getCoverView().getVisibility());

        FeedSmallPicAdView view = attach(new FeedSmallPicAdView(activity));
        TextView button = view.findViewById(R.id.ads_small_detail);
        manager.showDetailAd(ad(1, "http://img.example/ad/life.jpg", "com.example.test.life"), view, "0");
        // After clearDetailViews, a click on the detail view no longer starts a download, so the
        // label stays on its first text.
        manager.clearDetailViews();
        view.performClick();
        idle(0);
        assertEquals("立即下载", button.getText().toString());

        manager.destroy();
        assertFalse(EventBus.getDefault().isRegistered(manager));
        // The single stop came from the detach. A listener set after destroy must not be called
        // again.
        manager.setPlayListener(playListener);
        assertEquals(Arrays.asList("start", "stop"), playEvents);
    }

    private void network(int type) {
        // Replaces the shadow connectivity manager's active network with a connected one of the
        // given type.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private AdBaseViewHolder card() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Inflating with the content view as parent but without attaching it gives the card that
        // parent's layout params, and the explicit addView then attaches it.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.ads_item_feed, content, false);
        content.addView(itemView);
        return new AdBaseViewHolder(itemView);
    }

    private <T extends View> T attach(T view) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        return view;
    }

    private static VideoItemModel item(int listPosition) {
        // item_type 4 with no ad data, so the manager fetches an ad unless the test calls
        // setAdData.
        return new Gson().fromJson("{\"item_type\": 4, \"ad_list_position\": " + listPosition + "}", VideoItemModel.class);
    }

    /**
     * An ad as the SDK hands it out: an image (1) or a video (4), an app to download with a package.
     */
    public static CpcResponse ad(int dataContent, String media, String appPackage) {
        ICliBundle bundle = new ICliBundle();
        bundle.title = "测试广告 " + media;
        bundle.DataContent = dataContent;
        bundle.bmpurlarr = new String[]{media};
        // interaction_type is 1 without a package and 2 with one, and the appInfo bundle is added
        // only in the second case.
        bundle.tbundle.putInt("interaction_type", appPackage == null ? 1 : 2);
        if (appPackage != null) {
            Bundle appInfo = new Bundle();
            appInfo.putString("apppackage", appPackage);
            bundle.tbundle.putBundle("appInfo", appInfo);
        }
        CpcResponse response = new CpcResponse();
        response.adSlotId = "test-slot";
        response.iCliBundle = bundle;
        return response;
    }

    public static QkmPlayerView player(View parent) {
        List<View> found = new ArrayList<>();
        collect(parent, found);
        // Exactly one player is required, which is how the tests detect a second player view being
        // created.
        assertEquals(1, found.size());
        return (QkmPlayerView) found.get(0);
    }

    private static void collect(View view, List<View> found) {
        // Depth-first search that does not descend into a player view once one is found.
        if (view instanceof QkmPlayerView) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static void idle(long millis) {
        // Runs the main-looper tasks that fall due within the given fake duration. idle(0) runs
        // only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to ten seconds of wall-clock time, running due main-looper tasks and
        // sleeping 20 ms between checks. This lets work finishing on other threads post its
        // results. The condition is tested before the first idle.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(0);
        }
    }

    /**
     * The statistics events of that kind with that parameter, as the back end received them.
     */
    private static List<Map<?, ?>> sent(int eventId, String key, String value) throws InterruptedException {
        // Flushes queued reports before reading what the backend holds.
        Report.flush();
        List<Map<?, ?>> found = new ArrayList<>();
        // Rescans every report until at least one matches or five seconds pass. A pass that finds
        // matches adds all of them, and no later pass runs, so counts are not doubled. An empty
        // list is returned on timeout.
        for (long end = System.currentTimeMillis() + 5000; found.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            for (Map<String, Object> report : LocalBackend.reports()) {
                Map<?, ?> params = (Map<?, ?>) report.get("params");
                // The parameter is compared with String.equals, so a non-string parameter value
                // never matches.
                if (((Number) report.get("event_id")).intValue() == eventId && value.equals(params.get(key))) {
                    found.add(params);
                }
            }
        }
        return found;
    }
}
