/*
 * Turns a follow or unfollow tap into a server request; when the answer comes, it posts the new
 * state or shows the server's message. The single instance joins the EventBus on first use and
 * stores each request's expected result under its request id. The handler removes that entry, so
 * events for other requests and repeated answers are ignored.
 */
package com.selvirel.video.qkdcontent.manager;

import android.content.Context;
import android.text.TextUtils;

import com.norvarel.framework.core.utils.ThreadUtil;
import com.norvarel.framework.router.Router;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.sdk.social.SocialEvent;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.video.qkdbase.config.OS;
import com.selvirel.video.qkdcontent.model.FollowAuthorEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * Follows or unfollows an author for the signed-in member; a guest is sent to login first. What
 * the server took is posted as FollowAuthorEvent to every page that shows the author.
 */
public class FollowManager {

    private static final FollowManager instance = new FollowManager();

    /**
     * The result each pending request brings when it succeeds.
     */
    private final Map<Integer, FollowAuthorEvent> pending = new HashMap<>();

    public static FollowManager getInstance() {
        return instance;
    }

    public void follow(Context context, String authorId, boolean hasFollow) {
        if (!OS.isLogin(context)) {
            Router.build("qkan://app/account_login").with("from", "8").go(context);
            return;
        }
        String memberId = AccountUtil.getInstance().getUser().getMemberId();
        // The lock makes a result arriving on another thread wait until its request id is stored
        // below.
        synchronized (this) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            EMRequest request = hasFollow ? QkdApi.social().unfollow(memberId, authorId)
                    : QkdApi.social().follow(memberId, authorId);
            // The stored state is the opposite of hasFollow: hasFollow true sends an unfollow and
            // records follow false.
            pending.put(request.requestId, new FollowAuthorEvent(authorId, !hasFollow));
        }
    }

    @Subscribe
    public void onSocialEvent(SocialEvent event) {
        FollowAuthorEvent result;
        synchronized (this) {
            result = pending.remove(event.requestId);
        }
        if (result != null) {
            ThreadUtil.runOnUiThread(() -> {
                if (event.success) {
                    EventBus.getDefault().post(result);
                } else {
                    // A failure with no message from the server falls back to a fixed toast text.
                    ToastUtil.show(TextUtils.isEmpty(event.msg) ? "操作失败，请稍后再试" : event.msg);
                }
            });
        }
    }
}
