package com.selvirel.video.qkdbase.util;

import com.selvirel.util.SpUtil;

/**
 * 红点: whether each tab's dot is on, kept in the preferences. A person dot that the user cleared
 * stays off for the rest of the day.
 */
public class RedDotManager {
    private static final RedDotManager instance = new RedDotManager();
    private static final String PERSON_CLEARED_DAY = "key_red_dot_person_cleared";

    public static RedDotManager getInstance() {
        return instance;
    }

    public void clearSmallVideoDot() {
        SpUtil.put("key_red_dot_small_video", false);
    }

    public void clearVideoDot() {
        SpUtil.put("key_red_dot_video", false);
    }

    public void clearChannelDot() {
        SpUtil.put("key_red_dot_channel", false);
    }

    public void clearFeedDot() {
        SpUtil.put("key_red_dot_feed", false);
    }

    public void clearPersonDot() {
        setPersonDot(false);
        LastDateHelper.markDate(PERSON_CLEARED_DAY);
    }

    public void setPersonDot(boolean show) {
        SpUtil.put("key_red_dot_person", show);
    }

    /**
     * False on the day the user cleared the person dot.
     */
    public boolean isPersonDotEnabled() {
        return LastDateHelper.isNewDay(PERSON_CLEARED_DAY);
    }
}
