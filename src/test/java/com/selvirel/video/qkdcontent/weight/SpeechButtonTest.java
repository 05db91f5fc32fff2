/*
 * Checks the hold-to-talk voice danmaku button on the small-video page. The test shadows
 * MediaRecorder so that starting a recording writes a real file, because the app's behaviour
 * depends on what that file holds. Touches go straight to the press area. A press held and
 * released inside it sends the recording, which shows as a voice bubble and comes back from the
 * back end as a type-4 comment. A short press, a drag out, or a hold past the limit while outside
 * must delete the file and send nothing. Waits sleep in real time while draining the main looper,
 * so work from background threads gets to post back.
 */
package com.selvirel.video.qkdcontent.weight;

import android.Manifest;
import android.app.Dialog;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.video.model.CommentItemModel;
import com.selvirel.sdk.video.model.CommentListResponse;
import com.selvirel.video.AppStart;
import com.selvirel.video.qkdcontent.R;
import com.selvirel.video.qkdcontent.manager.danmaku.SmallVideoDanmakuManagerTest;
import com.selvirel.video.qkdcontent.manager.danmaku.widget.DanmakuAudioLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeechButtonTest.Microphone.class)
public class SpeechButtonTest {

    /**
     * The microphone: Robolectric's MediaRecorder writes nothing, this one writes 1.5 s of sound
     * into the recording when it starts.
     */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Static, so the file name from the latest start is what hold() reads after its wait.
         */
        static File recording;

        @Implementation
        @Override
        protected void start() {
            // super.start() runs first, so the output path set by the app is in place before the
            // file is written there.
            super.start();
            recording = new File(getOutputPath());
            try {
                Files.write(recording.toPath(), new byte[48000]);
            } catch (IOException e) {
                // An I/O failure is rethrown unchecked, because start() declares no checked
                // exception.
                throw new IllegalStateException(e);
            }
        }
    }

    @Rule
    public AppStart app = new AppStart();

    private View pressArea;
    private ViewGroup container;

    @Before
    public void openPage() throws Exception {
        // Recording is reached only when signed in with the RECORD_AUDIO permission granted, and
        // both are set up before the page opens.
        SmallVideoDanmakuManagerTest.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        container = SmallVideoDanmakuManagerTest.openPage(app);
        View root = container.getRootView();
        // Tapping the voice input swaps in the speech button. The check confirms it is visible
        // before touches are sent to its press area.
        root.findViewById(R.id.tv_input_voice).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.small_video_speech_button).getVisibility());
        pressArea = root.findViewById(R.id.layout_speech_btn);
    }

    private void touch(int action, float y) {
        // Builds an event with down time 0, the current uptime, x 10 and the given y. A y of -500
        // lies above the press area, which the tests use to mean dragged out.
        pressArea.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Holds the button for that long; returns the recording.
     */
    private File hold(long millis) throws Exception {
        touch(MotionEvent.ACTION_DOWN, 10);
        idle(millis);
        // Returns the file from the latest start. For a hold too short to start a recording, that
        // can be a file from an earlier start.
        return Microphone.recording;
    }

    private static void idle(long millis) throws InterruptedException {
        // Uses the wall clock, not the looper's, because the recording timing runs in real time.
        // Each 20 ms sleep is followed by draining the main looper.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns "" when the latest dialog is closed, so a hidden dialog compares unequal to any
        // prompt.
        return dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.dm_tv_txt)).getText().toString() : "";
    }

    @Test
    public void aHeldVoiceIsUploadedAndRunsAsAVoiceBubble() throws Exception {
        // 1200 ms is long enough for the recording to count, and the dialog then shows the
        // slide-up-to-cancel hint.
        hold(1200);
        assertEquals("手指上滑，取消发送", dialogText());
        touch(MotionEvent.ACTION_UP, 10);

        long end = System.currentTimeMillis() + 10000;
        // The upload and the bubble arrive asynchronously. The loop waits up to 10 s for the first
        // child of the danmaku container to become a voice bubble.
        while (!(container.getChildAt(0) instanceof DanmakuAudioLayout) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(container.getChildAt(0) instanceof DanmakuAudioLayout);
        // The comment list is fetched again from the back end, to check that the first item is
        // stored with type 4 and a voice file URL.
        CommentItemModel voice = ((CommentListResponse) SmallVideoDanmakuManagerTest.answer(app,
                QkdApi.social().getCommentList("s1", 1, "")).data).getData().getList().get(0);
        assertEquals(4, voice.getItemType());
        assertTrue(voice.getVoiceUrl().contains("/voice/file/"));
    }

    @Test
    public void aShortPressOrADragOutSendsNothing() throws Exception {
        // A 300 ms press is released before the recording counts, so the file is deleted.
        File recording = hold(300);
        touch(MotionEvent.ACTION_UP, 10);
        assertFalse(recording.exists());

        recording = hold(1200);
        // Moving to y -500 takes the finger outside the button, which switches the state text to
        // the release-to-cancel hint.
        touch(MotionEvent.ACTION_MOVE, -500);
        assertEquals("按钮区域外，松手取消", ((TextView) pressArea.findViewById(R.id.tv_speech_state)).getText().toString());
        touch(MotionEvent.ACTION_UP, -500);
        assertFalse(recording.exists());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After the cancel, the dialog is closed and the label is back to its resting text, so the
        // button is ready for the next hold.
        assertEquals("按住说话", ((TextView) pressArea.findViewById(R.id.tv_speech_state)).getText().toString());

        // held outside the button until the time limit
        recording = hold(1200);
        touch(MotionEvent.ACTION_MOVE, -500);
        // Holding 21500 ms outside the button runs the recording up to its time limit. The later
        // release must still discard it.
        idle(21500);
        touch(MotionEvent.ACTION_UP, -500);
        assertFalse(recording.exists());
        // Gives any late upload half a second to land. The container must still have no bubble.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, container.getChildCount());
    }
}
