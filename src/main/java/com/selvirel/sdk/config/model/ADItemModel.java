/*
 * Holds one ad-insertion rule as Gson reads it from JSON: an enable flag, integer settings for
 * source, show count, position, extra page size and plot type, and three lists. Two lists hold
 * slot-id entries and one holds weighted item positions. Every member is a plain getter or setter
 * except isEnable, which turns the stored int into a yes/no flag. Nothing is checked or derived
 * when values are set. Any list whose key is missing from the JSON stays null.
 */
package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Deprecated
public class ADItemModel {

    /**
     * This field has no SerializedName, so Gson matches it to the JSON key "enable" by its field
     * name. It is read through isEnable, where only the value 1 means on.
     */
    private int enable;

    /**
     * ad_from : 1
     * show_times : 1
     * item_position : 8
     * extra_page_size : 5
     * plot_type : 2
     * ad_slot_id_list : [{"type": 1, "ad_slot_id": "AD_SLOT_ID_1"}, {"type": 2, "ad_slot_id": "AD_SLOT_ID_2"}, {"type": 3, "ad_slot_id": "AD_SLOT_ID_3"}]
     * ad_priority_list : [{"type": 1, "ad_slot_id": "AD_SLOT_ID_1"}, {"type": 2, "ad_slot_id": "AD_SLOT_ID_2"}, {"type": 3, "ad_slot_id": "AD_SLOT_ID_3"}]
     * item_random_position : [{"percent": 40, "item_position": 10}, {"percent": 60, "item_position": 5}]
     */

    @SerializedName("ad_from")
    private int adFrom;
    @SerializedName("show_times")
    private int showTimes;
    @SerializedName("item_position")
    private int itemPosition;
    @SerializedName("extra_page_size")
    private int extraPageSize;
    @SerializedName("plot_type")
    private int plotType; // 1 说明服务端只配置了1个广告位id，2，说明配置了多个广告位id

    /**
     * The list stays null when "ad_slot_id_list" is missing, so callers must check for null before
     * iterating. Entries keep their JSON order.
     */
    @SerializedName("ad_slot_id_list")
    private List<ADSlotIdItemModel> adSlotIdList;

    /**
     * Holds the same entry type as adSlotIdList but comes from its own key, so the two lists can
     * differ. It is null when the key is absent.
     */
    @SerializedName("ad_priority_list")
    private List<ADSlotIdItemModel> adPriorityList;

    /**
     * Each element pairs a percent with an item position, as in the sample above. Nothing here
     * checks that the percents add up to 100.
     */
    @SerializedName("item_random_position")
    private List<ADItemPosition> itemRandomPosition;

    public int getEnable() {
        return enable;
    }

    public int getAdFrom() {
        return adFrom;
    }

    public int getShowTimes() {
        return showTimes;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public int getExtraPageSize() {
        return extraPageSize;
    }

    public int getPlotType() {
        return plotType;
    }

    public List<ADSlotIdItemModel> getAdSlotIdList() {
        return adSlotIdList;
    }

    /**
     * Only exactly 1 counts as enabled. Values such as 0, 2 or -1 all return false.
     */
    public boolean isEnable() {
        return enable == 1;
    }

    public List<ADSlotIdItemModel> getAdPriorityList() {
        return adPriorityList;
    }

    public List<ADItemPosition> getItemRandomPosition() {
        return itemRandomPosition;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setAdFrom(int adFrom) {
        this.adFrom = adFrom;
    }

    public void setShowTimes(int showTimes) {
        this.showTimes = showTimes;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public void setExtraPageSize(int extraPageSize) {
        this.extraPageSize = extraPageSize;
    }

    public void setPlotType(int plotType) {
        this.plotType = plotType;
    }

    public void setAdSlotIdList(List<ADSlotIdItemModel> adSlotIdList) {
        this.adSlotIdList = adSlotIdList;
    }

    public void setAdPriorityList(List<ADSlotIdItemModel> adPriorityList) {
        this.adPriorityList = adPriorityList;
    }

    public void setItemRandomPosition(List<ADItemPosition> itemRandomPosition) {
        this.itemRandomPosition = itemRandomPosition;
    }

    /**
     * The class has getters but no setters, so its two values come only from the matching JSON
     * keys "percent" and "item_position".
     */
    public class ADItemPosition {
        /**
         * percent : 40
         * item_position : 10
         */

        @SerializedName("percent")
        private int percent;
        @SerializedName("item_position")
        private int itemPosition;

        public int getPercent() {
            return percent;
        }

        public int getItemPosition() {
            return itemPosition;
        }
    }
}
