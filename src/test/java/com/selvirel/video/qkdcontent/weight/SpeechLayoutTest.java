/*
 * Checks speech-to-text on the small-video page: holding the mic button records audio through
 * Robolectric's AudioRecord shadow and puts the recognised text into the comment input.
 * microphone() installs a fake source that feeds sound or silence at real-time speed. speak()
 * holds the button and then waits for text or a toast. The speech token is static, so openPage
 * clears it: each test then gets its token from the gateway, or uses the forged one it sets
 * itself.
 */
package com.selvirel.video.qkdcontent.weight;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.selvirel.sdk.social.model.SpeechTokenModel;
import com.selvirel.video.AppStart;
import com.selvirel.video.qkdcontent.R;
import com.selvirel.video.qkdcontent.manager.AudioRecordManager;
import com.selvirel.video.qkdcontent.manager.danmaku.SmallVideoDanmakuManagerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpeechLayoutTest {

    @Rule
    public AppStart app = new AppStart();

    private View mic;
    private EditText input;

    /**
     * The microphone: 16-bit samples at 16 kHz, delivered in real time; loud or silent.
     */
    public static void microphone(boolean loud) {
        // The source is static in ShadowAudioRecord, so clearMicrophone removes it after each
        // test.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean isBlocking) {
                try {
                    // At 16-bit samples and 16 kHz, one millisecond holds 32 bytes, so sleeping
                    // size/32 ms delivers the buffer at real-time pace. For example, 3200 bytes
                    // take 100 ms.
                    Thread.sleep(Math.max(1, size / 32));
                } catch (InterruptedException e) {
                    // An interrupted read returns 0 bytes instead of throwing, so a stopped
                    // recording simply gets nothing.
                    return 0;
                }
                // Only the high byte of each little-endian sample is written. It alternates
                // between a positive and a negative value every 32 bytes. When loud is false the
                // loop does not run and the buffer is returned as passed in.
                for (int i = offset; loud && i + 1 < offset + size; i += 2) {
                    buffer[i + 1] = (byte) (i % 64 < 32 ? 0x20 : 0xE0);
                }
                return size;
            }
        });
    }

    @Before
    public void openPage() {
        // a new process has no speech token yet
        AudioRecordManager.speechToken = null;
        View root = SmallVideoDanmakuManagerTest.openPage(app).getRootView();
        mic = root.findViewById(R.id.btn_speech_mic);
        input = root.findViewById(R.id.et_speech_input);
    }

    @After
    public void clearMicrophone() {
        ShadowAudioRecord.clearSource();
    }

    private void speak(long millis) throws InterruptedException {
        // Down and up are sent with the real time slept between them, because recording runs on
        // the wall clock.
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(millis);
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        long end = System.currentTimeMillis() + 10000;
        // Waits up to 10 s for either result. A filled input means success, a toast means refusal,
        // so each test reads whichever appeared.
        while (input.length() == 0 && ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void spokenWordsComeBackAsTextInTheCommentInput() throws Exception {
        microphone(true);
        speak(1200);
        assertNotNull(AudioRecordManager.speechToken);
        assertEquals("语音1秒", input.getText().toString());
    }

    @Test
    public void recognitionIsRefusedWithoutATokenTheGatewayIssued() throws Exception {
        // The token is set unexpired, an hour ahead, so that only its origin, not its age, can
        // make the gateway refuse it.
        AudioRecordManager.speechToken = new Gson().fromJson("{\"token\":\"forged\",\"expire_time\":"
                + (System.currentTimeMillis() + 3600 * 1000L) + "}", SpeechTokenModel.class);
        microphone(true);
        speak(1200);
        assertEquals("没有听清，请再说一遍", ShadowToast.getTextOfLatestToast());
        assertEquals("", input.getText().toString());
    }

    @Test
    public void silenceIsNotRecognised() throws Exception {
        microphone(false);
        // A silent 600 ms hold gives nothing to recognise, so the not-heard toast shows and the
        // input stays empty.
        speak(600);
        assertEquals("没有听清，请再说一遍", ShadowToast.getTextOfLatestToast());
        assertEquals("", input.getText().toString());
    }
}
