/*
 * Tests CommentPresenter's paging against the local back end through BackendRule, with a
 * DanmakuCommentView that records each callback as a string in calls. load asks twice, then polls
 * the main looper until one new callback arrives. The test posts twelve comments on video cv and
 * loads two pages. It then stops the back end and checks that the kept first page is served, and
 * that a video with nothing kept reports an error.
 */
package com.selvirel.video.qkdcontent.presenter.impl;

import android.os.Looper;

import com.google.gson.Gson;
import com.selvirel.backend.LocalBackend;
import com.selvirel.sdk.BackendRule;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.account.AccountInstance;
import com.selvirel.sdk.social.SocialEvent;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.sdk.video.model.CommentItemModel;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.video.qkdcontent.manager.danmaku.DanmakuCommentView;
import com.selvirel.video.qkdcontent.util.CommentCacheUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentPresenterTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Each callback as one string, such as "show 10 1 评论10", compared in order by the test.
     */
    private final List<String> calls = new ArrayList<>();

    private final CommentPresenter presenter = new CommentPresenter(new DanmakuCommentView() {
        @Override
        public void showComments(List<CommentItemModel> comments, boolean hasMore, int action) {
            // The first comment's text is recorded, so each show call must carry at least one
            // comment.
            calls.add("show " + comments.size() + " " + action + " " + comments.get(0).getComment());
            // As the danmaku does: the first page is kept.
            CommentCacheUtil.getInstance().saveComments(CommentCacheUtil.CacheFrom.SMALL_VIDEO, comments, action, "cv", null);
        }

        @Override
        public void appendComments(List<CommentItemModel> comments, int action) {
            calls.add("append " + comments.size() + " " + action);
        }

        @Override
        public void showError(String message) {
            calls.add("error");
        }
    });

    private void load() throws InterruptedException {
        // The count before the calls, so the wait ends at the first new callback.
        int before = calls.size();
        presenter.loadComments(false);
        // A second call while the page is on its way asks for nothing more.
        presenter.loadComments(false);
        // Up to ten seconds of wall time, idling the main looper every 10 ms so the presenter's
        // posted results are delivered.
        long end = System.currentTimeMillis() + 10000;
        while (calls.size() == before && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pagesGoOutByActionAndTheKeptPageServesWithoutNetwork() throws Exception {
        AccountInstance.signIn(new UserModel("m1", "token-1", "看客", null, null));
        for (int i = 12; i >= 1; i--) {
            backend.await(SocialEvent.class, QkdApi.social().sendComment("cv", "评论" + i, "", "m1", null, "看客", 0));
        }
        presenter.setVideoInfo(new Gson().fromJson("{\"id\":\"cv\"}", VideoItemModel.class), "3", 2, null);
        load();
        load();
        // The comment asked for comes first; the last page goes to appendComments.
        assertEquals("[show 10 1 评论10, append 2 2]", calls.toString());
        // Two loads give ten and then two comments, 10 + 2 = 12, all held by the presenter.
        assertEquals(12, presenter.getComments().size());

        // Without the back end the first page is the one kept.
        presenter.reset();
        LocalBackend.stop();
        calls.clear();
        load();
        // The kept page of ten comes back through appendComments with action 1.
        assertEquals("[append 10 1]", calls.toString());
        // Video "other" has no kept page, so without the back end its load ends in showError.
        presenter.setVideoInfo(new Gson().fromJson("{\"id\":\"other\"}", VideoItemModel.class), null, 2, null);
        presenter.reset();
        calls.clear();
        load();
        assertEquals("[error]", calls.toString());
    }
}
