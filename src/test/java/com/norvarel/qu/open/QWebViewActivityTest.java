package com.norvarel.qu.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.norvarel.framework.router.Router;
import com.norvarel.qu.open.web.annotation.JavascriptApi;
import com.norvarel.qu.open.web.base.BaseWebView;
import com.norvarel.qu.open.web.bridge.AbstractApiHandler;
import com.norvarel.qu.open.web.bridge.JSApiResolver;
import com.norvarel.qu.open.web.bridge.basic.CompletionHandler;
import com.norvarel.qukan.web.QWebActivity;
import com.norvarel.qukan.web.QuLocalBridge;
import com.selvirel.util.ContextUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The web page screen and the bridge calls that its defaults serve, each made as a page makes it.
 */
@RunWith(RobolectricTestRunner.class)
public class QWebViewActivityTest {

    /**
     * Route in the URL fragment. Tests compare against it for the first load and for history
     * entries.
     */
    private static final String PAGE = "http://web.example/#/feedback";

    private ActivityController<QWebActivity> controller;
    private QWebViewActivity activity;
    private QWebView webView;
    /**
     * Counter that gives each bridge call its own callback name, so a script left over from an
     * earlier call fails the prefix check instead of being read as the new answer.
     */
    private int calls;

    @Before
    public void setUp() {
        // The context, QApp and the route registration are all needed during setup(), which builds
        // the screen and its bridge.
        ContextUtil.setContext(RuntimeEnvironment.getApplication());
        QApp.getInstance().init(new QuLocalBridge());
        Router.register(QWebActivity.class);
        open(1);
    }

