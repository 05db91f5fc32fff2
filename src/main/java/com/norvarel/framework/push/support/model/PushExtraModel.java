/*
 * Carries the extra payload of a push, mapped from JSON by Gson through the SerializedName keys.
 * It is also Parcelable, so it can be passed between Android components. Identity rests on id
 * alone, so equal ids make equal models whatever the other fields hold. The TYPE_ constants are
 * values compared against jpushType. PushMessageModel nests this class and hides a message whose
 * jpushType is TYPE_REMOVE_PUSH. writeToParcel and the Parcel constructor must list the same
 * fields in the same order and with the same types.
 */
package com.norvarel.framework.push.support.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PushExtraModel implements Parcelable {

    /**
     * 移除推送
     */
    public static final int TYPE_REMOVE_PUSH = 99;
    /**
     *跳转本地
     */
    public static final int TYPE_CONTENT = 100;
    /**
     *红包
     */
    public static final int TYPE_RED = 200;
    /**
     *金币
     */
    public static final int TYPE_COIN = 201;

    /**
     * Compared with the TYPE_ constants. When it is TYPE_REMOVE_PUSH (99),
     * PushMessageModel.shouldShow returns false.
     */
    @SerializedName("jpush_type")
    private int jpushType;
    @SerializedName("jpush_jump")
    private int jpushJump;

    @SerializedName("id")
    private String id;

    @SerializedName("desc")
    private String desc;

    @SerializedName("title")
    private String title;

    @SerializedName("source_type")
    private String sourceType;

    @SerializedName("schemes")
    private String schemes;

    @SerializedName("jump_tag")
    private String jumpTag;

    /**
     * Can be null when the JSON omits it. writeStringList and createStringArrayList carry a null
     * list through the parcel as null.
     */
    @SerializedName("show_image")
    private List<String> show_image;

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    /**
     * Declared after its accessors; Gson maps it by the annotation, not by where it sits. In the
     * parcel it is written after personalExtend.
     */
    @SerializedName("platform")
    private int platform;

    public void setArriveTime(long arriveTime) {
        this.arriveTime = arriveTime;
    }

    /**
     * Filled from JSON or set through its setter. arriveTime and clickTime are the only long
     * fields, and they are written last in the parcel.
     */
    @SerializedName("arriveTime")
    private long arriveTime;

    @SerializedName("clickTime")
    private long clickTime;

    @SerializedName("ans")
    private int ans;

    /**
     * These public fields have accessors too, but Gson and other code can also set them directly.
     */
    @SerializedName("content_type")
    public int contentType;


    @SerializedName("url")
    public String url;

    @SerializedName("vt")
    public String videoType;

    @SerializedName("vv")
    public String videoValue;
    /**
     * 推送自媒体
     */
    @SerializedName("is_wemedia")
    public int isWemedia;

    @SerializedName("personal_extend")
    private String personalExtend;

    public String getPersonalExtend(){
        return personalExtend;
    }

    /**
     * Only id is set; every other field keeps its default. So jpushType is 0, which matches none
     * of the TYPE_ constants, and shouldShow is true.
     */
    public PushExtraModel(String pushId) {
        this.id = pushId;
    }

    /**
     * Sets id, desc and type at once, for example (id, desc, TYPE_REMOVE_PUSH) to build a model
     * that marks a push for removal.
     */
    public PushExtraModel(String id, String desc, int pushType) {
        this.desc = desc;
        this.id = id;
        this.jpushType = pushType;
    }
    public int getJpushType() {
        return jpushType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getJpushJump() {
        return jpushJump;
    }

    public void setJpushJump(int jpushJump) {
        this.jpushJump = jpushJump;
    }

    public String getSchemes() {
        return schemes;
    }

    /**
     * True only when url is non-null and has at least one character, so a url made only of spaces
     * still counts.
     */
    public boolean hasUrl() {
        return !TextUtils.isEmpty(url);
    }

    /**
     * The getClass check makes a subclass never equal this class. After that, only id is compared,
     * and two null ids count as equal. A HashSet therefore keeps one model per id.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PushExtraModel extraModel = (PushExtraModel) obj;
        if (id != null) {
            return id.equals(extraModel.id);
        } else {
            return extraModel.id == null;
        }

    }

    @Override
    public int hashCode() {
        // Matches equals: only id feeds the hash, and a null id hashes to 0.
        return null != id ? id.hashCode() : 0;
    }

    public String getJumpTag() {
        return jumpTag;
    }

    public void setJumpTag(String jumpTag) {
        this.jumpTag = jumpTag;
    }

    public List<String> getShowImage() {
        return show_image;
    }

    public void setShowImage(List<String> show_image) {
        this.show_image = show_image;
    }

    public long getArriveTime() {
        return arriveTime;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public long getClickTime() {
        return clickTime;
    }

    public int getAns() {
        return ans;
    }

    public void setAns(int ans) {
        this.ans = ans;
    }

    public void setJpushType(int jpushType) {
        this.jpushType = jpushType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setSchemes(String schemes) {
        this.schemes = schemes;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getVideoValue() {
        return videoValue;
    }

    public void setVideoValue(String videoValue) {
        this.videoValue = videoValue;
    }

    public int getIsWemedia(){
        return isWemedia;
    }

    public void setIsWemedia(int isWemedia){
        this.isWemedia = isWemedia;
    }

    public void setPersonalExtend(String personalExtend) {
        this.personalExtend = personalExtend;
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    /**
     * The order of writes is the parcel format. The Parcel constructor reads jpushType first, then
     * id, and so on to clickTime. A new field must be appended at the same position in both
     * methods, or every later field is read shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.jpushType);
        dest.writeString(this.id);
        dest.writeInt(this.jpushJump);
        dest.writeString(this.desc);
        dest.writeString(this.title);
        dest.writeString(this.sourceType);
        dest.writeString(this.schemes);
        dest.writeString(this.jumpTag);
        dest.writeStringList(this.show_image);
        dest.writeInt(this.contentType);
        dest.writeString(this.url);
        dest.writeString(this.videoType);
        dest.writeString(this.videoValue);
        dest.writeInt(this.ans);
        dest.writeInt(this.isWemedia);
        dest.writeString(this.personalExtend);
        dest.writeInt(this.platform);
        dest.writeLong(this.arriveTime);
        dest.writeLong(this.clickTime);
    }

    /**
     * Mirrors writeToParcel read for read. It is protected, so other classes rebuild instances
     * through CREATOR.
     */
    protected PushExtraModel(Parcel in) {
        this.jpushType = in.readInt();
        this.id = in.readString();
        this.jpushJump = in.readInt();
        this.desc = in.readString();
        this.title = in.readString();
        this.sourceType = in.readString();
        this.schemes = in.readString();
        this.jumpTag = in.readString();
        this.show_image = in.createStringArrayList();
        this.contentType = in.readInt();
        this.url = in.readString();
        this.videoType = in.readString();
        this.videoValue = in.readString();
        this.ans = in.readInt();
        this.isWemedia = in.readInt();
        this.personalExtend = in.readString();
        this.platform = in.readInt();
        this.arriveTime = in.readLong();
        this.clickTime = in.readLong();
    }

    /**
     * Android looks up this field to rebuild instances. PushMessageModel reaches it through
     * readParcelable with this class's loader.
     */
    public static final Creator<PushExtraModel> CREATOR = new Creator<PushExtraModel>() {
        @Override
        public PushExtraModel createFromParcel(Parcel source) {
            return new PushExtraModel(source);
        }

        @Override
        public PushExtraModel[] newArray(int size) {
            return new PushExtraModel[size];
        }
    };
}
