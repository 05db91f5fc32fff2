/*
 * Tests the check-in dialog end to end, with the AppStart rule launching the app and collecting
 * posted events in app.events. openDialog brings up the feed and waits for a config event of type
 * 12. It then posts a home-tab load event and waits until a CheckInDialog is the latest dialog.
 * One test taps the check-in button and reads the result from the config event of type 15. The
 * other removes the active network first and expects a toast while the dialog stays open.
 */
package com.selvirel.video.qkdcontent.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.selvirel.sdk.config.ConfigEvent;
import com.selvirel.sdk.config.model.CheckInResponse;
import com.selvirel.video.AppStart;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.event.LoadTabEvent;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;
import com.selvirel.video.qkdbase.widget.dialog.CheckInDialog;
import com.selvirel.video.qkdcontent.view.fragment.VideoFragmentTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckInManagerTest {
    @Rule
    public AppStart app = new AppStart();

    /**
     * Scans every event collected so far and returns the first ConfigEvent of the given type, or
     * null while none has arrived; the waits poll on this null.
     */
    private ConfigEvent configEvent(int type) {
        for (Object event : app.events) {
            if (event instanceof ConfigEvent && ((ConfigEvent) event).type == type) {
                return (ConfigEvent) event;
            }
        }
        return null;
    }

    /**
     * The back end's A/B config shows the dialog at the second feed refresh once the check-in
     * config is there.
     */
    private CheckInDialog openDialog() {
        VideoFragmentTest.feed(app.launch());
        AppStart.waitFor("the check-in config", () -> configEvent(12) != null);
        // The home-tab event is posted only after the type-12 config is in, because the dialog
        // depends on that config being present.
        EventBus.getDefault().post(new LoadTabEvent(BottomTabType.HOME));
        AppStart.waitFor("the check-in dialog", () -> ShadowDialog.getLatestDialog() instanceof CheckInDialog);
        return (CheckInDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theSecondRefreshShowsTheWeekAndTheButtonChecksIn() {
        CheckInDialog dialog = openDialog();
        // On a first check-in only the first day's slot is selected and the second is not.
        assertTrue(dialog.findViewById(R.id.tv_check_in_1).isSelected());
        assertFalse(dialog.findViewById(R.id.tv_check_in_2).isSelected());

        dialog.findViewById(R.id.btn_check_in).performClick();
        // Two seconds of main-looper time let the click's posted work and the dialog's dismissal
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(dialog.isShowing());
        AppStart.waitFor("the check-in", () -> configEvent(15) != null);
        // The type-15 event carries the CheckInResponse; after this first check-in it reports
        // today as checked and one consecutive day.
        CheckInResponse checkIn = (CheckInResponse) configEvent(15).data;
        assertTrue(checkIn.success());
        assertTrue(checkIn.getData().isTodayChecked());
        assertEquals(1, checkIn.getData().getConsecutiveDays());
    }

    @Test
    public void offlineTheDialogStaysAndSaysSo() {
        CheckInDialog dialog = openDialog();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection at the moment of the tap.
        shadowOf(manager).setActiveNetworkInfo(null);
        dialog.findViewById(R.id.btn_check_in).performClick();
        // The click fails before any request: the no-network toast is shown and the dialog
        // remains.
        assertEquals("签到失败，当前无网络，请检查网络", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }
}
