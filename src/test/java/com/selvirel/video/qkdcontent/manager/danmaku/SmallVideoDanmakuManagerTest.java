package com.selvirel.video.qkdcontent.manager.danmaku;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvirel.sdk.BackendRule;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.account.AccountInstance;
import com.selvirel.sdk.config.ColdStartEvent;
import com.selvirel.sdk.social.SocialEvent;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.sdk.video.model.CommentItemModel;
import com.selvirel.sdk.video.model.CommentListResponse;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdcontent.R;
import com.selvirel.video.qkdcontent.manager.danmaku.widget.DanmakuTextLayout;
import com.selvirel.video.qkdcontent.view.fragment.SmallVideoDetailFragment;
import com.selvirel.video.qkduser.view.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmallVideoDanmakuManagerTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private ViewGroup container;

    @Before
    public void setUp() throws Exception {
        AccountInstance.signIn(new UserModel("m1", "token-1", "看客", "http://img.example/a.png", null));
        ColdStartCacheManager.getInstance().fetchColdStart();
        backend.await(ColdStartEvent.class);
    }

    @After
    public void closePage() {
        closePage(container);
    }

    /**
     * Comments of the video sent through the back end, newest first as it lists them.
     */
    public static void comment(BackendRule backend, String video, String text) throws InterruptedException {
        backend.await(SocialEvent.class, QkdApi.social().sendComment(video, text, "", "m1", null, "看客", 0));
    }

    /**
     * Opens the small-video page the way a feed card does; returns its danmaku container.
     */
    public static ViewGroup openPage(String video) {
        VideoItemModel item = new Gson().fromJson("{\"id\":\"" + video + "\",\"title\":\"小视频\"}", VideoItemModel.class);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SmallVideoDetailFragment.newInstance(item, null)).commitNow();
        return activity.findViewById(R.id.small_video_danmaku);
    }

    /**
     * Waits until the first bubble shows.
     */
    public static ViewGroup firstBubble(ViewGroup container) {
        long end = System.currentTimeMillis() + 10000;
        while (container.getChildCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        return container;
    }

    /**
     * Closes the page, so that nothing of it stays on the EventBus for the next test.
     */
    public static void closePage(ViewGroup container) {
        FragmentActivity activity = (FragmentActivity) container.getContext();
        activity.getSupportFragmentManager().beginTransaction()
                .remove(activity.getSupportFragmentManager().getFragments().get(0)).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tick(int times) {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        }
    }

    private static String text(View bubble) {
        return ((TextView) bubble.findViewById(R.id.danmaku_comment)).getText().toString();
    }

    @Test
    public void commentsRunOverThePlayerWithGuidesAndLikes() throws Exception {
        for (int i = 12; i >= 1; i--) {
            comment(backend, "sv1", "评论" + i);
        }
        container = firstBubble(openPage("sv1"));
        ViewGroup root = (ViewGroup) container.getRootView().findViewById(android.R.id.content);
        int rootChildren = root.getChildCount();
        assertEquals("评论1", text(container.getChildAt(0)));

        // Bubble 4 brings the first guide over the feed, which stops for it.
        tick(3);
        assertEquals(4, container.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(rootChildren + 3, root.getChildCount());
        assertTrue(root.getChildAt(rootChildren) instanceof ImageView);
        assertTrue(SpUtil.getBoolean("key_small_danmaku_guide_1", false));
        tick(1);
        assertEquals(4, container.getChildCount());
        // The second and third guides follow, each once; then the feed runs on, seven at most.
        tick(10);
        assertTrue(SpUtil.getBoolean("key_small_danmaku_guide_2", false));
        assertTrue(SpUtil.getBoolean("key_small_danmaku_guide_3", false));
        assertEquals(rootChildren, root.getChildCount());
        assertEquals(7, container.getChildCount());
        // Page 2 was loaded when few were left: the last comments run after the first ten.
        List<String> shown = new ArrayList<>();
        View bubble = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof DanmakuTextLayout) {
                bubble = container.getChildAt(i);
                shown.add(text(bubble));
            }
        }
        assertTrue(shown.toString(), shown.contains("评论11") && shown.contains("评论12"));

        // A tap likes the comment at the back end.
        bubble.performClick();
        assertTrue(bubble.findViewById(R.id.danmaku_like).isSelected());
        SocialEvent like;
        do {
            like = backend.await(SocialEvent.class);
        } while (like.type != 24);
        assertTrue(like.success);
        CommentListResponse list = (CommentListResponse) backend.await(SocialEvent.class,
                QkdApi.social().getCommentList("sv1", 2, "")).data;
        for (CommentItemModel comment : list.getData().getList()) {
            assertEquals(comment.getComment().equals(text(bubble)), comment.hasLike());
        }

        // A guest is sent to the login page instead.
        AccountInstance.signOut();
        container.getChildAt(container.indexOfChild(bubble) - 1).performClick();
        Intent login = shadowOf((Activity) container.getContext()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("8", login.getStringExtra("from"));
    }
}
