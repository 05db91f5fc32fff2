/*
 * Builds a horizontal, vertically centred row from the ads_layout_small_pic layout and finds its
 * four child views once, in the constructor. The setters then write straight into those views, so
 * they can be called in any order, and again when the view is reused for another ad.
 */
package com.selvirel.video.qkdbase.ad.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.video.qkdbase.R;

/**
 * The small-picture ad of the video detail page: cover, title, source and the detail button.
 */
public class FeedSmallPicAdView extends LinearLayout {

    private final SimpleDraweeView coverView;
    private final TextView titleView;
    private final TextView sourceView;
    private final TextView detailView;

    public FeedSmallPicAdView(Context context) {
        this(context, null);
    }

    public FeedSmallPicAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflating with attachToRoot true makes the layout's views children of this row, which is
        // why the lookups below can search this view.
        LayoutInflater.from(context).inflate(R.layout.ads_layout_small_pic, this, true);
        coverView = findViewById(R.id.ads_small_cover);
        titleView = findViewById(R.id.ads_small_title);
        sourceView = findViewById(R.id.ads_small_source);
        detailView = findViewById(R.id.ads_small_detail);
    }

    public void setCoverImg(String url) {
        LoadImageUtil.loadImage(coverView, LoadImageUtil.parseUri(url), 0);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSource(String source) {
        sourceView.setText(source);
    }

    public void setDetailText(String text) {
        detailView.setText(text);
    }
}
