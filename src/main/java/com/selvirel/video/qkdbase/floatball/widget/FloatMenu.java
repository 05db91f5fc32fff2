/*
 * A dimmed full-size overlay holds the panel inflated from float_menu. Both the open button and
 * the close button end in close(), and so does a tap on the overlay. close() asks ViewManager to
 * hide this menu and then show the ball at its saved place. startAnimation only moves the panel,
 * not the overlay.
 */
package com.selvirel.video.qkdbase.floatball.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.floatball.ViewManager;

/**
 * 悬浮球菜单: a full-screen overlay with a panel at the bottom that opens the app; a tap on
 * "收起" or outside the panel folds it back into the ball.
 */
public class FloatMenu extends FrameLayout {
    private final View panel;

    public FloatMenu(Context context) {
        super(context);
        // Half-transparent black, which dims what lies behind the panel.
        setBackgroundColor(0x80000000);
        panel = LayoutInflater.from(context).inflate(R.layout.float_menu, this, false);
        addView(panel);
        // The empty listener makes the panel take its own taps, so they never reach the overlay's
        // listener, which would close the menu.
        panel.setOnClickListener(v -> {
        });
        panel.findViewById(R.id.float_menu_open).setOnClickListener(v -> {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent != null) {
                // A plain Context that is not an activity can only start an activity with
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            close();
        });
        panel.findViewById(R.id.float_menu_close).setOnClickListener(v -> close());
        setOnClickListener(v -> close());
    }

    /**
     * Slides the panel up from the bottom.
     */
    public void startAnimation() {
        // The panel starts one full panel height below its place (RELATIVE_TO_SELF 1) and moves to
        // its laid-out position (0) over 250 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(250);
        panel.startAnimation(animation);
    }

    private void close() {
        ViewManager manager = ViewManager.getInstance(getContext());
        manager.hideMenu();
        manager.showBallAtSavedPosition();
    }
}
