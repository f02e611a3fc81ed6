/*
 * Carries a dish's remark list and spec list between Android components as a Parcel. writeToParcel
 * writes the remark list first and then the spec list; the Parcel constructor reads them back in
 * that same order, using each element type's CREATOR. CREATOR exposes that constructor to the
 * framework.
 */
package com.welletra.selfservice.module.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 菜品详情实体类
 */
public class FoodDataDetailEntity implements Parcelable {

    // 商品备注
    public List<RemarkDataEntity> remarkData;

    // 商品规格
    public List<SpecDataEntity> specData;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a marker and read back as null, so null survives the round
        // trip; the remark-then-spec order must match the constructor.
        dest.writeTypedList(this.remarkData);
        dest.writeTypedList(this.specData);
    }

    public FoodDataDetailEntity() {
    }

    protected FoodDataDetailEntity(Parcel in) {
        this.remarkData = in.createTypedArrayList(RemarkDataEntity.CREATOR);
        this.specData = in.createTypedArrayList(SpecDataEntity.CREATOR);
    }

    public static final Parcelable.Creator<FoodDataDetailEntity> CREATOR = new Parcelable.Creator<FoodDataDetailEntity>() {
        @Override
        public FoodDataDetailEntity createFromParcel(Parcel source) {
            return new FoodDataDetailEntity(source);
        }

        @Override
        public FoodDataDetailEntity[] newArray(int size) {
            return new FoodDataDetailEntity[size];
        }
    };
}
