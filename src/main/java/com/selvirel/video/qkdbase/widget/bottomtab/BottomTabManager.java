/*
 * Used as one shared instance, configured by chained calls in order. setBottomTab clears earlier
 * tabs, addItem records each tab, setDefaultPosition and setOnTabClickListener follow, and
 * initialise inflates the items and checks the default. After initialise, items and itemViews hold
 * the same keys and current names the checked tab. onDestroy drops the views, listener and
 * activity but keeps current.
 */
package com.selvirel.video.qkdbase.widget.bottomtab;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvirel.video.qkdbase.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 底部tab管理: builds one item a tab in the BottomTabLayout, reports clicks to the listener
 * (a click on the checked tab is a repeat click), keeps the red dots and the refresh animation that
 * a repeat click starts on tabs added with refreshOnRepeat.
 */
public class BottomTabManager {
    private static BottomTabManager instance;
    /**
     * Maps each tab to its refreshOnRepeat flag; the linked map keeps the order tabs were added,
     * which is their order on screen.
     */
    private final Map<BottomTabType, Boolean> items = new LinkedHashMap<>();
    /**
     * Filled only by initialise; lookups before it return null.
     */
    private final Map<BottomTabType, View> itemViews = new LinkedHashMap<>();
    private BottomTabLayout tabLayout;
    private Activity activity;
    /**
     * The checked tab, compared in onItemClick to tell a repeat click from a switch.
     */
    private BottomTabType current;
    private OnTabClickListener listener;
    private boolean tabClickable = true;
    /**
     * The one icon spinning now, kept so a new refresh or cancelAnimation can stop it.
     */
    private View animatingIcon;

    public interface OnTabClickListener {
        void onTabClick(BottomTabType type);

        void onRepeatClick(BottomTabType type);
    }

    public static BottomTabManager getInstance() {
        if (instance == null) {
            instance = new BottomTabManager();
        }
        return instance;
    }

    public BottomTabManager setBottomTab(Activity activity, BottomTabLayout tabLayout) {
        this.activity = activity;
        this.tabLayout = tabLayout;
        // Clearing here keeps tabs from an earlier screen from carrying over, so addItem calls
        // must come after this.
        items.clear();
        itemViews.clear();
        return this;
    }

    public BottomTabManager addItem(BottomTabType type, boolean refreshOnRepeat) {
        items.put(type, refreshOnRepeat);
        return this;
    }

    public BottomTabManager setDefaultPosition(BottomTabType type) {
        current = type;
        return this;
    }

    public BottomTabManager setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void initialise() {
        // Removing old children first lets initialise run again without doubling the row.
        tabLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (BottomTabType type : items.keySet()) {
            View item = inflater.inflate(R.layout.item_bottom_tab, tabLayout, false);
            ((TextView) item.findViewById(R.id.bottom_tab_text)).setText(type.getTitleRes());
            // Width 0 with weight 1 gives each tab an equal share; for example, three tabs each
            // take a third.
            item.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            item.setOnClickListener(v -> onItemClick(type));
            tabLayout.addView(item);
            itemViews.put(type, item);
        }
        // If no default was set, current is null and no item is selected.
        checkBottomTab(current);
    }

    private void onItemClick(BottomTabType type) {
        // While tabs are not clickable, or no listener is set, a click neither checks the tab nor
        // is reported.
        if (!tabClickable || listener == null) {
            return;
        }
        if (type == current) {
            // Boolean.TRUE.equals treats a missing entry as false, so only tabs added with
            // refreshOnRepeat spin.
            if (Boolean.TRUE.equals(items.get(type))) {
                startAnimation(type);
            }
            listener.onRepeatClick(type);
        } else {
            // The tab is checked before the listener hears of it, so the listener already sees the
            // new current tab.
            checkBottomTab(type);
            listener.onTabClick(type);
        }
    }

    /**
     * Marks the tab as checked without telling the listener.
     */
    public void checkBottomTab(BottomTabType type) {
        // A type that was never added still becomes current, while no item shows as selected.
        current = type;
        for (Map.Entry<BottomTabType, View> entry : itemViews.entrySet()) {
            entry.getValue().setSelected(entry.getKey() == type);
        }
    }

    public void setTabClickable(boolean clickable) {
        tabClickable = clickable;
    }

    public void setRedDotVisibility(BottomTabType type, int visibility) {
        View item = itemViews.get(type);
        if (item != null) {
            item.findViewById(R.id.bottom_tab_dot).setVisibility(visibility);
        }
    }

    public View getBottomTabItem(BottomTabType type) {
        return itemViews.get(type);
    }

    private void startAnimation(BottomTabType type) {
        // Stopping the previous spin first keeps at most one icon turning.
        cancelAnimation();
        animatingIcon = itemViews.get(type).findViewById(R.id.bottom_tab_icon);
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // One turn every 600 ms, repeating until cancelAnimation clears it.
        rotate.setDuration(600);
        rotate.setRepeatCount(Animation.INFINITE);
        animatingIcon.startAnimation(rotate);
    }

    public void cancelAnimation() {
        if (animatingIcon != null) {
            animatingIcon.clearAnimation();
            animatingIcon = null;
        }
    }

    public void onDestroy() {
        cancelAnimation();
        itemViews.clear();
        items.clear();
        listener = null;
        tabLayout = null;
        activity = null;
        // Clickability returns to true for the next screen; current is not reset.
        tabClickable = true;
    }
}
