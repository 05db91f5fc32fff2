package com.selvirel.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Storage checks and the app's own directory for recorded and played speech files.
 */
public class SDUtil {

    private static final String STORAGE_DIR = "speech";

    public static boolean hasSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Free space on the external storage in MB.
     */
    public static long getAvailableSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / (1024 * 1024);
    }

    /**
     * The path of the speech directory in the app's external files (its internal files without
     * external storage); the directory is made when missing.
     */
    public static String getStorageDir(Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, STORAGE_DIR);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
