package com.selvirel.video.qkdbase.ad.widget;

/**
 * The ad views of a small video; small-video ads are not bound in this build.
 */
public class SmallVideoAdViewHelper {
}
