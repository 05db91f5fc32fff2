/*
 * Records raw 16-bit mono PCM at 16000 Hz from the microphone into a fixed file under the storage
 * directory, on a worker thread, and reports start, stop and errors through AudioStageListener.
 * startRecording waits for any previous AudioRecordThread, then creates a new one and starts it
 * only if its AudioRecord initialised. While the volatile recording flag stays true, the thread
 * reads buffers into the file. stopRecording and cancelRecording store the stop parameters on the
 * thread and clear the flag; the thread itself then releases the device and calls notifyStopped,
 * so listener callbacks arrive on the worker thread. A static speech token and its validity check
 * are kept alongside.
 */
package com.selvirel.video.qkdcontent.manager;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.selvirel.sdk.social.model.SpeechTokenModel;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.LocaleTimeTask;
import com.selvirel.util.SDUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioRecordManager {

    public static final String TAG = "AudioMangaer";

    /**
     * 音频获取token
     */
    public static volatile SpeechTokenModel speechToken;

    private volatile boolean recording;
    private String outputPath;
    /**
     * True only when the token expires more than 30 minutes (1,800,000 ms) after the current time
     * from LocaleTimeTask; a token with 20 minutes left counts as invalid.
     */
    public static boolean isTokenValid() {
        return speechToken != null && speechToken.getExpireTime() - LocaleTimeTask.getInstance().getCurrentTime() > 30 * 60 * 1000;
    }

    private AudioRecordThread recordThread;
    public void setListener(AudioStageListener listener) {
        this.listener = listener;
    }

    public AudioStageListener listener;

    public void startRecording() {
        // Cleared before the join so that a thread still in its loop can leave it; with the flag
        // still true the join below would not return.
        recording = false;
        // A quick second press waits for the previous thread to leave its loop and report first.
        if (recordThread != null) {
            try {
                recordThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Every session uses the same file name, so the previous recording is deleted here.
        File file = new File(SDUtil.getStorageDir(ContextUtil.getContext()), "audio-speech-ali-16k.pcm");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        outputPath = file.getAbsolutePath();
        recordThread = new AudioRecordThread();
        // isReady checks the AudioRecord built in the thread constructor. If it did not
        // initialise, the thread is never started and only a fatal onError is sent, with no
        // onStarted or onStopped.
        recording = recordThread.isReady();
        if (!recording) {
            recordThread.release();
            notifyError(true, "录音失败，请打开录音权限");
        } else {
            recordThread.setFilePath(outputPath);
            recordThread.start();
        }
    }

    /**
     * Always 1: this recorder does not measure amplitude.
     */
    public int getVolume(int maxLevel) {
        return 1;
    }

    public void stopRecording(float stopDelay, boolean cancelSending) {
        if (recordThread != null) {
            // This does not stop the thread itself. Clearing recording ends its read loop, after
            // which the thread releases the device and calls notifyStopped. cancelSending reaches
            // notifyStopped: false keeps the file, true deletes it.
            recordThread.setStopParams(stopDelay, cancelSending);
        }
        recording = false;
    }

    /**
     * Same order as stopRecording with no delay and cancel set; the file is deleted later by the
     * thread, not here.
     */
    public void cancelRecording() {
        if (recordThread != null) {
            recordThread.setStopParams(0, true);
        }
        recording = false;
    }

    public String getOutputPath() {
        return outputPath;
    }

    private void notifyStarted() {
        if (listener != null) {
            listener.onStarted();
        }
    }

    /**
     * Runs on the record thread. A cancel deletes the file and clears outputPath, so listeners
     * receive a null path.
     */
    private void notifyStopped(float stopDelay, boolean cancelSending) {
        Log.d(TAG, "录音结束 file:" + outputPath);
        if (cancelSending && outputPath != null) {
            File file = new File(outputPath);
            file.delete();
            outputPath = null;
        }
        if (listener != null) {
            listener.onStopped(stopDelay, outputPath);
        }
    }

    private void notifyError(boolean stopRecording, String message) {
        if (listener != null) {
            listener.onError(stopRecording, message);
        }
    }

    public interface AudioStageListener {

        void onStarted();

        void onStopped(float stopDelay, String audioFilePath);

        void onError(boolean stopRecording, String message);

    }

    private class AudioRecordThread extends Thread {

        private AudioRecord audioRecord;
        private final int sampleRate = 16000;
        private final int channelConfig = AudioFormat.CHANNEL_IN_MONO;
        // 16bits
        private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        /**
         * cancelSending and stopDelay are read only after the read loop ends, which is why
         * stopRecording sets them before it clears recording.
         */
        private boolean cancelSending = false;
        private int bufferSize;
        private String filePath;
        private float stopDelay;

        public void setStopParams(float stopDelay, boolean cancelSending) {
            this.cancelSending = cancelSending;
            this.stopDelay = stopDelay;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        /**
         * getMinBufferSize gives the smallest byte buffer for these settings; the same size is
         * used for the AudioRecord and for each chunk read in run.
         */
        AudioRecordThread() {
            bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
            Log.d(TAG, "record buffer size = " + bufferSize);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                    channelConfig, audioFormat, bufferSize);
        }

        public boolean isReady() {
            return audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED;
        }

        /**
         * notifyStarted fires before startRecording is attempted, so listeners can get onStarted
         * followed by a fatal onError; in that case the device is released and onStopped is not
         * sent.
         */
        @Override
        public void run() {
            Log.d(TAG, "开始录制 Pcm");
            notifyStarted();
            try {
                audioRecord.startRecording();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (audioRecord == null || audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                notifyError(true, "录音失败，请打开录音权限");
                release();
                return;
            }

            FileOutputStream fileOutputStream = null;

            try {
                fileOutputStream = new FileOutputStream(filePath);
                byte[] data = new byte[bufferSize];
                // The flag is checked between reads, so a cleared recording takes effect only
                // after the current read returns.
                while (recording) {
                    int size = audioRecord.read(data, 0, data.length);
                    // Reads returning ERROR_INVALID_OPERATION are skipped and the loop continues;
                    // each written chunk is flushed so the file holds everything read so far.
                    if (AudioRecord.ERROR_INVALID_OPERATION != size) {
                        try {
                            fileOutputStream.write(data, 0, size);
                            fileOutputStream.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                            throw e;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                notifyError(false, "录音失败");
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            release();
            notifyStopped(stopDelay, cancelSending);
        }

        /**
         * Stops, then releases the device and clears the reference, so a second call does nothing;
         * a failing stop is logged and does not skip the release.
         */
        public void release() {
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                audioRecord.release();
                audioRecord = null;
            }
        }

    }

}
