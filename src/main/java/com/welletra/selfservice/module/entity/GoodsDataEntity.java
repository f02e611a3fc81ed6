/*
 * Holds one goods category: its id, name, picture, parent id, goods count, child categories and
 * goods. Gson fills it from JSON using the @SerializedName keys, the nested Builder sets the
 * scalar fields and the goods list, and Parcelable support writes it out and restores it. Neither
 * the Builder nor the Parcel path sets children, so either way it holds the empty list from its
 * initializer.
 */
package com.welletra.selfservice.module.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 类目实体类
 */
public class GoodsDataEntity implements Parcelable {

    // 商品类目ID
    public String uniqid;

    // 类目名
    @SerializedName(value = "name")
    public String categoryName;

    // 类目图片
    @SerializedName(value = "pic")
    public String categoryPic;

    // 父id(如果为0则为顶级)
    @SerializedName(value = "p_id")
    public String parentUniqid;

    // 商品个数
    public String total;

    // 子类目
    public ArrayList<GoodsDataEntity> children = new ArrayList<GoodsDataEntity>();

    // 商品
    public ArrayList<GoodsListEntity> goods;

    /**
     * Returns 0 because the object writes no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes five strings and then the goods list; the Parcel constructor reads in exactly
        // this order, so any change must be made to both together.
        dest.writeString(this.uniqid);
        dest.writeString(this.categoryName);
        dest.writeString(this.categoryPic);
        dest.writeString(this.parentUniqid);
        dest.writeString(this.total);
        // A null goods list is written as a marker and read back as null.
        dest.writeTypedList(this.goods);
    }

    public GoodsDataEntity() {
    }

    /**
     * Runs after the field initializers, so children is an empty, non-null list here, because no
     * read fills it.
     */
    protected GoodsDataEntity(Parcel in) {
        this.uniqid = in.readString();
        this.categoryName = in.readString();
        this.categoryPic = in.readString();
        this.parentUniqid = in.readString();
        this.total = in.readString();
        // Each element is rebuilt through GoodsListEntity.CREATOR, so that type must keep its own
        // write and read order in step.
        this.goods = in.createTypedArrayList(GoodsListEntity.CREATOR);
    }

    public static final Parcelable.Creator<GoodsDataEntity> CREATOR = new Parcelable.Creator<GoodsDataEntity>() {
        @Override
        public GoodsDataEntity createFromParcel(Parcel source) {
            return new GoodsDataEntity(source);
        }

        @Override
        public GoodsDataEntity[] newArray(int size) {
            return new GoodsDataEntity[size];
        }
    };

    /**
     * Chained setters for six fields, each returning the same Builder; children has no setter.
     */
    public static final class Builder {
        private String uniqid;
        private String categoryName;
        private String categoryPic;
        private String parentUniqid;
        private String total;
        private ArrayList<GoodsListEntity> goods;

        public Builder() {
        }

        public Builder uniqid(String val) {
            uniqid = val;
            return this;
        }

        public Builder categoryName(String val) {
            categoryName = val;
            return this;
        }

        public Builder categoryPic(String val) {
            categoryPic = val;
            return this;
        }

        public Builder parentUniqid(String val) {
            parentUniqid = val;
            return this;
        }

        public Builder total(String val) {
            total = val;
            return this;
        }

        /**
         * Stores the list reference itself, not a copy.
         */
        public Builder goods(ArrayList<GoodsListEntity> val) {
            goods = val;
            return this;
        }

        public GoodsDataEntity build() {
            return new GoodsDataEntity(this);
        }
    }

    /**
     * Runs after the children initializer, so a built category has an empty children list and null
     * in any field whose setter was never called.
     */
    private GoodsDataEntity(Builder builder) {
        uniqid = builder.uniqid;
        categoryName = builder.categoryName;
        categoryPic = builder.categoryPic;
        parentUniqid = builder.parentUniqid;
        total = builder.total;
        goods = builder.goods;
    }
}
