/*
 * Base screen that hosts a web view. It inflates a fixed layout with no window title. Subclasses
 * can switch full-screen window flags and insert a toolbar at the top of the root layout. It also
 * registers itself with the chrome-client and view-client wrappers, so that title, progress, page
 * start and page finish events reach it. The four event callbacks do nothing here, and subclasses
 * override the ones they need.
 */
package com.norvarel.qu.open.web.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.norvarel.qu.open.web.R;
import com.norvarel.qu.open.web.listener.IWebChromeClientListener;
import com.norvarel.qu.open.web.listener.IWebViewClientListener;

public class BaseWebViewActivity extends Activity implements IWebChromeClientListener, IWebViewClientListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_base_webview);

    }

    /**
     * Clears the opposite flag before setting the requested one, so FLAG_FULLSCREEN and
     * FLAG_FORCE_NOT_FULLSCREEN are never both set. Does nothing when the activity has no intent.
     */
    protected void setFullScreen(boolean isFullScreen) {
        if (getIntent() != null) {
            if (isFullScreen) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        }
    }

    /**
     * Inserts the toolbar at index 0 of the root LinearLayout, above everything the layout already
     * holds, at full width and wrapped height. It needs the content view set in onCreate.
     */
    protected void addToolbar(Toolbar toolbar) {
        LinearLayout rootView = findViewById(R.id.root_view);
        rootView.addView(toolbar, 0, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Until this runs, the empty callbacks below are not hooked to the client wrappers.
     */
    protected void bindWebClients() {

        BaseWebChromeClientWrapper.setListener(this);
        BaseWebViewClientWrapper.setListener(this);

    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }
}
