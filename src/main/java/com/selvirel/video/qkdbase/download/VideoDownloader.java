/*
 * Runs one offline video download at a time and reports each stage to a single OnDownloadListener.
 * startDownload checks the entity and storage, builds a target path under the app's offline_video
 * directory and hands the URL to FiDu. It keeps the returned Call so that release or reset can
 * cancel it. The downloading flag and currentVideo are shared state: both are set when a download
 * begins and cleared on success, failure, release or reset, and clearing them is what lets the
 * next startDownload go ahead. The FiDu callbacks route into onDownloadSucceeded and
 * onDownloadFailed, which clear that state before they notify the listener.
 */
package com.selvirel.video.qkdbase.download;

import android.text.TextUtils;

import com.selvirel.fidu.FiDu;
import com.selvirel.fidu.FiDuCallback;
import com.selvirel.sdk.video.model.db.OfflineVideoEntity;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.SDUtil;
import com.selvirel.video.qkdbase.update.util.UpdateUtil;
import com.renlenor.slog.SLog;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class VideoDownloader {

    /**
     * Handle of the running FiDu request, kept so release or reset can cancel it; it is nulled on
     * success or failure.
     */
    private Call downloadCall;
    /**
     * True from the moment startDownload accepts a video until a success, failure, release or
     * reset path clears it; startDownload refuses new work while it is set.
     */
    private boolean downloading;
    private OnDownloadListener listener;
    private OfflineVideoEntity currentVideo;

    public VideoDownloader(OnDownloadListener listener) {
        this.listener = listener;
    }

    public boolean isDownloading() {
        return downloading;
    }

    /**
     * Compares video IDs only; returns false if either side is null, so nothing matches while no
     * download is active.
     */
    public boolean isSameVideo(OfflineVideoEntity entity) {
        return entity != null && currentVideo != null && TextUtils.equals(entity.getVideoId(), currentVideo.getVideoId());
    }

    /**
     * Cancels when a page is torn down and reports the caller's entity with isDestroyPage true,
     * because currentVideo is already cleared before the listener runs.
     */
    void release(OfflineVideoEntity entity) {
        downloading = false;
        currentVideo = null;
        if (downloadCall != null && !downloadCall.isCanceled()) {
            downloadCall.cancel();
        }
        if (listener != null) {
            listener.onDownloadCancelled(entity, true);
        }
    }

    /**
     * The listener is called before the state is cleared, so it receives the video in progress
     * (null if none), with isDestroyPage false.
     */
    void reset() {
        if (listener != null) {
            listener.onDownloadCancelled(currentVideo, false);
        }
        downloading = false;
        currentVideo = null;
        if (downloadCall != null && !downloadCall.isCanceled()) {
            downloadCall.cancel();
        }
    }

    void startDownload(OfflineVideoEntity video) {
        // A second request made while busy is only logged and dropped; the listener is not called.
        if (downloading) {
            SLog.d("VideoDownload", "video is downloading title:" + (video != null ? video.getTitle() : null) + " url:" + (video != null ? video.getUrl() : null));
            return;
        }
        // A missing URL or title fails at once through onDownloadFailed, before any shared state
        // has been set.
        if (video == null || TextUtils.isEmpty(video.getUrl()) || TextUtils.isEmpty(video.getTitle())) {
            SLog.e("VideoDownload", "video is invalid title:" + (video != null ? video.getTitle() : null) + " url:" + (video != null ? video.getUrl() : null));
            onDownloadFailed(video, "网络异常");
            return;
        }
        downloading = true;
        currentVideo = video;
        // Needs a card and an available size of at least 50 as SDUtil reports it; otherwise the
        // download fails without a network request.
        if (SDUtil.hasSdCard() && SDUtil.getAvailableSize() >= 50) {
            final String path = buildFilePath(video);
            if (UpdateUtil.isPathUnavailable(path)) {
                SLog.e("VideoDownload", "read sdcard title:" + video.getTitle() + " url:" + video.getUrl() + " path:" + path);
                onDownloadFailed(video, "SD卡读取失败");
                return;
            }
            // The status change and onDownloadStart happen only after the path check passes and
            // the file has been created.
            UpdateUtil.createFile(path);
            SLog.d("VideoDownload", "start video downloadinfo title:" + video.getTitle() + " url:" + video.getUrl() + " path:" + path);
            video.statusDownloading();
            if (listener != null) {
                listener.onDownloadStart(video);
            }
            downloadCall = FiDu.getInstance().download(video.getUrl(), path, new FiDuCallback() {
                @Override
                public void onProgress(int progress) {
                    // Progress is forwarded only while downloading is true, so updates that arrive
                    // after release or reset are not passed on.
                    if (listener != null && downloading) {
                        listener.onDownloadProgress(video, progress);
                    }
                }

                @Override
                public void onSuccess(Response response) {
                    SLog.d("VideoDownload", "video download succeedtitle:" + video.getTitle() + " resource from:" + video.getUrl() + " to:" + path);
                    video.statusIdel();
                    onDownloadSucceeded(video, path);
                }

                @Override
                public void onFailure(Request request, Exception e) {
                    SLog.e("VideoDownload", "video download failed title:" + video.getTitle() + " resource from:" + video.getUrl() + " to:" + path + " msg:" + e.getMessage());
                    video.statusIdel();
                    onDownloadFailed(video, "下载失败，请检查网络后重试");
                }
            });
        } else {
            SLog.e("VideoDownload", "not enough space to download title:" + video.getTitle() + " url:" + video.getUrl() + " size:" + SDUtil.getAvailableSize());
            onDownloadFailed(video, "SD卡空间不足");
        }
    }

    /**
     * Clears the shared state before notifying, so the listener can call startDownload again from
     * inside the callback.
     */
    private void onDownloadSucceeded(OfflineVideoEntity entity, String path) {
        downloading = false;
        currentVideo = null;
        downloadCall = null;
        if (listener != null) {
            listener.onDownloadSuccess(entity, path);
        }
    }

    /**
     * Same order as on success: clear the state first, then report, so a retry from the callback
     * is accepted.
     */
    private void onDownloadFailed(OfflineVideoEntity entity, String msg) {
        downloading = false;
        currentVideo = null;
        downloadCall = null;
        if (listener != null) {
            listener.onDownloadError(entity, msg);
        }
    }

    /**
     * Cached directory, filled on the first buildFilePath call.
     */
    private String offlineDirPath;

    /**
     * Joins the directory with the entity's file path, or with the current millisecond timestamp
     * when none is set; for example, a directory ending in a separator plus v1.mp4 gives that
     * directory's v1.mp4.
     */
    private String buildFilePath(OfflineVideoEntity entity) {
        if (TextUtils.isEmpty(offlineDirPath)) {
            offlineDirPath = getOfflineDir();
        }
        String path = "";
        if (entity == null || TextUtils.isEmpty(entity.getFilePath())) {
            path = offlineDirPath + System.currentTimeMillis();
        } else {
            path = offlineDirPath + entity.getFilePath();
        }
        return path;
    }

    /**
     * Returns the app's external offline_video directory with a trailing separator, so names can
     * be appended directly, or a relative fallback when there is no context or directory.
     */
    private static String getOfflineDir() {
        if (ContextUtil.getContext() != null) {
            File file = ContextUtil.getContext().getExternalFilesDir("offline_video");
            if (file != null) {
                return file.getAbsolutePath() + File.separator;
            }
        }
        return "qkd/offline_video/";
    }

    /**
     * Callbacks for the stages of a download; isDestroyPage is true when release sends it and
     * false when reset does.
     */
    public interface OnDownloadListener {
        void onDownloadStart(OfflineVideoEntity entity);

        void onDownloadProgress(OfflineVideoEntity entity, int progress);

        void onDownloadSuccess(OfflineVideoEntity entity, String path);

        void onDownloadError(OfflineVideoEntity entity, String msg);

        void onDownloadCancelled(OfflineVideoEntity entity, boolean isDestroyPage);
    }
}
