/*
 * Checks how pushed messages become notifications. push posts a message for the registered token
 * to the back end's /push/send endpoint, takes the service start that delivery leads to, and runs
 * UmengPushService's onHandleIntent on it directly. It then returns every notification the
 * notification manager has shown. A message with an id, title, description, jpush_type 100 and a
 * routed scheme yields one notification, whose tap opens the routed activity with the query value
 * as an extra. Messages with empty text, no id, another jpush_type or no JSON yield none.
 */
package com.norvarel.framework.push.umeng;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.push.PushManager;
import com.norvarel.framework.router.Router;
import com.selvirel.sdk.BackendRule;
import com.selvirel.sdk.http.BizConfig;
import com.umeng.message.PushAgent;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UmengPushServiceTest {

    /**
     * Registered with Router in setup so that the message's scheme has an activity to resolve to.
     */
    @Route("qkan://app/push_target")
    public static class TargetActivity extends Activity {
    }

    @Rule
    public BackendRule backend = new BackendRule();

    private Application app;
    private String token;

    @Before
    public void register() {
        app = RuntimeEnvironment.getApplication();
        Router.register(TargetActivity.class);
        // Registration needs an activity; idling the main looper lets it finish before the token
        // is read.
        PushManager.register(Robolectric.buildActivity(Activity.class).setup().get());
        shadowOf(Looper.getMainLooper()).idle();
        token = PushAgent.getInstance(app).getRegistrationId();
    }

    @Test
    public void pushedMessageShowsANotificationWhoseTapOpensTheRoutedContent() throws Exception {
        List<Notification> shown = push("{\"id\":\"7\",\"title\":\"新视频\",\"desc\":\"快来看\","
                + "\"extra\":{\"jpush_type\":100,\"schemes\":\"qkan://app/push_target?content_id=7\"}}");
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("新视频", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("快来看", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Firing the content intent plays the user's tap; the started activity is then read from
        // the application's shadow.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(TargetActivity.class.getName(), opened.getComponent().getClassName());
        // content_id comes from the scheme's query string, as "7".
        assertEquals("7", opened.getStringExtra("content_id"));
    }

    @Test
    public void invalidRemovalAndBrokenMessagesShowNothing() throws Exception {
        // Notifications accumulate across push calls, so each check also confirms that none of the
        // earlier messages showed anything.
        assertTrue(push("{\"id\":\"8\",\"title\":\"\",\"desc\":\"\"}").isEmpty());
        assertTrue(push("{\"title\":\"no id\"}").isEmpty());
        assertTrue(push("{\"id\":\"9\",\"title\":\"t\",\"extra\":{\"jpush_type\":99}}").isEmpty());
        assertTrue(push("not json").isEmpty());
    }

    /**
     * The back end pushes through the stand-in; runs the service it starts, gives the notifications shown.
     */
    private List<Notification> push(String custom) throws IOException {
        FormBody form = new FormBody.Builder().add("to", token).add("custom", custom).build();
        Request request = new Request.Builder().url(BizConfig.getInstance().getServerUrl() + "/push/send").post(form).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The test requires "code":0 in the reply before it looks for the started service.
            assertTrue(response.body().string().contains("\"code\":0"));
        }
        Intent intent = shadowOf(app).getNextStartedService();
        // onHandleIntent is called directly, so the message is handled synchronously on the test
        // thread.
        Robolectric.buildService(UmengPushService.class, intent).create().get().onHandleIntent(intent);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }
}
