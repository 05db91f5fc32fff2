/*
 * Builds a page that plays one small video in a player view made in code, with the video's
 * comments run through a SmallVideoDanmakuManager over it. The page also holds a comment bar that
 * switches between a text box and a hold-to-talk SpeechButton. Text and uploaded voice comments
 * both go through sendComment. sendComment keeps the returned request so that onSocialEvent can
 * match the server's reply and add the new comment to the danmaku feed. The player and the danmaku
 * feed are paused and resumed together with the page, and also around voice recording and voice
 * playback. EventBus registration is tied to the view's lifetime.
 */
package com.selvirel.video.qkdcontent.view.fragment;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norvarel.framework.annotation.Route;
import com.qukan.media.player.QkmPlayOption;
import com.qukan.media.player.QkmPlayerView;
import com.norvarel.framework.router.Router;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.sdk.social.SocialEvent;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.sdk.video.model.CommentItemModel;
import com.selvirel.sdk.video.model.SendCommentResponse;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.sdk.video.model.VideoModel;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.video.qkdbase.common.utils.PermissionManager;
import com.selvirel.video.qkdbase.event.CommentAddEvent;
import com.selvirel.video.qkdbase.event.LoginClosedEvent;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkdbase.event.MaskShareSuccessEvent;
import com.selvirel.video.qkdbase.event.SendCommentEvent;
import com.selvirel.video.qkdbase.util.VideoHistoryManager;
import com.selvirel.video.qkdbase.video.QkdPlayer;
import com.selvirel.video.qkdbase.widget.dialog.DialogHelper;
import com.selvirel.video.qkdcontent.R;
import com.selvirel.video.qkdcontent.common.VideoUtil;
import com.selvirel.video.qkdcontent.manager.SpeechPlayManager;
import com.selvirel.video.qkdcontent.manager.danmaku.SmallVideoDanmakuManager;
import com.selvirel.video.qkdcontent.model.FollowAuthorEvent;
import com.selvirel.video.qkdcontent.weight.SpeechButton;
import com.selvirel.video.qkdcontent.weight.SpeechLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 小视频详情: the video with its comments running over it as danmaku, and the comment input (text,
 * speech to text, or a held voice comment). Opened with the video and, optionally, the id of the
 * comment to show first.
 */
