/*
 * Declares the Retrofit endpoints for the social features: comments, likes, follows, member info,
 * voice upload and speech recognition. Each method returns a Call that has not run yet. The
 * implementation is the proxy that SocialService's holder creates from the shared Retrofit
 * instance. Paths are either the four constants below or values from QkdHttpUrl.Encrypt and
 * QkdHttpUrl.Sign. The form methods turn each map entry into one field. recognizeSpeech differs
 * from the rest: it takes its full URL per call, sends its map as a query string, and sends the
 * audio as the raw body.
 */
package com.selvirel.sdk.social.service;

import com.selvirel.sdk.QkdHttpUrl;
import com.selvirel.sdk.Response;
import com.selvirel.sdk.social.model.SpeechResponse;
import com.selvirel.sdk.social.model.SpeechTokenResponse;
import com.selvirel.sdk.social.model.UnlikeResponse;
import com.selvirel.sdk.video.model.CommentListResponse;
import com.selvirel.sdk.video.model.SendCommentResponse;
import com.selvirel.sdk.video.model.UploadVoiceResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The social server's paths. Each takes the secured parameters as a form, the voice upload as a
 * multipart form.
 */
public interface ISocialService {

    /**
     * These paths start with "/", so Retrofit resolves them against the host of the base URL and
     * drops any path the base URL has.
     */
    String COMMENT_REMOVE = "/comment/remove";
    String COMMENT_GET = "/comment/get";
    String MEMBER_UNFOLLOW = "/member/unfollow";
    String MEMBER_FOLLOW = "/member/follow";

    @FormUrlEncoded
    @POST(COMMENT_REMOVE)
    Call<Response> removeComment(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(COMMENT_GET)
    Call<Response> getComment(@FieldMap Map<String, Object> params);

    /**
     * like answers with UnlikeResponse, while unlike below answers with plain Response, even
     * though SocialService sends the same four fields to both.
     */
    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.COMMENT_LIKE)
    Call<UnlikeResponse> like(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.MEMBER_MODIFY)
    Call<Response> updateSocialInfo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(MEMBER_UNFOLLOW)
    Call<Response> unfollow(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(MEMBER_FOLLOW)
    Call<Response> follow(@FieldMap Map<String, Object> params);

    /**
     * Comment lists and reply lists share one reply type, CommentListResponse.
     */
    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.COMMENT_LIST)
    Call<CommentListResponse> getCommentList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.COMMENT_REPLY)
    Call<CommentListResponse> getReplyList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.VIDEO_UNLIKE)
    Call<Response> unlike(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.COMMENT_ADD)
    Call<SendCommentResponse> sendComment(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.COMMENT_FREE_ADD)
    Call<SendCommentResponse> sendFreeComment(@FieldMap Map<String, Object> params);

    @Multipart
    @POST(QkdHttpUrl.Sign.VOICE_PATH)
    Call<UploadVoiceResponse> uploadVoice(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    @POST
    Call<SpeechResponse> recognizeSpeech(@Url String url, @QueryMap Map<String, Object> params, @Body RequestBody audio);

    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.VOICE_TOKEN)
    Call<SpeechTokenResponse> getSpeechToken(@FieldMap Map<String, Object> params);
}
