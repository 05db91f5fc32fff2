/*
 * Checks that the crash-catching widgets absorb exceptions instead of passing them to the test. A
 * RecyclerView with a linear or a two-column grid layout manager is laid out over an adapter that
 * throws while binding position 2. The list must still end up with at least two children, the rows
 * laid out before the failure. ViewPagerFixed is given a move event whose only pointer differs
 * from the one that went down, and must decline to intercept it without throwing. It must also
 * survive a removeView whose hierarchy listener throws. The second test has no assertion after
 * removeView, so it passes only if that exception does not escape.
 */
package com.selvirel.video.qkdbase.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvirel.video.qkdbase.widget.dialog.CrashCatchGridManager;
import com.selvirel.video.qkdbase.widget.dialog.CrashCatchLinearManager;
import com.selvirel.video.qkdbase.widget.viewpager.ViewPagerFixed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashCatchWidgetsTest {

    /** An adapter whose third item fails to bind, as a list changed under its feet would. */
    static class FailingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Positions 0 and 1 bind normally, so layout reaches position 2 after at least two
            // rows exist.
            if (position == 2) {
                throw new IndexOutOfBoundsException("Inconsistency detected");
            }
            ((TextView) holder.itemView).setText("item " + position);
        }

        @Override
        public int getItemCount() {
            return 10;
        }
    }

    /**
     * Measuring exactly 480 x 800 and calling layout binds the visible rows during this call, so
     * the failure at position 2 happens inside layout.
     */
    private RecyclerView layoutWith(Activity activity, RecyclerView.LayoutManager manager) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(manager);
        list.setAdapter(new FailingAdapter());
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void layoutManagersSwallowBindFailures() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView linear = layoutWith(activity, new CrashCatchLinearManager(activity));
        assertTrue(linear.getChildCount() >= 2);
        // The grid has two columns, so positions 0 and 1 share the first row before position 2
        // fails.
        RecyclerView grid = layoutWith(activity, new CrashCatchGridManager(activity, 2));
        assertTrue(grid.getChildCount() >= 2);
    }

    @Test
    public void viewPagerSwallowsTouchAndRemoveFailures() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPagerFixed pager = new ViewPagerFixed(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(pager);
        activity.setContentView(root);

        long now = SystemClock.uptimeMillis();
        // The down event has pointer id 0, which the pager records as the active pointer.
        pager.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // a move whose only pointer is not the one that went down: ViewPager reads pointer -1
        MotionEvent.PointerProperties props = new MotionEvent.PointerProperties();
        props.id = 5;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = 50;
        coords.y = 10;
        MotionEvent move = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 1,
                new MotionEvent.PointerProperties[]{props}, new MotionEvent.PointerCoords[]{coords},
                0, 0, 1f, 1f, 0, 0, 0, 0);
        // The pager must report no interception rather than throw on the missing pointer.
        assertFalse(pager.onInterceptTouchEvent(move));

        View child = new View(activity);
        pager.addView(child);
        // The listener is set after the child is added, so only the removal calls it.
        pager.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View view) {
            }

            @Override
            public void onChildViewRemoved(View parent, View view) {
                throw new IllegalStateException("removal failed");
            }
        });
        // No assertion follows: the test fails only if the listener's exception escapes
        // removeView.
        pager.removeView(child);
    }
}
