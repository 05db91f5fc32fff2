package com.selvirel.video.qkdcontent.weight.dialog;

import android.app.Dialog;
import android.content.Context;

import com.selvirel.sdk.social.SocialEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * The "not interested" dialog, as far as the EventBus index names it: its handler only.
 */
public class DislikeDialog extends Dialog {

    public DislikeDialog(Context context) {
        super(context);
    }

    @Subscribe
    public void onSocialEvent(SocialEvent event) {
    }
}
