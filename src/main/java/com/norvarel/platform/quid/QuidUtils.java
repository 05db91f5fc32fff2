/*
 * Resolves one persistent device identifier, the quid, and keeps copies of it in several places so
 * it can be found again. The first call to getQuid runs resolveQuidInfo once: it tries the system
 * setting, then the app's private file, then a file on external storage, and generates a new
 * MD5-based value only if none of these yields a result. It then writes the encrypted value back
 * to each location allowed by permissions and by the sources it tried. When a value was generated,
 * a LogInfo record goes to preferences and getLogInfoMap reads it a single time.
 */
package com.norvarel.platform.quid;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.PreferenceUtil;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class QuidUtils {
    /**
     * Name of the Settings.System entry that holds the Base64 AES ciphertext of the serialized
     * quid.
     */
    private static final String DEVICE_ID_SETTING_KEY = "com.norvarel.deviceid";

    private static final String AES_KEY = "KEY_PLACEHOLDER!";
    private static final String SDCARD_BACKUP_DIR = "backups/.SystemConfig";
    private static final String QUID_FILE_SUFFIX = ".quid";
    private static final String QUID_FILE_NAME = "libquid.so";
    private static final String LOG_INFO_PREF_KEY = "key_quid_log_info";
    /**
     * Cached result shared by all callers; volatile so the double-checked locking in loadQuidInfo
     * publishes a fully built object.
     */
    private static volatile QuidInfo instance;
    private static final String TAG = "QuidUtils";

    /**
     * Only gates the debug logging in resolveQuidInfo; once enableDebug sets it, nothing resets
     * it.
     */
    private static boolean debugEnabled = false;
    /**
     * Bit flags for sourceMask; each is a distinct power of two so they combine with OR and test
     * with AND.
     */
    private static final int SOURCE_SYSTEM_SETTING = 1;
    private static final int SOURCE_SDCARD = 1 << 1;
    private static final int SOURCE_SELF = 1 << 2;
    private static final int ANDROID_M_SDK = Build.VERSION_CODES.M;

    /**
     * Records which sources resolveQuidInfo tried to read, not which one succeeded; the save steps
     * use it to choose which copies to rewrite.
     */
    private int sourceMask = 0;

    private final Context appContext;

    private QuidUtils(final Context context) {
        // Holds the application context, not the one passed in, because the instance is used
        // through the whole resolution.
        this.appContext = context.getApplicationContext();
    }

    public static void enableDebug() {
        debugEnabled = true;
    }

    /**
     * Builds the cached QuidInfo on first use under a lock on QuidInfo.class. Only the context of
     * the first call is used; later contexts are ignored.
     */
    private static QuidInfo loadQuidInfo(final Context context) {
        if (instance == null) {
            synchronized (QuidInfo.class) {
                if (instance == null) {
                    instance = new QuidUtils(context).resolveQuidInfo();
                }
            }
        }
        return instance;
    }

    public static String getQuid(Context context) {
        return loadQuidInfo(context).getQuid();
    }

    public static HashMap<String, Object> getLogInfoMap(Context context) {
        // Reads the record stored when a quid was generated and turns it into a flat map for
        // logging.
        LogInfo logInfo = JSONUtils.fromJson(PreferenceUtil.getString(context, LOG_INFO_PREF_KEY, ""), LogInfo.class);
        if (logInfo == null) return null;
        HashMap<String, Object> params = new HashMap<>(16);
        params.put(LogInfo.KEY_SAVE_PATH, logInfo.savePath);
        params.put(LogInfo.KEY_HAS_I, logInfo.hasI);
        params.put(LogInfo.KEY_HAS_A, logInfo.hasA);
        params.put(LogInfo.KEY_HAS_S, logInfo.hasS);
        // Overwrites the stored record with an empty string, so the same data is returned at most
        // once.
        PreferenceUtil.putString(context, LOG_INFO_PREF_KEY, "");
        return params;
    }

    private QuidInfo resolveQuidInfo() {
        String encryptQuid = null;
        QuidInfo quidInfo = null;
        LogInfo logInfo = null;
        //load from system setting.
        sourceMask = sourceMask | SOURCE_SYSTEM_SETTING;
        // The system setting is always the first source, so this bit is set on every run.
        // getSystemSetting returns null when the entry is missing, and decryptQuid returns null
        // for empty input and "" when decryption fails.
        quidInfo = QuidInfo.parse(decryptQuid(getSystemSetting(appContext, DEVICE_ID_SETTING_KEY)));
        if (quidInfo != null && debugEnabled) Log.d(TAG, "quid from system setting");

        //load from self.
        if (quidInfo == null) {
            sourceMask = sourceMask | SOURCE_SELF;
            // The private file has the same name in the later save step, so the two always refer
            // to one file.
            File file = new File(appContext.getFilesDir(), QUID_FILE_NAME);
            if (file.exists()) {
                quidInfo = QuidInfo.parse(decryptQuid(readFileText(file)));
                if (quidInfo != null && debugEnabled) Log.d(TAG, "quid from self");
            }
        }

        //load from sdcard.
        boolean hasReadSdPermission = hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        // External storage is read only if the two earlier sources gave nothing and read
        // permission is granted.
        if (quidInfo == null && hasReadSdPermission) {
            sourceMask = sourceMask | SOURCE_SDCARD;
            quidInfo = readQuidFromSdcard();
            if (quidInfo != null && debugEnabled) Log.d(TAG, "quid from sdcard");
        }

        //quid generate
        if (quidInfo == null) {
            if (debugEnabled) Log.d(TAG, "quid generate new begin");
            quidInfo = new QuidInfo();
            String imei = getImeiOrDefault(appContext, "");
            String androidId = getAndroidId(appContext);
            String serialNumber = getSerialNumber(appContext);
            // Below Android M, IMEI plus Android ID plus a random UUID is hashed, so each
            // generation differs. From M on, Android ID plus serial is used, which is stable per
            // device; for example, an empty serial leaves just the Android ID as input.
            String origin = Build.VERSION.SDK_INT < ANDROID_M_SDK ? imei + androidId + UUID.randomUUID().toString() : androidId + serialNumber;
            // The result is 32 uppercase hex characters, because the MD5 digest has 16 bytes and
            // each prints as two digits.
            quidInfo.quid = md5Hex(origin.getBytes(), true);
            if (debugEnabled) Log.d(TAG, "quid generate md5");

            logInfo = new LogInfo();
            // Each flag is 1 if that input was non-empty when the quid was generated and 0
            // otherwise.
            logInfo.hasI = TextUtils.isEmpty(imei) ? 0 : 1;
            logInfo.hasA = TextUtils.isEmpty(androidId) ? 0 : 1;
            logInfo.hasS = TextUtils.isEmpty(serialNumber) ? 0 : 1;

            if (debugEnabled) Log.d(TAG, "quid generate new end");
        }

        //save to self
        File file = new File(appContext.getFilesDir(), QUID_FILE_NAME);
        // Rewrites the private file when it was a tried source or is missing. SOURCE_SELF is set
        // whenever the system setting gave nothing, so even a quid read from this file is written
        // back.
        if ((sourceMask & SOURCE_SELF) != 0 || !file.exists()) {
            if (debugEnabled) Log.d(TAG, "quid generate self");
            // encryptQuid starts as null, so the first save step encrypts and later steps reuse
            // that ciphertext.
            encryptQuid = TextUtils.isEmpty(encryptQuid) ? encryptQuid(quidInfo.serialize()) : encryptQuid;
            if (writeQuidToInternal(encryptQuid) && logInfo != null) {
                logInfo.savePath += 1;
            }
        }

        //save to system setting.
        if (hasWriteSettingsPermission() && ((sourceMask & SOURCE_SYSTEM_SETTING) != 0 || TextUtils.isEmpty(getSystemSetting(appContext, DEVICE_ID_SETTING_KEY)))) {
            // SOURCE_SYSTEM_SETTING is always set, so this branch runs whenever WRITE_SETTINGS is
            // granted.
            if (debugEnabled) Log.d(TAG, "quid generate system setting");
            encryptQuid = TextUtils.isEmpty(encryptQuid) ? encryptQuid(quidInfo.serialize()) : encryptQuid;
            if (putSystemSetting(appContext, DEVICE_ID_SETTING_KEY, encryptQuid) && logInfo != null) {
                logInfo.savePath += 3;
            }
        }

        //save to sdcard.
        boolean hasWriteSdPermission = hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteSdPermission) {
            file = new File(Environment.getExternalStorageDirectory(), SDCARD_BACKUP_DIR + "/" + QUID_FILE_SUFFIX);
            // Writes the backup file when it was a tried source or is missing, and only with write
            // permission.
            if ((sourceMask & SOURCE_SDCARD) != 0 || !file.exists()) {
                if (debugEnabled) Log.d(TAG, "quid generate sdcard");
                encryptQuid = TextUtils.isEmpty(encryptQuid) ? encryptQuid(quidInfo.serialize()) : encryptQuid;
                if (writeQuidToSdcard(encryptQuid) && logInfo != null) {
                    logInfo.savePath += 6;
                }
            }
        }
        // logInfo is non-null only when a new quid was generated, so a reused quid leaves the
        // stored record untouched.
        if (logInfo != null) {
            if (debugEnabled) Log.d(TAG, "quid generate save into sp");
            PreferenceUtil.putString(appContext, LOG_INFO_PREF_KEY, JSONUtils.toJson(logInfo));
        }

        if (quidInfo != null && debugEnabled) Log.d(TAG, "quid generate final quidInfo != null");
        return quidInfo;
    }

    private boolean hasWriteSettingsPermission() {
        return hasPermission(Manifest.permission.WRITE_SETTINGS);
    }

    private boolean hasPermission(String permission) {
        // Checks the permission for this process's own pid and uid.
        return appContext.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    private QuidInfo readQuidFromSdcard() {
        // Same path as in writeQuidToSdcard: the backup directory plus the suffix used as a file
        // name.
        File file = new File(Environment.getExternalStorageDirectory(), SDCARD_BACKUP_DIR + "/" + QUID_FILE_SUFFIX);
        if (file.exists()) {
            String text = readFileText(file);
            if (!TextUtils.isEmpty(text)) {
                try {
                    // Decrypts inline rather than through decryptQuid. Any failure prints the
                    // stack trace and falls through to null.
                    return QuidInfo.parse(new String(aesDecrypt(AES_KEY, AES_KEY, Base64.decode(text.getBytes(), Base64.DEFAULT))));
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return null;
    }

    /**
     * {@link javax.crypto.Cipher} encrypt`s quid to string by Base64.
     *
     * @param quid not encrypted quid.
     * @return encrypted quid string .
     */
    private static String encryptQuid(String quid) {
        // Empty input gives null, but an encryption failure gives "", so callers can tell the two
        // apart.
        if (TextUtils.isEmpty(quid)) return null;
        try {
            byte[] byteText = aesEncrypt(AES_KEY, AES_KEY, quid.getBytes());
            return new String(Base64.encode(byteText, Base64.DEFAULT));
        } catch (UnsupportedEncodingException e) {
            logThrowable(e);
        } catch (Exception e) {
            logThrowable(e);
        }
        return "";
    }

    private static String decryptQuid(String encryptedQuid) {
        if (TextUtils.isEmpty(encryptedQuid)) return null;
        try {
            return new String(aesDecrypt(AES_KEY, AES_KEY, Base64.decode(encryptedQuid.getBytes(), Base64.DEFAULT)));
        } catch (Exception e) {
            logThrowable(e);
        }
        return "";
    }

    private static boolean writeQuidToSdcard(String encryptQuid) {
        File backFile = new File(Environment.getExternalStorageDirectory(), SDCARD_BACKUP_DIR);
        File file = new File(backFile, QUID_FILE_SUFFIX);
        FileWriter fileWriter = null;
        try {
            //a plain file in the place of the backup directory is moved aside and deleted
            if (backFile.exists() && (!backFile.isDirectory())) {
                Random random = new Random();
                File dontexist;
                do {
                    dontexist = new File(backFile.getParentFile(), backFile.getName() + random.nextInt() + ".tmp");
                } while (dontexist.exists());
                backFile.renameTo(dontexist);
                dontexist.delete();
            }
            backFile.mkdirs();
            // false means the file is truncated, so the latest ciphertext replaces any older copy.
            fileWriter = new FileWriter(file, false);
            fileWriter.write(encryptQuid);
            fileWriter.flush();
            fileWriter.close();
            return true;
        } catch (IOException e) {
            logThrowable(e);
        } catch (Exception e) {
            logThrowable(e);
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (Exception e) {
                    logThrowable(e);
                }
            }
        }
        return false;
    }

    private boolean writeQuidToInternal(String quid) {
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE opens the file for overwrite in getFilesDir, the same directory checked
            // in resolveQuidInfo.
            fos = appContext.openFileOutput(QUID_FILE_NAME, Context.MODE_PRIVATE);
            fos.write(quid.getBytes());
            fos.flush();
            return true;
        } catch (Exception e) {
            logThrowable(e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    logThrowable(e);
                }
            }
        }
        return false;
    }

    /**
     * Diagnostic record of how a newly generated quid was built and saved.
     */
    private static class LogInfo {
        public static final String KEY_SAVE_PATH = "save_path";
        public static final String KEY_HAS_I = "has_i";
        public static final String KEY_HAS_A = "has_a";
        public static final String KEY_HAS_S = "has_s";
        /**
         * self_source +1
         * setting_source +3
         * sd_source +6
         */
        public int savePath;
        public int hasI;
        public int hasA;
        public int hasS;
    }

    static void logThrowable(Throwable e) {
        Log.d(TAG, "handle throwable");
    }

    private static String sanitizeImei(final String src) {
        // Any value containing a colon is treated as absent and becomes an empty string.
        return (src != null && src.contains(":")) ? "" : src;
    }

    @SuppressLint("MissingPermission")
    private static String getImeiOrDefault(Context context, String defaultString) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) imei = tm.getDeviceId();
        } catch (Exception e) {
            Log.e("Util", "Read IMEI failed", e);
        }
        imei = sanitizeImei(imei);
        // Both a failed read and a value rejected by sanitizeImei give defaultString.
        return TextUtils.isEmpty(imei) ? defaultString : imei;
    }

    private static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(androidId) ? "" : androidId;
    }

    private static String getSerialNumber(Context context) {
        String serial = "";
        try {
            // Any failure leaves the serial as an empty string.
            serial = getSystemProperty("ro.serialno");
        } catch (Exception e) {
        }
        return serial;
    }

    private static String getSystemProperty(String key) {
        String ret = "";
        try {
            // The hidden class is reached by reflection, and its static get method is invoked with
            // the class object as receiver. Any Throwable results in "".
            Class<?> SystemProperties = Context.class.getClassLoader().loadClass("android.os.SystemProperties");
            Method getter = SystemProperties.getMethod("get", new Class[]{String.class});
            getter.setAccessible(true);
            ret = (String) getter.invoke(SystemProperties, new Object[]{key});
        } catch (Throwable e) {
        }
        return ret;
    }

    private static String getSystemSetting(Context context, String key) {
        String value = null;
        try {
            // Returns null when the entry is absent or the read throws.
            value = Settings.System.getString(context.getContentResolver(), key);
        } catch (Exception e) {
        }
        return value;
    }

    private static boolean putSystemSetting(Context context, String key, String value) {
        boolean result = false;
        try {
            // Returns false when the write is refused or throws, for example without
            // WRITE_SETTINGS.
            result = Settings.System.putString(context.getContentResolver(), key, value);
        } catch (Exception e) {
        }
        return result;
    }

    private static String readFileText(File file) {
        FileReader reader = null;
        String val = null;
        try {
            try {
                reader = new FileReader(file);
                // Reads in 8192-character chunks until read returns -1; any exception makes the
                // method return null.
                char[] buffer = new char[1024 * 8];
                CharArrayWriter writer = new CharArrayWriter();
                while (true) {
                    int count = reader.read(buffer);
                    if (count <= 0) {
                        break;
                    }
                    writer.write(buffer, 0, count);
                }
                val = writer.toString();
            } finally {
                if (reader != null) reader.close();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return val;
    }

    private static String md5Hex(byte[] src, boolean upper) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(src);
            // NoSuchAlgorithmException is wrapped as unchecked, so callers see a RuntimeException.
            return toHex(md.digest(), "", upper);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    private static String toHex(byte[] buffer, String split, boolean upper) {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < buffer.length; i++) {
            // Masking with 0xff turns a negative byte into 0–255; a single digit such as "A" for
            // 10 gets a leading "0" to make "0A". split is appended after every byte, including
            // the last.
            String hex = Integer.toHexString(0xff & buffer[i]);
            if (upper) hex = hex.toUpperCase();
            if (hex.length() == 1) {
                buf.append("0");
            }
            buf.append(hex).append(split);
        }
        return buf.toString();
    }

    private static byte[] aesEncrypt(String secretIV, String secretKey, byte[] content) throws Exception {
        // One string's bytes serve as both key and IV, so its byte length must be valid for both;
        // aesDecrypt uses the same pairing, so the two stay symmetric.
        SecretKeySpec skeySpec = new SecretKeySpec(secretKey.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(secretIV.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        return cipher.doFinal(content);
    }

    private static byte[] aesDecrypt(String secretIV, String secretKey, byte[] content) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(secretKey.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(secretIV.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
        return cipher.doFinal(content);
    }
}
