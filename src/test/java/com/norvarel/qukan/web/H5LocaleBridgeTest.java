/*
 * Exercises the older bridge inside WebActivity. A page calls QkdWebView's JavascriptBridge with a
 * method name and a JSON params string whose callbackName field names the function that receives
 * the answer. Every test uses "answer". The answer helper idles the main looper, expects a script
 * of the form answer('{...}'), requires code 1 and returns the data object. The tests cover
 * identity values, clipboard, routing, stored messages, image picking, a server fetch, bookshelf
 * counting with EventBus highlight events, and sharing.
 */
package com.norvarel.qukan.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.norvarel.framework.router.Router;
import com.selvirel.backend.LocalBackend;
import com.selvirel.sdk.account.AccountInstance;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.sdk.util.OSUtil;
import com.selvirel.sdk.video.HighLightEvent;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.activity.WebActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The older bridge: pages in WebActivity call H5LocaleBridge through QkdWebView.
 */
@RunWith(RobolectricTestRunner.class)
public class H5LocaleBridgeTest {

    private WebActivity activity;
    private QkdWebView webView;
    /**
     * Filled by onHighLight only while this test object is registered on the default EventBus.
     */
    private final List<HighLightEvent> highLights = new ArrayList<>();

    @Before
    public void setUp() {
        // The context must be set before the activity is built, because its setup runs during
        // buildActivity.
        ContextUtil.setContext(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(WebActivity.EXTRA_URL, "http://web.example/#/message");
        activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        webView = (QkdWebView) activity.findViewById(R.id.qkd_web_view);
    }

    /**
     * Receives HighLightEvent posts once the bookshelf test registers this object.
     */
    @Subscribe
    public void onHighLight(HighLightEvent event) {
        highLights.add(event);
    }

    /**
     * Calls the method as a page does and returns the data of the answer sent to its callback.
     */
    private JSONObject call(String method, String params) throws Exception {
        ((QkdWebView.JavascriptBridge) shadowOf(webView).getJavascriptInterface(QkdWebView.BRIDGE_NAME))
                .call(method, params);
        // Every call in this file passes callbackName "answer", which is the prefix the answer
        // helper expects.
        return answer();
    }

    private JSONObject answer() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("answer('"));
        // Strips "answer('" at the front and "')" at the end, hence length minus 2. For example,
        // "answer('{\"code\":1,\"data\":{}}')" leaves the JSON object.
        JSONObject answer = new JSONObject(script.substring("answer('".length(), script.length() - 2));
        assertEquals(1, answer.getInt("code"));
        return answer.getJSONObject("data");
    }

    @Test
    public void pageReadsIdentityAndCommonValues() throws Exception {
        // The signed-in member supplies memberId "m7" and token "tok7". getTk must match
        // OSUtil.getTk for the same activity.
        AccountInstance.signIn(new UserModel("m7", "tok7", "小红", "", "13900000000"));
        assertEquals(OSUtil.getTk(activity), call("getTk", "{\"callbackName\":\"answer\"}").getString("tk"));
        assertEquals("tok7", call("getToken", "{\"callbackName\":\"answer\"}").getString("token"));
        JSONObject common = call("getCommonMsg", "{\"callbackName\":\"answer\"}");
        assertEquals("m7", common.getString("memberId"));
        assertEquals(activity.getString(R.string.app_name), common.getString("appName"));
        assertEquals("1", common.getString("platform"));
    }

    @Test
    public void pageCopiesOpensPagesAndKeepsMessages() throws Exception {
        call("copyToClipboard", "{\"callbackName\":\"answer\",\"content\":\"复制我\"}");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("复制我", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Router.register(QWebActivity.class);
        // The route's url query is percent-encoded. The router must decode it into the "url" extra
        // of the started QWebActivity.
        call("openSpecifiedPage", "{\"callbackName\":\"answer\",\"url\":\"qkan://app/q_web_activity?url=http%3A%2F%2Fweb.example%2F\"}");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(QWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://web.example/", opened.getStringExtra("url"));

        call("jsSetSelfMessage", "{\"callbackName\":\"answer\",\"list\":[{\"id\":\"1\",\"type\":2,\"content\":\"你好\",\"time\":5}]}");
        // Messages stored by jsSetSelfMessage are returned in the list of jsGetSelfMessage.
        JSONObject message = call("jsGetSelfMessage", "{\"callbackName\":\"answer\"}").getJSONArray("list").getJSONObject(0);
        assertEquals("你好", message.getString("content"));
    }

    @Test
    public void pickedImageReachesThePage() throws Exception {
        ((QkdWebView.JavascriptBridge) shadowOf(webView).getJavascriptInterface(QkdWebView.BRIDGE_NAME))
                .call("jsGetAppLocalPhoto", "{\"callbackName\":\"answer\"}");
        // The pick only starts an ACTION_GET_CONTENT activity for result. No answer is evaluated
        // until that result arrives.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri image = Uri.parse("content://media/external/images/1");
        shadowOf(activity.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        // The three bytes 01 02 03 split into the 6-bit groups 0, 16, 8, 3, which encode as
        // "AQID". The prefix labels the data as PNG.
        assertEquals("data:image/png;base64,AQID", answer().getString("base64"));
    }

    @Test
    public void pageFetchesDataFromTheServer() throws Exception {
        // LocalBackend answers the request path. It is stopped in finally so that a failed assert
        // does not leave it running for other tests.
        LocalBackend.start();
        try {
            String version = call("getAsyData", "{\"callbackName\":\"answer\",\"url\":\"/app/checkAppVersion\"}").getString("data");
            assertTrue(version, version.contains("1.4.3.0"));
        } finally {
            LocalBackend.stop();
        }
    }

    @Test
    public void addingToTheBookShelfCountsTheIntroAndHighlights() throws Exception {
        EventBus.getDefault().register(this);
        try {
            for (int i = 0; i < 4; i++) {
                // Four identical add calls: each one posts a highlight event, but the intro
                // counter stops at 3.
                call("jsAddBookShelf", "{\"callbackName\":\"answer\",\"from\":1,\"action\":1}");
            }
        } finally {
            // Unregistered in finally so that this object does not stay subscribed if a call
            // fails.
            EventBus.getDefault().unregister(this);
        }
        assertEquals(3, SpUtil.getInt("key_intro_novel_add_book_shelf_count", 0));
        assertEquals(4, highLights.size());
        assertEquals(5, highLights.get(0).type);
    }

    @Test
    public void shareOpensTheShareSheetOnlyForASignedInMember() throws Exception {
        String share = "{\"callbackName\":\"answer\",\"source\":\"3\",\"url\":\"http://web.example/n/1\",\"title\":\"书\",\"desc\":\"好书\"}";
        AccountInstance.signOut();
        call("JsCallShare", share);
        // While signed out, the share call starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AccountInstance.signIn(new UserModel("m7", "tok7", "小红", "", ""));
        call("JsCallShare", share);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // While signed in, the chooser wraps a send intent whose text is desc, a space, then url.
        assertEquals("好书 http://web.example/n/1", send.getStringExtra(Intent.EXTRA_TEXT));
        // An empty source still opens the chooser.
        call("JsCallShare", share.replace("\"3\"", "\"\""));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
