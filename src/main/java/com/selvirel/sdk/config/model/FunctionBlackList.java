/*
 * Gson-mapped block list. Its "change_icon" entry holds two string lists, device models and OS
 * versions, wrapped in the inner ChangeIcon type.
 */
package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FunctionBlackList implements Serializable {

    @SerializedName("change_icon")
    private ChangeIcon changeIconList;

    public ChangeIcon getChangeIconList() {
        return changeIconList;
    }

    public void setChangeIconList(ChangeIcon changeIconList) {
        this.changeIconList = changeIconList;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing FunctionBlackList. Both
     * lists come straight from the JSON, are returned by reference, and are null when their keys
     * are absent.
     */
    public class ChangeIcon implements Serializable {
        @SerializedName("model_list")
        private List<String> modelList;

        @SerializedName("os_version_list")
        private List<String> osVersionList;

        public List<String> getModelList() {
            return modelList;
        }

        public void setModelList(List<String> modelList) {
            this.modelList = modelList;
        }

        public List<String> getOsVersionList() {
            return osVersionList;
        }

        public void setOsVersionList(List<String> osVersionList) {
            this.osVersionList = osVersionList;
        }
    }
}
