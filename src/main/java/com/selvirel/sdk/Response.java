package com.selvirel.sdk;

import com.google.gson.annotations.SerializedName;

/**
 * The server's reply envelope: {"code": 0, "message": "", "time": <server millis>, "data": ...}.
 * Each typed reply extends it and adds its own "data".
 */
public class Response {

    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    @SerializedName("time")
    private long time;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTime() {
        return time;
    }

    /**
     * Code 0 is the one success code.
     */
    public boolean success() {
        return code == 0;
    }
}
