/*
 * Robolectric tests for the social API against the local back end, signed in as member m1 before
 * each test. Each call returns an EMRequest whose SocialEvent result the await helper waits for,
 * and list narrows a comment or reply list result to its items. The tests follow comments from
 * sending to removal, likes and profile updates, a voice upload turned into a voice comment, and
 * the speech token with recognition.
 */
package com.selvirel.sdk.social.api;

import com.selvirel.sdk.BackendRule;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.Response;
import com.selvirel.sdk.account.AccountInstance;
import com.selvirel.sdk.http.HttpManager;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.sdk.social.SocialEvent;
import com.selvirel.sdk.social.model.SpeechResponse;
import com.selvirel.sdk.social.model.SpeechTokenResponse;
import com.selvirel.sdk.social.model.UnlikeResponse;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.sdk.video.model.CommentItemModel;
import com.selvirel.sdk.video.model.CommentListResponse;
import com.selvirel.sdk.video.model.SendCommentResponse;
import com.selvirel.sdk.video.model.UploadVoiceResponse;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.SDUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SocialApiImplTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ISocialApi api = QkdApi.social();

    @Before
    public void signIn() {
        AccountInstance.signIn(new UserModel("m1", "token-1", "看客", "http://img.example/a.png", null));
    }

    private SocialEvent await(EMRequest request) throws InterruptedException {
        return backend.await(SocialEvent.class, request);
    }

    /**
     * Casts the result data to CommentListResponse, so it only suits requests whose result has
     * that type, such as comment and reply lists.
     */
    private List<CommentItemModel> list(EMRequest request) throws InterruptedException {
        return ((CommentListResponse) await(request).data).getData().getList();
    }

    @Test
    public void commentsAreSentListedRepliedAndRemoved() throws Exception {
        // Sending posts type 5 and returns the new comment id that every later call uses. The
        // avatar URL passed here is the one the listed comment shows.
        SocialEvent sent = await(api.sendComment("v1", "好看", "", "m1", "http://img.example/a.png", "看客", 0));
        assertEquals(5, sent.type);
        String id = ((SendCommentResponse) sent.data).getData().getId();

        List<CommentItemModel> comments = list(api.getCommentList("v1", 1, "time"));
        assertEquals("好看", comments.get(0).getComment());
        assertEquals("http://img.example/a.png", comments.get(0).getMember().getAvatar());

        // A reply posts type 31, after which the reply list has one entry. getComment answers with
        // a plain Response.
        assertEquals(31, await(api.sendReply("v1", id, 1)).type);
        assertEquals(1, list(api.getReplyList("v1", id, 1)).size());
        assertTrue(((Response) await(api.getComment(id)).data).success());

        // Removal posts type 22 and leaves the comment list for v1 empty.
        assertEquals(22, await(api.removeComment(id)).type);
        assertTrue(list(api.getCommentList("v1", 1, "time")).isEmpty());
    }

    @Test
    public void likesAndProfileShowInTheList() throws Exception {
        // This comment is sent with a null avatar, so the avatar seen later can only come from the
        // profile update.
        String id = ((SendCommentResponse) await(api.sendComment("v2", "赞", "", "m1", null, "看客", 0)).data).getData().getId();
        SocialEvent like = await(api.like(id, "1", "", ""));
        assertEquals(24, like.type);
        // One like on a fresh comment gives a like count of 1 in a type 24 event.
        assertEquals(1, ((UnlikeResponse) like.data).getData().getLikeNum());
        assertEquals(25, await(api.updateSocialInfo("m1", "http://img.example/b.png", "新名字")).type);

        CommentItemModel comment = list(api.getCommentList("v2", 1, "like")).get(0);
        assertTrue(comment.hasLike());
        // The listed comment shows the avatar from the later type 25 update, not the null one it
        // was sent with.
        assertEquals("http://img.example/b.png", comment.getMember().getAvatar());

        assertTrue(await(api.unlike("v2", "1", "", "")).success);
        assertEquals(26, await(api.unfollow("m1", "m2")).type);
    }

    @Test
    public void voiceFileIsUploadedAndBecomesAVoiceComment() throws Exception {
        File file = folder.newFile("speech.pcm");
        // The upload is 64000 zero bytes. The first uploadVoice argument, 2, comes back in ext.
        Files.write(file.toPath(), new byte[64000]);
        SocialEvent upload = await(api.uploadVoice(2, file.getPath()));
        assertEquals(32, upload.type);
        assertEquals(2, upload.ext);
        String url = ((UploadVoiceResponse) upload.data).getData().getUrl();
        // Downloading the returned URL yields a body of length 64000, the same size as the
        // uploaded file.
        assertEquals(64000, HttpManager.get(url, "").length());

        // Item type 4 with the uploaded URL is sent as a voice comment. The listed item reports
        // type 4, voice time 2 and that URL.
        await(api.sendComment("v3", "", "", "m1", null, "看客", 0, 4, url));
        CommentItemModel voice = list(api.getCommentList("v3", 1, "time")).get(0);
        assertEquals(4, voice.getItemType());
        assertEquals(2, voice.getVoiceTime());
        assertEquals(url, voice.getVoiceUrl());
    }

    @Test
    public void speechTokenAndRecognitionAnswer() throws Exception {
        SocialEvent token = await(api.getSpeechToken());
        assertEquals(28, token.type);
        // The expiry is compared with the current clock, so it must be a future time in epoch
        // milliseconds.
        assertTrue(((SpeechTokenResponse) token.data).getData().getExpireTime() > System.currentTimeMillis());
        // The recognition hears the speech recording: here one second of silence.
        File recording = new File(SDUtil.getStorageDir(ContextUtil.getContext()), "audio-speech-ali-16k.pcm");
        // 32000 bytes are 16000 two-byte samples, which matches the 16000 rate and the 32000
        // length passed to recognizeSpeech. Type 27 marks the recognition result.
        Files.write(recording.toPath(), new byte[32000]);
        SocialEvent speech = await(api.recognizeSpeech("pcm", "16000", "1537", "1", 32000,
                ((SpeechTokenResponse) token.data).getData().getToken()));
        assertEquals(27, speech.type);
        assertTrue(((SpeechResponse) speech.data).success());
    }
}
