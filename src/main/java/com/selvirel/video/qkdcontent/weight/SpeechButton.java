/*
 * Implements a hold-to-talk control: a press starts a recording through AudioMp3Manager, and a
 * release either stops it for upload or cancels it. Recorder callbacks arrive through the
 * AudioStageListener methods and are passed as messages to MyHandler. MyHandler drives the state
 * field, and that field picks the label and the dialog shown. While recording, a background timer
 * advances elapsedSeconds every 100 ms and posts ticks and a timeout. A finished file is uploaded,
 * the result comes back as a SocialEvent matched by request id, and it reaches the owner through
 * OnSpeechResultListener.
 */
package com.selvirel.video.qkdcontent.weight;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.norvarel.framework.router.Router;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.sdk.social.SocialEvent;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.sdk.video.model.UploadVoiceResponse;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.video.qkdbase.common.utils.PermissionManager;
import com.selvirel.video.qkdcontent.R;
import com.selvirel.video.qkdcontent.manager.AudioMp3Manager;
import com.selvirel.video.qkdcontent.manager.SpeechDialogManager;
import com.selvirel.video.qkdcontent.manager.SpeechPlayManager;

import java.lang.ref.SoftReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import selvirel.thread.QTThreadFactory;
import selvirel.thread.ThreadPriority;

import statistic.report.ReportUtil;

/**
 * Hold-to-talk button: records a voice clip while pressed and uploads it on release.
 */
public class SpeechButton extends LinearLayout implements AudioMp3Manager.AudioStageListener {

    /**
     * Current UI state, changed only through setState. Because setState ignores repeats, every
     * MOVE event can set RECORDING or CANCEL without showing the dialog again.
     */
    private int state = STATE_IDLE;
    private static final int STATE_IDLE = 0x0001;
    private static final int STATE_RECORDING = 0x0002;
    private static final int STATE_ERROR = 0x0003;
    private static final int STATE_SENDING = 0x0004;
    private static final int STATE_CANCEL = 0x0005;

    private static final int MSG_START = 0x110;
    private static final int MSG_TICK = 0x111;
    private static final int MSG_TIMEOUT = 0x112;
    private static final int MSG_ERROR = 0x113;
    private static final int MSG_FINISH = 0x114;
    /**
     * Vertical slack in pixels around the view before a drag counts as leaving it; horizontally
     * there is none.
     */
    private static final int CANCEL_MARGIN_PX = 50;

    private boolean hasRecordPermission = false;
    /**
     * Cleared when a recording starts and set again only by reset, so a second press cannot start
     * another recording until the previous one has finished or failed.
     */
    private boolean readyToStart = true;
    /**
     * Seconds since recording started, advanced by timerTask in 0.1 steps. On release it is used
     * to reject presses under 0.8 s, and it becomes the clip length passed to the recorder.
     */
    private float elapsedSeconds = 0f;
    /**
     * Set once the maximum length was reached and the recorder was already stopped, so later move
     * and release handling leave the recorder alone.
     */
    private boolean timedOut = false;
    /**
     * Keeps the countdown vibration to one per recording; reset clears it.
     */
    boolean hasVibrated;

    /**
     * Maximum length in seconds; the countdown hint and the vibration begin once fewer than
     * minSeconds remain.
     */
    private int maxSeconds = 20;
    private int minSeconds = 5;

    private AudioMp3Manager audioManager;
    private boolean isRecording;
    /**
     * True from MSG_START until the recorder reports a stop or reset runs. It keeps timerTask
     * looping and marks a press as a real recording rather than a tap.
     */
    private boolean isPressing = false;

    View speechLayout;
    TextView stateText;
    ImageView keyboardIcon;

    private String from = "29";

    /**
     * Last upload request; onSocialEvent ignores results whose id does not match it.
     */
    private EMRequest request;

    private SpeechDialogManager dialogManager;
    private MyHandler handler;
    private Vibrator vibrator;
    private OnSpeechResultListener resultListener;

