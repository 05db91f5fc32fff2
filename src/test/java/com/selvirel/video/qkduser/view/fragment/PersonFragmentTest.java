package com.selvirel.video.qkduser.view.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvirel.video.qkdbase.activity.WebActivity;
import com.selvirel.sdk.account.AccountInstance;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.video.AppStart;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkdbase.util.VideoHistoryManager;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.view.activity.LoginActivity;
import com.selvirel.video.qkduser.view.activity.VideoRecordActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonFragmentTest {
    @Rule
    public AppStart app = new AppStart();

    @Test
    public void personTabShowsTheMemberAndOpensItsPages() {
        MainActivity activity = app.launch();
        VideoHistoryManager.getInstance().add(new Gson().fromJson("{\"id\":\"v1\",\"title\":\"猫咪合集\"}", VideoItemModel.class));
        activity.getPersonTabView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PersonFragment fragment = (PersonFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_person");
        View root = fragment.getView();
        assertEquals(View.VISIBLE, fragment.mUnloginLayout.getVisibility());
        RecyclerView history = fragment.mHistoryRecy;
        history.measure(0, 0);
        history.layout(0, 0, 1000, 200);
        assertEquals("猫咪合集", ((TextView) history.getChildAt(0)).getText().toString());

        root.findViewById(R.id.person_login_tel_img).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        AccountInstance.signIn(new UserModel("42", "t42", "趣看用户1234", "", "13800001234"));
        EventBus.getDefault().post(new LoginOrLogoutEvent(LoginOrLogoutEvent.TYPE_LOGIN));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, fragment.mLoginLayout.getVisibility());
        assertEquals("趣看用户1234", fragment.mNameTv.getText().toString());

        root.findViewById(R.id.person_item_history).performClick();
        Intent records = shadowOf(activity).getNextStartedActivity();
        ListView list = app.start(VideoRecordActivity.class, records).findViewById(R.id.video_record_list);
        assertEquals("猫咪合集", list.getAdapter().getItem(0));

        root.findViewById(R.id.person_item_feedback).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://web.example/#/feedback", web.getStringExtra("url"));
    }
}
