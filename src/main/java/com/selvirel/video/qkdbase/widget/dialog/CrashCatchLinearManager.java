/*
 * Linear layout manager that mirrors the grid variant in this package: the same callbacks are
 * overridden with identical try/catch wrappers around the LinearLayoutManager versions. A throw
 * inside layout, focus search, prefetch or vertical scrolling is discarded silently. The
 * scroll-metric and visible-position queries print the stack trace. Every override that returns a
 * value falls back to null, 0 or RecyclerView.NO_POSITION.
 */
package com.selvirel.video.qkdbase.widget.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class CrashCatchLinearManager extends LinearLayoutManager {
    public CrashCatchLinearManager(Context context) {
        super(context);
    }

    public CrashCatchLinearManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CrashCatchLinearManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A throw during layout is swallowed; the rest of that pass is skipped and nothing is logged.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
        } catch (Exception e) {
        }
    }

    /**
     * Gives null, meaning no view to move focus to, if the super search throws.
     */
    @Override
    public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.onFocusSearchFailed(focused, focusDirection, recycler, state);
        } catch (IndexOutOfBoundsException e) {
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Any exception from collecting prefetch positions is dropped, leaving the registry as the
     * super call left it.
     */
    @Override
    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, LayoutPrefetchRegistry layoutPrefetchRegistry) {
        try {
            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
        } catch (IllegalArgumentException e) {
        } catch (Exception e) {
        }
    }

    /**
     * A thrown scroll step reports 0 pixels consumed for that step.
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollVerticallyBy(dy, recycler, state);
        } catch (IllegalArgumentException e) {
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Scroll offset and range queries fall back to 0 after printing the exception, which gives the
     * scrollbar a zero value for that frame.
     */
    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        int result = 0;
        try {
            result = super.computeVerticalScrollOffset(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        int result = 0;
        try {
            result = super.computeHorizontalScrollOffset(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        int result = 0;
        try {
            result = super.computeVerticalScrollRange(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        int result = 0;
        try {
            result = super.computeHorizontalScrollRange(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returning NO_POSITION (-1) on failure keeps to the same contract as the case where no item
     * is visible.
     */
    @Override
    public int findFirstVisibleItemPosition() {
        int result = RecyclerView.NO_POSITION;
        try {
            result = super.findFirstVisibleItemPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int findLastVisibleItemPosition() {
        int result = RecyclerView.NO_POSITION;
        try {
            result = super.findLastVisibleItemPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
