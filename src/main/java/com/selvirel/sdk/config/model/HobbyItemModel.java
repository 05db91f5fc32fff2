/*
 * Gson-mapped hobby picker section: a title, a description, a target count under "space", and a
 * list of id-name options under "content".
 */
package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HobbyItemModel implements Serializable {
    private String title;

    private String desc;

    /**
     * Defaults to 4 when "space" is absent from the JSON, since the initializer runs before Gson
     * fills the fields.
     */
    @SerializedName(value = "space")
    private int targetNo = 4;

    @SerializedName(value = "content")
    private List<HobbyListContent> hobbyList;

    /**
     * Has no annotation, so Gson reads it from a "typeStr" key. setTypeStr also lets callers
     * assign it after parsing.
     */
    private String typeStr;

    public static class HobbyListContent implements Serializable {
        private int id;

        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getTargetNo() {
        return targetNo;
    }

    public List<HobbyListContent> getHobbyList() {
        return hobbyList;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }
}
