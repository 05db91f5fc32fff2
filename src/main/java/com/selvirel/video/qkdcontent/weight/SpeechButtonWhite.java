/*
 * Gives the hold-to-talk button a different look. Only inflateViews is overridden, inflating
 * view_speech_btn_white and binding the same three view ids, so all recording behaviour comes from
 * SpeechButton.
 */
package com.selvirel.video.qkdcontent.weight;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.selvirel.video.qkdcontent.R;

public class SpeechButtonWhite extends SpeechButton {

    public SpeechButtonWhite(@NonNull Context context) {
        super(context);
    }

    public SpeechButtonWhite(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeechButtonWhite(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void inflateViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_speech_btn_white, this, true);
        speechLayout = findViewById(R.id.layout_speech_btn);
        stateText = findViewById(R.id.tv_speech_state);
        keyboardIcon = findViewById(R.id.iv_input_keyboard);
    }
}
