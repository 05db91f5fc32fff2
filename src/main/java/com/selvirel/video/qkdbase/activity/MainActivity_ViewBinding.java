/*
 * Looks up three views in MainActivity's layout and stores them in its fields; unbind() later sets
 * those fields and this binding's own target reference back to null.
 */
package com.selvirel.video.qkdbase.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabLayout;

/**
 * Binds MainActivity's @BindView fields to the views of its layout; unbind() clears them.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches from the window's decor view, so MainActivity must already have set its content
    // view before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // The required lookups throw when an id is missing or a view has a different type, and the
    // quoted field name is used in that error message.
    target.mBottomTabBar = Utils.findRequiredViewAsType(source, R.id.bottom_tab, "field 'mBottomTabBar'", BottomTabLayout.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    target.mLine = Utils.findRequiredView(source, R.id.top_line, "field 'mLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind() throws here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomTabBar = null;
    target.mContainer = null;
    target.mLine = null;
  }
}
