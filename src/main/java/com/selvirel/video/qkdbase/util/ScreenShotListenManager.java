/*
 * Detects screenshots in two steps. A content observer on the external images table passes each
 * changed uri to the listener's onNewMedia, and the caller hands that uri back to handleNewMedia.
 * handleNewMedia reads the file path and calls onShot only for paths containing "screenshot".
 * startListening registers the observer and stopListening unregisters it, and the listener must be
 * set before changes arrive.
 */
package com.selvirel.video.qkdbase.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Watches the media store for new images. Each new image goes to onNewMedia; handleNewMedia
 * then reads its path and hands a screenshot to onShot, where it can be shared.
 */
public class ScreenShotListenManager {
    private final Context context;
    private OnScreenShotListener listener;
    private ContentObserver observer;

    public interface OnScreenShotListener {
        void onShot(String screenShotPath);

        void onNewMedia(Uri uri);
    }

    private ScreenShotListenManager(Context context) {
        // Keeps the application context, so the observer registration does not hold an activity.
        this.context = context.getApplicationContext();
    }

    public static ScreenShotListenManager create(Context context) {
        return new ScreenShotListenManager(context);
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    public void startListening() {
        // Callbacks run on the main thread through this handler.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                // A change with no uri is dropped, as is any change that arrives before a listener
                // is set.
                if (listener != null && uri != null) {
                    listener.onNewMedia(uri);
                }
            }
        };
        // true also reports changes to rows under the images uri, so each new image's own uri
        // reaches onChange.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stopListening() {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    public void handleNewMedia(Uri uri) {
        // Reads only the file-path column; try-with-resources closes the cursor on every path out.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // The match ignores case: a path such as .../Screenshots/Screenshot_1.png
                // lowercases to contain "screenshot" and is reported, while any other image is
                // ignored.
                if (path != null && path.toLowerCase().contains("screenshot") && listener != null) {
                    listener.onShot(path);
                }
            }
        } catch (Exception e) {
            // Query failures, such as a missing read permission, are printed and swallowed, so no
            // shot is reported.
            e.printStackTrace();
        }
    }
}
