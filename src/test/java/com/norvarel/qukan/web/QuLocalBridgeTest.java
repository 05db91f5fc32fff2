/*
 * Tests QuLocalBridge as reached through QWebActivity's BaseWebView bridge. Each call passes a
 * method, an argument and a numbered callback name. The answer is read from the last evaluated
 * script as callback(json) with errcode, errmsg and payload. Tests cover values that depend on the
 * signed-in member, login through LoginActivity, the share sheet, sign-in services that answer
 * unavailable, and two tracking methods that report to LocalBackend.
 */
package com.norvarel.qukan.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.norvarel.qu.open.Const;
import com.norvarel.qu.open.R;
import com.norvarel.qu.open.web.base.BaseWebView;
import com.selvirel.backend.LocalBackend;
import com.selvirel.sdk.account.AccountInstance;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.video.qkduser.view.activity.LoginActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

/**
 * The app's bridge (QuLocalBridge) as pages reach it through the web screen.
 */
@RunWith(RobolectricTestRunner.class)
public class QuLocalBridgeTest {

    private QWebActivity activity;
    private BaseWebView webView;
    /**
     * Counter that keeps each callback name unique, so the prefix check cannot match an older
     * script.
     */
    private int calls;

    @Before
    public void setUp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QWebActivity.class)
                .putExtra(Const.EXTRA_URL, "http://web.example/#/message");
        activity = Robolectric.buildActivity(QWebActivity.class, intent).setup().get();
        webView = (BaseWebView) activity.findViewById(R.id.q_web_view);
    }

    private JSONObject call(String method, String arg) throws Exception {
        String callback = "cb" + (++calls);
        ((BaseWebView.JavascriptBridge) shadowOf(webView).getJavascriptInterface(BaseWebView.BRIDGE_NAME))
                .call(method, arg, callback);
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith(callback + "("));
        // Drops "cbN(" and the final ")" to leave the JSON answer.
        return new JSONObject(script.substring(callback.length() + 1, script.length() - 1));
    }

    @Test
    public void userInfoAndOAuthFollowTheSignedInMember() throws Exception {
        AccountInstance.signOut();
        JSONObject signedOut = call("getUserInfo", "{}");
        // While signed out, getUserInfo answers errcode -1 with the message shown, and getAppOAuth
        // answers its own error message.
        assertEquals(-1, signedOut.getInt("errcode"));
        assertEquals("user is not login", signedOut.getString("errmsg"));
        assertEquals("OAuth info is invalid", call("getAppOAuth", "{}").getString("errmsg"));

        AccountInstance.signIn(new UserModel("m1", "tok1", "小明", "", "13800000000"));
        JSONObject user = call("getUserInfo", "{}").getJSONObject("payload");
        assertEquals("m1", user.getString("memberId"));
        assertEquals("13800000000", user.getString("mobile"));
        // getOauthToken returns the member's token as a plain string payload. getAppOAuth returns
        // QuLocalBridge.APP_ID.
        assertEquals("tok1", call("getOauthToken", "{}").getString("payload"));
        assertEquals(QuLocalBridge.APP_ID, call("getAppOAuth", "{}").getJSONObject("payload").getString("appId"));
    }

    @Test
    public void loginOpensTheLoginScreenAndAnswersWithItsResult() throws Exception {
        AccountInstance.signOut();
        ((BaseWebView.JavascriptBridge) shadowOf(webView).getJavascriptInterface(BaseWebView.BRIDGE_NAME))
                .call("login", "{}", "onLogin");
        // The login call starts LoginActivity for result with request code 1103 and a "from" extra
        // of "25". The answer to onLogin waits for that result.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1103, login.requestCode);
        assertEquals("25", login.intent.getStringExtra("from"));

        // The login screen is built from the same intent, and its result code and intent are fed
        // back to the web screen. This links the two screens as a device would.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
        ((EditText) screen.findViewById(R.id.login_phone_et)).setText("13800000000");
        screen.findViewById(R.id.login_btn).performClick();
        shadowOf(activity).receiveResult(login.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The exact string is compared, so both the field order and the empty errmsg are part of
        // the answer format.
        assertEquals("onLogin({\"errcode\":0,\"errmsg\":\"\",\"payload\":{\"code\":0}})",
                shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void shareGoesToTheShareSheetAndSignInServicesAnswerUnavailable() throws Exception {
        JSONObject shared = call("share", "{\"title\":\"好视频\",\"desc\":\"快来看\",\"link\":\"http://web.example/v/1\",\"target\":2}");
        assertEquals(0, shared.getInt("errcode"));
        // target 2 comes back as payload type 2. The chooser's EXTRA_INTENT is an ACTION_SEND
        // whose text is desc, a space, then link.
        assertEquals(2, shared.getJSONObject("payload").getInt("type"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("快来看 http://web.example/v/1", send.getStringExtra(Intent.EXTRA_TEXT));

        // WeChat info, phone binding and social login each answer a failure without starting
        // anything.
        assertEquals("未检测到微信", call("getWxInfo", "{\"token\":\"t\"}").getString("errmsg"));
        assertEquals(-1, call("bindPhone", "{}").getInt("errcode"));
        assertEquals("第三方登录服务不可用", call("socialLogin", "{\"type\":\"wx\"}").getString("errmsg"));
    }

    @Test
    public void bothTrackersReportThePageEventToTheStatisticsServer() throws Exception {
        LocalBackend.start();
        try {
            assertEquals(0, call("track", "{\"page\":\"feedback\",\"event\":\"click\",\"extend_info\":{\"id\":7}}").getInt("errcode"));
            // track takes extend_info as an object, and sdk.track takes it as a JSON string. Both
            // answer errcode 0 before their reports reach the server.
            assertEquals(0, call("sdk.track", "{\"page\":\"message\",\"event\":\"show\",\"extend_info\":\"{\\\"id\\\":8}\"}").getInt("errcode"));
            List<Map<String, Object>> reports = LocalBackend.reports();
            // Reports arrive on other threads, so the test polls up to 50 times at 100 ms, about 5
            // seconds, for both.
            for (int i = 0; i < 50 && reports.size() < 2; i++) {
                Thread.sleep(100);
                reports = LocalBackend.reports();
            }
            assertEquals(2, reports.size());
            // The two reports can arrive in either order, so they are matched by page name.
            Map<String, Object> first = reports.get(0).get("page").equals("feedback") ? reports.get(0) : reports.get(1);
            Map<String, Object> second = first == reports.get(0) ? reports.get(1) : reports.get(0);
            assertEquals("click", first.get("event"));
            assertEquals(7.0, ((Map<?, ?>) first.get("extend_info")).get("id"));
            assertEquals("show", second.get("event"));
            // The report map holds numbers as Double, so the ids compare as 7.0 and 8.0. For
            // sdk.track, its string extend_info must have been turned into an object.
            assertEquals(8.0, ((Map<?, ?>) second.get("extend_info")).get("id"));
        } finally {
            LocalBackend.stop();
        }
    }
}
