/*
 * Drives the person tab of the launched app under Robolectric. The first test seeds the watch
 * history and opens the tab. It checks the logged-out layout and the history row, then follows the
 * login, record and feedback entries through the intents the activity starts. The second test
 * plays videos through the feed, an album's detail page and the small-video tab, then reads the
 * record page to check the watch order. Every click is followed by idling the main looper so that
 * queued main-thread work runs before anything is asserted.
 */
package com.selvirel.video.qkduser.view.fragment;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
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
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;
import com.selvirel.video.qkdcontent.manager.VideoAutoPlayHelperTest;
import com.selvirel.video.qkdcontent.view.adapter.VideoAdapter;
import com.selvirel.video.qkdcontent.view.fragment.VideoFragmentTest;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.view.activity.LoginActivity;
import com.selvirel.video.qkduser.view.activity.VideoRecordActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonFragmentTest {
    /**
     * The same rule object launches MainActivity (launch) and later starts other activities from
     * captured intents (start).
     */
    @Rule
    public AppStart app = new AppStart();

    @Test
    public void personTabShowsTheMemberAndOpensItsPages() {
        MainActivity activity = app.launch();
        // The history gets its one item before the tab is clicked, so the row is already there
        // when the fragment first lays out its list; Gson builds the model from just an id and a
        // title.
        VideoHistoryManager.getInstance().add(new Gson().fromJson("{\"id\":\"v1\",\"title\":\"猫咪合集\"}", VideoItemModel.class));
        activity.getPersonTabView().performClick();
        // Runs the fragment transaction and the other main-thread work the click queued, so
        // findFragmentByTag can see the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        PersonFragment fragment = (PersonFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_person");
        View root = fragment.getView();
        // No member is signed in at this point, so the logged-out layout is the one expected.
        assertEquals(View.VISIBLE, fragment.mUnloginLayout.getVisibility());
        RecyclerView history = fragment.mHistoryRecy;
        // Without a layout pass the RecyclerView creates no child views; measuring with spec 0
        // (unspecified) and laying out in a 1000x200 box makes getChildAt(0) the first history
        // row.
        history.measure(0, 0);
        history.layout(0, 0, 1000, 200);
        // Each history row is a TextView holding the video's title.
        assertEquals("猫咪合集", ((TextView) history.getChildAt(0)).getText().toString());

        root.findViewById(R.id.person_login_tel_img).performClick();
        // Robolectric records started activities instead of running them; getNextStartedActivity
        // hands back the oldest one not yet taken, so each click below is checked against its own
        // intent.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen itself is not run: the account is signed in directly, and the login
        // event is posted and the looper idled so that main-thread subscribers receive it before
        // the layout is checked.
        AccountInstance.signIn(new UserModel("42", "t42", "趣看用户1234", "", "13800001234"));
        EventBus.getDefault().post(new LoginOrLogoutEvent(LoginOrLogoutEvent.TYPE_LOGIN));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, fragment.mLoginLayout.getVisibility());
        // The shown name is the nickname, the third argument given to UserModel.
        assertEquals("趣看用户1234", fragment.mNameTv.getText().toString());

        root.findViewById(R.id.person_item_history).performClick();
        Intent records = shadowOf(activity).getNextStartedActivity();
        // Only this activity is actually started from its captured intent, so its list can be
        // read; its adapter items are plain title strings.
        ListView list = app.start(VideoRecordActivity.class, records).findViewById(R.id.video_record_list);
        assertEquals("猫咪合集", list.getAdapter().getItem(0));

        root.findViewById(R.id.person_item_feedback).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Feedback opens as a WebActivity whose "url" extra is the feedback hash route of the H5
        // page.
        assertEquals("http://web.example/#/feedback", web.getStringExtra("url"));
    }

    @Test
    public void theVideosPlayedForTheUserAreListedInTheWatchHistory() {
        // The network type is set before launch so that the feed can start playing its first card
        // on its own, which the wait below needs.
        VideoAutoPlayHelperTest.network(ConnectivityManager.TYPE_WIFI);
        MainActivity activity = app.launch();
        RecyclerView feed = VideoFragmentTest.feed(activity);
        AppStart.waitFor("the first card plays",
                () -> ((VideoAdapter.VideoViewHolder) feed.findViewHolderForAdapterPosition(0)).isPlaying());
        // an album episode's detail page, then another episode
        VideoFragmentTest.card(feed, 2).itemView.performClick();
        // Advances Robolectric's clock by 600 ms so that delayed work queued by the card click
        // runs and the detail fragment is in place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView episodes = activity.getSupportFragmentManager().findFragmentByTag("fragment_detail").getView()
                .findViewById(com.selvirel.video.qkdcontent.R.id.rc_detail_recommend_episodes);
        // The album has three episodes; position 2 is the third one, which the history later
        // expects second from the top.
        AppStart.waitFor("the episodes", () -> episodes.getAdapter().getItemCount() == 3);
        episodes.findViewHolderForAdapterPosition(2).itemView.performClick();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back leaves the detail page; the same key event is used again for the small video.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // a small video
        BottomTabManager.getInstance().getBottomTabItem(BottomTabType.SMALL_VIDEO).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView small = activity.getSupportFragmentManager().findFragmentByTag("fragment_small_video").getView()
                .findViewById(com.selvirel.video.qkdcontent.R.id.rv_video);
        AppStart.waitFor("the small videos", () -> small.getAdapter().getItemCount() > 0);
        VideoFragmentTest.card(small, 0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);

        activity.getPersonTabView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Found through the activity rather than a saved fragment root, unlike the first test.
        activity.findViewById(R.id.person_item_history).performClick();
        ListView list = app.start(VideoRecordActivity.class, shadowOf(activity).getNextStartedActivity())
                .findViewById(R.id.video_record_list);
        // Adapter items come back as Object; List.equals compares element by element, so this list
        // still equals the list of strings below.
        List<Object> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Titles are collected in adapter order, which is the order the history shows.
            titles.add(list.getAdapter().getItem(i));
        }
        // last watched first, before what earlier tests watched
        assertEquals(Arrays.asList("一秒入睡的小猫", "家有萌宠 第3集", "家有萌宠 第2集", "清晨的西湖，太美了"), titles.subList(0, 4));
    }
}
