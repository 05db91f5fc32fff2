/*
 * Holds one comment as Gson maps it from the server's JSON, plus a play flag that only lives in
 * memory. The server's 0/1 like flag is read and written through booleans, so callers work with
 * true or false rather than the raw int. A voice comment carries its file address and length in
 * seconds; the nested member holds the commenter's id and avatar.
 */
package com.selvirel.sdk.video.model;

import com.google.gson.annotations.SerializedName;

/**
 * One comment of a content: text (item type 1) or voice (4); 3 marks a placeholder row.
 */
public class CommentItemModel {

    @SerializedName("id")
    private String id;

    @SerializedName("type")
    private int itemType;

    @SerializedName("comment")
    private String comment;

    @SerializedName("member")
    private CommentMember member;

    /**
     * Kept as the server's int. hasLike() treats only 1 as liked, so 0, a missing field or any
     * other number reads as not liked; setHasLike writes back 1 or 0.
     */
    @SerializedName("has_like")
    private int hasLike;

    @SerializedName("voice_url")
    private String voiceUrl;

    // 语音时长（秒）
    @SerializedName("voice_time")
    private int voiceTime;

    /**
     * Transient, so Gson neither reads nor writes it; every parsed item starts with false until
     * setPlaying changes it.
     */
    private transient boolean playing;

    public String getId() {
        return id;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getComment() {
        return comment;
    }

    public CommentMember getMember() {
        return member;
    }

    public boolean hasLike() {
        return hasLike == 1;
    }

    public void setHasLike(boolean like) {
        hasLike = like ? 1 : 0;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public int getVoiceTime() {
        return voiceTime;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * Filled from the nested "member" object; getMember() returns null when the JSON lacks it.
     */
    public static class CommentMember {
        @SerializedName("member_id")
        private String memberId;

        @SerializedName("avatar")
        private String avatar;

        public String getMemberId() {
            return memberId;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
