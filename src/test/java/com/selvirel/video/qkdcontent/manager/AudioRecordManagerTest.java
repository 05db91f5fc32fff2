/*
 * Drives AudioRecordManager under Robolectric with the shadow audio input. The recorder helper
 * builds a manager whose listener pushes each stop's path into a one-slot queue. The record helper
 * starts a recording, stops it and checks whether the output file remains. The tests check two
 * things: a cancelling stop reports an empty path and leaves no file, and a start issued right
 * after a stop comes only after the first recording's stop has been reported.
 */
package com.selvirel.video.qkdcontent.manager;

import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdcontent.weight.SpeechLayoutTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AudioRecordManagerTest {

    /**
     * The queue holds one entry, so add throws IllegalStateException if a second stop arrives
     * before the first was taken; each stop must be polled before the next one.
     */
    private final BlockingQueue<String> stopped = new ArrayBlockingQueue<>(1);

    private AudioRecordManager recorder() {
        ContextUtil.setContext(RuntimeEnvironment.getApplication());
        SpeechLayoutTest.microphone(false);
        AudioRecordManager manager = new AudioRecordManager();
        manager.setListener(new AudioRecordManager.AudioStageListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onStopped(float stopDelay, String audioFilePath) {
                // A null path becomes "" because ArrayBlockingQueue rejects null elements, and ""
                // is what the tests compare against for a dropped recording.
                stopped.add(audioFilePath == null ? "" : audioFilePath);
            }

            @Override
            public void onError(boolean stopRecording, String message) {
            }
        });
        return manager;
    }

    private String record(boolean cancelSending) throws InterruptedException {
        AudioRecordManager manager = recorder();
        manager.startRecording();
        // Taken before the stop so the existence check below looks at this recording's output.
        File file = new File(manager.getOutputPath());
        Thread.sleep(100);
        manager.stopRecording(0, cancelSending);
        // Waits up to five seconds for onStopped and returns null if it never came.
        String path = stopped.poll(5, TimeUnit.SECONDS);
        // With cancelSending false the file must exist, and with true it must not.
        assertEquals(!cancelSending, file.exists());
        return path;
    }

    @After
    public void clearMicrophone() {
        // Clears the shadow audio source so the next test does not inherit it.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void aStopThatCancelsDropsTheRecording() throws Exception {
        assertTrue(record(false).endsWith("audio-speech-ali-16k.pcm"));
        // The second, cancelled recording reports "" and leaves no file at the same name, even
        // though the first, kept recording had written one there.
        assertEquals("", record(true));
        assertFalse(new File(ContextUtil.getContext().getExternalFilesDir(null), "speech/audio-speech-ali-16k.pcm").exists());
    }

    @Test
    public void aQuickSecondPressStartsOnlyOnceTheFirstRecordingEnded() throws Exception {
        AudioRecordManager manager = recorder();
        manager.startRecording();
        Thread.sleep(100);
        manager.stopRecording(0, false);
        manager.startRecording();
        // This poll does not wait, so the first recording's stop must already be reported by the
        // time the second start returns.
        assertNotNull(stopped.poll());
        manager.cancelRecording();
        // cancelRecording ends the second recording, which reports the empty path.
        assertEquals("", stopped.poll(5, TimeUnit.SECONDS));
    }
}
