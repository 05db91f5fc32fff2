/*
 * Robolectric tests for the config API against the local back end that BackendRule starts before
 * each test. Each API call returns an EMRequest, and the private await helper blocks until the
 * ConfigEvent carrying that request's id is posted on the EventBus. The test then checks the
 * event's type code, success flag and typed data. The last three tests cover an expired token, an
 * HTTP 500 answer and an unreachable server, the latter two by changing the server address through
 * SpUtil.
 */
package com.selvirel.sdk.config.api;

import com.google.gson.Gson;
import com.selvirel.backend.LocalBackend;
import com.selvirel.sdk.BackendRule;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.config.ConfigEvent;
import com.selvirel.sdk.config.model.AdConfigResponse;
import com.selvirel.sdk.config.model.CardResponse;
import com.selvirel.sdk.config.model.CheckInConfig;
import com.selvirel.sdk.config.model.CheckInResponse;
import com.selvirel.sdk.config.model.HeartModel;
import com.selvirel.sdk.config.model.HeartResponse;
import com.selvirel.sdk.config.model.HobbyItemModel;
import com.selvirel.sdk.config.model.PushConfig;
import com.selvirel.sdk.config.model.VersionCheckResponse;
import com.selvirel.sdk.event.EBSessionTimeOutEvent;
import com.selvirel.sdk.http.BizConfig;
import com.selvirel.sdk.account.AccountInstance;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.util.SpUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConfigApiImplTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Matching on requestId skips any other ConfigEvent, including results of earlier calls in the
     * same test.
     */
    private ConfigEvent await(EMRequest request) throws InterruptedException {
        return backend.await(ConfigEvent.class, request);
    }

    @Test
    public void versionCheckBringsTheOfferedVersion() throws Exception {
        // The client reports version 14205, and the back end offers 14300 with an operate count of
        // 3. Type 1 marks the version-check result.
        ConfigEvent event = await(QkdApi.getConfigApi().checkVersion("14205"));
        assertEquals(1, event.type);
        assertTrue(event.success);
        assertEquals(14300, ((VersionCheckResponse) event.data).getData().getVersion());
        assertEquals(3L, ((VersionCheckResponse) event.data).getData().getOperateCountLong());
    }

    @Test
    public void heartbeatBringsTheRedSpots() throws Exception {
        // Heartbeat results carry type 6. Their red spot data holds a message count of 2, offline
        // set and collect cleared.
        ConfigEvent event = await(QkdApi.getConfigApi().sendHeartbeat());
        assertEquals(6, event.type);
        HeartModel.RedSpotEntity spot = ((HeartResponse) event.data).getData().getRedSpot();
        assertEquals(2, spot.getMessage());
        assertTrue(spot.isOffline());
        assertFalse(spot.isCollect());
    }

    @Test
    public void adConfigArrives() throws Exception {
        ConfigEvent event = await(QkdApi.getConfigApi().fetchAdConfig());
        assertEquals(10, event.type);
        assertEquals(3, ((AdConfigResponse) event.data).getData().getMaxAdPoolSize());
    }

    @Test
    public void cardByKeyCarriesItsKeyAndTheListAllCards() throws Exception {
        // A type 7 event echoes the requested card key in ext and holds only that one card. The
        // type 9 list event holds both cards.
        ConfigEvent byKey = await(QkdApi.getConfigApi().fetchCardByKey("PersonFragment"));
        assertEquals(7, byKey.type);
        assertEquals("PersonFragment", byKey.ext);
        assertEquals("邀请好友", ((CardResponse) byKey.data).getData().get(0).getTitle());
        assertEquals(1, ((CardResponse) byKey.data).getData().size());
        ConfigEvent list = await(QkdApi.getConfigApi().fetchCardList());
        assertEquals(9, list.type);
        assertEquals(2, ((CardResponse) list.data).getData().size());
    }

    @Test
    public void plainConfigsArriveUnderTheirTypes() throws Exception {
        // Share, common and user config only need to arrive. The last two are told apart by type
        // codes 11 and 13.
        assertTrue(await(QkdApi.getConfigApi().fetchShareConfig("1")).success);
        assertEquals(11, await(QkdApi.getConfigApi().fetchCommonConfig()).type);
        assertEquals(13, await(QkdApi.getConfigApi().fetchUserConfig()).type);
    }

    @Test
    public void checkInCountsTodayOnce() throws Exception {
        // Type 12 is the check-in index: seven day entries, with today not yet checked.
        ConfigEvent index = await(QkdApi.getConfigApi().requestCheckInConfig());
        assertEquals(12, index.type);
        CheckInConfig before = ((CheckInResponse) index.data).getData();
        assertFalse(before.isTodayChecked());
        assertEquals(7, before.getCheckInConfig().size());

        // A type 15 claim marks today as checked and starts the streak at one day. A second claim
        // on the same day comes back unsuccessful.
        ConfigEvent claim = await(QkdApi.getConfigApi().checkIn());
        assertEquals(15, claim.type);
        assertTrue(claim.success);
        CheckInConfig after = ((CheckInResponse) claim.data).getData();
        assertTrue(after.isTodayChecked());
        assertEquals(1, after.getConsecutiveDays());

        assertFalse(await(QkdApi.getConfigApi().checkIn()).success);
    }

    @Test
    public void parsedHobbyAndPushConfigsSerialize() throws Exception {
        // Java serialization throws NotSerializableException when any reachable object is not
        // Serializable, so these writes pass only if every nested type Gson builds from the JSON
        // is serializable.
        ObjectOutputStream out = new ObjectOutputStream(new ByteArrayOutputStream());
        out.writeObject(new Gson().fromJson("{\"content\":[{\"id\":1,\"name\":\"美食\"}]}", HobbyItemModel.class));
        out.writeObject(new Gson().fromJson("{\"badge\":{\"period\":130}}", PushConfig.class));
        out.writeObject(new Gson().fromJson("{\"resident_bar_loop_pic\":{\"second\":5}}", PushConfig.class));
    }

    @Test
    public void screenshotReachesTheBackEnd() throws Exception {
        // The screenshot report goes through QkdApi itself, yet it still answers with a type 16
        // ConfigEvent. The back end logs the request path and a tk key.
        ConfigEvent event = await(QkdApi.getInstance().reportScreenshot());
        assertEquals(16, event.type);
        List<Map<String, Object>> reports = LocalBackend.reports();
        assertEquals("/report/shot", reports.get(0).get("path"));
        assertTrue(reports.get(0).containsKey("tk"));
    }

    @Test
    public void expiredSessionPostsTheTimeOutFirst() throws Exception {
        // Signing in makes token-1 the token sent with the heartbeat, and the back end is then
        // told to treat it as expired.
        AccountInstance.signIn(new UserModel("m1", "token-1", "看客", null, null));
        LocalBackend.expireToken("token-1");
        QkdApi.getConfigApi().sendHeartbeat();
        // Order matters: await skips non-matching events, so if the ConfigEvent came first, this
        // call would discard it and the next await would time out.
        backend.await(EBSessionTimeOutEvent.class);
        ConfigEvent event = backend.await(ConfigEvent.class);
        assertFalse(event.success);
        // The failure after a session time-out carries code -126 and an empty message.
        assertEquals(-126, event.code);
        assertEquals("", event.msg);
    }

    @Test
    public void errorStatusPostsSuccessWithoutData() throws Exception {
        MockWebServer failing = new MockWebServer();
        failing.enqueue(new MockResponse().setResponseCode(500));
        failing.start();
        // The MockWebServer answers its single queued request with HTTP 500, and its address
        // replaces the stored server URL.
        SpUtil.put(BizConfig.KEY_SERVER_URL, failing.url("/").toString());
        ConfigEvent event = await(QkdApi.getConfigApi().fetchAdConfig());
        failing.shutdown();
        // An HTTP 500 answer is reported as success with code 0 and null data, not as a failure.
        assertTrue(event.success);
        assertEquals(0, event.code);
        assertNull(event.data);
    }

    @Test
    public void unreachableServerPostsTheNetworkError() throws Exception {
        // Starting and then stopping the local back end yields the address of a server that is no
        // longer running. The call then posts code -1 with the network error message, and ext is
        // null even though a card key was given.
        LocalBackend.start();
        String url = BizConfig.getInstance().getServerUrl();
        LocalBackend.stop();
        SpUtil.put(BizConfig.KEY_SERVER_URL, url);
        ConfigEvent event = await(QkdApi.getConfigApi().fetchCardByKey("PersonFragment"));
        assertFalse(event.success);
        assertEquals(-1, event.code);
        assertEquals("网络请求失败，请稍后再试", event.msg);
        assertNull(event.ext);
    }
}
