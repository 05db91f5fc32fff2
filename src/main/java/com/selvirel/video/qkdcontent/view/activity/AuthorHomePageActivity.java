/*
 * Shows one author's name, avatar and follow state, with that author's videos in a child
 * LabelVideoFragment. onCreate reads the author id from the intent, wires the follow button, adds
 * the video fragment on a fresh start, registers on the EventBus and starts the presenter, which
 * later calls showAuthor. The follow state is set from two sources, the loaded profile and any
 * FollowAuthorEvent for this author, and both go through showFollow. onDestroy unregisters and
 * ends the presenter.
 */
package com.selvirel.video.qkdcontent.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.sdk.author.model.AuthorInfoResponse;
import com.selvirel.video.qkdbase.event.LoginClosedEvent;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkdcontent.R;
import com.selvirel.video.qkdcontent.manager.FollowManager;
import com.selvirel.video.qkdcontent.model.FollowAuthorEvent;
import com.selvirel.video.qkdcontent.presenter.impl.AuthorHomePagePresenter;
import com.selvirel.video.qkdcontent.view.IAuthorHomeView;
import com.selvirel.video.qkdcontent.view.fragment.LabelVideoFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 作者主页, opened with the author's id: the author with a follow button, and the author's videos
 * in the feed's list and cards (LabelVideoFragment). Its handlers are the ones the EventBus index
 * lists.
 */
public class AuthorHomePageActivity extends AppCompatActivity implements IAuthorHomeView {

    public static final String EXTRA_AUTHOR_ID = "author_id";

    private String authorId;
    private AuthorHomePagePresenter presenter;
    private TextView followView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_home);
        authorId = getIntent().getStringExtra(EXTRA_AUTHOR_ID);
        followView = findViewById(R.id.tv_author_follow);
        // The field values are read when the button is tapped, so FollowManager gets the selected
        // flag that showFollow last set, which is the state the button shows at that moment.
        followView.setOnClickListener(v -> FollowManager.getInstance().follow(this, authorId, followView.isSelected()));
        // After a restore, the fragment manager re-creates the fragment it already had, so adding
        // one again would stack a second list.
        if (savedInstanceState == null) {
            Fragment videos = new LabelVideoFragment();
            // The whole intent extras are passed on, so the fragment finds the author id under
            // EXTRA_AUTHOR_ID and, with no "extra_label", chooses its author presenter.
            videos.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fl_author_video, videos).commit();
        }
        EventBus.getDefault().register(this);
        presenter = new AuthorHomePagePresenter(this);
        presenter.load(authorId);
    }

    @Override
    public void showAuthor(AuthorInfoResponse.AuthorInfo author) {
        ((TextView) findViewById(R.id.tv_author_name)).setText(author.getNickname());
        if (!TextUtils.isEmpty(author.getAvatar())) {
            ((SimpleDraweeView) findViewById(R.id.img_author_icon)).setImageURI(author.getAvatar());
        }
        // hasFollow is a string, and only exactly "1" counts as followed; null or any other value
        // shows the author as not followed.
        showFollow("1".equals(author.getHasFollow()));
    }

    private void showFollow(boolean follow) {
        // The selected flag holds the follow state that the click listener reads back.
        followView.setSelected(follow);
        followView.setText(follow ? "已关注" : "关注");
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginClosedEvent(LoginClosedEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOrLogoutEvent(LoginOrLogoutEvent event) {
    }

    /**
     * Comes on the main thread.
     */
    @Subscribe
    public void onCheckAttentionStatus(FollowAuthorEvent event) {
        // Events for other authors are ignored; TextUtils.equals also counts two nulls as equal.
        if (TextUtils.equals(authorId, event.getAuthorId())) {
            showFollow(event.isFollow());
        }
    }
}
