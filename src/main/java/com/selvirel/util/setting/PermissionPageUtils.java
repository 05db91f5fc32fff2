/*
 * Opens a screen where the user can manage this app's permissions, choosing a vendor-specific
 * settings activity from Build.MANUFACTURER. jumpPermissionPage dispatches on the exact
 * manufacturer string. Most vendor methods build an explicit Intent and, if starting it throws,
 * fall back to jumpAppDetailsSettings, the standard Android app-details screen that is also used
 * for unknown manufacturers. The Oppo and Coolpad paths instead launch the first launcher activity
 * of a security app package, and return without opening anything when that package or activity is
 * missing. Failures are printed rather than returned, so callers get no result saying whether a
 * screen opened.
 */
package com.selvirel.util.setting;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.renlenor.slog.SLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class PermissionPageUtils {

    private Context context;

    /**
     * This app's own package name, passed to vendor screens so they open on this app.
     */
    private String targetPackage;

    private final String logTag = "PermissionPageManager";

    public PermissionPageUtils(Context context) {
        this.context = context;
        targetPackage = context.getPackageName();
    }

    /**
     * 跳转权限设置界面
     */
    public void jumpPermissionPage() {
        // Matching is case-sensitive: a device reporting "Huawei" or "xiaomi" takes the default
        // branch.
        String name = Build.MANUFACTURER;
        SLog.d(logTag, "jumpPermissionPage --- name : " + name);
        switch (name) {
            case "HUAWEI":
                jumpHuaweiPermissionPage();
                break;
            case "vivo":
                jumpVivoPermissionPage();
                break;
            case "OPPO":
                jumpOppoPermissionPage();
                break;
            case "Coolpad":
                jumpCoolpadPermissionPage();
                break;
            case "Meizu":
                jumpMeizuPermissionPage();
                break;
            case "Xiaomi":
                jumpXiaomiPermissionPage();
                break;
            case "samsung":
                jumpSamsungPermissionPage();
                break;
            case "Sony":
                jumpSonyPermissionPage();
                break;
            case "LG":
                jumpLgPermissionPage();
                break;
            default:
                jumpAppDetailsSettings();
                break;
        }
    }

    //跳转到lg权限页面
    private void jumpLgPermissionPage() {
        try {
            // The package name is used as the Intent action; the explicit component set next
            // decides which activity opens.
            Intent intent = new Intent(targetPackage);
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity"));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            jumpAppDetailsSettings();
        }
    }

    //跳转到sony权限页面
    private void jumpSonyPermissionPage() {
        try {
            Intent intent = new Intent(targetPackage);
            intent.setComponent(new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity"));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            jumpAppDetailsSettings();
        }
    }

    //跳转到华为权限页面
    private void jumpHuaweiPermissionPage() {
        try {
            Intent intent = new Intent(targetPackage);
            // This path always sets FLAG_ACTIVITY_NEW_TASK. The LG and Sony paths start without
            // it, so from a non-Activity context their startActivity throws and they fall back to
            // app details.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity"));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            jumpAppDetailsSettings();
        }
    }

    //获取小米rom版本号，获取失败返回null
    private static String getMiuiVersionName() {
        BufferedReader reader = null;
        java.lang.Process process = null;
        try {
            // Runs the getprop shell command and returns its first output line, or null on an I/O
            // failure; the process is destroyed in finally after the read.
            process = Runtime.getRuntime().exec("getprop " + "ro.miui.ui.version.name");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            return reader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //跳转到小米权限页面
    private void jumpXiaomiPermissionPage() {
        try {
            String rom = getMiuiVersionName();
            SLog.d(logTag, "goMiaoMiMainager --- rom : " + rom);
            Intent localIntent = new Intent();
            // MIUI V6 and V7 open AppPermissionsEditorActivity, and V8 and V9 open
            // PermissionsEditorActivity, both with the package in extra_pkgname. Any other or
            // unreadable version goes straight to app details.
            if ("V6".equals(rom) || "V7".equals(rom)) {
                localIntent.setAction("miui.intent.action.APP_PERM_EDITOR");
                localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                localIntent.putExtra("extra_pkgname", targetPackage);
            } else if ("V8".equals(rom) || "V9".equals(rom)) {
                localIntent.setAction("miui.intent.action.APP_PERM_EDITOR");
                localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                localIntent.putExtra("extra_pkgname", targetPackage);
            } else {
                jumpAppDetailsSettings();
                return;
            }
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
            // otherwise startActivity throws.
            if (!(context instanceof Activity)) {
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
            //跳转到应用详情界面
            jumpAppDetailsSettings();
        }
    }

    //跳转到魅族权限页面
    private void jumpMeizuPermissionPage() {
        try {
            // The Meizu screen is reached through an implicit action rather than a component, with
            // the target package in the packageName extra.
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", targetPackage);
            //本来就用到context.startActivity（）或者其他全局context时，需要加
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            //跳转到应用详情界面
            jumpAppDetailsSettings();
        }
    }

    //跳转到三星权限页面
    private void jumpSamsungPermissionPage() {
        //跳转到应用详情界面
        jumpAppDetailsSettings();
    }

    //应用详情页面
    private void jumpAppDetailsSettings() {
        try {
            Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // ACTION_APPLICATION_DETAILS_SETTINGS needs a package: URI to pick the app;
            // context.getPackageName() here equals targetPackage.
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
            //本来就用到context.startActivity（）或者其他全局context时，需要加
            if (!(context instanceof Activity)) {
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(localIntent);
        } catch (Exception e) {
            // This is the last fallback: a failure here is only printed and nothing else is tried.
            e.printStackTrace();
        }
    }

    //跳转到oppo权限页面
    private void jumpOppoPermissionPage() {
        // If the package is not installed, startLauncherActivity just returns, so no app-details
        // fallback happens on this path.
        startLauncherActivity("com.coloros.safecenter");
    }

    //跳转到酷派权限页面
    private void jumpCoolpadPermissionPage() {
        startLauncherActivity("com.yulong.android.security");
    }


    private void jumpVivoPermissionPage() {
        try {
            context.startActivity(buildVivoIntent());
        } catch (Exception e) {
            // The exception is dropped without printing before the fallback.
            jumpAppDetailsSettings();
        }
    }

    private Intent buildVivoIntent() {
        Intent appIntent = new Intent();
        appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // GINGERBREAD directly follows FROYO, so these two branches cover every SDK level. On
        // newer devices the first branch runs, giving the same app-details screen as
        // jumpAppDetailsSettings but with NEW_TASK always set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            //适配android 2.3
            appIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            appIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {

            appIntent.setAction(Intent.ACTION_VIEW);
            appIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            appIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());

        }
        return appIntent;
    }

    //启动应用的设置
    private void startLauncherActivity(String pkg) {

        PackageInfo pi = null;
        try {
            // Throws NameNotFoundException when pkg is not installed; pi then stays null and the
            // method ends without opening anything.
            pi = context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (pi == null) {
            return;
        }
        // Finds the package's launcher entry points the same way a home screen does: ACTION_MAIN
        // with CATEGORY_LAUNCHER, limited to that package.
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pi.packageName);

        List<ResolveInfo> resolveinfoList = context.getPackageManager()
                .queryIntentActivities(resolveIntent, 0);

        // Every match is listed at error level for diagnosis.
        Log.e(logTag, "resolveinfoList" + resolveinfoList.size());
        for (int i = 0; i < resolveinfoList.size(); i++) {
            Log.e(logTag, resolveinfoList.get(i).activityInfo.packageName + resolveinfoList.get(i).activityInfo.name);
        }

        // Only the first match is started; an empty list ends the method without any fallback.
        ResolveInfo resolveinfo = resolveinfoList.iterator().hasNext() ? resolveinfoList.iterator().next() : null;
        if (resolveinfo == null) {
            return;
        }
        String packageName = resolveinfo.activityInfo.packageName;
        String className = resolveinfo.activityInfo.name;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(packageName, className));
        //本来就用到context.startActivity（）或者其他全局context时，需要加
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            jumpAppDetailsSettings();
            e.printStackTrace();
        }

    }
}
