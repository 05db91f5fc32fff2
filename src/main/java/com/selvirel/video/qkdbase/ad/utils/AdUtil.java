package com.selvirel.video.qkdbase.ad.utils;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ThreadUtil;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.selvirel.sdk.video.model.CpcResponse;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.cpc.loader.CpcAdLoader;
import com.selvirel.video.qkdbase.ad.listener.OnAdActionListener;
import com.selvirel.video.qkdbase.util.AdBaseViewHolder;

import java.lang.ref.SoftReference;

/**
 * 广告工具
 */
public class AdUtil {

    /**
     * Fills a list slot that got no CPC ad with the other ad network's ad. That network is not
     * part of this build, so the slot is hidden and the listener told, so that the list drops it.
     */
    public static void showFallbackAd(OnAdActionListener listener, AdBaseViewHolder holder, VideoItemModel item, Object adData, int adFrom, String fromEx, AdConstants.AdPlot adPlot, SparseArray<SoftReference<NativeUnifiedADData>> viewArray) {
        if (holder != null) {
            holder.itemView.setVisibility(View.GONE);
        }
        if (listener != null) {
            listener.onAdFailed(item);
        }
    }

    /**
     * The position an ad place is reported under (lock-screen ads use "7").
     */
    public static String getReportPosition(AdConstants.AdPlot adPlot) {
        switch (adPlot) {
            case VIDEO_FEED:
                return "1";
            case VIDEO_DETAIL:
                return "2";
            case VIDEO_END_FEED:
                return "3";
            case VIDEO_END_DETAIL:
                return "4";
            default:
                return "5";
        }
    }

    public interface OnEndAdListener {
        void onEndAd(CpcResponse ad);
    }

    /**
     * A video has ended: loads the end ad of its place from the SDK. The ad arrives on the main
     * thread; nothing arrives when the place has no slot or the SDK no ad.
     */
    public static void loadEndAd(AdConstants.AdPlot adPlot, OnEndAdListener listener) {
        String slotId = AdManager2.getInstance().getSlotId(adPlot, 1);
        if (TextUtils.isEmpty(slotId)) {
            return;
        }
        new CpcAdLoader().load(true, 0, slotId, new CpcAdLoader.OnCpcAdListener() {
            @Override
            public void onSuccess(int count, CpcResponse response) {
                ThreadUtil.runOnUiThread(() -> listener.onEndAd(response));
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    /**
     * Shows the "广告" label on an ad.
     */
    public static void bindAdLabel(TextView labelView) {
        if (labelView != null) {
            labelView.setText("广告");
            labelView.setVisibility(View.VISIBLE);
        }
    }
}
