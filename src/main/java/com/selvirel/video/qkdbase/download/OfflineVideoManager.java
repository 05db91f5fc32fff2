package com.selvirel.video.qkdbase.download;

import android.os.Handler;
import android.os.Looper;

import com.selvirel.sdk.QkdDBApi;
import com.selvirel.sdk.video.model.db.OfflineVideoEntity;

import java.io.File;

/**
 * 离线缓存: downloads offline videos one at a time through VideoDownloader and keeps each finished
 * one in the offline video repository. The page's listener hears every step on the main thread.
 */
public class OfflineVideoManager implements VideoDownloader.OnDownloadListener {

    private static final OfflineVideoManager instance = new OfflineVideoManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final VideoDownloader downloader = new VideoDownloader(this);
    private VideoDownloader.OnDownloadListener listener;

    public static OfflineVideoManager getInstance() {
        return instance;
    }

    public void setListener(VideoDownloader.OnDownloadListener listener) {
        this.listener = listener;
    }

    /**
     * A video that is already downloading is not started again.
     */
    public void download(OfflineVideoEntity entity) {
        if (downloader.isDownloading() && downloader.isSameVideo(entity)) {
            return;
        }
        downloader.startDownload(entity);
    }

    /**
     * Cancels the running download.
     */
    public void cancel() {
        downloader.reset();
    }

    /**
     * The page is going away: its download stops and its listener is dropped.
     */
    public void release(OfflineVideoEntity entity) {
        downloader.release(entity);
        listener = null;
    }

    @Override
    public void onDownloadStart(OfflineVideoEntity entity) {
        handler.post(() -> {
            if (listener != null) {
                listener.onDownloadStart(entity);
            }
        });
    }

    @Override
    public void onDownloadProgress(OfflineVideoEntity entity, int progress) {
        handler.post(() -> {
            if (listener != null) {
                listener.onDownloadProgress(entity, progress);
            }
        });
    }

    @Override
    public void onDownloadSuccess(OfflineVideoEntity entity, String path) {
        File file = new File(path);
        entity.setFilePath(file.getName());
        entity.setCurrentSize(file.length() / (1024 * 1024.0));
        QkdDBApi.getOfflineVideoRepository().saveOfflineVideo(entity);
        handler.post(() -> {
            if (listener != null) {
                listener.onDownloadSuccess(entity, path);
            }
        });
    }

    @Override
    public void onDownloadError(OfflineVideoEntity entity, String msg) {
        handler.post(() -> {
            if (listener != null) {
                listener.onDownloadError(entity, msg);
            }
        });
    }

    @Override
    public void onDownloadCancelled(OfflineVideoEntity entity, boolean isDestroyPage) {
        handler.post(() -> {
            if (listener != null) {
                listener.onDownloadCancelled(entity, isDestroyPage);
            }
        });
    }
}
