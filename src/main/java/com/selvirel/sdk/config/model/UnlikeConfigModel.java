/*
 * Pairs a reason string with an int value. With no annotations, Gson reads them from the "reason"
 * and "value" keys.
 */
package com.selvirel.sdk.config.model;

public class UnlikeConfigModel {
    private String reason;
    private int value;

    public void setValue(int value) {
        this.value = value;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getValue() {
        return value;
    }

    public String getReason() {
        return reason;
    }
}
