/*
 * Manages a process-wide floating ball overlay, a tip label beside it and a full-width menu, all
 * added to WindowManager as overlay windows (application overlay on Android O and later, system
 * alert before). touchListener drags the ball and snaps it to the left or right edge on release.
 * It saves the position to SpUtil as x#y, which showBallAtSavedPosition reads back. A tap reaches
 * MyOnClickListener, which swaps the ball for the menu. menuType carries whether a tip was showing
 * into the next menu opening so showMenu can report it, and ballShown blocks tips while the menu
 * is up.
 */
package com.selvirel.video.qkdbase.floatball;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.ActivityTaskManager;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DensityUtil;
import com.selvirel.util.NotchScreenUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.floatball.utils.AppUtil;
import com.selvirel.video.qkdbase.floatball.widget.FloatBall;
import com.selvirel.video.qkdbase.floatball.widget.FloatMenu;

import statistic.report.ReportUtil;

public class ViewManager {

    /**
     * Obtained in initViews, and fetched again in showBallAtSavedPosition if it is still null.
     */
    private WindowManager windowManager;
    /**
     * Built once by showBall and then changed in place by dragging; showTips reads its x and y to
     * place the tip beside the ball.
     */
    private WindowManager.LayoutParams ballParams;
    private WindowManager.LayoutParams menuParams;
    /**
     * Context from the first getInstance call; used to create the views and to get the window
     * service.
     */
    private Context context;
    /**
     * 创建的浮标
     */
    private FloatBall floatBall;
    /**
     * 创建的菜单页
     */
    private FloatMenu floatMenu;

    /**
     * Sets the menu width and the snap edge: a release left of half this width snaps the ball to x
     * 0.
     */
    private int screenWidth;
    /**
     * Starts at 0; initViews sets it to the full screen height on notched devices and never leaves
     * it below the app's screen height.
     */
    private int screenHeight;

    /**
     * Shared singleton; the first caller's context is kept for its whole lifetime.
     */
    private static ViewManager instance;

    private TextView tipsView;

    /**
     * Menu types that showMenu maps to the report actions 1, 2 and 3.
     */
    private final int stateDefault = 0;
    private final int stateTips = 1;
    private final int stateMenu = 2;

    /**
     * Cleared when the menu opens and set again when the ball is added; showTips and
     * showCenterTips do nothing while it is false.
     */
    private boolean ballShown = true;
    /**
     * Holds stateTips or stateMenu while a tip is shown; touchListener copies it into
     * clickListener on touch-down before hideTips resets it.
     */
    private int menuType = 0;

