/*
 * Holds one dish for a menu list, with prices, counts and flags kept as strings, and moves it
 * between Android components as a Parcel. writeToParcel writes the twelve strings and then the
 * nested detail object. The Parcel constructor reads them back in the same order, and CREATOR
 * hands that constructor to the framework.
 */
package com.welletra.selfservice.module.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 菜品实体类
 */
public class FoodListEntity implements Parcelable {

    // 商品ID
    public String menuId;

    // 默认规格ID
    public String initSpecId;

    // 商品图片
    public String menuPic;

    // 商品图片(详情)
    public String detailPic;

    // 商品名称
    public String menuName;

    // 商品单价
    public String originPrice;

    // 折后价
    public String discountPrice;

    // 打包费
    public String bagcost;

    // 支付单价
    public String payPrice;

    // 月销量
    public String sellcount;

    // 库存信息
    public String goodsStatus;

    // 1:弹出商品详情,2:不弹出详情
    public String popUpFlag;

    // 商品详情
    public FoodDataDetailEntity detailData;

    /**
     * Returns 0 because the object writes no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These writes fix the read order in the Parcel constructor; adding or moving a field in
        // only one of the two places shifts every later value into the wrong field.
        dest.writeString(this.menuId);
        dest.writeString(this.initSpecId);
        dest.writeString(this.menuPic);
        dest.writeString(this.detailPic);
        dest.writeString(this.menuName);
        dest.writeString(this.originPrice);
        dest.writeString(this.discountPrice);
        dest.writeString(this.bagcost);
        dest.writeString(this.payPrice);
        dest.writeString(this.sellcount);
        dest.writeString(this.goodsStatus);
        dest.writeString(this.popUpFlag);
        // Writes the class name together with the object so that readParcelable can find its
        // CREATOR; a null detailData is written as null and read back as null.
        dest.writeParcelable(this.detailData, flags);
    }

    public FoodListEntity() {
    }

    protected FoodListEntity(Parcel in) {
        this.menuId = in.readString();
        this.initSpecId = in.readString();
        this.menuPic = in.readString();
        this.detailPic = in.readString();
        this.menuName = in.readString();
        this.originPrice = in.readString();
        this.discountPrice = in.readString();
        this.bagcost = in.readString();
        this.payPrice = in.readString();
        this.sellcount = in.readString();
        this.goodsStatus = in.readString();
        this.popUpFlag = in.readString();
        // The given class loader must be able to load FoodDataDetailEntity, whose name was written
        // with the object.
        this.detailData = in.readParcelable(FoodDataDetailEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<FoodListEntity> CREATOR = new Parcelable.Creator<FoodListEntity>() {
        @Override
        public FoodListEntity createFromParcel(Parcel source) {
            return new FoodListEntity(source);
        }

        @Override
        public FoodListEntity[] newArray(int size) {
            return new FoodListEntity[size];
        }
    };
}
