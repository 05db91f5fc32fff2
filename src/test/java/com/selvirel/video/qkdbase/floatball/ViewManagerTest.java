package com.selvirel.video.qkdbase.floatball;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.floatball.service.StartFloatBallService;
import com.selvirel.video.qkdbase.floatball.utils.AppUtil;
import com.selvirel.video.qkdbase.floatball.widget.FloatBall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ViewManagerTest {

    /**
     * Dispatches a single-pointer event at x, y with no meta state, then recycles it.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void ballShowsAtItsPlaceSnapsToAnEdgeAndOpensTheMenu() {
        Application app = RuntimeEnvironment.getApplication();
        SpUtil.put("key_float_window_ball_point", "0#640");
        // Starting the service is what adds the ball to the window, and the manager singleton is
        // then read for its views.
        Robolectric.buildService(StartFloatBallService.class).create().startCommand(0, 1);
        ViewManager manager = ViewManager.getInstance(app);
        FloatBall ball = ReflectionHelpers.getField(manager, "floatBall");
        View menu = ReflectionHelpers.getField(manager, "floatMenu");
        assertNotNull(ball.getParent());
        assertEquals(640, ((WindowManager.LayoutParams) ball.getLayoutParams()).y);

        // right is the ball's x when flush with the right edge: screen width minus ball width.
        int right = AppUtil.getScreenWidth(app) - ball.width;
        touch(ball, MotionEvent.ACTION_DOWN, 10, 640);
        // Releasing 20 px short of the right edge stores x as right and keeps y 700.
        touch(ball, MotionEvent.ACTION_MOVE, right - 20, 700);
        touch(ball, MotionEvent.ACTION_UP, right - 20, 700);
        assertEquals(right + "#700", SpUtil.getString("key_float_window_ball_point", ""));
        // a drag across with hardly any vertical move is a drag too
        touch(ball, MotionEvent.ACTION_DOWN, right + 10, 700);
        // Releasing at x 20 snaps to the left edge, stored as "0#703" with the 3 px vertical move
        // kept.
        touch(ball, MotionEvent.ACTION_MOVE, 20, 703);
        touch(ball, MotionEvent.ACTION_UP, 20, 703);
        assertEquals("0#703", SpUtil.getString("key_float_window_ball_point", ""));

        ball.performClick();
        assertNull(ball.getParent());
        assertNotNull(menu.getParent());
        assertTrue(SpUtil.get("key_float_window_center_tip_click", false));

        manager.hideAll();
        assertNull(menu.getParent());
    }
}
