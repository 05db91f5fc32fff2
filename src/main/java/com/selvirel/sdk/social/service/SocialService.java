/*
 * Builds one request per static method. Each starts from buildCommonParams(), adds its own fields,
 * passes the map through applySecurity(), and hands the result to the ISocialService proxy. The
 * Call comes back unexecuted, so callers choose when to enqueue or execute it. Only fields already
 * in the map when applySecurity runs pass through it, so the order add-then-secure matters.
 * uploadVoice turns the secured map into text parts beside the file part. recognizeSpeech alone
 * skips the common parameters and applySecurity, and sends a fixed file from storage to a gateway
 * URL.
 */
package com.selvirel.sdk.social.service;

import com.selvirel.sdk.BaseQkdHttpService;
import com.selvirel.sdk.HostConfig;
import com.selvirel.sdk.QkdHttpUrl;
import com.selvirel.sdk.Response;
import com.selvirel.sdk.social.model.SpeechResponse;
import com.selvirel.sdk.social.model.SpeechTokenResponse;
import com.selvirel.sdk.social.model.UnlikeResponse;
import com.selvirel.sdk.network.HttpConnector;
import com.selvirel.sdk.video.model.CommentListResponse;
import com.selvirel.sdk.video.model.SendCommentResponse;
import com.selvirel.sdk.video.model.UploadVoiceResponse;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.SDUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * Builds the comment, like, voice and speech requests on top of the common parameters.
 */
public class SocialService extends BaseQkdHttpService {

    /**
     * The file name that recognizeSpeech reads inside the storage directory. The recording must
     * already be there under exactly this name.
     */
    private static final String SPEECH_FILE = "audio-speech-ali-16k.pcm";

    public static Call<Response> removeComment(String commentId) {
        Map<String, Object> params = buildCommonParams();
        params.put("commentId", commentId);
        // The map that applySecurity returns is what gets sent, not params itself.
        return InstanceHolder.service.removeComment(applySecurity(params));
    }

    public static Call<Response> getComment(String id) {
        Map<String, Object> params = buildCommonParams();
        params.put("id", id);
        return InstanceHolder.service.getComment(applySecurity(params));
    }

    /**
     * The same four fields as unlike(); only the path and the reply type differ.
     */
    public static Call<UnlikeResponse> like(String id, String action, String clientIp, String userPortrait) {
        Map<String, Object> params = buildCommonParams();
        params.put("id", id);
        params.put("action", action);
        params.put("clientIp", clientIp);
        params.put("userPortrait", userPortrait);
        return InstanceHolder.service.like(applySecurity(params));
    }

    /**
     * The three member fields go to QkdHttpUrl.Encrypt.MEMBER_MODIFY. The reply is a plain
     * Response.
     */
    public static Call<Response> updateSocialInfo(String memberId, String memberAvatar, String memberNickname) {
        Map<String, Object> params = buildCommonParams();
        params.put("memberId", memberId);
        params.put("memberAvatar", memberAvatar);
        params.put("memberNickname", memberNickname);
        return InstanceHolder.service.updateSocialInfo(applySecurity(params));
    }

    /**
     * follow() and unfollow() send the same two ids and differ only in path.
     */
    public static Call<Response> unfollow(String userId, String relateUserId) {
        Map<String, Object> params = buildCommonParams();
        params.put("userId", userId);
        params.put("relateUserId", relateUserId);
        return InstanceHolder.service.unfollow(applySecurity(params));
    }

    public static Call<Response> follow(String userId, String relateUserId) {
        Map<String, Object> params = buildCommonParams();
        params.put("userId", userId);
        params.put("relateUserId", relateUserId);
        return InstanceHolder.service.follow(applySecurity(params));
    }

    /**
     * page is boxed into the map, and Retrofit writes it as decimal text: page 2 is sent as "2".
     */
    public static Call<CommentListResponse> getCommentList(String docId, int page, String sortField) {
        Map<String, Object> params = buildCommonParams();
        params.put("docId", docId);
        params.put("page", page);
        params.put("sortField", sortField);
        return InstanceHolder.service.getCommentList(applySecurity(params));
    }

    /**
     * Replies are listed per comment, so commentId joins docId and page.
     */
    public static Call<CommentListResponse> getReplyList(String docId, String commentId, int page) {
        Map<String, Object> params = buildCommonParams();
        params.put("docId", docId);
        params.put("commentId", commentId);
        params.put("page", page);
        return InstanceHolder.service.getReplyList(applySecurity(params));
    }

