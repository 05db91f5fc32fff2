package com.selvirel.video.qkdcontent.view.activity;

import android.support.v7.app.AppCompatActivity;

import com.selvirel.video.qkdbase.event.LoginClosedEvent;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkdcontent.model.FollowAuthorEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The author's home page, as far as the EventBus index names it: its handlers only.
 */
public class AuthorHomePageActivity extends AppCompatActivity {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginClosedEvent(LoginClosedEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOrLogoutEvent(LoginOrLogoutEvent event) {
    }

    @Subscribe
    public void onCheckAttentionStatus(FollowAuthorEvent event) {
    }
}
