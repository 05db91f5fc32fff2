/*
 * Hosts a QWebView screen that loads the URL from the launching intent and shows the page's
 * progress and title on its toolbar. The back key walks history in a way that skips repeated
 * entries of the current URL. Page and chrome callbacks reach this screen because it registers
 * itself as the static listener on WebClientWrapper and WebChromeClientWrapper, in onCreate and
 * again in each onResume. Links starting with "alipay" or "weixin" are handed to another app
 * through a VIEW intent, and this screen then closes. onDestroy detaches and destroys the web
 * view, then clears a static WebView-internal field by reflection.
 */
package com.norvarel.qu.open;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.norvarel.platform.log.LogUtils;
import com.norvarel.qu.open.api.model.ApiRequest;
import com.norvarel.qu.open.basic.interfaces.IPageLifeCycleListener;
import com.norvarel.qu.open.basic.interfaces.IWebChromeClientListener;
import com.norvarel.qu.open.basic.wrapper.WebChromeClientWrapper;
import com.norvarel.qu.open.basic.wrapper.WebClientWrapper;
import com.norvarel.qu.open.ui.toolbar.QToolBar;
import com.norvarel.qu.open.utlis.LocationUtils;
import com.norvarel.qu.open.utlis.UrlUtils;
import com.norvarel.qu.open.web.HybridContext;

import java.lang.reflect.Field;

