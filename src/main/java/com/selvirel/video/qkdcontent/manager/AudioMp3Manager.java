/*
 * Records microphone audio to a file under the app storage directory with MediaRecorder, using AAC
 * in an MPEG-4 container at 16000 Hz, and reports start, stop and failure through
 * AudioStageListener. startRecording builds a fresh output file and starts the recorder.
 * stopRecording or cancelRecording stops and releases it. A cancel, or a stop that throws, deletes
 * the file, and the listener then gets a null path. The recorder reference is set to null after
 * every stop or failure, so the next start builds and configures a new one.
 */
package com.selvirel.video.qkdcontent.manager;

import android.media.MediaRecorder;
import android.support.annotation.NonNull;
import android.util.Log;

import com.selvirel.util.ContextUtil;
import com.selvirel.util.SDUtil;

import java.io.File;

public class AudioMp3Manager {
    public static final String TAG = "AudioMp3Mangaer";

    private MediaRecorder recorder;
    private String outputPath;
    /**
     * Set only after start() succeeds and cleared on stop; getVolume checks it so that amplitude
     * is only queried from a running recorder.
     */
    private boolean recording;

    public void setListener(AudioStageListener listener) {
        this.listener = listener;
    }

    public AudioStageListener listener;

    /**
     * An existing file with the same name is deleted first so the recorder writes a new one. On
     * any failure the recorder is released and cleared, and listeners get onError with isFatal
     * true instead of onStarted.
     */
    public void startRecording(@NonNull String fileName) {
        recording = false;
        File file = new File(SDUtil.getStorageDir(ContextUtil.getContext()), fileName);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }

        outputPath = file.getAbsolutePath();
        try {
            // Source, format, encoder and rate are set only when a new recorder is made; because
            // stop and failure both clear the field, the next start after either configures a
            // fresh instance.
            if (recorder == null) {
                recorder = new MediaRecorder();
                //录制语音用MediaRecorder.AudioSource.MIC
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                //指定录制的音频文件的输出格式
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                //指定音频编码方式,不必细究
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                //设置用于录制的音频文件的取样率（单位是Hz）
                recorder.setAudioSamplingRate(16000);
            }
            //设置用于录制的音频文件的输出路径
            recorder.setOutputFile(outputPath);
            Log.d(TAG, "开始录制 prepare file:" + outputPath);
            //必须在start()方法调用之前先调prepare()，本方法的功能主要是准备录制音频过程中需要使用的资源，也会进行一些默认的初始化操作,例如设置默认音频编码方式
            recorder.prepare();
            //开始录制
            recorder.start();
            Log.d(TAG, "录制 start file:" + outputPath);
            recording = true;
            notifyStarted();
        } catch (Throwable ex) {
            ex.printStackTrace();
            try {
                recorder.release();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            recorder = null;
            notifyError("录音设备异常，请重试");
        }
    }

    /**
     * Scales the peak amplitude since the previous call by maxLevel/8000 and adds one, using
     * integer division: amplitude 4000 with maxLevel 7 gives 28000/8000 = 3, so 4. The result is
     * not clamped, so amplitude 8000 already gives 8, above maxLevel 7; when not recording or on
     * an exception it returns 1.
     */
    public int getVolume(int maxLevel) {
        int volume = 1;
        if (recording && recorder != null) {
            try {
                volume = recorder.getMaxAmplitude() * maxLevel / 8000 + 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return volume;
    }

    /**
     * stopDelay is passed through unchanged to onStopped. With no recorder nothing is reported,
     * but recording is still cleared.
     */
    public void stopRecording(float stopDelay, boolean cancelSending) {
        if (recorder != null) {
            try {
                recorder.setOnErrorListener(null);
                recorder.setOnInfoListener(null);
                recorder.setPreviewDisplay(null);
                // stop() throws if no data was captured, as on a stop right after start. The
                // exception is swallowed so that release still runs, and the file it left is
                // dropped as on a cancel.
                recorder.stop();
            } catch (Throwable e) {
                e.printStackTrace();
                cancelSending = true;
            }
            try {
                recorder.release();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            recorder = null;
            notifyStopped(stopDelay, cancelSending);
        }
        recording = false;
    }

    /**
     * Same as a stop with no delay and cancel set, so the file is deleted and onStopped receives a
     * null path.
     */
    public void cancelRecording() {
        stopRecording(0, true);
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
     * The file is deleted and outputPath cleared before the callback, so after a cancelled stop
     * both listeners and getOutputPath see null.
     */
    private void notifyStopped(float stopDelay, boolean cancelSending) {
        Log.d(TAG, "录音结束 file:" + outputPath
                + " isCancel:" + cancelSending
        );
        if (cancelSending && outputPath != null) {
            File file = new File(outputPath);
            if (file.exists()) {
                file.delete();
            }
            outputPath = null;
        }
        if (listener != null) {
            listener.onStopped(stopDelay, outputPath);
        }
    }

    private void notifyError(String message) {
        if (listener != null) {
            listener.onError(true, message);
        }
    }

    public interface AudioStageListener {

        void onStarted();

        void onStopped(float stopDelay, String audioFilePath);

        void onError(boolean isFatal, String message);

    }
}
