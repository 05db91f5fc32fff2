/*
 * Stand-in for the app's own servers (the API, share, relation-push and statistics hosts and the
 * speech gateway), which cannot be reached here: one small HTTP server on loopback. It keeps its
 * own state (comments and replies per content, likes, "not interested" marks, member profiles,
 * follows, uploaded voice files, the speech tokens it issued, check-in days, push registrations,
 * aliases and tags, the reports it received) and serves its configuration (cold start with the A/B
 * section, version, heartbeat, ad config, check-in days, cards, share texts) and its videos (the
 * feed with its ad slots, a label's and an author's videos, the small videos, each with whether the
 * asking member follows its author, the albums, and the video files, the ads' too, as bytes of
 * their listed size with their length) from backend-data.json beside it.
 */
package com.selvirel.backend;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.selvirel.sdk.http.BizConfig;
import com.selvirel.sdk.http.HttpManager;
import com.selvirel.util.SpUtil;
import com.umeng.message.PushAgent;

import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import com.umeng.message.PushAgent;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.ByteString;

public class LocalBackend extends Dispatcher {

    /**
     * The answer to a request whose session has expired.
     */
    public static final int CODE_SESSION_EXPIRED = -126;

    private static final int PAGE_SIZE = 10;

    private static MockWebServer server;
    private static LocalBackend backend;

    private final Gson gson = new Gson();
    private final JsonObject data;
    private String baseUrl;

    private final Map<String, List<Map<String, Object>>> comments = new HashMap<>();
    private final Map<String, Set<String>> commentLikes = new HashMap<>();
    private final Map<String, Set<String>> notInterested = new HashMap<>();
    private final Map<String, Map<String, Object>> profiles = new HashMap<>();
    private final Set<String> follows = new HashSet<>();
    private final Map<String, String> members = new HashMap<>();
    private final Map<String, byte[]> voiceFiles = new HashMap<>();
    private final Map<String, Long> speechTokens = new HashMap<>();
    private final Map<String, Set<String>> checkInDays = new HashMap<>();
    private final Map<String, Map<String, Object>> relations = new HashMap<>();
    private final Set<String> expiredTokens = new HashSet<>();
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private int nextId = 1;

