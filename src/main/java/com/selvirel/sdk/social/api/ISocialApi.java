/*
 * Declares the social operations (comments, replies, likes, follows, profile updates, voice upload
 * and speech recognition). Each returns an EMRequest handle instead of a result, and the
 * implementation delivers the outcome later as an event tied to that handle.
 */
package com.selvirel.sdk.social.api;

import com.selvirel.sdk.network.EMRequest;

public interface ISocialApi {
    EMRequest removeComment(String commentId);

    EMRequest getComment(String id);

    EMRequest like(String id, String action, String clientIp, String userPortrait);

    EMRequest updateSocialInfo(String memberId, String memberAvatar, String memberNickname);

    EMRequest unfollow(String userId, String relateUserId);

    EMRequest follow(String userId, String relateUserId);

    EMRequest getCommentList(String docId, int page, String sortField);

    EMRequest getReplyList(String docId, String commentId, int page);

    EMRequest unlike(String id, String action, String clientIp, String userPortrait);

    /**
     * SocialApiImpl forwards this form to the nine-argument overload with type 0 and null
     * voiceData.
     */
    EMRequest sendComment(String docId, String contentId, String parentId, String memberId,
                          String memberAvatar, String memberNickname, int isSpoof);

    EMRequest sendComment(String docId, String contentId, String parentId, String memberId,
                          String memberAvatar, String memberNickname, int isSpoof, int type,
                          String voiceData);

    /**
     * In SocialApiImpl, aiAssessFlag is not sent to the server; it is handed back alongside the
     * success result.
     */
    EMRequest uploadVoice(int aiAssessFlag, String voiceData);

    EMRequest recognizeSpeech(String format, String rate, String dev_pid, String channel, int len, String token);

    EMRequest sendReply(String docId, String parentId, int isSpoof);

    EMRequest getSpeechToken();
}
