/*
 * Subclasses ViewPager so that an Exception thrown while handling or intercepting touch events, or
 * while removing a child view, is caught and reported through Bugly's CrashReport instead of
 * propagating.
 */
package com.selvirel.video.qkdbase.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Description 修复viewpager bug，捕获并上报触摸事件和移除子View时的异常
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        // Reached only after a caught exception: returning false tells the framework this event
        // was not handled.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        // After a failure the pager does not intercept, so the event goes on to the child views.
        return false;
    }

    @Override
    public void removeView(View view) {
        try {
            super.removeView(view);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }
}
