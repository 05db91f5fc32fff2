/*
 * Turns speech into text for the input field. A press on the microphone starts recording and, when
 * no valid token is held, sends a token request; release stops the recording and cancel discards
 * it. The stopped recording's path comes back on the record thread and is posted to the UI thread.
 * There, recognize either sends it or parks it in waitingPath until the token arrives. Both
 * answers come as SocialEvents matched by type and request id to this view's requests: the token
 * answer resumes a parked path, and the recognition answer appends its text.
 */
package com.selvirel.video.qkdcontent.weight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.sdk.social.SocialEvent;
import com.selvirel.sdk.social.model.SpeechResponse;
import com.selvirel.sdk.social.model.SpeechTokenResponse;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.video.qkdbase.common.utils.PermissionManager;
import com.selvirel.video.qkdcontent.R;
import com.selvirel.video.qkdcontent.manager.AudioRecordManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

/**
 * The comment input with speech to text: the text field and a microphone. Holding the microphone
 * records (AudioRecordManager); on release the recording goes to the speech recognition, once a
 * valid speech token is held (asked for on the press when missing), and the recognised text is
 * added to the field.
 */
public class SpeechLayout extends LinearLayout implements AudioRecordManager.AudioStageListener {

    /**
     * The SocialEvent types of a recognition answer and of a token answer, checked in
     * onSocialEvent.
     */
    private static final int TYPE_RECOGNIZE = 27;
    private static final int TYPE_TOKEN = 28;

    private final EditText inputView;
    private final WaveSpreadButton micButton;
    /**
     * One recorder per view, reporting to this view through the listener set in the constructor.
     */
    private final AudioRecordManager recordManager = new AudioRecordManager();

    /**
     * Non-null while a token request is out; it keeps a second request from being sent, and its
     * requestId picks out the matching answer.
     */
    private EMRequest tokenRequest;
    private EMRequest recognizeRequest;
    /**
     * A finished recording that waits for the token.
     */
    private String waitingPath;

    public SpeechLayout(Context context) {
        this(context, null);
    }

    public SpeechLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_speech_layout, this, true);
        inputView = findViewById(R.id.et_speech_input);
        micButton = findViewById(R.id.btn_speech_mic);
        recordManager.setListener(this);
        micButton.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The token is asked for on the press, so it may arrive while the user still
                    // speaks.
                    if (!AudioRecordManager.isTokenValid() && tokenRequest == null) {
                        tokenRequest = QkdApi.social().getSpeechToken();
                    }
                    micButton.startSpread();
                    recordManager.startRecording();
                    break;
                case MotionEvent.ACTION_UP:
                    recordManager.stopRecording(0, false);
                    micButton.reset();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    recordManager.cancelRecording();
                    micButton.reset();
                    break;
                default:
                    break;
            }
            // Every touch is consumed, so the button keeps getting the later up and cancel events
            // of the gesture.
            return true;
        });
    }

    public EditText getInputView() {
        return inputView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check keeps the view from registering twice when it is attached again, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A recording in progress is discarded when the view leaves the window.
        recordManager.cancelRecording();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStarted() {
    }

    /**
     * Called on the record thread; a cancelled recording has no path.
     */
    @Override
    public void onStopped(float stopDelay, String audioFilePath) {
        if (audioFilePath != null) {
            // post moves the path to the UI thread, where the requests and the views are used.
            post(() -> recognize(audioFilePath));
        }
    }

    @Override
    public void onError(boolean stopRecording, String message) {
        // Errors also go to the UI thread; when stopRecording is true, the permission request is
        // made as well.
        post(() -> {
            micButton.reset();
            ToastUtil.show(message);
            if (stopRecording) {
                PermissionManager.requestPermission(getContext());
            }
        });
    }

    private void recognize(String path) {
        // Without a valid token the path waits, replacing any earlier waiting one, and a token
        // request is sent unless one is already out; onSocialEvent resumes it.
        if (!AudioRecordManager.isTokenValid()) {
            waitingPath = path;
            if (tokenRequest == null) {
                tokenRequest = QkdApi.social().getSpeechToken();
            }
            return;
        }
        micButton.startProgress();
        // The request gives the file size in bytes as its length, with the held token; the
        // progress indicator runs until the answer resets it.
        recognizeRequest = QkdApi.social().recognizeSpeech("pcm", "16000", "1537", "1", (int) new File(path).length(),
                AudioRecordManager.speechToken.getToken());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocialEvent(SocialEvent event) {
        // Only the answer to this view's own token request counts: the type, the pending request
        // and the request id must all match.
        if (event.type == TYPE_TOKEN && tokenRequest != null && tokenRequest.requestId == event.requestId) {
            tokenRequest = null;
            SpeechTokenResponse response = (SpeechTokenResponse) event.data;
            // A failed or empty answer leaves the old token in place.
            if (event.success && response != null && response.getData() != null) {
                AudioRecordManager.speechToken = response.getData();
            }
            String path = waitingPath;
            waitingPath = null;
            // A waiting recording is recognised once the token is valid; otherwise the user is
            // told that speech recognition is not available for now.
            if (path != null && AudioRecordManager.isTokenValid()) {
                recognize(path);
            } else if (path != null) {
                ToastUtil.show("语音识别暂不可用");
            }
        } else if (event.type == TYPE_RECOGNIZE && recognizeRequest != null && recognizeRequest.requestId == event.requestId) {
            // The recognition answer clears the request and stops the progress. Text is appended
            // after what is already typed, and an empty or failed result asks the user to say it
            // again.
            recognizeRequest = null;
            micButton.resetProgress();
            SpeechResponse response = (SpeechResponse) event.data;
            if (event.success && response != null && !TextUtils.isEmpty(response.getResult())) {
                inputView.append(response.getResult());
            } else {
                ToastUtil.show("没有听清，请再说一遍");
            }
        }
    }
}
