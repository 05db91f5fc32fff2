/*
 * Shared holder for the page the screens set as they show, read when a screenshot is handled; it
 * stays null until the first setCurrentPage.
 */
package com.selvirel.video.qkdbase.util;

/**
 * The page on screen when a screenshot is taken.
 */
public class ScreenShotUtil {
    private static final ScreenShotUtil instance = new ScreenShotUtil();
    private Page currentPage;

    public enum Page {
        HOME, SMALL_VIDEO_FEED, VIDEO_DETAIL, PERSON
    }

    public static ScreenShotUtil getInstance() {
        return instance;
    }

    public Page getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(Page currentPage) {
        this.currentPage = currentPage;
    }
}
