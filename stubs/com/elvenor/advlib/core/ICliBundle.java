/*
 * Stand-in for the CPC ad SDK's ad material (com.elvenor.advlib, not served by any registry): one
 * ad as MaterialAdapter.requestAd hands it out, with the fields the app reads.
 */
package com.elvenor.advlib.core;

import android.os.Bundle;

public class ICliBundle {

    /**
     * The media: the images of an image ad, or the video URL first for a video ad.
     */
    public String[] bmpurlarr;
    public String title;
    /**
     * 4: a video ad; any other value an image ad.
     */
    public int DataContent;
    /**
     * The landing page.
     */
    public String onClickURL;
    /**
     * "interaction_type" (int; 2: an app to download, with "appInfo", a Bundle holding
     * "apppackage") and "cover_urls" (the cover images of a video ad).
     */
    public Bundle tbundle = new Bundle();
}
