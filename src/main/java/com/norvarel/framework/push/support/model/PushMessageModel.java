/*
 * Models a push message with title, desc, id, image and a nested PushExtraModel. Gson maps it from
 * JSON, and it is Parcelable. The title and desc getters fill an empty field from the other and
 * keep the copy. shouldShow and isInvalid let callers decide whether to display a message or drop
 * it. The extra is parcelled through its own CREATOR inside this one's.
 */
package com.norvarel.framework.push.support.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class PushMessageModel implements Parcelable {

    @SerializedName("title")
    private String title;

    @SerializedName("desc")
    private String desc;

    @SerializedName("id")
    private String id;

    @SerializedName("image")
    private String image;

    @SerializedName("extra")
    private PushExtraModel extra;


    /**
     * When title is null or empty, desc is copied into the field and kept. Later reads and parcel
     * writes then see desc. If both are empty, title takes desc's value.
     */
    public String getTitle() {
        if (TextUtils.isEmpty(title)) {
            title = desc;
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Same fallback in the other direction. For example, title "Hi" with desc null makes desc "Hi"
     * from then on.
     */
    public String getDesc() {
        if (TextUtils.isEmpty(desc)) {
            desc = title;
        }
        return desc;
    }
    /**
     * A message with no extra is always shown. Otherwise it is hidden only when the extra's
     * jpushType equals TYPE_REMOVE_PUSH.
     */
    public boolean shouldShow(){
        if(extra == null){
            return true;
        }
        return  extra.getJpushType() != PushExtraModel.TYPE_REMOVE_PUSH;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public PushExtraModel getExtra() {
        return extra;
    }

    public void setExtra(PushExtraModel extra) {
        this.extra = extra;
    }

    /**
     * Invalid when id is empty, or when title and desc are both empty. It reads the fields
     * directly, so the getter fallback never changes the answer.
     */
    public boolean isInvalid() {
        return TextUtils.isEmpty(id) || (TextUtils.isEmpty(title) && TextUtils.isEmpty(desc));
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.id);
        dest.writeString(this.image);
        // The extra is written with its own writeToParcel. A null extra is written as null and
        // read back as null.
        dest.writeParcelable(this.extra, flags);
    }

    public PushMessageModel() {
    }

    protected PushMessageModel(Parcel in) {
        this.title = in.readString();
        this.desc = in.readString();
        this.id = in.readString();
        this.image = in.readString();
        // PushExtraModel's class loader is passed so its CREATOR can be found when the parcel is
        // read.
        this.extra = in.readParcelable(PushExtraModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<PushMessageModel> CREATOR = new Parcelable.Creator<PushMessageModel>() {
        @Override
        public PushMessageModel createFromParcel(Parcel source) {
            return new PushMessageModel(source);
        }

        @Override
        public PushMessageModel[] newArray(int size) {
            return new PushMessageModel[size];
        }
    };
}
