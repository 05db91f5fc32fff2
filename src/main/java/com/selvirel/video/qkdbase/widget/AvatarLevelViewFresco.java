/*
 * Wraps one SimpleDraweeView that fills the frame. It is set up once in the constructor with
 * circular rounding and the default avatar placeholder, and setAvatar is the only way to change
 * the picture.
 */
package com.selvirel.video.qkdbase.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.video.qkdbase.R;

/**
 * A member's round avatar, loaded by Fresco; without a picture it shows the placeholder.
 */
public class AvatarLevelViewFresco extends FrameLayout {
    private final SimpleDraweeView avatarView;

    /**
     * Only the constructor taking attributes exists, the one used when the view comes from a
     * layout file.
     */
    public AvatarLevelViewFresco(Context context, AttributeSet attrs) {
        super(context, attrs);
        avatarView = new SimpleDraweeView(context);
        avatarView.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        avatarView.getHierarchy().setPlaceholderImage(R.drawable.app_avatar_default);
        addView(avatarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAvatar(String url) {
        if (TextUtils.isEmpty(url)) {
            // Clearing the uri drops any earlier image, so a reused view shows the placeholder
            // instead of the last member's avatar; the cast picks the String overload.
            avatarView.setImageURI((String) null);
        } else {
            avatarView.setImageURI(url);
        }
    }
}