    /**
     * Double-checked creation; a context passed after the instance exists is ignored.
     */
    public static ViewManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ViewManager.class) {
                if (instance == null) {
                    instance = new ViewManager(context);
                }
            }
        }
        return instance;
    }

    private ViewManager(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        int height = AppUtil.getScreenHeight(ContextUtil.getContext());
        screenWidth = AppUtil.getScreenWidth(ContextUtil.getContext());
        Activity topActivity = ActivityTaskManager.getTopActivity();
        // Exceptions here are printed, and any fields not yet assigned stay null instead of the
        // error propagating.
        try {
            // Example: a notched device with full height 2340 and app height 2200 gives 2340;
            // without a notch screenHeight stays 0 and is raised to 2200.
            if (topActivity != null && NotchScreenUtil.hasNotch(topActivity)) {
                screenHeight = DensityUtil.getFullScreenHeight(ContextUtil.getContext());
            }
            if (screenHeight < height) {
                screenHeight = height;
            }
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            floatBall = new FloatBall(context);
            floatMenu = new FloatMenu(context);
            clickListener = new MyOnClickListener();
            // touchListener is already set because field initializers run before the constructor
            // body calls initViews.
            floatBall.setOnTouchListener(touchListener);
            floatBall.setOnClickListener(clickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏所有的悬浮窗
     */
    public void hideAll() {
        hideBall();
        hideTips();
        hideMenu();
    }

    /**
     * 加载浮球到指定位置
     */
    public void showBallAtSavedPosition() {
        // Runs only when neither the ball nor the menu is attached, so a ball is never added over
        // an open menu.
        if (
                (floatBall == null || floatBall.getParent() == null)
                        &&
                        (floatMenu == null || floatMenu.getParent() == null)
        ) {
            if (windowManager == null && context != null) {
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }
            // Coordinates left at 0 by a missing or unparsable value fall back to the defaults in
            // showBall.
            Point point = new Point();
            try {
                // Uses the x#y format that touchListener saves; for example, 0#640 gives point (0,
                // 640) with the ball on the left side.
                String positionInfo = SpUtil.getString("key_float_window_ball_point", "");
                if (!TextUtils.isEmpty(positionInfo)) {
                    String[] position = positionInfo.split("#");
                    if (!TextUtils.isEmpty(positionInfo) && position.length == 2) {
                        point.x = Integer.parseInt(position[0]);
                        point.y = Integer.parseInt(position[1]);
                        // A saved x of 0 means the ball last snapped to the left edge.
                        floatBall.setLeftOrRight(Integer.parseInt(position[0]) == 0);
                    }
                }
            } catch (Exception e) {
                // 位置信息无效时使用默认位置
            }
            showBall(point);

            // Action 0 is reported even if showBall failed, because showBall catches its own
            // exceptions.
            ReportUtil.reportFloatBall(new ReportInfo().setAction("0"));
        }
    }

    /**
     * 在规定位置上显示FloatBall
     */
    public void showBall(Point point) {
        // ballParams is built once. Later calls ignore point and reuse the last params, including
        // where the ball was dragged.
        if (floatBall == null || floatBall.getParent() == null) {
            try {
                if (ballParams == null) {
                    ballParams = new WindowManager.LayoutParams();
                    // Non-positive coordinates fall back to the left edge and a third of the
                    // screen height, for example y 640 on a 1920-pixel screen.
                    ballParams.x = (point != null && point.x > 0) ? point.x : 0;
                    ballParams.y = (point != null && point.y > 0) ? point.y : (DensityUtil.getScreenHeight(ContextUtil.getContext()) / 3);
                    // The ball's width is used for both sides, so the window is square.
                    ballParams.width = floatBall.width;
                    ballParams.height = floatBall.width;
                    ballParams.gravity = Gravity.START | Gravity.TOP;
                    // Not focusable and not touch-modal, so key input and touches outside the ball
                    // go to the app underneath.
                    ballParams.flags =
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                    ballParams.format = PixelFormat.RGBA_8888;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ballParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                    } else {
                        //noinspection deprecation
                        ballParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                    }
                }
                // ballShown is set only after addView succeeds.
                windowManager.addView(floatBall, ballParams);
                ballShown = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐藏（销毁）FloatBall
     */
    public void hideBall() {
        // Removes the ball only if it is attached; ballShown is left unchanged.
        if (windowManager != null && floatBall != null && floatBall.getParent() != null) {
            windowManager.removeView(floatBall);
        }
    }

    /**
     * 全屏显示菜单页
     */
    private void showMenu(int menuType) {
        if (floatMenu == null || floatMenu.getParent() == null) {
            try {
                // Tips are blocked from here until showBall adds the ball again.
                ballShown = false;
                if (menuParams == null) {
                    menuParams = new WindowManager.LayoutParams();
                    // Full screen width and screen height minus the status bar, anchored to the
                    // bottom.
                    menuParams.width = screenWidth;
                    menuParams.height = screenHeight - AppUtil.getStatusBarHeight(ContextUtil.getContext());
                    menuParams.gravity = Gravity.BOTTOM;
                    menuParams.flags =
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                    menuParams.format = PixelFormat.RGBA_8888;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        menuParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                    } else {
                        //noinspection deprecation
                        menuParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                    }
                }
                windowManager.addView(floatMenu, menuParams);

                String action = "1";
                // The switch reads the parameter that clickListener passes, not the field; the
                // field is then reset, so a later opening with no tip shown reports action 1.
                switch (menuType) {
                    case stateDefault:
                        action = "1";
                        break;
                    case stateTips:
                        action = "2";
                        break;
                    case stateMenu:
                        action = "3";
                        break;
                }

                ReportUtil.reportFloatBall(new ReportInfo().setAction(action));
                this.menuType = stateDefault;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐藏（销毁）FloatMenu
     */
    public void hideMenu() {
        // ballShown stays false after this until showBall runs again.
        if (windowManager != null && floatMenu != null && floatMenu.getParent() != null) {
            windowManager.removeView(floatMenu);
        }
    }

    /**
     * 显示提示文字
     */
    public void showTips(String text, boolean clicked) {
        // Needs the ball attached and marked shown, non-empty text, and no tip already attached.
        if (
                ballShown
                        && ballParams != null
                        && floatBall != null
                        && floatBall.getParent() != null
                        && !TextUtils.isEmpty(text)
                        && (tipsView == null || tipsView.getParent() == null)
        ) {
            try {
                // New params are built on each call, unlike the ball's, because the tip position
                // follows the ball's current place.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                params.format = PixelFormat.RGBA_8888;
                params.gravity = Gravity.LEFT | Gravity.TOP;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    //noinspection deprecation
                    params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                }
                if (tipsView == null) {
                    tipsView = createTipsView();
                }
                // An x of 0 means the ball sits on the left edge, so the tip goes to its right
                // with a 5 dp gap; otherwise the tip goes to the left of the ball.
                if (ballParams.x == 0) {
                    params.x = ballParams.x + floatBall.width + DensityUtil.dp2px(5);
                    tipsView.setBackgroundResource(R.drawable.icon_clock_tips_left_bg);
                } else {
                    int width = (
                            tipsView.getPaint() != null
                                    ? (int) tipsView.getPaint().measureText(text, 0, text.length()) :
                                    0
                    );
                    // If measuring gives 0, 14 dp per character is assumed; for example, 4
                    // characters give dp2px(56).
                    if (width <= 0) {
                        width = DensityUtil.dp2px(text.length() * 14);
                    }
                    // For a ball on the right, the tip ends 30 dp before the ball's x.
                    params.x = ballParams.x - width - DensityUtil.dp2px(30);
                    tipsView.setBackgroundResource(R.drawable.icon_clock_tips_right_bg);
                }
                // The tip's top is aligned with the ball's top.
                params.y = ballParams.y;
                tipsView.setText(text);
                windowManager.addView(tipsView, params);
                windowManager.updateViewLayout(tipsView, params);

                // Stored for the next menu opening: clicked gives stateMenu, otherwise stateTips,
                // and the report action is 5 or 4 to match.
                if (clicked) {
                    menuType = stateMenu;
                } else {
                    menuType = stateTips;
                }
                ReportUtil.reportFloatBall(new ReportInfo().setAction(clicked ? "5" : "4"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐藏（销毁）FloatTips
     */
    public void hideTips() {
        // Nulling tipsView makes the next showTips build a new view.
        if (windowManager != null && tipsView != null && tipsView.getParent() != null) {
            windowManager.removeView(tipsView);
            tipsView = null;
        }
        // Reset even when no tip was attached; touchListener copies menuType before calling this.
        menuType = stateDefault;
    }

    public void showCenterTips(String text) {
        // Unlike showTips, this does not need the ball to be attached, and the text goes onto the
        // ball itself.
        if (
                ballShown
                        && ballParams != null
                        && floatBall != null
                        && !TextUtils.isEmpty(text)
                        && (tipsView == null || tipsView.getParent() == null)
        ) {
            floatBall.setCenterTips(text);
        }
    }

    private TextView createTipsView() {
        // Assigns the field as well as returning the view.
        tipsView = new TextView(context);
        tipsView.setTextSize(14f);
        tipsView.setTextColor(ContextCompat.getColor(context, R.color.color_FFFCF0));
        tipsView.setSingleLine(true);
        return tipsView;
    }

    /**
     * Assigned in initViews; touchListener sets its menu type on each touch-down.
     */
    MyOnClickListener clickListener;

    public class MyOnClickListener implements View.OnClickListener {

        /**
         * Its own copy of the menu type, taken at touch-down because hideTips resets the outer
         * field before the click fires.
         */
        private int menuType = stateDefault;

        public void setMenuType(int menuType) {
            this.menuType = menuType;
        }

        @Override
        public void onClick(View view) {
            // Records the click even when the views are missing.
            SpUtil.put("key_float_window_center_tip_click", true);
            if (floatBall == null) {
                return;
            }
            if (floatMenu == null) {
                return;
            }
            // Clears the ball's centre tip, then removes the ball before the menu is added, so
            // only one of them is on screen.
            floatBall.setCenterTips(null);
            hideBall();
            showMenu(menuType);
            floatMenu.startAnimation();
        }
    }

    View.OnTouchListener touchListener = new View.OnTouchListener() {
        // lastX and lastY track the previous event for step-by-step moves; downX and downY keep
        // the press point to tell a drag from a tap.
        float lastX;
        float lastY;
        float downX;
        float downY;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://按下
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        downX = event.getRawX();
                        downY = event.getRawY();
                        // menuType must be copied before hideTips resets it to stateDefault.
                        if (clickListener != null) {
                            clickListener.setMenuType(menuType);
                        }
                        hideTips();
                        break;

                    case MotionEvent.ACTION_MOVE://移动
                        float dx = event.getRawX() - lastX;
                        float dy = event.getRawY() - lastY;
                        // Compound assignment truncates the float sum to int; for example, x 100
                        // plus dx 3.7 becomes 103.
                        ballParams.x += dx;
                        ballParams.y += dy;
                        //更新位置
                        windowManager.updateViewLayout(floatBall, ballParams);
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;

                    case MotionEvent.ACTION_UP://抬起
                        float upX = event.getRawX();
                        float upY = event.getRawY();
                        float x = 0;
                        // Snaps by the release x: with width 1080, a release at 700 puts the ball
                        // at 1080 minus its width and marks it right-side, while a release below
                        // 540 puts it at x 0.
                        if (upX < (screenWidth / 2)) {
                            x = 0;
                            floatBall.setLeftOrRight(true);
                        } else {
                            x = screenWidth - floatBall.width;
                            floatBall.setLeftOrRight(false);
                        }
                        ballParams.x = (int) x;
                        windowManager.updateViewLayout(floatBall, ballParams);
                        // The position is saved only when the release x or y differs from the down
                        // point by more than 6 px. Returning true keeps the view from handling
                        // this release as a click. Every other path returns false, so a plain tap
                        // still reaches the click listener.
                        if (Math.abs(upX - downX) > 6 || Math.abs(upY - downY) > 6) {
                            // Written in the x#y form that showBallAtSavedPosition parses.
                            SpUtil.put("key_float_window_ball_point", String.format("%s#%s", (int) x, ballParams.y));
                            return true;
                        }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

    };

}
