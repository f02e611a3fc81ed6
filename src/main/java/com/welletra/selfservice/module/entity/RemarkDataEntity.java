/*
 * One remark option with its id, title, parent id and must-choose and multi-choose flags, parsed
 * from JSON and made parcelable through the standard CREATOR pattern.
 */
package com.welletra.selfservice.module.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RemarkDataEntity implements Parcelable {
    public String uniqid;

    @SerializedName("is_must_choose")
    public String isMustChoose;

    @SerializedName("is_multi_choose")
    public String isMultiChoose;

    public String title;

    @SerializedName("parent_uniqid")
    public String parentUniqid;

    /**
     * Writes the five strings in declaration order; the Parcel constructor below must read them in
     * this same order because parcel values are positional.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uniqid);
        dest.writeString(isMustChoose);
        dest.writeString(isMultiChoose);
        dest.writeString(title);
        dest.writeString(parentUniqid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public RemarkDataEntity() {
    }

    /**
     * Each read replaces the field with the parceled value, including a null that was written.
     */
    protected RemarkDataEntity(Parcel in) {
        uniqid = in.readString();
        isMustChoose = in.readString();
        isMultiChoose = in.readString();
        title = in.readString();
        parentUniqid = in.readString();
    }

    /**
     * The static field Android uses to rebuild instances; it delegates to the Parcel constructor.
     */
    public static final Creator<RemarkDataEntity> CREATOR = new Creator<RemarkDataEntity>() {
        @Override
        public RemarkDataEntity createFromParcel(Parcel in) {
            return new RemarkDataEntity(in);
        }

        @Override
        public RemarkDataEntity[] newArray(int size) {
            return new RemarkDataEntity[size];
        }
    };
}
