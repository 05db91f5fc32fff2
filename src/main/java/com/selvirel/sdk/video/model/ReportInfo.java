/*
 * Collects the key/value pairs of one statistics report in a map that callers read through
 * getParams. Each setter maps one Java property to a fixed snake_case key and returns this, so
 * calls chain. All setters go through put, which skips null values. Keys keep the order in which
 * they were first set, and setting a key again replaces its value without moving it.
 */
package com.selvirel.sdk.video.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of one statistics report, set fluently. A null value leaves its field out.
 */
public class ReportInfo {

    /**
     * LinkedHashMap keeps insertion order, so the map lists fields in the order the setters first
     * ran. For example, setAction then setId yields action before id, and a later setAction leaves
     * action first.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    /**
     * Returns the live map, not a copy, so entries a caller adds or removes change this report.
     */
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * A null value skips the put entirely, so an earlier value for the same key stays and null
     * cannot clear a field. An empty string is still stored.
     */
    private ReportInfo put(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    /**
     * Like every setter below, this writes one fixed key through put. The key strings are what the
     * map carries, so renaming one changes the report's field name.
     */
    public ReportInfo setAction(String action) {
        return put("action", action);
    }

    public ReportInfo setAvchw(String avchw) {
        return put("avchw", avchw);
    }

    public ReportInfo setBlockNum(String blockNum) {
        return put("block_num", blockNum);
    }

    public ReportInfo setBlockTime(String blockTime) {
        return put("block_time", blockTime);
    }

    public ReportInfo setBrush(String brush) {
        return put("brush", brush);
    }

    public ReportInfo setClickPosition(String clickPosition) {
        return put("click_position", clickPosition);
    }

    public ReportInfo setConnectIp(String connectIp) {
        return put("connect_ip", connectIp);
    }

    public ReportInfo setConnectTime(String connectTime) {
        return put("connect_time", connectTime);
    }

    public ReportInfo setDnsParser(String dnsParser) {
        return put("dns_parser", dnsParser);
    }

    public ReportInfo setDownload(String download) {
        return put("download", download);
    }

    public ReportInfo setDuration(String duration) {
        return put("duration", duration);
    }

    public ReportInfo setErrorCode(String errorCode) {
        return put("error_code", errorCode);
    }

    public ReportInfo setErrorMsg(String errorMsg) {
        return put("error_msg", errorMsg);
    }

    public ReportInfo setFirstPkgRcv(String firstPkgRcv) {
        return put("first_pkg_rcv", firstPkgRcv);
    }

    public ReportInfo setFirstVidRcv(String firstVidRcv) {
        return put("first_vid_rcv", firstVidRcv);
    }

    public ReportInfo setFirstVidRender(String firstVidRender) {
        return put("first_vid_render", firstVidRender);
    }

    public ReportInfo setFrom(String from) {
        return put("from", from);
    }

    public ReportInfo setFromAppVersion(String fromAppVersion) {
        return put("from_app_version", fromAppVersion);
    }

    public ReportInfo setFromEx(String fromEx) {
        return put("from_ex", fromEx);
    }

    public ReportInfo setId(String id) {
        return put("id", id);
    }

    public ReportInfo setIsNotifyOpen(String isNotifyOpen) {
        return put("is_notify_open", isNotifyOpen);
    }

    public ReportInfo setIsOpen(String isOpen) {
        return put("is_open", isOpen);
    }

    public ReportInfo setItemPosition(String itemPosition) {
        return put("item_position", itemPosition);
    }

    public ReportInfo setName(String name) {
        return put("name", name);
    }

    public ReportInfo setPage(String page) {
        return put("page", page);
    }

    public ReportInfo setPlayerVersion(String playerVersion) {
        return put("player_version", playerVersion);
    }

    public ReportInfo setPosition(String position) {
        return put("position", position);
    }

    public ReportInfo setPvId(String pvId) {
        return put("pv_id", pvId);
    }

    public ReportInfo setResult(String result) {
        return put("result", result);
    }

    public ReportInfo setScene(String scene) {
        return put("scene", scene);
    }

    public ReportInfo setSeekNum(String seekNum) {
        return put("seek_num", seekNum);
    }

    public ReportInfo setSeekTime(String seekTime) {
        return put("seek_time", seekTime);
    }

    public ReportInfo setSlotId(String slotId) {
        return put("slot_id", slotId);
    }

    public ReportInfo setSource(String source) {
        return put("source", source);
    }

    public ReportInfo setStatus(String status) {
        return put("status", status);
    }

    public ReportInfo setTitle(String title) {
        return put("title", title);
    }

    public ReportInfo setType(String type) {
        return put("type", type);
    }

    public ReportInfo setValue(String value) {
        return put("value", value);
    }

    public ReportInfo setVideoId(String videoId) {
        return put("video_id", videoId);
    }

    public ReportInfo setVideoUrl(String videoUrl) {
        return put("video_url", videoUrl);
    }
}
