/*
 * Tests the danmaku bubbles on the small-video page and provides static helpers that other tests
 * reuse. answer waits for the back-end event matching a request id. signIn and comment create a
 * member and that member's comments. openPage opens the first small video, firstBubble waits for
 * its first bubble, and tick advances the main looper in two-second steps. The first test follows
 * twelve comments through three guides, the seven-bubble limit, a second page load, a like and a
 * guest's tap. The second checks that a long press offers removal only for the member's own
 * comment.
 */
package com.selvirel.video.qkdcontent.manager.danmaku;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.account.AccountInstance;
import com.selvirel.sdk.config.ColdStartEvent;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.sdk.social.SocialEvent;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.sdk.video.model.CommentItemModel;
import com.selvirel.sdk.video.model.CommentListResponse;
import com.selvirel.util.SpUtil;
import com.selvirel.video.AppStart;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;
import com.selvirel.video.qkdcontent.R;
import com.selvirel.video.qkdcontent.manager.danmaku.widget.DanmakuTextLayout;
import com.selvirel.video.qkdcontent.view.fragment.VideoFragmentTest;
import com.selvirel.video.qkduser.view.activity.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmallVideoDanmakuManagerTest {

    @Rule
    public AppStart app = new AppStart();

    /**
     * The answer the back end gave to that request.
     */
    public static SocialEvent answer(AppStart app, EMRequest request) {
        // A one-element array lets the lambda hand the event out, since locals captured by a
        // lambda must be effectively final.
        SocialEvent[] found = new SocialEvent[1];
        AppStart.waitFor("the answer", () -> {
            // Scans every collected event and keeps the last one whose request id matches, so
            // answers to other requests are ignored.
            for (Object event : app.events) {
                if (event instanceof SocialEvent && ((SocialEvent) event).requestId == request.requestId) {
                    found[0] = (SocialEvent) event;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    public static void signIn() {
        // Signs in member m1, the author id that comment passes.
        AccountInstance.signIn(new UserModel("m1", "token-1", "看客", null, null));
    }

    /**
     * A comment on the first small video; the back end lists the newest first.
     */
    public static void comment(AppStart app, String text) {
        // Posts to video s1 as m1; because the newest comes first, posting 12 down to 1 puts 评论1
        // at the top.
        answer(app, QkdApi.social().sendComment("s1", text, "", "m1", null, "看客", 0));
    }

    /**
     * Starts the app, opens the small-video tab and taps its first card ("s1"); returns the
     * danmaku container of the page it opens.
     */
    public static ViewGroup openPage(AppStart app) {
        MainActivity activity = app.launch();
        AppStart.waitFor("the cold start", () -> app.last(ColdStartEvent.class) != null);
        // The tab is switched by clicking its bottom item, then the fragment is looked up by tag
        // until it has been added.
        BottomTabManager.getInstance().getBottomTabItem(BottomTabType.SMALL_VIDEO).performClick();
        AppStart.waitFor("the small-video tab",
                () -> activity.getSupportFragmentManager().findFragmentByTag("fragment_small_video") != null);
        RecyclerView list = activity.getSupportFragmentManager().findFragmentByTag("fragment_small_video")
                .getView().findViewById(R.id.rv_video);
        AppStart.waitFor("the small videos", () -> list.getAdapter().getItemCount() > 0);
        VideoFragmentTest.card(list, 0).itemView.performClick();
        // The idle runs the page launch so the danmaku container exists when it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.small_video_danmaku);
    }

    /**
     * Waits until the first bubble shows.
     */
    public static ViewGroup firstBubble(ViewGroup container) {
        // Polls in 10 ms looper steps for up to ten seconds of wall time; on timeout the container
        // comes back empty and the caller's assertions fail.
        long end = System.currentTimeMillis() + 10000;
        while (container.getChildCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        return container;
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
    public void commentsRunOverTheSmallVideoWithGuidesAndLikes() {
        signIn();
        // Posted from 12 down to 1 so that, newest first, 评论1 heads the list.
        for (int i = 12; i >= 1; i--) {
            comment(app, "评论" + i);
        }
        ViewGroup container = firstBubble(openPage(app));
        ViewGroup root = (ViewGroup) container.getRootView().findViewById(android.R.id.content);
        int rootChildren = root.getChildCount();
        assertEquals("评论1", text(container.getChildAt(0)));

        // Bubble 4 brings the first guide over the feed, which stops for it.
        tick(3);
        // Three ticks after the first bubble, four are shown.
        assertEquals(4, container.getChildCount());
        // 400 ms later the guide has added three views to the content root, the first an
        // ImageView, and its shown flag is stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(rootChildren + 3, root.getChildCount());
        assertTrue(root.getChildAt(rootChildren) instanceof ImageView);
        assertTrue(SpUtil.getBoolean("key_small_danmaku_guide_1", false));
        // While the guide is up, another tick adds no bubble.
        tick(1);
        assertEquals(4, container.getChildCount());
        // The second and third guides follow, each once; then the feed runs on, seven at most.
        tick(10);
        assertTrue(SpUtil.getBoolean("key_small_danmaku_guide_2", false));
        assertTrue(SpUtil.getBoolean("key_small_danmaku_guide_3", false));
        // With the guides gone, the root is back to its original child count, and the container
        // holds seven bubbles.
        assertEquals(rootChildren, root.getChildCount());
        assertEquals(7, container.getChildCount());
        // Page 2 was loaded when few were left: the last comments run after the first ten.
        List<String> shown = new ArrayList<>();
        View bubble = null;
        // Only text bubbles are read; bubble ends as the last of them and is the one liked below.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof DanmakuTextLayout) {
                bubble = container.getChildAt(i);
                shown.add(text(bubble));
            }
        }
        // Passing shown as the message prints the texts if the check fails.
        assertTrue(shown.toString(), shown.contains("评论11") && shown.contains("评论12"));

        // A tap likes the comment at the back end.
        bubble.performClick();
        // The like shows as selected at once, before the back end answers.
        assertTrue(bubble.findViewById(R.id.danmaku_like).isSelected());
        AppStart.waitFor("the like", () -> {
            for (Object event : app.events) {
                // Waits on the first SocialEvent of type 24 and ends once it reports success.
                if (event instanceof SocialEvent && ((SocialEvent) event).type == 24) {
                    return ((SocialEvent) event).success;
                }
            }
            return false;
        });
        CommentListResponse list = (CommentListResponse) answer(app, QkdApi.social().getCommentList("s1", 2, "")).data;
        for (CommentItemModel comment : list.getData().getList()) {
            // In the re-fetched list, exactly the comments whose text matches the tapped bubble
            // are liked.
            assertEquals(comment.getComment().equals(text(bubble)), comment.hasLike());
        }

        // A guest is sent to the login page instead.
        AccountInstance.signOut();
        // Taps the bubble just before the liked one, now as a guest.
        container.getChildAt(container.indexOfChild(bubble) - 1).performClick();
        Intent login = shadowOf((MainActivity) container.getContext()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("8", login.getStringExtra("from"));
    }

    @Test
    public void aLongPressOffersOnlyTheMembersOwnCommentForRemovalAndTheColumnRunsOn() {
        signIn();
        // Another member's comment is posted first and m1's own comment last, so m1's comment is
        // first and fills the first bubble.
        answer(app, QkdApi.social().sendComment("s1", "路人的评论", "", "m2", null, "路人", 0));
        comment(app, "我的评论");
        ViewGroup container = firstBubble(openPage(app));
        assertEquals("我的评论", text(container.getChildAt(0)));
        container.getChildAt(0).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the dialog is open, a tick adds no bubble: the column is held.
        tick(1);
        assertEquals(1, container.getChildCount());
        // Confirming removes the comment; the idle runs the queued work and the column goes on to
        // a second bubble.
        dialog.findViewById(R.id.tv_comfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, container.getChildCount());
        // The back end now lists only the other member's comment.
        CommentListResponse list = (CommentListResponse) answer(app, QkdApi.social().getCommentList("s1", 1, "")).data;
        assertEquals(1, list.getData().getList().size());
        assertEquals("路人的评论", list.getData().getList().get(0).getComment());

        // anyone else's comment offers nothing, and the column runs on
        container.getChildAt(1).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is still the earlier, dismissed one, so no new dialog opened; the
        // column reaches three bubbles.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, container.getChildCount());
    }
}
