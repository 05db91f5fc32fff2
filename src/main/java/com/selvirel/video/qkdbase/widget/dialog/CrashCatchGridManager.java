/*
 * Grid layout manager for RecyclerView that wraps its layout, focus-search, prefetch,
 * vertical-scroll, scroll-metric and visible-position callbacks in try/catch, so exceptions thrown
 * by GridLayoutManager are absorbed instead of reaching the RecyclerView. Each wrapped call that
 * returns a value falls back to null, 0 or RecyclerView.NO_POSITION on failure. The layout, focus,
 * prefetch and scroll overrides drop the exception silently, while the compute and find overrides
 * print its stack trace.
 */
package com.selvirel.video.qkdbase.widget.dialog;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class CrashCatchGridManager extends GridLayoutManager {

    public CrashCatchGridManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public CrashCatchGridManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public CrashCatchGridManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * If the super layout pass throws, the exception is dropped and the rest of that pass is
     * skipped. The IndexOutOfBoundsException branch behaves the same as the general one.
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
     * On failure the method returns null, which RecyclerView treats as no focus target.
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
     * A failed prefetch collection leaves the registry with whatever positions were added before
     * the throw.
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
     * Returning 0 tells RecyclerView that no distance was consumed, so a failing scroll step moves
     * nothing.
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
     * The four compute overrides report 0 after a failure, so the scrollbar for that frame is
     * drawn from a zero offset or range.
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
     * On failure this returns RecyclerView.NO_POSITION (-1), the same value used when no item is
     * visible, so callers' existing checks cover it.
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
