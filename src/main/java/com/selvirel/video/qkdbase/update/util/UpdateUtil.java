package com.selvirel.video.qkdbase.update.util;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * File checks for downloads into the app's storage.
 */
public class UpdateUtil {

    /**
     * True when the path is empty or its directory cannot be made or written.
     */
    public static boolean isPathUnavailable(String path) {
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        File dir = new File(path).getAbsoluteFile().getParentFile();
        return dir == null || !(dir.isDirectory() || dir.mkdirs()) || !dir.canWrite();
    }

    /**
     * A new empty file at the path, replacing one that is there.
     */
    public static boolean createFile(String path) {
        File file = new File(path);
        if (file.exists() && !file.delete()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
