/*
 * Robolectric tests for QkdDBApi's repositories and reset calls. Each test stores rows through the
 * repositories, resets either one database by type or all of them, and checks what is left. The
 * Robolectric application is handed to ContextUtil before each test.
 */
package com.selvirel.sdk;

import com.selvirel.sdk.account.AccountInstance;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.sdk.user.model.db.UserMessageEntity;
import com.selvirel.sdk.video.model.db.OfflineVideoEntity;
import com.selvirel.util.ContextUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QkdDBApiTest {

    @Before
    public void setUp() {
        ContextUtil.setContext(RuntimeEnvironment.getApplication());
    }

    /**
     * Saves one message with the given id and fixed content. The first test calls it twice with
     * the same id.
     */
    private static void saveMessage(String id) {
        UserMessageEntity message = new UserMessageEntity();
        message.id = id;
        message.content = "hello";
        QkdDBApi.getUserMessageRepository().saveUserMessages(Collections.singletonList(message));
    }

    @Test
    public void resetByTypeWipesOnlyItsDatabase() {
        saveMessage("1");
        saveMessage("1");
        // Signing in records user info. That it survives the message reset below shows the reset
        // reaches only the message store.
        AccountInstance.signIn(new UserModel("m1", "token-1", "看客", null, null));
        // Two saves of id "1" leave a single row, so a save with an existing id replaces rather
        // than adds.
        assertEquals(1, QkdDBApi.getUserMessageRepository().getAllUserMessagesInToList().size());

        QkdDBApi.resetDatabaseByType(QkdDBApi.TYPE_USER_MESSAGE);
        assertTrue(QkdDBApi.getUserMessageRepository().getAllUserMessagesInToList().isEmpty());
        assertEquals("m1", QkdDBApi.getUserInfoRepository().getUserInfo().getMemberId());

        // Sign-out also runs through AccountInstance. Afterwards isLogin is false for whatever
        // user AccountUtil now returns.
        AccountInstance.signOut();
        assertFalse(AccountUtil.getInstance().isLogin(AccountUtil.getInstance().getUser()));
    }

    @Test
    public void resetAllWipesEveryDatabase() {
        saveMessage("2");
        OfflineVideoEntity video = new OfflineVideoEntity();
        video.setVideoId("v1");
        video.statusDownloading();
        QkdDBApi.getOfflineVideoRepository().saveOfflineVideo(video);
        // Reading back STATUS_DOWNLOADING shows that the status set by statusDownloading is
        // persisted, so the reset below has a real row to wipe.
        assertEquals(OfflineVideoEntity.STATUS_DOWNLOADING, QkdDBApi.getOfflineVideoRepository().getAllOfflineVideos().get(0).getStatus());

        QkdDBApi.resetAllDatabases();
        assertTrue(QkdDBApi.getUserMessageRepository().getAllUserMessagesInToList().isEmpty());
        assertTrue(QkdDBApi.getOfflineVideoRepository().getAllOfflineVideos().isEmpty());
    }
}