    /**
     * Runs on a pooled thread started by MSG_START, sleeping 100 ms per step and posting MSG_TICK,
     * until pressing ends or the handler is cleared. Once elapsedSeconds exceeds maxSeconds, which
     * takes roughly 20 s, it posts MSG_TIMEOUT once and exits.
     */
    private Runnable timerTask = new Runnable() {
        public void run() {
            while (isPressing && handler != null) {
                try {
                    if (elapsedSeconds > maxSeconds) {
                        handler.sendEmptyMessage(MSG_TIMEOUT);
                        break;
                    }
                    Thread.sleep(100);
                    elapsedSeconds += 0.1f;
                    handler.sendEmptyMessage(MSG_TICK);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    };

    Context context;

    public SpeechButton(@NonNull Context context) {
        this(context, null);
    }

    public SpeechButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeechButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Clears any leftover recording state before making the view visible, so a button that is
     * shown again starts idle and ready.
     */
    public void show() {
        reset();
        if (getVisibility() != View.VISIBLE) {
            this.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (getVisibility() != View.GONE) {
            this.setVisibility(View.GONE);
        }
    }

    public void setFrom(String from) {
        this.from = from;
    }

    @Override
    protected void onAttachedToWindow() {
        // Registers for upload results and creates the handler; recorder callbacks are dropped
        // while the handler is null.
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (handler == null) {
            handler = new MyHandler(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Clearing pending messages and the handler also ends timerTask's loop and stops later
        // recorder callbacks from reaching the view.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocialEvent(SocialEvent event) {
        // Only the result of this button's latest upload is handled; other events on the bus carry
        // other request ids.
        if (request == null || request.requestId != event.requestId) return;
        switch (event.type) {
            // voice upload result
            case 32:
                UploadVoiceResponse response = (UploadVoiceResponse) event.data;
                boolean success;
                // The upload counts as failed unless it has a non-empty URL and an event.ext
                // value, which carries the duration passed to the listener. A failure shows the
                // server message, or a default text if there is none.
                if (response == null || !response.success() ||
                        response.getData() == null ||
                        TextUtils.isEmpty(response.getData().getUrl()) || event.ext == null) {
                    success = false;
                    ToastUtil.show(response == null || TextUtils.isEmpty(response.getMessage()) ? "语音发送失败了" : response.getMessage());
                } else {
                    success = true;
                    if (resultListener != null) {
                        resultListener.onUploadResult((Integer) event.ext, response.getData().getUrl());
                    }
                }
                // Reports the outcome, with result 2 for success and 1 for failure.
                ReportUtil.reportSpeech(new ReportInfo().setAction("3").setResult(success ? "2" : "1"));
                break;
            default:
                break;
        }
    }

    private void init(Context context) {
        this.context = context;
        inflateViews(context);
        dialogManager = new SpeechDialogManager(getContext());
        audioManager = new AudioMp3Manager();
        audioManager.setListener(this);

        keyboardIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (resultListener != null) {
                    resultListener.onKeyboardClick();
                }
            }
        });

        speechLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                try {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            UserModel userModel = AccountUtil.getInstance().getUserModel();
                            // A user who is not logged in is sent to the login page. Returning
                            // false declines the gesture, so no MOVE or UP events for it reach
                            // this listener.
                            if (!AccountUtil.getInstance().isLogin(userModel)) {
                                Router.build("qkan://app/account_login")
                                        .with("from", from)
                                        .go(SpeechButton.this.context);
                                return false;
                            }
                            // Recording starts only if permission is granted and no recording is
                            // pending. The view switches to RECORDING later, when the recorder
                            // confirms the start through onStarted.
                            if (getHasRecordPermission() && readyToStart) {
                                readyToStart = false;
                                isRecording = true;
                                notifyPressState(true);
                                // Keeps a scrolling parent from taking over the gesture while the
                                // finger moves; reset releases it.
                                disallowParentIntercept(true);
                                audioManager.startRecording(SpeechPlayManager.getInstance().generateFileName());
                                ReportUtil.reportSpeech(new ReportInfo().setAction("1"));
                            }

                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            // A release before the recorder confirmed the start, or less than 0.8
                            // s in, discards the clip. For example, a tap released at 0.5 s is
                            // cancelled, not uploaded.
                            if (!isPressing || elapsedSeconds < 0.8f) {
                                audioManager.cancelRecording();
                                break;
                            }
                            // After a timeout, MSG_TIMEOUT has already stopped the recorder, so
                            // only a release within the time limit stops it here. The false
                            // argument keeps the file.
                            if (state == STATE_RECORDING) {
                                if (!timedOut) {
                                    if (dialogManager != null) {
                                    }
                                    audioManager.stopRecording(elapsedSeconds, false);
                                    Log.d("AudioMangaer", "audio normal release secondes:" + elapsedSeconds);
                                }
                            } else if (state == STATE_CANCEL) {
                                // Releasing while outside the bounds discards the recording.
                                if (dialogManager != null) {
                                    dialogManager.dismiss();
                                }
                                audioManager.cancelRecording();
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Drags change state only once recording has started. After a timeout,
                            // moving back inside the bounds no longer switches to RECORDING.
                            if (isPressing) {
                                if (isOutOfBounds(x, y)) {
                                    setState(STATE_CANCEL);
                                } else {
                                    if (!timedOut) {
                                        setState(STATE_RECORDING);
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                return true;
            }
        });
    }

    private void disallowParentIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    /**
     * Inflates the layout and binds the three views that init and setState use. A subclass
     * overrides this to use another layout with the same ids.
     */
    protected void inflateViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_speech_btn, this, true);
        speechLayout = findViewById(R.id.layout_speech_btn);
        stateText = findViewById(R.id.tv_speech_state);
        keyboardIcon = findViewById(R.id.iv_input_keyboard);
    }

    public boolean getHasRecordPermission() {
        return hasRecordPermission;
    }

    public void setHasRecordPromission(boolean hasPromission) {
        this.hasRecordPermission = hasPromission;
    }

    /**
     * Horizontally the bounds are exact; vertically 50 px of slack applies above and below. With a
     * height of 120, any y between -50 and 170 still counts as inside.
     */
    private boolean isOutOfBounds(int x, int y) {
        return x < 0 || x > getWidth() || y < -CANCEL_MARGIN_PX || y > getHeight() + CANCEL_MARGIN_PX;
    }

    private void uploadVoice(int duration, String path) {
        // Stores the request so onSocialEvent can match its id.
        request = QkdApi.social().uploadVoice(duration, path);
    }

    public void notifyPressState(boolean pressing) {
        if (resultListener != null) {
            resultListener.onPressStateChanged(pressing);
        }
    }

    @Override
    public void onStarted() {
        // Each recorder callback becomes a message for the handler, which was created on the UI
        // thread in onAttachedToWindow, so all state changes happen there.
        if (handler != null) {
            handler.sendEmptyMessage(MSG_START);
        }
    }

    @Override
    public void onError(boolean needPermission, String error) {
        if (handler != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("needPermission", needPermission);
            bundle.putString("error", error);
            Message message = Message.obtain();
            message.what = MSG_ERROR;
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    @Override
    public void onStopped(float seconds, String path) {
        if (handler != null) {
            // Clearing isPressing here ends timerTask's loop, so ticks stop before the finish
            // message is handled.
            isPressing = false;
            Bundle bundle = new Bundle();
            bundle.putFloat("time", seconds);
            bundle.putString("path", path);
            Message message = Message.obtain();
            message.what = MSG_FINISH;
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    /**
     * Holds the button through a SoftReference and drops all pending messages if the button is no
     * longer reachable.
     */
    private static class MyHandler extends Handler {
        private SoftReference<SpeechButton> ref;

        private MyHandler(SpeechButton button) {
            ref = new SoftReference<SpeechButton>(button);
        }

        @Override
        public void handleMessage(Message msg) {
            SpeechButton button = ref.get();
            if (button == null) {
                removeCallbacksAndMessages(null);
                return;
            }
            switch (msg.what) {
                case MSG_START:
                    // notify that recording has started
                    EventBus.getDefault().post(new SocialEvent().type(33));
                    // isPressing is set before timerTask starts, so its loop does not exit at
                    // once. It is also set before setState, so the RECORDING branch shows the
                    // dialog.
                    button.isPressing = true;
                    if (button.timerTask != null) {
                        QTThreadFactory.getExecutor(ThreadPriority.IMMEDIATE).execute(button.timerTask);
                    }
                    button.setState(STATE_RECORDING);
                    break;
                case MSG_TICK:
                    if (button.isPressing) {
                        button.updateCountdown();
                    }
                    break;
                case MSG_TIMEOUT:
                    // Setting timedOut stops later MOVE events from reverting to recording and
                    // makes the release skip a second stop. A finger held outside cancels.
                    button.timedOut = true;
                    if (button.audioManager != null) {
                        // Stops the recorder at the limit. The clip is kept unless the finger is
                        // outside the bounds at that moment.
                        button.audioManager.stopRecording(button.elapsedSeconds, button.state == STATE_CANCEL);
                    }
                    Log.d("AudioMangaer", "audio timeout release secondes:" + button.elapsedSeconds);
                    break;
                case MSG_ERROR:
                    boolean needPermission = false;
                    if (msg.getData() != null) {
                        needPermission = msg.getData().getBoolean("needPermission");
                    }
                    if (needPermission) {
                        PermissionManager.requestPermission(button.getContext());
                    }
                    // After showing the error, reset returns the button to an idle, ready state,
                    // and the owner is told the press has ended.
                    button.setState(STATE_ERROR);
                    button.reset();
                    button.notifyPressState(false);
                    break;
                case MSG_FINISH:
                    if (msg.getData() != null) {
                        Bundle bundle = msg.getData();
                        float secondes = bundle.getFloat("time");
                        String path = bundle.getString("path");
                        if (!TextUtils.isEmpty(path)) {
                            button.setState(STATE_SENDING);
                            Log.d("AudioMangaer", "audio normal finish time:" + secondes + " file:" + path);
                            // The duration is truncated to whole seconds; for example, 7.9 becomes
                            // 7.
                            button.uploadVoice((int) secondes, path);
                        } else {
                            button.setState(STATE_ERROR);
                        }
                    } else {
                        button.setState(STATE_ERROR);
                    }
                    // Whether or not an upload started, the button returns to idle, which
                    // dismisses the dialog. The upload result arrives later through onSocialEvent.
                    button.reset();
                    button.notifyPressState(false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns every per-recording flag to its starting value; it runs on show, on error and on
     * finish.
     */
    private void reset() {
        readyToStart = true;
        isPressing = false;
        setState(STATE_IDLE);
        isRecording = false;
        elapsedSeconds = 0f;
        timedOut = false;
        hasVibrated = false;
        disallowParentIntercept(false);
    }

    /**
     * Updates the label and the dialog only when the state actually changes. RECORDING shows the
     * dialog only while a press is active.
     */
    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
            switch (this.state) {
                case STATE_RECORDING:
                    stateText.setText("松开结束");
                    if (isPressing && dialogManager != null) {
                        dialogManager.show();
                        dialogManager.showSlideUpHint();
                    }
                    break;
                case STATE_CANCEL:
                    stateText.setText("按钮区域外，松手取消");
                    if (dialogManager != null) {
                        dialogManager.showCancelHint();
                    }
                    break;
                case STATE_ERROR:
                    stateText.setText("录音器异常，请稍后重试");
                    break;
                case STATE_IDLE:
                    stateText.setText("按住说话");
                    if (dialogManager != null) {
                        dialogManager.dismiss();
                    }
                    break;
                case STATE_SENDING:
                    stateText.setText("评论发布中");
                    if (dialogManager != null) {
                        dialogManager.showPublishing();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void updateCountdown() {
        // Remaining whole seconds, truncated. With 15.3 s elapsed out of 20, left is 4, which is
        // below minSeconds of 5, so the one-time vibration fires and the dialog shows the
        // remaining-seconds hint instead of the status tip.
        int left = (int) (maxSeconds - elapsedSeconds);
        if (left < minSeconds && !hasVibrated) {
            hasVibrated = true;
            vibrate();
        }

        if (dialogManager != null && audioManager != null) {
            dialogManager.showVoiceLevel(audioManager.getVolume(5), left < minSeconds ? String.format("还可以说%s秒", left) : getStatusTip());
        }
    }

    private String getStatusTip() {
        String tip;
        // SENDING and CANCEL get their own hints; every other state gets the slide-up hint.
        switch (state) {
            case STATE_SENDING:
                tip = "评论发布中";
                break;
            case STATE_CANCEL:
                tip = "松开手指，取消发送";
                break;
            default:
                tip = "手指上滑，取消发送";
                break;
        }
        return tip;
    }

    private void vibrate() {
        try {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // Waits 100 ms, vibrates for 400 ms, pauses for 100 ms and vibrates for 400 ms; a
            // repeat index of -1 plays the pattern once.
            long[] pattern = {100, 400, 100, 400};
            vibrator.vibrate(pattern, -1);
        } catch (Exception e) {
        }
    }

    public void setSpeechListener(OnSpeechResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * Callbacks to the owner: the uploaded clip's duration and URL, the start and end of a press,
     * and clicks on the keyboard icon.
     */
    public interface OnSpeechResultListener {
        void onUploadResult(int duration, String url);

        void onPressStateChanged(boolean isPressing);

        void onKeyboardClick();
    }
}
