/*
 * Wraps a list of TransListItem so the whole list can travel as one Parcelable or be assembled
 * with the nested Builder. writeToParcel writes the list with writeTypedList, and the Parcel
 * constructor rebuilds it with TransListItem.CREATOR, so each item passes through TransListItem's
 * own parcel methods.
 */
package com.welletra.selfservice.module.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TransListEntity implements Parcelable {

    public List<TransListItem> data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.data);
    }

    /**
     * Takes the builder's list reference as is, so a Builder whose data setter was never called
     * yields a null list.
     */
    public TransListEntity(Builder builder) {
        data = builder.data;
    }

    public TransListEntity() {
    }

    /**
     * A list written as null by writeTypedList comes back null here; otherwise a new ArrayList of
     * rebuilt items is returned.
     */
    protected TransListEntity(Parcel in) {
        this.data = in.createTypedArrayList(TransListItem.CREATOR);
    }

    public static final Creator<TransListEntity> CREATOR = new Creator<TransListEntity>() {
        @Override
        public TransListEntity createFromParcel(Parcel source) {
            return new TransListEntity(source);
        }

        @Override
        public TransListEntity[] newArray(int size) {
            return new TransListEntity[size];
        }
    };

    public static final class Builder {
        private List<TransListItem> data;

        public Builder() {
        }

        public Builder data(List<TransListItem> val) {
            data = val;
            return this;
        }

        public TransListEntity build() {
            return new TransListEntity(this);
        }
    }
}
