/*
 * Maps each app event to a fixed event id and forwards its parameters to Report.report, which
 * copies them into the queued event. Most methods pass the ReportInfo's params unchanged.
 * reportAppStart adds start details, reportScreenshot sends no parameters, and the play methods
 * merge extra values as strings through withExt.
 */
package statistic.report;

import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.sdk.video.model.ReportInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's statistics reports, one event id each, sent through Report.
 */
public class ReportUtil {

    /**
     * Event ids run from 201 to 227 in steps of one, one per report method; the queued event
     * carries only this number to name its kind.
     */
    public static final int APP_START = 201;
    public static final int SCREENSHOT_PERMISSION = 202;
    public static final int CHANGE_ICON = 203;
    public static final int PERMISSION_STATUS = 204;
    public static final int NOTIFY_STATUS = 205;
    public static final int FLOAT_WINDOW_SETTING = 206;
    public static final int FLOAT_PERMISSION_DIALOG = 207;
    public static final int LOCK_SCREEN_STATUS = 208;
    public static final int LOCK_SCREEN_DIALOG = 209;
    public static final int NOTIFICATION_DIALOG = 210;
    public static final int ADOLESCENT_DIALOG = 211;
    public static final int FLOAT_BALL = 212;
    public static final int LABEL_CLICK = 213;
    public static final int DANMAKU_ACTION = 214;
    public static final int VOICE_PLAY = 215;
    public static final int SPEECH = 216;
    public static final int AD_REQUEST = 217;
    public static final int AD_SHOW = 218;
    public static final int AD_CLICK = 219;
    public static final int AD_REPLACE_SUCCESS = 220;
    public static final int AD_REPLACE_FAIL = 221;
    public static final int AD_REQUEST_FAIL = 222;
    public static final int DOWNLOAD_STATUS = 223;
    public static final int CHECK_IN_DIALOG = 224;
    public static final int SCREENSHOT = 225;
    public static final int PLAY_ERROR = 226;
    public static final int PLAY_DATA = 227;

    public static void reportAppStart(ReportInfo info) {
        // 冷启动还是热启动
        Map<String, String> params = new LinkedHashMap<>(info.getParams());
        // Sent as "1" or "0", with start_type as the decimal string of the manager's value.
        params.put("hot_start", ColdStartCacheManager.getInstance().isHotStart() ? "1" : "0");
        params.put("start_type", String.valueOf(ColdStartCacheManager.getInstance().getStartType()));
        Report.report(APP_START, params);
    }

    public static void reportScreenshotPermission(ReportInfo info) {
        // No copy is made here; Report copies the params when it builds the event.
        Report.report(SCREENSHOT_PERMISSION, info.getParams());
    }

    public static void reportChangeIcon(ReportInfo info) {
        Report.report(CHANGE_ICON, info.getParams());
    }

    public static void reportPermissionStatus(ReportInfo info) {
        Report.report(PERMISSION_STATUS, info.getParams());
    }

    public static void reportNotifyStatus(ReportInfo info) {
        Report.report(NOTIFY_STATUS, info.getParams());
    }

    public static void reportFloatWindowSetting(ReportInfo info) {
        Report.report(FLOAT_WINDOW_SETTING, info.getParams());
    }

    public static void reportFloatPermissionDialog(ReportInfo info) {
        Report.report(FLOAT_PERMISSION_DIALOG, info.getParams());
    }

    public static void reportLockScreenStatus(ReportInfo info) {
        Report.report(LOCK_SCREEN_STATUS, info.getParams());
    }

    public static void reportLockScreenDialog(ReportInfo info) {
        Report.report(LOCK_SCREEN_DIALOG, info.getParams());
    }

    public static void reportNotificationDialog(ReportInfo info) {
        Report.report(NOTIFICATION_DIALOG, info.getParams());
    }

    public static void reportAdolescentDialog(ReportInfo info) {
        Report.report(ADOLESCENT_DIALOG, info.getParams());
    }

    public static void reportFloatBall(ReportInfo info) {
        Report.report(FLOAT_BALL, info.getParams());
    }

    public static void reportLabelClick(ReportInfo info) {
        Report.report(LABEL_CLICK, info.getParams());
    }

    public static void reportDanmakuAction(ReportInfo info) {
        Report.report(DANMAKU_ACTION, info.getParams());
    }

    public static void reportVoicePlay(ReportInfo info) {
        Report.report(VOICE_PLAY, info.getParams());
    }

    public static void reportSpeech(ReportInfo info) {
        Report.report(SPEECH, info.getParams());
    }

    public static void reportAdRequest(ReportInfo info) {
        // The ad reports, from request through replacement and failure, each send the info's
        // params under their own id.
        Report.report(AD_REQUEST, info.getParams());
    }

    public static void reportAdShow(ReportInfo info) {
        Report.report(AD_SHOW, info.getParams());
    }

    public static void reportAdClick(ReportInfo info) {
        Report.report(AD_CLICK, info.getParams());
    }

    public static void reportAdReplaceSuccess(ReportInfo info) {
        Report.report(AD_REPLACE_SUCCESS, info.getParams());
    }

    public static void reportAdReplaceFail(ReportInfo info) {
        Report.report(AD_REPLACE_FAIL, info.getParams());
    }

    public static void reportAdRequestFail(ReportInfo info) {
        Report.report(AD_REQUEST_FAIL, info.getParams());
    }

    public static void reportDownloadStatus(ReportInfo info) {
        Report.report(DOWNLOAD_STATUS, info.getParams());
    }

    public static void reportCheckInDialog(ReportInfo info) {
        Report.report(CHECK_IN_DIALOG, info.getParams());
    }

    public static void reportScreenshot() {
        // A fresh empty map, since this event has no parameters and Report copies whatever it is
        // given.
        Report.report(SCREENSHOT, new LinkedHashMap<>());
    }

    public static void reportPlayError(ReportInfo info, Map<String, ?> extMap) {
        // The play reports may carry extra values of any type; withExt turns them into strings.
        Report.report(PLAY_ERROR, withExt(info, extMap));
    }

    public static void reportPlayData(ReportInfo info, Map<String, ?> extMap) {
        Report.report(PLAY_DATA, withExt(info, extMap));
    }

    private static Map<String, String> withExt(ReportInfo info, Map<String, ?> extMap) {
        // Starts from a copy of the info's params, so extMap entries override them without
        // changing the ReportInfo.
        Map<String, String> params = new LinkedHashMap<>(info.getParams());
        // A null extMap leaves just the info's params.
        if (extMap != null) {
            for (Map.Entry<String, ?> entry : extMap.entrySet()) {
                // String.valueOf turns a null value into "null". With info {a=1} and extMap {a=2,
                // b=null} the result is {a="2", b="null"}, with a still first.
                params.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return params;
    }
}