    /**
     * 不感兴趣: the content is marked as not wanted.
     */
    public static Call<Response> unlike(String id, String action, String clientIp, String userPortrait) {
        Map<String, Object> params = buildCommonParams();
        params.put("id", id);
        params.put("action", action);
        params.put("clientIp", clientIp);
        params.put("userPortrait", userPortrait);
        return InstanceHolder.service.unlike(applySecurity(params));
    }

    /**
     * A spoofed comment (isSpoof 1) goes to the free-add path, every other one to the add path.
     */
    public static Call<SendCommentResponse> sendComment(String docId, String contentId, String parentId,
                                                        String memberId, String memberAvatar,
                                                        String memberNickname, int isSpoof, int type,
                                                        String voiceData) {
        Map<String, Object> params = buildCommonParams();
        params.put("docId", docId);
        params.put("contentId", contentId);
        params.put("parentId", parentId);
        params.put("memberId", memberId);
        params.put("memberAvatar", memberAvatar);
        params.put("memberNickname", memberNickname);
        params.put("isSpoof", isSpoof);
        params.put("type", type);
        params.put("voiceData", voiceData);
        // Security runs once, before the branch, so both paths receive the same secured map.
        params = applySecurity(params);
        return isSpoof == 1 ? InstanceHolder.service.sendFreeComment(params) : InstanceHolder.service.sendComment(params);
    }

    /**
     * Sends only docId, parentId and isSpoof, with no content, member or voice fields. It picks
     * the path by the same isSpoof rule as sendComment.
     */
    public static Call<SendCommentResponse> sendReply(String docId, String parentId, int isSpoof) {
        Map<String, Object> params = buildCommonParams();
        params.put("docId", docId);
        params.put("parentId", parentId);
        params.put("isSpoof", isSpoof);
        params = applySecurity(params);
        return isSpoof == 1 ? InstanceHolder.service.sendFreeComment(params) : InstanceHolder.service.sendComment(params);
    }

    /**
     * voiceData is the path of the recorded file; the file goes up as the "file" part.
     */
    public static Call<UploadVoiceResponse> uploadVoice(String voiceData) {
        Map<String, RequestBody> parts = new HashMap<>();
        // Each secured entry becomes a text/plain part. String.valueOf writes a number as its text
        // and a null value as "null".
        for (Map.Entry<String, Object> entry : applySecurity(buildCommonParams()).entrySet()) {
            parts.put(entry.getKey(), RequestBody.create(MediaType.parse("text/plain"), String.valueOf(entry.getValue())));
        }
        // The file is not opened here. The body reads it when the call is written, so a missing
        // file shows up only when the call runs, as an IOException.
        File file = new File(voiceData);
        // Only the last path segment, file.getName(), is sent as the filename. The directory part
        // of voiceData stays local.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("audio/*"), file));
        return InstanceHolder.service.uploadVoice(parts, filePart);
    }

    /**
     * The recognition runs on the speech gateway, outside the app's servers. The audio sent is the
     * speech recording (AudioRecordManager's PCM file in the speech directory); the token is the
     * gateway's, from getSpeechToken.
     */
    public static Call<SpeechResponse> recognizeSpeech(String format, String rate, String dev_pid, String channel, int len, String token) {
        // A plain map with no common parameters and no applySecurity, so the gateway gets only
        // these six query fields. Note that rate travels under the key "sample_rate".
        Map<String, Object> params = new HashMap<>();
        params.put("format", format);
        params.put("sample_rate", rate);
        params.put("dev_pid", dev_pid);
        params.put("channel", channel);
        params.put("len", len);
        params.put("token", token);
        // The directory is resolved at each call from the application context.
        File audio = new File(SDUtil.getStorageDir(ContextUtil.getContext()), SPEECH_FILE);
        // The two constants are joined into an absolute URL, so the Retrofit base URL plays no
        // part here.
        return InstanceHolder.service.recognizeSpeech(HostConfig.AliServer.GATEWAY_URL + QkdHttpUrl.Sign.ASR_PATH, params,
                RequestBody.create(MediaType.parse("application/octet-stream"), audio));
    }

    public static Call<SpeechTokenResponse> getSpeechToken() {
        // The token request carries nothing beyond the secured common parameters.
        return InstanceHolder.service.getSpeechToken(applySecurity(buildCommonParams()));
    }

    /**
     * The JVM initialises this holder only on first use, once and thread-safely. The proxy is
     * therefore created when a SocialService method first reaches InstanceHolder.service.
     */
    private static class InstanceHolder {
        private static final ISocialService service = HttpConnector.InstanceHolder.retrofit.create(ISocialService.class);
    }
}
