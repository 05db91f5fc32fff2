/*
 * Shows the web page whose address comes in the intent's "url" extra, and carries out actions that
 * the page asks for. openLocalPhoto starts the system content picker, and onActivityResult reads
 * the chosen file, encodes it as base64 and passes it back to the page through onCallback. share
 * forwards only the title, description and link to SocialUtils. JavaScript callbacks are just
 * logged, and the web view is destroyed together with the activity.
 */
package com.selvirel.video.qkdbase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;

import com.norvarel.framework.annotation.Route;
import com.norvarel.qukan.web.QkdWebView;
import com.selvirel.share.SocialUtils;
import com.selvirel.share.model.BusinessBody;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.view.IWebActionView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Shows an H5 page (extra "url") in a QkdWebView, whose pages reach the app through H5LocaleBridge.
 */
@Route("qkan://app/web")
public class WebActivity extends AppCompatActivity implements IWebActionView {

    public static final String EXTRA_URL = "url";

    /**
     * onActivityResult uses this code to tell the photo picker's result apart from any other
     * result.
     */
    private static final int REQUEST_CODE_PHOTO = 1104;

    private QkdWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qkd_activity_web);
        webView = findViewById(R.id.qkd_web_view);
        // Callbacks from the page are only written to the log; they do not start any action here.
        webView.setJsCallback((method, data) -> Log.d("WebActivity", method + ": " + data));
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    /**
     * Lets the user pick an image; it goes back to the page as base64 (callback "openLocalPhoto").
     */
    public void openLocalPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A different request, a cancelled pick or a result without a URI returns early, and the
        // page then gets no callback at all.
        if (requestCode != REQUEST_CODE_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // try-with-resources closes the stream both after a normal read and after an exception.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The whole file is copied in 8 KB chunks until read() returns 0 or -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // NO_WRAP leaves out line breaks, so the result is one single-line string; for
            // example, 3 image bytes become 4 base64 characters.
            webView.onCallback("openLocalPhoto", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            // If the stream cannot be opened, read or encoded, the error is only printed and the
            // page waits without a callback.
            e.printStackTrace();
        }
    }

    @Override
    public void share(String policy, int source, String url, String title, String desc, String memberId, String icon,
                      SocialUtils.ShareConfig shareConfig, BusinessBody body) {
        // Only the share config, title, desc and url are passed on; policy, source, memberId, icon
        // and body are ignored.
        SocialUtils.share(this, shareConfig, title, desc, url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the web view after super.onDestroy() so that it does not outlive the activity.
        webView.destroy();
    }
}
