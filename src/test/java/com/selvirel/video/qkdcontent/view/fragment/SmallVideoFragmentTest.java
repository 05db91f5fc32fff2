/*
 * Checks that tapping the small-video bottom tab shows its fragment with a grid of four videos in
 * two columns. The fragment is looked up by its tag only after the wait, because the tap alone is
 * not enough for it to be findable. The title of the first card is read with the feed test's card
 * helper, which scrolls to the position and binds it.
 */
package com.selvirel.video.qkdcontent.view.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selvirel.video.AppStart;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;
import com.selvirel.video.qkdcontent.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SmallVideoFragmentTest {
    @Rule
    public AppStart app = new AppStart();

    @Test
    public void theSmallVideoTabShowsTheSmallVideosInTwoColumns() {
        MainActivity activity = app.launch();
        BottomTabManager.getInstance().getBottomTabItem(BottomTabType.SMALL_VIDEO).performClick();
        // The lookup by tag stays null until the fragment is attached, so the list is fetched only
        // once this wait is over.
        AppStart.waitFor("the small-video tab",
                () -> activity.getSupportFragmentManager().findFragmentByTag("fragment_small_video") != null);
        RecyclerView list = activity.getSupportFragmentManager().findFragmentByTag("fragment_small_video")
                .getView().findViewById(R.id.rv_video);
        // The adapter starts out empty, so the span check waits until all four items of the local
        // back end have arrived.
        AppStart.waitFor("the small videos", () -> list.getAdapter().getItemCount() == 4);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals("一秒入睡的小猫", VideoFragmentTest.card(list, 0).titleText.getText().toString());
    }
}
