/*
 * Stand-in for the CPC ad SDK's ad adapter (com.elvenor.advlib, not served by any registry). It
 * hands out the ads listed in ads.json beside it (requestAd, each slot's ads in turn), records the
 * requests, the views bound for exposure, shows and clicks, and runs a pretend download of an app ad: a click starts it, the
 * next click pauses it and the one after resumes it; when it reaches 100% it is ready to install,
 * and a click then installs it. Each step goes as a message to the handler given with the last
 * click or getDownloadStatus for that app: arg1 the position from its bundle, arg2 the progress,
 * data "status" 1 downloading, 2 paused, 4 finished, 5 ready to install, 6 installed.
 */
package com.elvenor.advlib.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialAdapter {

    private static final int STEP = 20;
    private static final long STEP_MILLIS = 500;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static JsonArray ads;
    private static final Map<String, Integer> turns = new HashMap<>();
    private static final Map<String, Download> downloads = new HashMap<>();
    private static final List<String> requests = new ArrayList<>();
    private static final List<String> bindings = new ArrayList<>();
    private static final List<String> shows = new ArrayList<>();
    private static final List<String> clicks = new ArrayList<>();

    private final ICliBundle material;

    public MaterialAdapter(ICliBundle material) {
        this.material = material;
    }

    /**
     * The slot's next listed ad, or null when the data file lists none for it.
     */
    public static synchronized ICliBundle requestAd(String slotId, int scene) {
        requests.add(slotId + ":" + scene);
        if (ads == null) {
            ads = JsonParser.parseReader(new InputStreamReader(MaterialAdapter.class.getResourceAsStream("ads.json"),
                    StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("ads");
        }
        List<JsonObject> listed = new ArrayList<>();
        for (JsonElement ad : ads) {
            if (ad.getAsJsonObject().get("slot_id").getAsString().equals(slotId)) {
                listed.add(ad.getAsJsonObject());
            }
        }
        if (listed.isEmpty()) {
            return null;
        }
        int turn = turns.containsKey(slotId) ? turns.get(slotId) : 0;
        turns.put(slotId, turn + 1);
        return toBundle(listed.get(turn % listed.size()));
    }

    private static ICliBundle toBundle(JsonObject ad) {
        ICliBundle bundle = new ICliBundle();
        bundle.title = ad.get("title").getAsString();
        bundle.DataContent = ad.get("data_content").getAsInt();
        bundle.onClickURL = ad.get("click_url").getAsString();
        bundle.bmpurlarr = strings(ad.getAsJsonArray("bmpurlarr")).toArray(new String[0]);
        if (ad.has("cover_urls")) {
            bundle.tbundle.putStringArrayList("cover_urls", strings(ad.getAsJsonArray("cover_urls")));
        }
        bundle.tbundle.putInt("interaction_type", ad.get("interaction_type").getAsInt());
        if (ad.has("app_package")) {
            Bundle appInfo = new Bundle();
            appInfo.putString("apppackage", ad.get("app_package").getAsString());
            bundle.tbundle.putBundle("appInfo", appInfo);
        }
        return bundle;
    }

    private static ArrayList<String> strings(JsonArray array) {
        ArrayList<String> list = new ArrayList<>();
        for (JsonElement element : array) {
            list.add(element.getAsString());
        }
        return list;
    }

    /**
     * Binds a view of the ad, shown in container at that list position, for exposure.
     */
    public void registerView(View view, View container, int position) {
        synchronized (MaterialAdapter.class) {
            bindings.add(material.title + "@" + position);
        }
    }

    public void onShowedReport() {
        synchronized (MaterialAdapter.class) {
            shows.add(material.title);
        }
    }

    /**
     * "getBmpUrlList": the cover images (a List of String). "getDownloadStatus", given
     * (view, handler, bundle) or (null, new Object[]{view, handler, bundle}): sends the app's
     * download state to the handler, when a download of it was started.
     */
    public Object evaluateCommand(String command, Object... args) {
        if ("getBmpUrlList".equals(command)) {
            ArrayList<String> covers = material.tbundle.getStringArrayList("cover_urls");
            return covers != null ? covers : Arrays.asList(material.bmpurlarr);
        }
        if ("getDownloadStatus".equals(command)) {
            Object[] params = args.length == 2 && args[1] instanceof Object[] ? (Object[]) args[1] : args;
            Download download = downloads.get(appPackage());
            if (download != null) {
                download.setTarget((Handler) params[1], (Bundle) params[2]);
                download.send();
            }
        }
        return null;
    }

    public void doClick(View view) {
        synchronized (MaterialAdapter.class) {
            clicks.add(material.title);
        }
    }

    /**
     * The click on an app ad: starts, pauses, resumes or installs its download.
     */
    public void doClick(View view, Handler handler, Bundle bundle) {
        doClick(view);
        String appPackage = appPackage();
        if (appPackage == null) {
            return;
        }
        Download download = downloads.get(appPackage);
        if (download == null) {
            download = new Download();
            downloads.put(appPackage, download);
        }
        download.setTarget(handler, bundle);
        download.click();
    }

    private String appPackage() {
        Bundle appInfo = material.tbundle.getBundle("appInfo");
        return appInfo == null ? null : appInfo.getString("apppackage");
    }

    public static synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    public static synchronized List<String> getBindings() {
        return new ArrayList<>(bindings);
    }

    public static synchronized List<String> getShows() {
        return new ArrayList<>(shows);
    }

    public static synchronized List<String> getClicks() {
        return new ArrayList<>(clicks);
    }

    private static class Download implements Runnable {
        private int status;
        private int progress;
        private Handler handler;
        private int position;

        void setTarget(Handler handler, Bundle bundle) {
            this.handler = handler;
            position = bundle == null ? 0 : bundle.getInt("position");
        }

        void click() {
            switch (status) {
                case 0:
                case 2:
                    status = 1;
                    send();
                    mainHandler.postDelayed(this, STEP_MILLIS);
                    break;
                case 1:
                    status = 2;
                    mainHandler.removeCallbacks(this);
                    send();
                    break;
                case 5:
                    status = 6;
                    send();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void run() {
            progress = Math.min(100, progress + STEP);
            if (progress < 100) {
                send();
                mainHandler.postDelayed(this, STEP_MILLIS);
            } else {
                status = 4;
                send();
                status = 5;
                send();
            }
        }

        void send() {
            if (handler == null) {
                return;
            }
            Message message = handler.obtainMessage();
            message.arg1 = position;
            message.arg2 = progress;
            Bundle data = new Bundle();
            data.putInt("status", status);
            message.setData(data);
            handler.sendMessage(message);
        }
    }
}
