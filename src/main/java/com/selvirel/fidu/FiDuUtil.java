/*
 * Helpers for storing transferred files on disk: guessing a media type from the end of a path,
 * writing a stream to a file, and joining or discarding numbered chunk files. The chunks of one
 * file sit beside it as filePath + "_0", "_1" and so on. mergeSegments renames chunk 0 into the
 * target and appends the rest in index order, and deleteSegments removes the same set of names.
 */
package com.selvirel.fidu;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;

/**
 * 文件下载和上传通用方法
 */
public final class FiDuUtil {

    /**
     * Copy buffer of 8 KiB, used by both the merge loop and the save loop; each write uses the
     * length actually read, so a short last read is handled.
     */
    private static final int BUFFER_SIZE = 8192;

    /**
     * 获取文件媒体类型
     *
     * @param filePath 文件路径
     * @return 媒体类型字符串
     */
    public static String getMimeType(String filePath) {
        // Fallback for a null path or an unmatched ending; the checks compare the literal end of
        // the string, case-sensitively, so "a.PDF" keeps this type.
        String mimeType = "application/octet-stream";
        if (filePath != null) {
            if (filePath.endsWith("pdf")) {
                mimeType = "application/pdf";
            } else if (filePath.endsWith("jpeg")) {
                mimeType = "image/jpeg";
            } else if (filePath.endsWith("avi")) {
                mimeType = "video/avi";
            }
        }
        return mimeType;
    }

    /**
     * 合并文件块
     *
     * @param filePath     合并后的文件路径
     * @param segmentCount 文件块数量
     */
    public static void mergeSegments(String filePath, int segmentCount)
            throws Exception {
        File file = new File(filePath);
        // Chunk 0 becomes the target by rename, so its bytes are never copied; if the rename
        // fails, nothing has been written yet and the IOException reports it.
        File segment = new File(filePath + "_0");
        if (!segment.renameTo(file)) {
            throw new IOException("Rename segment to file failed!");
        } else {
            // Opened in append mode so each later chunk lands after the bytes taken over from
            // chunk 0; with segmentCount 1 the loop does not run and only the rename happens.
            try (FileOutputStream fos = new FileOutputStream(filePath, true)) {
                for (int i = 1; i < segmentCount; i++) {
                    segment = new File(filePath + "_" + i);
                    try (InputStream in = new FileInputStream(segment)) {
                        byte[] buf = new byte[BUFFER_SIZE];
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                    }
                    fos.flush();
                    // A chunk is deleted only after it has been fully copied and flushed.
                    segment.delete();
                }
            }
        }
    }

    /**
     * 删除文件块
     *
     * @param filePath     文件路径
     * @param segmentCount 文件块数量
     */
    public static void deleteSegments(String filePath, int segmentCount) {
        File segment;
        for (int i = 0; i < segmentCount; i++) {
            segment = new File(filePath + "_" + i);
            segment.delete();
        }
    }

    public static void saveStreamToPath(InputStream in, String filePath)
            throws Exception {
        saveStream(in, new File(filePath));
    }

    /**
     * Creates any missing parent directories first, then copies until read returns -1; both
     * streams are closed in finally, so the caller's input stream is closed even when copying
     * throws, and errors while closing are only printed.
     */
    public static void saveStream(InputStream in, File file) throws Exception {
        File parent = file.getParentFile();
        if (!parent.exists()) {
            if (!parent.mkdirs()) {
                throw new InvalidParameterException("Can not make dir: "
                        + parent.getAbsolutePath());
            }
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            byte[] buf = new byte[BUFFER_SIZE];
            int len = 0;
            while ((len = in.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
