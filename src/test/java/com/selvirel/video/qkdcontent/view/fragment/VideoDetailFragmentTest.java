/*
 * Drives the video detail page, which opens by tapping a home feed card after the cold start. It
 * checks the title, author and player, the recommendations and their paging, the detail and end
 * ads, offline download, sharing, following and the author page. Each test launches the app
 * through the AppStart rule and reaches the page with openDetail, which stores the activity that
 * the helpers detail(), text() and player() read. The back end's follow state is checked
 * separately through hasFollow. It matches the AuthorEvent that carries the request id it issued,
 * so that events from the page's own requests are not mistaken for it.
 */
package com.selvirel.video.qkdcontent.view.fragment;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qukan.media.player.QkmPlayerView;
import com.selvirel.backend.LocalBackend;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.QkdDBApi;
import com.selvirel.sdk.author.AuthorEvent;
import com.selvirel.sdk.author.model.AuthorInfoResponse;
import com.selvirel.sdk.config.ColdStartEvent;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.sdk.video.model.db.OfflineVideoEntity;
import com.selvirel.util.SpUtil;
import com.selvirel.video.AppStart;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdcontent.R;
import com.selvirel.video.qkdcontent.manager.danmaku.SmallVideoDanmakuManagerTest;
import com.selvirel.video.qkdcontent.view.activity.AuthorHomePageActivity;
import com.selvirel.video.qkdcontent.weight.VideoDetailHeader;
import com.selvirel.video.qkdbase.event.LoadTabEvent;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;
import com.selvirel.video.qkduser.view.activity.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailFragmentTest {
    @Rule
    public AppStart app = new AppStart();

    /**
     * Set by openDetail, so detail() and any test step that uses the activity are valid only after
     * openDetail has run.
     */
    private MainActivity activity;

    /**
     * Taps the feed's card at that position; the detail page shows.
     */
    private View openDetail(int position) {
        activity = app.launch();
        // Tapping a card before the cold start finishes would read a feed that is not yet
        // complete, so the tap waits for the ColdStartEvent.
        AppStart.waitFor("the cold start", () -> app.last(ColdStartEvent.class) != null);
        VideoFragmentTest.card(VideoFragmentTest.feed(activity), position).itemView.performClick();
        // Advances the main looper's clock by 600 ms, so that delayed work posted by the tap runs
        // before the detail fragment is looked up. Without it, detail() could still be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return detail().getView();
    }

    private Fragment detail() {
        return activity.getSupportFragmentManager().findFragmentByTag("fragment_detail");
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static QkmPlayerView player(View page) {
        // The player view is the first child of the player frame, so this cast holds only while
        // the frame holds nothing before it.
        return (QkmPlayerView) ((ViewGroup) page.findViewById(R.id.fl_detail_player)).getChildAt(0);
    }

    @Test
    public void aCardOpensItsDetailWithRecommendationsAndBackReturnsToTheList() {
        View page = openDetail(0);
        assertEquals("清晨的西湖，太美了", text(page, R.id.tv_detail_title));
        assertEquals("小鹿看世界", text(page, R.id.tv_detail_author));
        assertEquals("2026-12-01发布 · 3600", text(page, R.id.tv_detail_upload_time));
        assertTrue(player(page).isPlaying());
        RecyclerView recommend = page.findViewById(R.id.rc_detail_recommend);
        // The first page of recommendations holds seven items. Tapping "more" appends two, so the
        // count reads nine after one idle.
        AppStart.waitFor("the recommendations", () -> recommend.getAdapter().getItemCount() == 7);
        page.findViewById(R.id.img_detail_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, recommend.getAdapter().getItemCount());

        // Tapping a recommendation replaces the video on the same page instead of opening a new
        // one, so the title and play URL are read from the same page view.
        recommend.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("三分钟学会红烧肉", text(page, R.id.tv_detail_title));
        assertEquals("http://video.example/file/v2_sd.mp4", player(page).getPlayData().mPlayUrl);

        // Back is sent as a key-down to the activity. After the looper idles, the detail fragment
        // must be removed and the activity must report that no detail is showing.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(detail());
        assertFalse(activity.isDetailShowing());
    }

    @Test
    public void theDetailAdShowsUnderThePlayerAndTheEndAdWhenTheVideoEnds() {
        // the ad configuration an earlier start stored
        SpUtil.put("key_ad_config", "{\"enable\": 1, \"end_ad_close_time\": 5,"
                + " \"video_detail_ad\": {\"enable\": 1, \"ad_list\": [{\"ad_from\": 1, \"ad_slot_id\": \"detail-1\"}]},"
                + " \"video_detail_end_ad\": {\"enable\": 1, \"ad_list\": [{\"ad_from\": 1, \"ad_slot_id\": \"detail-end-1\"}]}}");
        // The ad config is written to preferences before launch, as if an earlier start had stored
        // it, so the page finds the detail and end ad slots already enabled.
        View page = openDetail(0);
        AppStart.waitFor("the detail ad", () -> "天气早知道，十五天精准预报".equals(text(page, R.id.ads_small_title)));
        assertEquals("立即下载", text(page, R.id.ads_small_detail));

        // Advances the clock 135 s, far enough past the end of the video for the end ad to be
        // shown. The title view only exists once that ad is inflated, hence the null check in the
        // wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(135));
        AppStart.waitFor("the end ad", () -> page.findViewById(R.id.ads_video_title) != null
                && "在线学英语，首课免费".equals(text(page, R.id.ads_video_title)));
        // The end ad container is taken as the grandparent of its title view, so a change in the
        // layout depth would point this at the wrong view.
        View endAd = (View) page.findViewById(R.id.ads_video_title).getParent().getParent();
        // The stored end_ad_close_time is 5. Advancing 5500 ms passes that by half a second, so
        // the ad must have closed itself by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        assertEquals(View.GONE, endAd.getVisibility());
    }

    @Test
    public void anAlbumEpisodeShowsTheAlbumAndPlaysAnotherEpisode() {
        View page = openDetail(2);
        // The album data comes back after the page opens, so the wait is on the album title
        // replacing the episode's own title.
        AppStart.waitFor("the album", () -> "家有萌宠".equals(text(page, R.id.tv_detail_title)));
        assertEquals("更新至第3集", text(page, R.id.tv_detail_episodes));
        assertEquals("萌宠\t·\t搞笑\t·\t日常", text(page, R.id.tv_detail_album_label));
        RecyclerView episodes = page.findViewById(R.id.rc_detail_recommend_episodes);
        assertEquals(3, episodes.getAdapter().getItemCount());

        // Tapping the third episode plays it in place, which the play URL of the third file
        // confirms.
        episodes.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("http://video.example/file/e3_sd.mp4", player(page).getPlayData().mPlayUrl);
    }

    @Test
    public void theOfflineButtonKeepsTheVideoForOfflineWatching() {
        // a device with a mounted SD card and space on it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers the mounted external storage directory with 100000 total, free and available
        // blocks, so the download's space check passes.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        View page = openDetail(0);
        page.findViewById(R.id.tv_detail_download).performClick();
        AppStart.waitFor("the download", () -> "已缓存".equals(text(page, R.id.tv_detail_download)));
        List<OfflineVideoEntity> kept = QkdDBApi.getOfflineVideoRepository().getAllOfflineVideos();
        assertEquals(1, kept.size());
        assertEquals("v1", kept.get(0).getVideoId());
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("offline_video"), kept.get(0).getFilePath());
        // The local back end serves a file of 0.3 MiB. 0.3 × 1048576 = 314572.8, cast to int is
        // 314572 bytes, which is the length expected on disk.
        assertEquals((int) (0.3 * 1024 * 1024), file.length());
    }

    @Test
    public void aShareSendsTheVideosShareLinkToTheShareSheetAndReportsIt() {
        View page = openDetail(0);
        page.findViewById(R.id.tv_share_wechat).performClick();
        // The started activity is peeked, not taken, so that it stays queued for the read below.
        // The wait also needs the share report with path /report/share and info v1 from the local
        // back end.
        AppStart.waitFor("the share", () -> shadowOf(activity).peekNextStartedActivity() != null
                && LocalBackend.reports().stream().anyMatch(r -> "/report/share".equals(r.get("path")) && "v1".equals(r.get("info"))));
        // The started intent wraps the actual send intent under EXTRA_INTENT, which carries the
        // share text with the video's link.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("快来趣看视频一起看 http://web.example/share/v1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Whether the back end has the member "m1" following the author.
     */
    private String hasFollow(String authorId) {
        // The request id returned by the call is the only thing that tells this answer apart from
        // other AuthorEvents in app.events.
        int id = QkdApi.author().getHomeInfo("m1", authorId).requestId;
        AppStart.waitFor("the author", () -> app.events.stream().anyMatch(e -> e instanceof AuthorEvent && ((AuthorEvent) e).requestId == id));
        AuthorEvent event = (AuthorEvent) app.events.stream().filter(e -> e instanceof AuthorEvent && ((AuthorEvent) e).requestId == id).findFirst().get();
        // Reads the raw flag. The follow test shows "1" after following and "2" after unfollowing.
        return ((AuthorInfoResponse) event.data).getData().getHasFollow();
    }

    @Test
    public void theFollowButtonFollowsAndUnfollowsTheAuthorOnceSignedIn() {
        TextView follow = openDetail(0).findViewById(R.id.tv_detail_attention);
        follow.performClick();
        // Before sign-in, the follow button opens the login screen instead of following.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SmallVideoDanmakuManagerTest.signIn();
        follow.performClick();
        // The button label changes only after the back end answers, so each step waits for it
        // before asking the back end directly through hasFollow.
        AppStart.waitFor("the follow", () -> "已关注".contentEquals(follow.getText()));
        assertEquals("1", hasFollow("u1"));
        follow.performClick();
        AppStart.waitFor("the unfollow", () -> "关注".contentEquals(follow.getText()));
        assertEquals("2", hasFollow("u1"));
    }

    @Test
    public void aFollowedAuthorShowsFollowedInTheReloadedFeed() {
        SmallVideoDanmakuManagerTest.signIn();
        TextView follow = openDetail(0).findViewById(R.id.tv_detail_attention);
        follow.performClick();
        AppStart.waitFor("the follow", () -> "已关注".contentEquals(follow.getText()));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        RecyclerView feed = VideoFragmentTest.feed(activity);
        // The card's item object is kept by reference, so that the wait below can tell when the
        // reload has bound a new object at position 0.
        Object before = VideoFragmentTest.card(feed, 0).item;
        EventBus.getDefault().post(new LoadTabEvent(BottomTabType.HOME));
        // The feed is reloaded by posting a LoadTabEvent for the home tab. The follow state on the
        // detail page of the reloaded item must then come from the new data.
        AppStart.waitFor("the reload", () -> VideoFragmentTest.card(feed, 0).item != before);
        VideoFragmentTest.card(feed, 0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("已关注", text(detail().getView(), R.id.tv_detail_attention));
    }

    @Test
    public void theAuthorOpensTheirPageWithTheirVideosAndAFollowButton() {
        SmallVideoDanmakuManagerTest.signIn();
        View page = openDetail(0);
        page.findViewById(R.id.rl_detail_author).performClick();
        // The author page is started by hand from the intent the tap queued, because the shadow
        // only records started activities and does not launch them.
        AuthorHomePageActivity author = app.start(AuthorHomePageActivity.class, shadowOf(activity).getNextStartedActivity());
        // The author page's first fragment has a RecyclerView as its root view, so the fragment's
        // view is cast to it directly.
        RecyclerView videos = (RecyclerView) author.getSupportFragmentManager().getFragments().get(0).getView();
        AppStart.waitFor("the author's page", () -> "小鹿看世界".equals(text(author.getWindow().getDecorView(), R.id.tv_author_name))
                && videos.getAdapter().getItemCount() == 3);
        assertEquals("街边小吃大合集", VideoFragmentTest.card(videos, 1).titleText.getText().toString());
        TextView follow = author.findViewById(R.id.tv_author_follow);
        follow.performClick();
        AppStart.waitFor("the follow", () -> "已关注".contentEquals(follow.getText()));
        // the detail page under it shows the author followed too
        assertEquals("已关注", text(page, R.id.tv_detail_attention));
    }

    @Test
    public void tapsOnTheAuthorRowOfAVideoWithoutAnAuthorDoNothing() {
        openDetail(0);
        // A header is built on its own and bound to a model with only a title and has_follow "2".
        // Because it has no author data, the taps below must start nothing.
        VideoDetailHeader header = new VideoDetailHeader(activity, false);
        // The detail fragment is cast to the header's click listener, so the same code the page
        // uses handles these taps.
        header.setOnHeaderClickListener((VideoDetailHeader.OnHeaderClickListener) detail());
        header.bindData(new Gson().fromJson("{\"title\": \"无名\", \"has_follow\": \"2\"}", VideoItemModel.class));
        header.findViewById(R.id.rl_detail_author).performClick();
        header.findViewById(R.id.tv_detail_attention).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
