/*
 * One feed entry as Gson maps it; it is Serializable, so it can travel whole through Java
 * serialization. isVideoAlbum and isLockScreenAd turn the server's 0/1 ints into booleans, and
 * report extras come out as a copy that callers can add to. An album entry may carry a play list
 * of items of this same class, with a playing position in it. An ad entry gets its placement
 * fields from JSON; its loaded ad object and content type are set later through transient fields
 * that neither Gson nor Java serialization keep.
 */
package com.selvirel.sdk.video.model;

import com.google.gson.annotations.SerializedName;
import com.selvirel.sdk.user.model.Author;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * One item of a feed: a video (or album), or an ad slot (item type 4).
 */
public class VideoItemModel implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("cover_image")
    private String coverImgUrl;

    @SerializedName("duration")
    private String duration;

    @SerializedName("video_info")
    private VideoModel videoInfo;

    /**
     * Stored as parsed. getReportExtend hands out copies, so this map is never changed through
     * that getter.
     */
    @SerializedName("report_extend")
    private LinkedHashMap<String, String> reportExtend;

    /**
     * Only 1 marks an album; isVideoAlbum turns it into a boolean, and 0 or a missing field means
     * false.
     */
    @SerializedName("is_album")
    private int isVideoAlbum;

    @SerializedName("tag")
    private String tag;

    @SerializedName("episode")
    private String episode;

    @SerializedName("watch_num")
    private String watchNum;

    @SerializedName("author")
    private Author author;

    @SerializedName("comment_num")
    private String commentNum;

    @SerializedName("thumbs_num")
    private String thumbsNum;

    /**
     * Exposed as the raw int through getHasThumbs, unlike the flags that have boolean getters.
     */
    @SerializedName("has_thumbs")
    private int hasThumbs;

    @SerializedName("video_gap_style")
    private int videoGapStyle;

    @SerializedName("labels")
    private List<VideoLabel> lables;

    // "0" 不显示作者, "1" 已关注, "2" 未关注
    @SerializedName("has_follow")
    private String hasFollow;

    @SerializedName("synchronized_time")
    private String synchronizedTime;

    @SerializedName("album_id")
    private String albumId;

    @SerializedName("album")
    private AlbumModel album;

    /**
     * Items of this same class, so entries can nest. It is null when the JSON has no play_list.
     */
    @SerializedName("play_list")
    private List<VideoItemModel> playList;

    /**
     * An index into playList, taken as the server gives it and not checked against the list's
     * size.
     */
    @SerializedName("album_playing_position")
    private int albumPlayingPosition;

    @SerializedName("item_type")
    private int itemType;

    @SerializedName("ad_from")
    private int adFrom;

    /**
     * isLockScreenAd reports true only for 1.
     */
    @SerializedName("is_lock_screen_ad")
    private int lockScreenAd;

    @SerializedName("ad_list_position")
    private int adListPosition;

    @SerializedName("ad_brush")
    private int adBrush;

    @SerializedName("ad_item_position")
    private int adItemPosition;

    /**
     * The ad object is set after parsing through setAdData. Because the field is transient, it is
     * null again after any Gson or Java serialization round trip.
     */
    private transient Object adData;
    /**
     * Like adData, these two fields are runtime state that serialization drops; after a round trip
     * they read 0 and false.
     */
    private transient int adContentType;
    private transient boolean downloading;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public String getDuration() {
        return duration;
    }

    public VideoModel getVideoInfo() {
        return videoInfo;
    }

    /**
     * A copy, so that what a report adds stays out of the item.
     */
    public LinkedHashMap<String, String> getReportExtend() {
        // Makes a new copy on each call, so keys a caller puts into the result stay out of this
        // item's map. A null map stays null rather than becoming empty, so callers must check for
        // null.
        return reportExtend == null ? null : new LinkedHashMap<>(reportExtend);
    }

    public boolean isVideoAlbum() {
        return isVideoAlbum == 1;
    }

    public String getTag() {
        return tag;
    }

    public String getEpisode() {
        return episode;
    }

    public String getWatchNum() {
        return watchNum;
    }

    public Author getAuthor() {
        return author;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getThumbsNum() {
        return thumbsNum;
    }

    public int getHasThumbs() {
        return hasThumbs;
    }

    public int getVideoGapStyle() {
        return videoGapStyle;
    }

    public List<VideoLabel> getLables() {
        return lables;
    }

    public String getHasFollow() {
        return hasFollow;
    }

    public void setHasFollow(String hasFollow) {
        this.hasFollow = hasFollow;
    }

    public String getSynchronizedTime() {
        return synchronizedTime;
    }

    public String getAlbumId() {
        return albumId;
    }

    public AlbumModel getAlbum() {
        return album;
    }

    /**
     * Returns the parsed list itself, unlike getReportExtend, so changes made to it show in this
     * item.
     */
    public List<VideoItemModel> getPlayList() {
        return playList;
    }

    public int getAlbumPlayingPosition() {
        return albumPlayingPosition;
    }

    public int getItemType() {
        return itemType;
    }

    public int getAdFrom() {
        return adFrom;
    }

    public boolean isLockScreenAd() {
        return lockScreenAd == 1;
    }

    public int getAdListPosition() {
        return adListPosition;
    }

    public int getAdBrush() {
        return adBrush;
    }

    public int getAdItemPosition() {
        return adItemPosition;
    }

    public Object getAdData() {
        return adData;
    }

    public void setAdData(Object adData) {
        this.adData = adData;
    }

    public void setAdContentType(int adContentType) {
        this.adContentType = adContentType;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public static class VideoLabel implements Serializable {
        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
