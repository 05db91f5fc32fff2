/*
 * Asks the SDK for one ad in the splash slot off the main thread, then on the UI thread lays it
 * over the activity's content and counts down once per second. Skip, a click, the end of the
 * countdown and release() all lead to close(), which removes the overlay, clears AdManager2's
 * splash flag and posts SplashAdEvent. A non-null splashView means the ad is on screen. Ad
 * requests, failures, shows and clicks are each reported.
 */
package com.selvirel.video.qkdbase.ad.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvenor.advlib.core.ICliBundle;
import com.elvenor.advlib.core.MaterialAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norvarel.framework.core.utils.ThreadUtil;
import com.selvirel.sdk.video.model.CpcResponse;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.cpc.loader.CpcAdLoader;
import com.selvirel.video.qkdbase.ad.utils.AdUtil;
import com.selvirel.video.qkdbase.event.SplashAdEvent;

import org.greenrobot.eventbus.EventBus;

import statistic.report.ReportUtil;

/**
 * 开屏广告 over the main screen: a CPC ad of the splash slot, with "跳过" and a countdown from the
 * ad configuration. When it closes (countdown, skip, click or release) SplashAdEvent is posted.
 */
public class SplashHelper {

    /**
     * Sent to the SDK as the request scene, so splash requests differ from the pool's requests,
     * which use scene 1.
     */
    private static final int SCENE_SPLASH = 2;

    /**
     * Runs on the main looper, so each countdown tick can update the skip view.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Uses one Runnable instance so that removeCallbacks in close() can cancel the tick that is
     * waiting.
     */
    private final Runnable countdown = this::countDown;
    private View splashView;
    private TextView skipView;
    private int secondsLeft;
    /**
     * Checked when a loaded ad arrives, so an ad that comes after release() is never added.
     */
    private boolean released;

    /**
     * Shows the splash ad on the activity, when the ad configuration has a splash slot and the
     * SDK an ad for it.
     */
    public void show(Activity activity) {
        // Source 1 means CPC. With no slot, nothing is requested or reported, and SplashAdEvent is
        // never posted.
        String slotId = AdManager2.getInstance().getSlotId(AdConstants.AdPlot.SPLASH, 1);
        if (TextUtils.isEmpty(slotId)) {
            return;
        }
        ReportUtil.reportAdRequest(new ReportInfo().setFrom("1").setPosition(AdUtil.getReportPosition(AdConstants.AdPlot.SPLASH)).setSlotId(slotId));
        // The load is asynchronous, so onSuccess runs on a pool thread and has to move to the UI
        // thread before it touches views.
        new CpcAdLoader().load(true, SCENE_SPLASH, slotId, new CpcAdLoader.OnCpcAdListener() {
            @Override
            public void onSuccess(int count, CpcResponse response) {
                ThreadUtil.runOnUiThread(() -> {
                    // Also drops the ad when the activity is finishing by the time it arrives.
                    if (!released && !activity.isFinishing()) {
                        showAd(activity, response);
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                // A failure is only reported: no overlay appears and no SplashAdEvent is posted.
                ReportUtil.reportAdRequestFail(new ReportInfo().setFrom("1").setPosition(AdUtil.getReportPosition(AdConstants.AdPlot.SPLASH)).setSlotId(slotId).setErrorMsg(msg));
            }
        });
    }

    private void showAd(Activity activity, CpcResponse response) {
        ICliBundle iCliBundle = response.iCliBundle;
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Inflated with attachToRoot false, so the layout parameters come from content, but the
        // view is added only at the end, after its listeners are set.
        splashView = LayoutInflater.from(activity).inflate(R.layout.ads_layout_splash, content, false);
        SimpleDraweeView coverView = splashView.findViewById(R.id.ads_splash_cover);
        LoadImageUtil.loadImage(coverView, LoadImageUtil.parseUri(iCliBundle.bmpurlarr[0]), 0);
        ((TextView) splashView.findViewById(R.id.ads_splash_title)).setText(iCliBundle.title);
        skipView = splashView.findViewById(R.id.ads_splash_skip);
        skipView.setOnClickListener(v -> close());
        MaterialAdapter adapter = new MaterialAdapter(iCliBundle);
        // The exposure is reported to the SDK before the view is actually added to the screen.
        adapter.onShowedReport();
        String position = AdUtil.getReportPosition(AdConstants.AdPlot.SPLASH);
        // A click on the cover goes to the SDK first, is then reported with the slot and title,
        // and finally closes the ad.
        coverView.setOnClickListener(v -> {
            adapter.doClick(v);
            ReportUtil.reportAdClick(new ReportInfo().setFrom("1").setType("1").setPosition(position).setSlotId(response.adSlotId).setTitle(iCliBundle.title));
            close();
        });
        content.addView(splashView);
        // The feed reads this flag and holds back auto-play while it is true.
        AdManager2.getInstance().setSplashShowing(true);
        ReportUtil.reportAdShow(new ReportInfo().setFrom("1").setType("1").setPosition(position).setSlotId(response.adSlotId).setTitle(iCliBundle.title));
        // With a countdown of 5, the skip view shows 5, then 4 through 1 on the later ticks, and
        // the fifth tick closes the ad, so it stays about five seconds; a value of 0 or less
        // closes it after the first second.
        secondsLeft = AdManager2.getInstance().getSplashCountdownTime();
        showSeconds();
        handler.postDelayed(countdown, 1000);
    }

    private void countDown() {
        // Decrements before testing, so the tick that reaches 0 closes the ad and does not show 0.
        secondsLeft--;
        if (secondsLeft > 0) {
            showSeconds();
            handler.postDelayed(countdown, 1000);
        } else {
            close();
        }
    }

    private void showSeconds() {
        skipView.setText(skipView.getResources().getString(R.string.ads_skip) + " " + secondsLeft);
    }

    private void close() {
        // Cancels the pending tick before anything else, so a skip or click cannot be followed by
        // another countdown step.
        handler.removeCallbacks(countdown);
        // splashView is null when the ad was never shown or is already closed, so repeated calls
        // do nothing and post no second event.
        if (splashView == null) {
            return;
        }
        ((ViewGroup) splashView.getParent()).removeView(splashView);
        splashView = null;
        AdManager2.getInstance().setSplashShowing(false);
        EventBus.getDefault().post(new SplashAdEvent());
    }

    /**
     * Closes the splash ad, and keeps one still loading from showing.
     */
    public void release() {
        // Set before closing, so an ad that is still loading is dropped when it arrives.
        released = true;
        close();
    }
}