    private LocalBackend() {
        data = JsonParser.parseReader(new InputStreamReader(
                LocalBackend.class.getResourceAsStream("backend-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Starts a fresh back end and sets the app's server to it; returns its base URL.
     */
    public static synchronized String start() {
        stop();
        try {
            backend = new LocalBackend();
            Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
            server = new MockWebServer();
            server.setDispatcher(backend);
            server.start(InetAddress.getLoopbackAddress(), 0);
        } catch (Exception e) {
            throw new IllegalStateException("local back end did not start", e);
        }
        backend.baseUrl = "http://" + server.getHostName() + ":" + server.getPort();
        SpUtil.put(BizConfig.KEY_SERVER_URL, backend.baseUrl);
        return backend.baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) {
            try {
                server.shutdown();
            } catch (Exception ignored) {
            }
            server = null;
            backend = null;
            SpUtil.remove(BizConfig.KEY_SERVER_URL);
        }
    }

    /**
     * Test hook: from now on every request carrying this token is answered with the
     * session-expired code.
     */
    public static void expireToken(String token) {
        synchronized (backend) {
            backend.expiredTokens.add(token);
        }
    }

    /**
     * Test hook: from now on the cold start's A/B section serves this value under that name.
     */
    public static void abTest(String name, int value) {
        synchronized (backend) {
            backend.data.getAsJsonObject("cold_start").getAsJsonObject("ab_test_config").addProperty(name, value);
        }
    }

    /**
     * Test hook: the reports received so far (screenshots, shares, statistics events …), each
     * with its "path".
     */
    public static List<Map<String, Object>> reports() {
        synchronized (backend) {
            return new ArrayList<>(backend.reports);
        }
    }

    /**
     * Test hook: what the relation-push host keeps for a register id (keyname, alias, tags), or
     * null.
     */
    public static Map<String, Object> relation(String register) {
        synchronized (backend) {
            return backend.relations.get(register);
        }
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        if ("GET".equals(request.getMethod()) && path.startsWith("/voice/file/")) {
            byte[] file = voiceFiles.get(path.substring("/voice/file/".length()));
            return file == null ? new MockResponse().setResponseCode(404)
                    : new MockResponse().setBody(new Buffer().write(file));
        }
        if ("GET".equals(request.getMethod()) && (path.startsWith("/file/") || path.startsWith("/ad/"))) {
            return videoFile(path);
        }
        if ("GET".equals(request.getMethod()) && "/".equals(path)) {
            // the H5 pages (web.example/#/feedback, #/message …) are hash routes of one page
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody(data.get("h5_page").getAsString());
        }
        Map<String, Object> params = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        for (String name : request.getRequestUrl().queryParameterNames()) {
            params.put(name, request.getRequestUrl().queryParameter(name));
        }
        String contentType = request.getHeader("Content-Type");
        byte[] body = request.getBody().readByteArray();
        if (contentType != null && contentType.startsWith("multipart/")) {
            readMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), params, files);
        } else if (contentType != null && contentType.startsWith("application/octet-stream")) {
            files.put("audio", body);
        } else if (contentType != null && contentType.startsWith("application/json")) {
            params.putAll(toMap(JsonParser.parseString(new String(body, StandardCharsets.UTF_8))));
        } else {
            readForm(new String(body, StandardCharsets.UTF_8), params);
        }
        if (params.containsKey("qdata")) {
            params.putAll(decrypt(String.valueOf(params.remove("qdata"))));
        } else if (params.containsKey("sign")) {
            Object sign = params.remove("sign");
            if (!HttpManager.sign(params).equals(sign)) {
                return reply(-1, "签名错误", null);
            }
        }
        if (params.get("token") != null && expiredTokens.contains(String.valueOf(params.get("token")))) {
            return reply(CODE_SESSION_EXPIRED, "登录已过期，请重新登录", null);
        }
        // the member's own requests (follows, profile, author page, comments) bring its id with
        // its token
        String member = str(params, "userId").isEmpty() ? str(params, "memberId") : str(params, "userId");
        if (!str(params, "token").isEmpty() && !member.isEmpty()) {
            members.put(str(params, "token"), member);
        }
        return route(path, params, files);
    }

    private MockResponse route(String path, Map<String, Object> p, Map<String, byte[]> files) {
        switch (path) {
            case "/app/checkAppVersion":
                // the data file's version goes only to an app older than it; the others get no update
                JsonObject version = data.getAsJsonObject("version");
                return ok(num(p, "versionCode") < version.get("version").getAsInt() ? version : null);
            case "/app/coldStart":
                return ok(data.get("cold_start"));
            case "/heart/getHeart":
                return ok(data.get("heart"));
            case "/app/getAdConfig":
                return ok(data.get("ad_config"));
            case "/app/getShareConfig":
                return ok(data.get("share_config"));
            case "/app/getCommonConfig":
                return ok(data.get("common_config"));
            case "/app/getUserConfig":
                return ok(data.get("user_config"));
            case "/popup/get":
                return ok(cards(str(p, "key")));
            case "/act/checkin/index":
                return ok(checkInState(actor(p)));
            case "/act/checkin/check":
                return checkIn(actor(p));
            case "/video/getList":
                return ok(withAdSlots(videoPage(data.getAsJsonArray("videos"), num(p, "page"), member(p)), num(p, "page")));
            case "/video/getLabelList":
                return ok(videoPage(videosOf(null, str(p, "keyword")), num(p, "page"), member(p)));
            case "/video/getSmallRecommend":
                return ok(videoPage(data.getAsJsonArray("small_videos"), num(p, "page"), member(p)));
            case "/video/getRecommend":
                return ok(recommend(str(p, "videoId"), member(p)));
            case "/album/detail":
                return albumDetail(str(p, "albumId"), str(p, "videoId"));
            case "/comment/getList":
                return ok(page(topComments(str(p, "docId"), str(p, "sortField")), num(p, "page"), actor(p)));
            case "/comment/getReply":
                return ok(page(replies(str(p, "docId"), str(p, "commentId")), num(p, "page"), actor(p)));
            case "/comment/get":
                return findComment(str(p, "id")) == null ? reply(-1, "评论不存在", null) : ok(view(findComment(str(p, "id")), actor(p)));
            case "/comment/add":
                if (str(p, "token").isEmpty()) {
                    return reply(-1, "请先登录", null);
                }
                return ok(view(addComment(p), actor(p)));
            case "/comment/freeadd":
                return ok(view(addComment(p), actor(p)));
            case "/comment/remove":
                return removeComment(str(p, "commentId"));
            case "/comment/like":
                return like(str(p, "id"), str(p, "action"), actor(p));
            case "/video/unlike":
                notInterested.computeIfAbsent(str(p, "id"), k -> new HashSet<>()).add(actor(p));
                return ok(null);
            case "/member/modify":
                Map<String, Object> profile = new HashMap<>();
                profile.put("avatar", str(p, "memberAvatar"));
                profile.put("nickname", str(p, "memberNickname"));
                profiles.put(str(p, "memberId"), profile);
                return ok(null);
            case "/member/unfollow":
                follows.remove(str(p, "userId") + ":" + str(p, "relateUserId"));
                return ok(null);
            case "/member/follow":
                follows.add(str(p, "userId") + ":" + str(p, "relateUserId"));
                return ok(null);
            case "/home/info":
                return authorInfo(str(p, "memberId"), str(p, "authorId"));
            case "/home/video":
                return ok(videoPage(videosOf(str(p, "authorId"), null), num(p, "page"), member(p)));
            case "/upload/voice":
                return uploadVoice(files.get("file"));
            case "/voice/getToken":
                Map<String, Object> token = new HashMap<>();
                token.put("token", UUID.randomUUID().toString());
                token.put("expire_time", System.currentTimeMillis() + 24 * 3600 * 1000L);
                speechTokens.put((String) token.get("token"), (Long) token.get("expire_time"));
                return ok(token);
            case "/stream/v1/asr":
                // the speech gateway hears only a token that it issued and that has not expired
                if (speechTokens.getOrDefault(str(p, "token"), 0L) < System.currentTimeMillis()) {
                    return reply(-1, "token无效或已过期", null);
                }
                return recognize(files.get("audio"));
            case "/api/v1/article_share":
                JsonObject share = data.getAsJsonObject("news_share").deepCopy();
                share.addProperty("url", String.format(share.get("url").getAsString(), str(p, "contentId")));
                return ok(share);
            case "/v1/relationRegister/open":
            case "/v1/relationAlias/bind":
            case "/v1/relationTag/reset":
                return relation(path, p);
            case "/push/send":
                // the push channel's far end: a message to a registered token or alias
                return PushAgent.deliver(str(p, "to"), str(p, "custom")) ? ok(null) : reply(-1, "推送失败", null);
            case "/huohuo_report":
                for (Map<String, Object> event : gson.<List<Map<String, Object>>>fromJson(str(p, "events"),
                        new TypeToken<List<Map<String, Object>>>() {
                        }.getType())) {
                    event.put("path", path);
                    reports.add(event);
                }
                return ok(null);
            case "/report/shot":
            case "/report/share":
            case "/app/postByType":
            case "/app/postParams":
                Map<String, Object> report = new HashMap<>(p);
                report.put("path", path);
                reports.add(report);
                return ok(null);
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    // ---- videos ----

    /**
     * A page of videos, each with whether the asking member follows its author.
     */
    private Map<String, Object> videoPage(JsonArray videos, int page, String member) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (int i = from; i < videos.size() && i < from + PAGE_SIZE; i++) {
            JsonObject video = videos.get(i).getAsJsonObject().deepCopy();
            video.addProperty("has_follow", hasFollow(member, video.getAsJsonObject("author").get("id").getAsString()));
            list.add(video);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("list", list);
        result.put("has_more", from + PAGE_SIZE < videos.size() ? 1 : 0);
        return result;
    }

    /**
     * The feed page with its ad slots (item type 4, filled by the app from the ad SDK) at their
     * list positions; the page number is the slot's brush.
     */
    private Map<String, Object> withAdSlots(Map<String, Object> page, int brush) {
        JsonArray list = (JsonArray) page.get("list");
        JsonArray withAds = new JsonArray();
        for (int i = 0; i < list.size(); i++) {
            for (JsonElement slot : data.getAsJsonArray("feed_ad_slots")) {
                if (slot.getAsJsonObject().get("ad_list_position").getAsInt() == i) {
                    JsonObject ad = slot.getAsJsonObject().deepCopy();
                    ad.addProperty("ad_brush", brush);
                    withAds.add(ad);
                }
            }
            withAds.add(list.get(i));
        }
        page.put("list", withAds);
        return page;
    }

    /**
     * The feed's videos by that author (id) or with that label (name).
     */
    private JsonArray videosOf(String authorId, String label) {
        JsonArray found = new JsonArray();
        for (JsonElement video : data.getAsJsonArray("videos")) {
            JsonObject item = video.getAsJsonObject();
            boolean match = item.getAsJsonObject("author").get("id").getAsString().equals(authorId);
            for (JsonElement one : item.has("labels") ? item.getAsJsonArray("labels") : new JsonArray()) {
                match |= one.getAsJsonObject().get("name").getAsString().equals(label);
            }
            if (match) {
                found.add(video);
            }
        }
        return found;
    }

    /**
     * An author of the feed, with whether the member follows them.
     */
    private MockResponse authorInfo(String memberId, String authorId) {
        JsonArray videos = videosOf(authorId, null);
        if (videos.size() == 0) {
            return reply(-1, "作者不存在", null);
        }
        JsonObject author = videos.get(0).getAsJsonObject().getAsJsonObject("author").deepCopy();
        author.addProperty("has_follow", hasFollow(memberId, authorId));
        return ok(author);
    }

    private String hasFollow(String memberId, String authorId) {
        return follows.contains(memberId + ":" + authorId) ? "1" : "2";
    }

    /**
     * The feed's other videos.
     */
    private Map<String, Object> recommend(String videoId, String member) {
        JsonArray others = new JsonArray();
        for (JsonElement video : data.getAsJsonArray("videos")) {
            if (!videoId.equals(video.getAsJsonObject().get("id").getAsString())) {
                others.add(video);
            }
        }
        return videoPage(others, 1, member);
    }

    /**
     * The album's episode with that id (else its first) with the album, all episodes and the
     * episode's place among them.
     */
    private MockResponse albumDetail(String albumId, String videoId) {
        JsonObject album = data.getAsJsonObject("albums").getAsJsonObject(albumId);
        if (album == null) {
            return reply(-1, "专辑不存在", null);
        }
        JsonArray episodes = album.getAsJsonArray("episodes");
        int playing = 0;
        for (int i = 0; i < episodes.size(); i++) {
            if (videoId.equals(episodes.get(i).getAsJsonObject().get("id").getAsString())) {
                playing = i;
            }
        }
        JsonObject detail = episodes.get(playing).getAsJsonObject().deepCopy();
        detail.add("album", album.get("album"));
        detail.add("watch_num", album.get("watch_num"));
        detail.add("play_list", episodes);
        detail.addProperty("album_playing_position", playing);
        return ok(detail);
    }

    /**
     * A listed video file: as many bytes as its "size" ("0.3M") says; nothing is decoded from it.
     */
    private MockResponse videoFile(String path) {
        JsonArray all = new JsonArray();
        all.addAll(data.getAsJsonArray("videos"));
        all.addAll(data.getAsJsonArray("small_videos"));
        for (Map.Entry<String, JsonElement> album : data.getAsJsonObject("albums").entrySet()) {
            all.addAll(album.getValue().getAsJsonObject().getAsJsonArray("episodes"));
        }
        JsonArray files = new JsonArray();
        for (JsonElement video : all) {
            files.addAll(video.getAsJsonObject().getAsJsonObject("video_info").getAsJsonArray("res"));
        }
        files.addAll(data.getAsJsonArray("ad_videos"));
        for (JsonElement res : files) {
            if (res.getAsJsonObject().get("url").getAsString().endsWith(path)) {
                String size = res.getAsJsonObject().get("size").getAsString();
                String[] length = res.getAsJsonObject().get("duration").getAsString().split(":");
                byte[] file = new byte[(int) (Double.parseDouble(size.substring(0, size.length() - 1)) * 1024 * 1024)];
                // the length in seconds, as a media server gives it
                return new MockResponse().setHeader("Content-Type", "video/mp4")
                        .setHeader("X-Content-Duration", Integer.parseInt(length[0]) * 60 + Integer.parseInt(length[1]))
                        .setBody(new Buffer().write(file));
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    // ---- state ----

    private JsonArray cards(String key) {
        JsonArray cards = new JsonArray();
        for (JsonElement card : data.getAsJsonArray("cards")) {
            if (key.isEmpty() || key.equals(card.getAsJsonObject().get("key").getAsString())) {
                cards.add(card);
            }
        }
        return cards;
    }

    private Map<String, Object> checkInState(String actor) {
        Set<String> days = checkInDays.computeIfAbsent(actor, k -> new HashSet<>());
        Calendar day = Calendar.getInstance();
        boolean today = days.contains(dayOf(day));
        if (!today) {
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        int consecutive = 0;
        while (days.contains(dayOf(day))) {
            consecutive++;
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("days_config", data.getAsJsonObject("check_in").get("days_config"));
        state.put("consecutive_days", consecutive);
        state.put("is_today_check", today ? 1 : 0);
        return state;
    }

    private MockResponse checkIn(String actor) {
        Set<String> days = checkInDays.computeIfAbsent(actor, k -> new HashSet<>());
        if (!days.add(dayOf(Calendar.getInstance()))) {
            return reply(1, "今天已经签到过了", checkInState(actor));
        }
        return ok(checkInState(actor));
    }

    private static String dayOf(Calendar calendar) {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(calendar.getTime());
    }

    private Map<String, Object> addComment(Map<String, Object> p) {
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("id", String.valueOf(nextId++));
        comment.put("doc_id", str(p, "docId"));
        comment.put("parent_id", str(p, "parentId"));
        comment.put("member_id", str(p, "memberId"));
        comment.put("avatar", str(p, "memberAvatar"));
        comment.put("nickname", str(p, "memberNickname"));
        String voice = str(p, "voiceData");
        comment.put("type", voice.isEmpty() ? 1 : 4);
        // contentId carries the comment's text
        comment.put("comment", str(p, "contentId"));
        comment.put("voice_url", voice.isEmpty() ? null : voice);
        comment.put("voice_time", voice.isEmpty() ? 0 : voiceSeconds(voice));
        comment.put("time", System.currentTimeMillis());
        comments.computeIfAbsent(str(p, "docId"), k -> new ArrayList<>()).add(comment);
        return comment;
    }

    /**
     * A voice comment's length, from its stored upload: 16-bit mono 16 kHz audio.
     */
    private int voiceSeconds(String url) {
        byte[] file = voiceFiles.get(url.substring(url.lastIndexOf('/') + 1));
        return file == null ? 0 : Math.max(1, file.length / 32000);
    }

    private Map<String, Object> findComment(String id) {
        for (List<Map<String, Object>> list : comments.values()) {
            for (Map<String, Object> comment : list) {
                if (comment.get("id").equals(id)) {
                    return comment;
                }
            }
        }
        return null;
    }

    private List<Map<String, Object>> topComments(String docId, String sortField) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> comment : comments.getOrDefault(docId, new ArrayList<>())) {
            if (String.valueOf(comment.get("parent_id")).isEmpty()) {
                list.add(comment);
            }
        }
        if ("like".equals(sortField)) {
            list.sort((a, b) -> likes(b).size() - likes(a).size());
        } else {
            list.sort((a, b) -> Long.compare((Long) b.get("time"), (Long) a.get("time")));
        }
        return list;
    }

    private List<Map<String, Object>> replies(String docId, String commentId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> comment : comments.getOrDefault(docId, new ArrayList<>())) {
            if (commentId.equals(comment.get("parent_id"))) {
                list.add(comment);
            }
        }
        return list;
    }

    private Map<String, Object> page(List<Map<String, Object>> all, int page, String actor) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = from; i < all.size() && i < from + PAGE_SIZE; i++) {
            list.add(view(all.get(i), actor));
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("list", list);
        result.put("total", all.size());
        result.put("has_more", from + PAGE_SIZE < all.size() ? 1 : 0);
        return result;
    }

    /**
     * A comment as the app reads it: the member's current profile, its like count and whether the
     * asker likes it.
     */
    private Map<String, Object> view(Map<String, Object> comment, String actor) {
        Map<String, Object> view = new LinkedHashMap<>(comment);
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("member_id", comment.get("member_id"));
        member.put("avatar", comment.get("avatar"));
        member.put("nickname", comment.get("nickname"));
        if (profiles.containsKey(comment.get("member_id"))) {
            member.putAll(profiles.get(comment.get("member_id")));
        }
        view.put("member", member);
        view.put("like_num", likes(comment).size());
        view.put("has_like", likes(comment).contains(actor) ? 1 : 0);
        return view;
    }

    private Set<String> likes(Map<String, Object> comment) {
        return commentLikes.computeIfAbsent(String.valueOf(comment.get("id")), k -> new HashSet<>());
    }

    private MockResponse removeComment(String id) {
        Map<String, Object> comment = findComment(id);
        if (comment == null) {
            return reply(-1, "评论不存在", null);
        }
        comments.get(comment.get("doc_id")).removeIf(c -> c == comment || id.equals(c.get("parent_id")));
        commentLikes.remove(id);
        return ok(null);
    }

    /**
     * Action "1" likes the comment, any other action takes the like back.
     */
    private MockResponse like(String id, String action, String actor) {
        Map<String, Object> comment = findComment(id);
        if (comment == null) {
            return reply(-1, "评论不存在", null);
        }
        if ("1".equals(action)) {
            likes(comment).add(actor);
        } else {
            likes(comment).remove(actor);
        }
        Map<String, Object> count = new HashMap<>();
        count.put("like_num", likes(comment).size());
        return ok(count);
    }

    private MockResponse uploadVoice(byte[] file) {
        if (file == null || file.length == 0) {
            return reply(-1, "没有收到语音文件", null);
        }
        String name = UUID.randomUUID() + ".pcm";
        voiceFiles.put(name, file);
        Map<String, Object> result = new HashMap<>();
        result.put("url", baseUrl + "/voice/file/" + name);
        return ok(result);
    }

    /**
     * Stands in for the speech recognition: it hears no words, only whether the 16-bit PCM holds
     * sound above silence, and then answers with how long it was; silence gives an empty result.
     */
    private MockResponse recognize(byte[] audio) {
        boolean sound = false;
        for (int i = 0; audio != null && i + 1 < audio.length && !sound; i += 2) {
            sound = Math.abs((short) ((audio[i] & 0xff) | (audio[i + 1] << 8))) > 1000;
        }
        Map<String, Object> asr = envelope(0, "SUCCESS", null);
        asr.put("result", sound ? String.format(Locale.CHINA, "语音%d秒", Math.max(1, audio.length / 32000)) : "");
        return json(asr);
    }

    private MockResponse relation(String path, Map<String, Object> p) {
        Map<String, Object> relation = relations.get(str(p, "register"));
        if (relation == null && !path.endsWith("/open")) {
            return reply(-1, "register not found", null);
        }
        if (relation == null) {
            relation = new HashMap<>();
            relations.put(str(p, "register"), relation);
        }
        relation.put("keyname", str(p, "keyname"));
        relation.put("status", str(p, "status"));
        if (path.endsWith("/bind")) {
            relation.put("alias", str(p, "alias"));
        } else if (path.endsWith("/reset")) {
            relation.put("tags", p.get("tag_values"));
        }
        return ok(null);
    }

    // ---- the protocol ----

    /**
     * The member id that came with the request's token, or null.
     */
    private String member(Map<String, Object> p) {
        return members.get(str(p, "token"));
    }

    /**
     * Who asks: the signed-in member's token, else the device's tk.
     */
    private static String actor(Map<String, Object> p) {
        return str(p, "token").isEmpty() ? "tk:" + str(p, "tk") : "token:" + str(p, "token");
    }

    private static String str(Map<String, Object> p, String key) {
        Object value = p.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private static int num(Map<String, Object> p, String key) {
        try {
            return (int) Double.parseDouble(str(p, key));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private Map<String, Object> decrypt(String qdata) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(
                    new DESKeySpec(BizConfig.getInstance().config.encryptKey.getBytes(StandardCharsets.UTF_8))));
            String json = new String(cipher.doFinal(Base64.decode(qdata, Base64.NO_WRAP)), StandardCharsets.UTF_8);
            return toMap(JsonParser.parseString(json));
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    private Map<String, Object> toMap(JsonElement json) {
        return gson.fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    private static void readForm(String body, Map<String, Object> params) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Splits a multipart body: text parts go to params, file parts to files.
     */
    private static void readMultipart(byte[] body, String boundary, Map<String, Object> params, Map<String, byte[]> files) {
        ByteString all = ByteString.of(body);
        ByteString delimiter = ByteString.encodeUtf8("--" + boundary);
        ByteString headerEnd = ByteString.encodeUtf8("\r\n\r\n");
        int start = all.indexOf(delimiter);
        while (start >= 0) {
            int headersFrom = start + delimiter.size() + 2;
            int next = all.indexOf(delimiter, headersFrom);
            int split = all.indexOf(headerEnd, headersFrom);
            if (next < 0 || split < 0 || split > next) {
                break;
            }
            String headers = all.substring(headersFrom, split).utf8();
            byte[] content = all.substring(split + headerEnd.size(), next - 2).toByteArray();
            String name = headers.replaceAll("(?s).*?; name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                files.put(name, content);
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private Map<String, Object> envelope(int code, String message, Object data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", code);
        envelope.put("message", message);
        envelope.put("time", System.currentTimeMillis());
        envelope.put("data", data);
        return envelope;
    }

    private MockResponse reply(int code, String message, Object data) {
        return json(envelope(code, message, data));
    }

    private MockResponse ok(Object data) {
        return reply(0, "", data);
    }

    private MockResponse json(Map<String, Object> body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(gson.toJson(body));
    }
}
