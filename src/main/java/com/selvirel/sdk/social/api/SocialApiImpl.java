/*
 * Runs each social request asynchronously and reports the outcome as an event tagged with the
 * request's id and a fixed numeric code. Most methods create an EMRequest, get a Retrofit Call
 * from SocialService and enqueue it with a callback that posts success or a network error. They
 * then return the request with the call attached; follow uses the inherited enqueue helper
 * instead. Events are of the type made by createEvent, which subclasses can change by overriding
 * createSocialEvent.
 */
package com.selvirel.sdk.social.api;

import com.selvirel.sdk.BaseApi;
import com.selvirel.sdk.Response;
import com.selvirel.sdk.network.BaseNetworkEvent;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.sdk.social.SocialEvent;
import com.selvirel.sdk.social.model.SpeechResponse;
import com.selvirel.sdk.social.model.SpeechTokenResponse;
import com.selvirel.sdk.social.model.UnlikeResponse;
import com.selvirel.sdk.social.service.SocialService;
import com.selvirel.sdk.video.model.CommentListResponse;
import com.selvirel.sdk.video.model.SendCommentResponse;
import com.selvirel.sdk.video.model.UploadVoiceResponse;

import retrofit2.Call;
import retrofit2.Callback;

public class SocialApiImpl extends BaseApi implements ISocialApi {
    @Override
    protected BaseNetworkEvent createEvent() {
        return createSocialEvent();
    }

