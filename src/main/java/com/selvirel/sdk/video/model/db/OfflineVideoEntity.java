/*
 * Mutable record of one offline video: its identity, playback metadata, where its file lies and
 * how far its download has got. The status moves between the two named constants through
 * statusDownloading and statusIdel, or can be set to any int through setStatus. Sizes are split so
 * that the amount already downloaded always has a value while the total may still be unknown.
 */
package com.selvirel.sdk.video.model.db;

/**
 * A video kept for offline watching, with its download state.
 */
public class OfflineVideoEntity {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_DOWNLOADING = 1;

    private String videoId;
    private String url;
    private String title;
    private String coverImage;
    private String duration;
    private String filePath;
    /**
     * The amount downloaded so far. It is a primitive, so a new entity starts at 0.
     */
    private double currentSize;
    /**
     * A boxed Double, unlike currentSize, so it can stay null while the total is unknown. Unboxing
     * it to a double while it is null throws a NullPointerException, so callers must check it
     * first.
     */
    private Double totalSize;
    private int width;
    private int height;
    private boolean smallVideo;
    /**
     * A new entity starts at 0, which equals STATUS_IDLE, so it reads as idle.
     */
    private int status;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * The file's path below the offline folder.
     */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public double getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(double currentSize) {
        this.currentSize = currentSize;
    }

    public Double getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(Double totalSize) {
        this.totalSize = totalSize;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isSmallVideo() {
        return smallVideo;
    }

    public void setSmallVideo(boolean smallVideo) {
        this.smallVideo = smallVideo;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Accepts any int; only 0 and 1 have named meanings in this class.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void statusDownloading() {
        status = STATUS_DOWNLOADING;
    }

    public void statusIdel() {
        status = STATUS_IDLE;
    }
}
