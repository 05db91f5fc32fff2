/*
 * Carries the popup card reply: the "data" array becomes a list of CardModel, and Gson leaves it
 * null when the field is absent.
 */
package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;
import com.selvirel.sdk.Response;

import java.util.List;

public class CardResponse extends Response {

    @SerializedName("data")
    private List<CardModel> data;

    public List<CardModel> getData() {
        return data;
    }
}