    /**
     * style becomes EXTRA_STYLE: the tests use 1 for a screen with a toolbar and 2 for full
     * screen. Router.go starts the activity from the application, so the intent is picked up from
     * the application shadow and then built with setup(). Each call replaces controller, activity
     * and webView, so a caller that needs the earlier screen must keep it first.
     */
    private void open(int style) {
        Router.build("qkan://app/q_web_activity").with(Const.EXTRA_URL, PAGE).with(Const.EXTRA_STYLE, style)
                .go(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(QWebActivity.class, intent).setup();
        activity = controller.get();
        webView = (QWebView) activity.findViewById(R.id.q_web_view);
        // Runs work posted during setup, such as the first page load, before the asserts read it.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Calls the API as a page does and returns the answer that comes back to its callback.
     */
    private JSONObject call(String method, String arg) throws Exception {
        String callback = "cb" + (++calls);
        ((BaseWebView.JavascriptBridge) shadowOf(webView).getJavascriptInterface(BaseWebView.BRIDGE_NAME))
                .call(method, arg, callback);
        // Bridge answers are posted to the main looper, so nothing is evaluated until it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith(callback + "("));
        // Strips "cbN(" and the closing ")". For "cb1({\"errcode\":0})", the substring runs from
        // index 4 to length minus 1, which leaves the JSON object.
        return new JSONObject(script.substring(callback.length() + 1, script.length() - 1));
    }

    @Test
    public void routedScreenLoadsThePageAndItsTitleAndGoesBackThroughHistory() {
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.getToolBar().getVisibility());
        // A title reported by the chrome client must appear in the toolbar title view.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "意见反馈");
        assertEquals("意见反馈", ((TextView) activity.findViewById(R.id.q_toolbar_title)).getText().toString());

        shadowOf(webView).pushEntryToHistory(PAGE);
        shadowOf(webView).pushEntryToHistory(PAGE + "/new");
        // With PAGE and PAGE/new in history, the toolbar back button steps the WebView back to
        // PAGE instead of closing.
        activity.findViewById(R.id.btn_back).performClick();
        assertEquals(PAGE, webView.getUrl());
        // History is now at its first entry, so the hardware back key finishes the screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backThroughAHistoryOfOnlyTheCurrentPageCloses() {
        // When both history entries are the current URL, going back would show the same page. The
        // back button therefore closes the screen instead.
        shadowOf(webView).pushEntryToHistory(PAGE);
        shadowOf(webView).pushEntryToHistory(PAGE);
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Handler with one annotated method and an empty body. It exists only to test resolver
     * registration.
     */
    public static class PageApi extends AbstractApiHandler {
        @JavascriptApi
        public void pageOnly(Object object, CompletionHandler handler) {
        }
    }

    @Test
    public void anUnregisteredApiIsNoLongerBuilt() {
        JSApiResolver.register(PageApi.class);
        // createInstance looks the method name up among registered handlers, here with an empty
        // first argument, and builds an instance of the class that declares it. After unregister,
        // the same lookup returns null.
        assertTrue(JSApiResolver.createInstance("", "pageOnly") instanceof PageApi);
        JSApiResolver.unregister(PageApi.class);
        assertNull(JSApiResolver.createInstance("", "pageOnly"));
    }

    @Test
    public void fullScreenStyleHidesTheToolbar() {
        // A style of 2 hides the toolbar and sets the window's FLAG_FULLSCREEN bit.
        open(2);
        assertEquals(View.GONE, activity.getToolBar().getVisibility());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void paymentLinksHandOffOrToastWhenNoAppTakesThem() {
        // For the alipays scheme the client returns true and starts an activity whose data is the
        // link, and the screen then finishes.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "alipays://platformapi/startapp"));
        assertEquals("alipays://platformapi/startapp", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        // A fresh screen is opened because the previous one is finishing. checkActivities(true)
        // makes startActivity throw when no activity resolves the intent, as on a device. The
        // weixin link therefore returns false and shows the toast, and the screen still finishes.
        open(1);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?x=1"));
        assertEquals("未检测到微信", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // An ordinary http link returns false, leaving the WebView to load it itself.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://web.example/#/other"));
    }

    @Test
    public void screenBehindGetsItsPageEventsBackWhenTheOneInFrontCloses() {
        // The first screen is paused while a second opens in front, and the second is then
        // destroyed. Once the first resumes, a title from its own WebView must still reach its own
        // toolbar, so destroying the front screen must not leave page events routed to it.
        ActivityController<QWebActivity> first = controller;
        QWebView firstView = webView;
        first.pause();
        open(1);
        controller.pause().stop().destroy();
        first.resume();
        shadowOf(firstView).getWebChromeClient().onReceivedTitle(firstView, "消息");
        assertEquals("消息", ((TextView) first.get().findViewById(R.id.q_toolbar_title)).getText().toString());
    }

    @Test
    public void destroyReleasesTheWebView() {
        // Destroying the screen must call destroy on the WebView and detach it from its parent.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(webView).wasDestroyCalled());
        assertNull(webView.getParent());
    }

    @Test
    public void pageOpensAndClosesScreensAndStylesTheToolbar() throws Exception {
        // mode in the call becomes EXTRA_STYLE on the started screen. The default of 1 passed to
        // getIntExtra means the asserted 2 can only come from the call.
        assertEquals(0, call("openWebView", "{\"url\":\"http://web.example/#/about\",\"mode\":2}").getInt("errcode"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(QWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://web.example/#/about", started.getStringExtra(Const.EXTRA_URL));
        assertEquals(2, started.getIntExtra(Const.EXTRA_STYLE, 1));

        call("hideNavigationBar", "{}");
        assertEquals(View.GONE, activity.getToolBar().getVisibility());
        call("showNavigationBar", "{}");
        assertEquals(View.VISIBLE, activity.getToolBar().getVisibility());
        call("setNavigationBarColor", "{\"foreColor\":\"#FF0000\",\"backgroundColor\":\"#000000\"}");
        // "#FF0000" equals Color.RED, so the title text colour comes from foreColor.
        assertEquals(Color.RED, ((TextView) activity.findViewById(R.id.q_toolbar_title)).getCurrentTextColor());

        // An unknown method is still answered, with errcode -1, instead of being dropped.
        assertEquals(-1, call("noSuchApi", "{}").getInt("errcode"));
        call("closeWebView", "{}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageUsesClipboardAndStorage() throws Exception {
        call("setClipboardData", "{\"content\":\"邀请码 123\"}");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码 123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // setClipboardData accepts either JSON with a content field or a bare string.
        // getClipboardData returns the text in payload.data.
        call("setClipboardData", "plain text");
        assertEquals("plain text", call("getClipboardData", "{}").getJSONObject("payload").getString("data"));

        // A missing key answers errcode -1 with the errmsg shown, rather than an empty payload.
        JSONObject empty = call("getStorage", "{\"key\":\"draft\"}");
        assertEquals(-1, empty.getInt("errcode"));
        assertEquals("获取失败", empty.getString("errmsg"));
        call("setStorage", "{\"key\":\"draft\",\"value\":\"hello\"}");
        assertEquals("hello", call("getStorage", "{\"key\":\"draft\"}").getJSONObject("payload").getString("data"));
    }

    @Test
    public void pageReadsSystemAndAppInfoAndWhetherAnAppExists() throws Exception {
        JSONObject system = call("getSystemInfo", "{}").getJSONObject("payload");
        assertEquals("android", system.getString("os"));
        assertTrue(system.getInt("width") > 0);
        JSONObject app = call("getAppInfo", "{}").getJSONObject("payload");
        assertEquals(activity.getPackageName(), app.getString("packageId"));
        // getNativeBridgeVersion is called with an empty argument and answers the version constant
        // as a plain string payload.
        assertEquals(IH5LocaleBridge.NATIVE_BRIDGE_VERSION, call("getNativeBridgeVersion", "").getString("payload"));
        // checkAppExist takes JSON with packageName or a bare package name. The app's own package
        // gives 1 and an unknown one gives 0.
        assertEquals(1, call("checkAppExist", "{\"packageName\":\"" + activity.getPackageName() + "\"}")
                .getJSONObject("payload").getInt("exists"));
        assertEquals(0, call("checkAppExist", "com.example.absent").getJSONObject("payload").getInt("exists"));
    }

    @Test
    public void currentPositionAsksForPermissionThenAnswers() throws Exception {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        ((BaseWebView.JavascriptBridge) shadowOf(webView).getJavascriptInterface(BaseWebView.BRIDGE_NAME))
                .call("getCurrentPosition", "{}", "denied");
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                permissions, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        // A refused permission is answered with errcode -1.
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().startsWith("denied({\"errcode\":-1"));

        // With the permission granted and a simulated fix from an enabled GPS provider, the call
        // answers at once. The coordinates come back as the strings "31.2" and "121.5".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.2);
        location.setLongitude(121.5);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(location);
        JSONObject coord = call("getCurrentPosition", "{}").getJSONObject("payload").getJSONObject("coordInfo");
        assertEquals("31.2", coord.getString("lat"));
        assertEquals("121.5", coord.getString("lon"));
    }
}