    @Override
    public EMRequest removeComment(String commentId) {
        // The request is created before enqueueing so both callbacks, which capture it as final,
        // report under its requestId.
        final EMRequest request = new EMRequest();
        Call<Response> call = SocialService.removeComment(commentId);
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                postSuccess(request.requestId, 22, response.body());
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                postNetworkError(request.requestId, 22);
            }
        });
        // The Call is attached only after enqueue has started, and the request returned by
        // attachCall is what the caller keeps to match later events by requestId.
        return request.attachCall(call);
    }

    @Override
    public EMRequest getComment(String id) {
        final EMRequest request = new EMRequest();
        // Same steps as removeComment, posted under code 23.
        Call<Response> call = SocialService.getComment(id);
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                postSuccess(request.requestId, 23, response.body());
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                postNetworkError(request.requestId, 23);
            }
        });
        return request.attachCall(call);
    }

    @Override
    public EMRequest like(String id, String action, String clientIp, String userPortrait) {
        final EMRequest request = new EMRequest();
        // like expects an UnlikeResponse body and posts under code 24, while unlike uses the plain
        // Response type under code 6.
        Call<UnlikeResponse> call = SocialService.like(id, action, clientIp, userPortrait);
        call.enqueue(new Callback<UnlikeResponse>() {
            @Override
            public void onResponse(Call<UnlikeResponse> call, retrofit2.Response<UnlikeResponse> response) {
                postSuccess(request.requestId, 24, response.body());
            }

            @Override
            public void onFailure(Call<UnlikeResponse> call, Throwable t) {
                postNetworkError(request.requestId, 24);
            }
        });
        return request.attachCall(call);
    }

    @Override
    public EMRequest updateSocialInfo(String memberId, String memberAvatar, String memberNickname) {
        final EMRequest request = new EMRequest();
        // Same steps as removeComment, posted under code 25.
        Call<Response> call = SocialService.updateSocialInfo(memberId, memberAvatar, memberNickname);
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                postSuccess(request.requestId, 25, response.body());
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                postNetworkError(request.requestId, 25);
            }
        });
        return request.attachCall(call);
    }

    @Override
    public EMRequest unfollow(String userId, String relateUserId) {
        final EMRequest request = new EMRequest();
        // unfollow posts under 26 with inline callbacks, while follow below goes through the
        // inherited helper with code 29.
        Call<Response> call = SocialService.unfollow(userId, relateUserId);
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                postSuccess(request.requestId, 26, response.body());
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                postNetworkError(request.requestId, 26);
            }
        });
        return request.attachCall(call);
    }

    @Override
    public EMRequest follow(String userId, String relateUserId) {
        // The inherited enqueue helper takes the Call and the code in place of the inline callback
        // block the other methods write out.
        return enqueue(SocialService.follow(userId, relateUserId), 29);
    }

    @Override
    public EMRequest getCommentList(String docId, int page, String sortField) {
        final EMRequest request = new EMRequest();
        // getCommentList and getReplyList share the CommentListResponse type and are told apart
        // only by codes 3 and 4.
        Call<CommentListResponse> call = SocialService.getCommentList(docId, page, sortField);
        call.enqueue(new Callback<CommentListResponse>() {
            @Override
            public void onResponse(Call<CommentListResponse> call, retrofit2.Response<CommentListResponse> response) {
                postSuccess(request.requestId, 3, response.body());
            }

            @Override
            public void onFailure(Call<CommentListResponse> call, Throwable t) {
                postNetworkError(request.requestId, 3);
            }
        });
        return request.attachCall(call);
    }

    @Override
    public EMRequest getReplyList(String docId, String commentId, int page) {
        final EMRequest request = new EMRequest();
        Call<CommentListResponse> call = SocialService.getReplyList(docId, commentId, page);
        call.enqueue(new Callback<CommentListResponse>() {
            @Override
            public void onResponse(Call<CommentListResponse> call, retrofit2.Response<CommentListResponse> response) {
                postSuccess(request.requestId, 4, response.body());
            }

            @Override
            public void onFailure(Call<CommentListResponse> call, Throwable t) {
                postNetworkError(request.requestId, 4);
            }
        });
        return request.attachCall(call);
    }

    @Override
    public EMRequest unlike(String id, String action, String clientIp, String userPortrait) {
        final EMRequest request = new EMRequest();
        Call<Response> call = SocialService.unlike(id, action, clientIp, userPortrait);
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                postSuccess(request.requestId, 6, response.body());
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                postNetworkError(request.requestId, 6);
            }
        });
        return request.attachCall(call);
    }

    @Override
    public EMRequest sendComment(String docId, String contentId, String parentId, String memberId,
                                 String memberAvatar, String memberNickname, int isSpoof) {
        // The short overload sends type 0 and null voiceData, so a plain comment takes the same
        // call and code 5 as a voice comment.
        return sendComment(docId, contentId, parentId, memberId, memberAvatar, memberNickname,
                isSpoof, 0, null);
    }

    @Override
    public EMRequest sendComment(String docId, String contentId, String parentId, String memberId,
                                 String memberAvatar, String memberNickname, int isSpoof, int type,
                                 String voiceData) {
        final EMRequest request = new EMRequest();
        // All nine arguments pass to SocialService unchanged.
        Call<SendCommentResponse> call = SocialService.sendComment(docId, contentId, parentId,
                memberId, memberAvatar, memberNickname, isSpoof, type, voiceData);
        call.enqueue(new Callback<SendCommentResponse>() {
            @Override
            public void onResponse(Call<SendCommentResponse> call, retrofit2.Response<SendCommentResponse> response) {
                postSuccess(request.requestId, 5, response.body());
            }

            @Override
            public void onFailure(Call<SendCommentResponse> call, Throwable t) {
                postNetworkError(request.requestId, 5);
            }
        });
        return request.attachCall(call);
    }

    @Override
    public EMRequest uploadVoice(final int aiAssessFlag, String voiceData) {
        final EMRequest request = new EMRequest();
        // Only voiceData is sent; aiAssessFlag stays in the final parameter captured by the
        // callback.
        Call<UploadVoiceResponse> call = SocialService.uploadVoice(voiceData);
        call.enqueue(new Callback<UploadVoiceResponse>() {
            @Override
            public void onResponse(Call<UploadVoiceResponse> call, retrofit2.Response<UploadVoiceResponse> response) {
                // postSuccessWithExt carries aiAssessFlag, boxed as an Integer, next to the body,
                // so the receiver gets back the flag it passed in. The failure path below posts
                // code 32 without it.
                postSuccessWithExt(request.requestId, 32, response.body(), Integer.valueOf(aiAssessFlag));
            }

            @Override
            public void onFailure(Call<UploadVoiceResponse> call, Throwable t) {
                postNetworkError(request.requestId, 32);
            }
        });
        return request.attachCall(call);
    }

    @Override
    public EMRequest sendReply(String docId, String parentId, int isSpoof) {
        final EMRequest request = new EMRequest();
        // sendReply posts under code 31 with the same SendCommentResponse type that sendComment
        // posts under code 5.
        Call<SendCommentResponse> call = SocialService.sendReply(docId, parentId, isSpoof);
        call.enqueue(new Callback<SendCommentResponse>() {
            @Override
            public void onResponse(Call<SendCommentResponse> call, retrofit2.Response<SendCommentResponse> response) {
                postSuccess(request.requestId, 31, response.body());
            }

            @Override
            public void onFailure(Call<SendCommentResponse> call, Throwable t) {
                postNetworkError(request.requestId, 31);
            }
        });
        return request.attachCall(call);
    }

    @Override
    public EMRequest recognizeSpeech(String format, String rate, String dev_pid, String channel, int len, String token) {
        final EMRequest request = new EMRequest();
        // All six arguments pass to SocialService unchanged, and the result is posted under code
        // 27.
        Call<SpeechResponse> call = SocialService.recognizeSpeech(format, rate, dev_pid, channel, len, token);
        call.enqueue(new Callback<SpeechResponse>() {
            @Override
            public void onResponse(Call<SpeechResponse> call, retrofit2.Response<SpeechResponse> response) {
                postSuccess(request.requestId, 27, response.body());
            }

            @Override
            public void onFailure(Call<SpeechResponse> call, Throwable t) {
                postNetworkError(request.requestId, 27);
            }
        });
        return request.attachCall(call);
    }

    @Override
    public EMRequest getSpeechToken() {
        final EMRequest request = new EMRequest();
        // No arguments are needed; the SpeechTokenResponse is posted under code 28.
        Call<SpeechTokenResponse> call = SocialService.getSpeechToken();
        call.enqueue(new Callback<SpeechTokenResponse>() {
            @Override
            public void onResponse(Call<SpeechTokenResponse> call, retrofit2.Response<SpeechTokenResponse> response) {
                postSuccess(request.requestId, 28, response.body());
            }

            @Override
            public void onFailure(Call<SpeechTokenResponse> call, Throwable t) {
                postNetworkError(request.requestId, 28);
            }
        });
        return request.attachCall(call);
    }

    /**
     * This is the override point used by createEvent, and it returns a new SocialEvent on every
     * call.
     */
    protected SocialEvent createSocialEvent() {
        return new SocialEvent();
    }
}