@Route("qkan://app/fragment/small_video_detail_fragment")
public class SmallVideoDetailFragment extends Fragment implements SmallVideoDanmakuManager.OnSmallVideoDanmakuListener,
        SpeechButton.OnSpeechResultListener {

    /**
     * The optional id of the comment to show first; the video comes under VideoFragment.KEY_VIDEO.
     */
    public static final String EXTRA_COMMENT_ID = "comment_id";

    /**
     * Matched against SocialEvent.type, so that only replies to a sent comment are handled by
     * onSocialEvent.
     */
    private static final int TYPE_SEND_COMMENT = 5;
    /**
     * Used in two places: as the comment type sent for a voice comment, and to recognise a voice
     * comment in the send reply.
     */
    private static final int COMMENT_TYPE_VOICE = 4;

    private VideoItemModel videoItem;
    /**
     * Null when the arguments name no comment. It is passed back to the danmaku manager on every
     * full reload, so the same comment leads again after a login change.
     */
    private String commentId;

    private QkdPlayer player;
    private SmallVideoDanmakuManager danmakuManager;
    private View inputBar;
    private EditText commentInput;
    private SpeechButton speechButton;
    /**
     * The request in flight for the last comment sent, or null. A new send replaces it, so only
     * the reply to the most recent send is accepted.
     */
    private EMRequest sendRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, yet onCreateView reads videoItem straight away,
        // so this page needs the video under VideoFragment.KEY_VIDEO before its view is built.
        if (getArguments() != null) {
            videoItem = (VideoItemModel) getArguments().getSerializable(VideoFragment.KEY_VIDEO);
            commentId = getArguments().getString(EXTRA_COMMENT_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_small_video_detail, container, false);
        ((TextView) root.findViewById(R.id.small_video_title)).setText(videoItem.getTitle());
        QkmPlayerView playerView = new QkmPlayerView(getContext());
        ((ViewGroup) root.findViewById(R.id.small_video_player_container)).addView(playerView);
        player = new QkdPlayer(playerView, true, false);
        player.setActive(true);
        // When no usable resource exists, play is still called, with a null URL, rather than being
        // skipped.
        VideoModel.VideoRes res = VideoUtil.getUsableVideoRes(videoItem.getVideoInfo());
        QkmPlayOption option = new QkmPlayOption();
        option.duration = VideoFragment.parseDuration(videoItem.getDuration());
        player.play(res != null ? res.getUrl() : null, option);
        VideoHistoryManager.getInstance().add(videoItem);
        inputBar = root.findViewById(R.id.small_video_input_bar);
        commentInput = ((SpeechLayout) root.findViewById(R.id.small_video_speech_layout)).getInputView();
        speechButton = root.findViewById(R.id.small_video_speech_button);
        speechButton.setSpeechListener(this);
        root.findViewById(R.id.tv_comment_send).setOnClickListener(v -> {
            String text = commentInput.getText().toString().trim();
            // The text is trimmed first, so input made only of spaces or line breaks is never
            // sent. A send of type 0 carries no voice URL.
            if (!TextUtils.isEmpty(text)) {
                sendComment(text, 0, null);
            }
        });
        root.findViewById(R.id.tv_input_voice).setOnClickListener(v -> {
            // The permission request is only started here, and the speech button is shown whatever
            // the answer. onResume then passes the current grant state to the button.
            if (!PermissionManager.hasPermissions(getContext(), Manifest.permission.RECORD_AUDIO)) {
                PermissionManager.requestPermission(getActivity());
            }
            inputBar.setVisibility(View.GONE);
            speechButton.show();
        });

        danmakuManager = new SmallVideoDanmakuManager(getActivity());
        danmakuManager.setListener(this);
        danmakuManager.attachContainer(root.findViewById(R.id.small_video_danmaku));
        danmakuManager.initData(videoItem, commentId);
        // Registered here and unregistered in onDestroyView, so events reach this page only while
        // its view exists.
        EventBus.getDefault().register(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The grant may have changed while the permission dialog was in front.
        speechButton.setHasRecordPromission(PermissionManager.hasPermissions(getContext(), Manifest.permission.RECORD_AUDIO));
        player.resume();
        danmakuManager.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        player.pause();
        danmakuManager.pause();
        // Playing comment audio is stopped along with the feed, so nothing keeps sounding while
        // the page is in the background.
        danmakuManager.stopAudio(false);
    }

    @Override
    public void onDestroyView() {
        // Unregistering here, rather than in onDestroy, keeps the EventBus subscription tied to
        // the same view lifetime as the register call in onCreateView.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The voices heard are remembered for the next start.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        player.destroy();
        SpeechPlayManager.getInstance().saveCache();
    }

    /**
     * A text comment (type 0) or a voice comment (type 4 with the uploaded voice's URL).
     */
    private void sendComment(String text, int type, String voiceUrl) {
        // A visitor who is not logged in is sent to the login route with source "29", and nothing
        // is sent. In that case sendRequest keeps whatever value it had before.
        UserModel user = AccountUtil.getInstance().getUserModel();
        if (!AccountUtil.getInstance().isLogin(user)) {
            Router.build("qkan://app/account_login").with("from", "29").go(getActivity());
            return;
        }
        // The request is kept so that onSocialEvent can pick out its reply by requestId among
        // every social event posted.
        sendRequest = QkdApi.social().sendComment(videoItem.getId(), text, "", user.getMemberId(),
                user.getAvatar(), user.getNickname(), 0, type, voiceUrl);
    }

    @Override
    public void onUploadResult(int duration, String url) {
        // The recording's duration is not passed on. The comment text is empty, and the voice URL
        // carries the content.
        sendComment("", COMMENT_TYPE_VOICE, url);
    }

    /**
     * The video, the feed and any voice stop while a voice comment is recorded.
     */
    @Override
    public void onPressStateChanged(boolean isPressing) {
        if (isPressing) {
            danmakuManager.pause();
            // Any voice comment that is playing is stopped at the same moment recording starts, so
            // the two never overlap.
            danmakuManager.stopAudioAndNotify();
            player.pause();
        } else {
            danmakuManager.resume();
            player.resume();
        }
    }

    @Override
    public void onKeyboardClick() {
        // Brings back the text bar. This undoes the voice button's click handler, which hid the
        // bar and showed the speech button.
        speechButton.hide();
        inputBar.setVisibility(View.VISIBLE);
    }

    /**
     * The video holds still while a voice comment plays.
     */
    @Override
    public void onPlayingChanged(boolean isPlaying) {
        if (isPlaying) {
            player.pause();
        } else {
            player.resume();
        }
    }

    /**
     * The member's own comment is offered for removal; the column, which the manager pauses after
     * this call, runs on when the dialog goes, or at once for anyone else's comment.
     */
    @Override
    public void onCommentLongPressed(String commentId) {
        CommentItemModel comment = danmakuManager.findComment(commentId);
        UserModel user = AccountUtil.getInstance().getUserModel();
        // Removal is offered only when all of these hold: the comment is found, it has a member,
        // someone is logged in, and that member's id matches the logged-in user's id. Any other
        // case falls through to resume.
        if (comment == null || comment.getMember() == null || !AccountUtil.getInstance().isLogin(user)
                || !TextUtils.equals(comment.getMember().getMemberId(), user.getMemberId())) {
            // The resume is posted to run on a later turn of the main thread. A direct call would
            // come before the manager's own pause and be undone by it.
            getView().post(danmakuManager::resume);
            return;
        }
        Dialog dialog = new DialogHelper.Builder().setContext(getContext()).setTitleText("删除评论")
                .setContentText("确定删除这条评论吗？").setConfirmText("删除")
                .setConfirmListener(v -> QkdApi.social().removeComment(commentId)).create();
        // The feed resumes on any dismissal, whether the user confirms the removal or backs out.
        dialog.setOnDismissListener(d -> danmakuManager.resume());
        dialog.show();
    }

    @Override
    public void onDanmakuShown() {
    }

    @Override
    public void onDanmakuEmpty() {
    }

    /**
     * A sent comment joins the running danmaku right after the next one; when the feed has run out
     * (or never had comments) it starts again with the new comment first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocialEvent(SocialEvent event) {
        // The reply must both be a send-comment event and carry the requestId of the last send.
        // For example, a reply to an earlier send that was replaced, or a repeat delivery after
        // sendRequest was cleared, is ignored.
        if (event.type != TYPE_SEND_COMMENT || sendRequest == null || sendRequest.requestId != event.requestId) {
            return;
        }
        // Cleared before the result is checked, so a failed reply also ends the wait and later
        // events with the same id are dropped.
        sendRequest = null;
        SendCommentResponse response = (SendCommentResponse) event.data;
        if (!event.success || response == null || response.getData() == null) {
            // The server's own message is shown when it has one. Otherwise a fixed fallback
            // message is shown.
            ToastUtil.show(TextUtils.isEmpty(event.msg) ? "评论失败，请稍后再试" : event.msg);
            return;
        }
        ToastUtil.show("评论成功");
        // Only a text comment came from the input box, so a voice comment leaves any half-typed
        // text in place.
        if (response.getData().getItemType() != COMMENT_TYPE_VOICE) {
            commentInput.setText("");
        }
        // When the feed is still loading, the new comment cannot be inserted into it. The load
        // starts over instead, with the new comment's id as the one to show first.
        if (danmakuManager.isLoading()) {
            danmakuManager.initData(videoItem, response.getData().getId());
        } else {
            danmakuManager.insertComment(response.getData());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectEvent(CommentAddEvent event) {
    }

    /**
     * The likes shown are the member's own, so the comments load again for the new member.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOrLogoutEvent(LoginOrLogoutEvent event) {
        // Reloads with the original commentId, so the comment the page was opened with leads
        // again.
        danmakuManager.initData(videoItem, commentId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginClosedEvent(LoginClosedEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMaskShareSuccessEvent(MaskShareSuccessEvent event) {
    }

    @Subscribe
    public void onCheckAttentionStatus(FollowAuthorEvent event) {
    }

    @Subscribe
    public void onSendCommentEvent(SendCommentEvent event) {
    }
}