public class QWebViewActivity extends AppCompatActivity implements View.OnClickListener,
        IPageLifeCycleListener, IWebChromeClientListener {

    private QWebView webView;
    private ProgressBar progressBar;
    private QToolBar toolBar;
    /**
     * Holds the URL from the launching intent. It is not updated as the page navigates, and
     * onDestroy uses it to decide on cleanup.
     */
    private String currentUrl;

    private static final int MSG_SHOW_TOOLBAR = 0;
    private static final int MSG_HIDE_TOOLBAR = 1;

    /**
     * Created with the activity on the main thread, so visibility changes requested through
     * hideToolBar or showToolBar are applied there, after the current message has finished.
     */
    private Handler toolBarHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SHOW_TOOLBAR) {
                toolBar.setVisibility(View.VISIBLE);
            } else if (msg.what == MSG_HIDE_TOOLBAR) {
                toolBar.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.q_activity_webview);

        webView = findViewById(R.id.q_web_view);
        progressBar = findViewById(R.id.pb_web_progress);

        registerClients();

        toolBar = findViewById(R.id.q_toolbar);
        toolBar.setBackActionClickListener(this);
        toolBar.setBackgroundColor(getResources().getColor(R.color.q_white));

        setSupportActionBar(toolBar);

        String url = getIntent().getStringExtra(Const.EXTRA_URL);
        // Defaults to MODE_NORMAL when the extra is absent. start() never sets this extra, so
        // standalone mode needs an intent built some other way.
        Integer displayStyle = getIntent().getIntExtra(Const.EXTRA_STYLE, ApiRequest.WebViewOptions.MODE_NORMAL);

        // Standalone mode drops the toolbar and makes the window full screen. The hide is posted
        // as a message, so it takes effect only after onCreate returns.
        if (displayStyle == ApiRequest.WebViewOptions.MODE_STANDALONE) {
            hideToolBar();
            setFullScreen(true);
        }

        currentUrl = url;
        webView.loadUrl(url);

    }


    protected void setFullScreen(boolean isFullScreen) {
        // Full screen sets FLAG_FULLSCREEN and clears FLAG_FORCE_NOT_FULLSCREEN, and the other
        // case does the reverse, so exactly one of the two flags is left set.
        if (getIntent() != null) {
            if (isFullScreen) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        }
    }

    /**
     * The wrappers' listeners are shared by every web screen: the screen in front takes them back
     * when another one closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerClients();
    }

    /**
     * A screen that a page's call started for a result (e.g. the login) answers through the bridge.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IH5LocaleBridge localeBridge = QApp.getInstance().getLocaleBridge();
        if (localeBridge != null) {
            localeBridge.onActivityResult(new HybridContext(this), requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back key press is consumed here, even when the history walk ends up doing nothing,
        // so the framework's default back handling never runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            goBackInHistory();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void start(Context context, String url) {

        Intent it = new Intent(context, QWebViewActivity.class);
        it.putExtra(Const.EXTRA_URL, url);

        context.startActivity(it);

    }

    /**
     * Closes the screen when there is no back history. Otherwise it counts how many entries at the
     * end of the back-forward list share the current URL and jumps back past all of them in one
     * step. Example: list A, B, B with current URL B gives backStep 2, and goBackOrForward(-2)
     * lands on A. List B, B gives backStep 2, equal to the size, so the screen finishes. List A, C
     * with current URL B gives 0 and a plain goBack.
     */
    private void goBackInHistory() {

        String url = webView.getUrl();

        if (webView == null || !webView.canGoBack()) {
            finish();
            return;
        }

        WebBackForwardList list = webView.copyBackForwardList();

        if (list == null) {
            return;
        }

        // With the current entry at index 0 there is nothing behind it, so the press is ignored.
        if (list.getCurrentIndex() <= 0) {
            return;
        }

        //与当前url相同的历史记录条数
        int backStep = 0;
        //遍历历史的栈，找到WebView页面停留在当前url的历史记录
        for (int mi = list.getSize() - 1; mi >= 0; mi--) {
            WebHistoryItem item = list.getItemAtIndex(mi);
            String thisUrl = item != null ? item.getUrl() : null;

            if (TextUtils.equals(thisUrl, url)) {
                backStep++;
            } else {
                break;
            }
        }

        if (backStep > 0) {
            if (backStep == list.getSize()) {
                //webview的历史记录栈存储的都是当前url
                finish();
            } else {
                //有当前url以外的历史记录
                webView.goBackOrForward(-backStep);
            }
        } else {
            webView.goBack();
        }

    }


    /**
     * Called from onCreate and from onResume; the last caller replaces any earlier listener on
     * both wrapper classes.
     */
    private void registerClients() {
        WebClientWrapper.setPageLifeCycleListener(this);
        WebChromeClientWrapper.setChromeClientListener(this);
    }


    public void setToolBarColors(int textColor, int backgroundColor) {
        toolBar.setBackgroundColor(backgroundColor);
        toolBar.setMainTitleColor(textColor);
    }

    public QToolBar getToolBar() {
        return toolBar;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            goBackInHistory();
        }
    }

    /**
     * Posts a message instead of touching the view, so callers need not be on the main thread.
     */
    public void hideToolBar() {
        Message msg = new Message();
        msg.what = MSG_HIDE_TOOLBAR;
        toolBarHandler.sendMessage(msg);
    }

    public void showToolBar() {
        Message msg = new Message();
        msg.what = MSG_SHOW_TOOLBAR;
        toolBarHandler.sendMessage(msg);
    }

    /**
     * Sets the static sConfigCallback field of the internal BrowserFrame class to null by
     * reflection. Below Jelly Bean the class is reached through the types of WebView's
     * mWebViewCore field and its mBrowserFrame field; from Jelly Bean on it is looked up by name.
     * A missing class or field, or a refused access, is caught and ignored, so on builds that lack
     * them the call does nothing.
     */
    private static void clearWebViewStaticCache() {

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {

            try {
                Field mWebViewCore = WebView.class
                        .getDeclaredField("mWebViewCore");
                Class webViewCoreClass = mWebViewCore.getType();
                Field mBrowserFrame = webViewCoreClass
                        .getDeclaredField("mBrowserFrame");
                Class browserFrameClass = mBrowserFrame.getType();
                Field sConfigCallback = browserFrameClass
                        .getDeclaredField("sConfigCallback");
                sConfigCallback.setAccessible(true);
                sConfigCallback.set(null, null);
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
            }

        } else {

            try {
                @SuppressLint("PrivateApi") Class browserFrameClass = Class.forName("android.webkit.BrowserFrame");
                Field sConfigCallback = browserFrameClass.getDeclaredField("sConfigCallback");
                if (sConfigCallback != null) {
                    sConfigCallback.setAccessible(true);
                    sConfigCallback.set(null, null);
                }
            } catch (NoSuchFieldException e) {
            } catch (ClassNotFoundException e) {
            } catch (IllegalAccessException e) {
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cleanup is keyed on the URL the screen was opened with, not on the page shown at the
        // end.
        if (UrlUtils.needsCleanup(currentUrl)) {
            UrlUtils.cleanup(currentUrl);
        }

        if (webView != null) {

            webView.stopLoading();

            // The view is detached from its parent and its children are removed before destroy().
            // The reflection cleanup runs only when a web view exists.
            ViewGroup parent = ((ViewGroup) webView.getParent());

            if (parent != null) {
                parent.removeView(webView);
                webView.removeAllViews();
            }

            webView.destroy();
            clearWebViewStaticCache();
        }
    }

    @Override
    public void onReceivedTitle(String title) {
        toolBar.setMainTitle(title);
    }

    @Override
    public void onProgressChanged(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Only URLs with the external prefixes are intercepted. For those, loading is stopped and both
     * the view and the progress bar are hidden before the intent fires. The method returns true
     * only when the external activity started. If starting it throws, a short notice is shown for
     * the matching prefix, false is returned, and the screen closes anyway.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        boolean needStopPageLoading = false;

        if (isExternalAppScheme(url)) {
            view.stopLoading();
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);

            try {
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(it);
                needStopPageLoading = true;
                finish();
            } catch (Exception e) {
                LogUtils.d("ActivityNotFoundException: " + e.getLocalizedMessage());

                // These checks mirror isExternalAppScheme, so one of the two notices is always
                // shown here.
                if (url.startsWith("alipay")) {
                    Toast.makeText(getApplicationContext(), "未检测到支付宝", Toast.LENGTH_SHORT).show();
                } else if (url.startsWith("weixin")) {
                    Toast.makeText(getApplicationContext(), "未检测到微信", Toast.LENGTH_SHORT).show();
                }

                finish();
            }
        }

        return needStopPageLoading;
    }

    /**
     * This is a plain prefix match on the raw string, so a scheme such as alipays also qualifies
     * because it begins with alipay.
     */
    private boolean isExternalAppScheme(String uri) {
        return uri.startsWith("alipay") ||
                uri.startsWith("weixin");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        LocationUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

}
