/*
 * Describes one sellable item as Gson parses it from snake-case JSON keys, plus the buyer's
 * on-screen state such as selected and the chosen remarks, and lets it be handed between Android
 * components as a Parcel. The Parcel constructor reads 23 strings and then the spec and setMenu
 * lists in exactly the order writeToParcel writes them, and CREATOR calls that constructor when a
 * parcel is unpacked. Prices, flags and counts are all strings as received, so any arithmetic on
 * them must parse them first.
 */
package com.welletra.selfservice.module.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GoodsListEntity implements Parcelable {
    @SerializedName("cost")
    public String costPrice;

    @SerializedName("bag_cost")
    public String bagCost;

    @SerializedName("goods_code")
    public String goodsCode;

    @SerializedName("goods_name")
    public String goodsName;

    @SerializedName("goods_pic")
    public String goodsPic;

    @SerializedName("original_price")
    public String originalPrice;

    @SerializedName("discounted_price")
    public String discountedPrice;

    @SerializedName("member_price")
    public String memberPrice;

    @SerializedName("member_disc_type")
    public String memberDiscType;

    @SerializedName("discount_rate")
    public String discountRate;//折扣率

    @SerializedName("sold_qty")
    public String soldQty;

    /**
     * Gson matches this on the key "selected"; it stays "0" when the JSON omits that key, and its
     * current value is written into the parcel, so a selection survives the round trip.
     */
    public String selected = "0";  //是否购买 0未选中 1选中


    @SerializedName("remark_list")
    public String remarkList;


    public ArrayList<RemarkDataEntity> remark = new ArrayList<>(); //已选备注

    @SerializedName("input_flag")
    public String inputFlag;

    @SerializedName("unit_name")
    public String unitName;

    @SerializedName("pop_up_flag")
    public String popUpFlag;

    @SerializedName("spec_uniqid")
    public String specUniqid;

    /**
     * With no SerializedName, Gson reads these three from keys spelled exactly id, uniqid and
     * stock.
     */
    public String id;
    public String uniqid;
    public String stock;

    @SerializedName("is_set_menu")
    public String isSetMenu;

    /**
     * Keeps "0" when the JSON lacks is_ruling_price, because Gson builds the object through the
     * no-arg constructor and leaves field defaults in place for absent keys.
     */
    @SerializedName("is_ruling_price")
    public String isRulingPrice = "0";

    @SerializedName("category_uniqid") //商品分类
    public String categoryUniqid;

    @SerializedName("goods_status") //商品状态
    public String goodsStatus;

    @SerializedName("is_discountable")  //是否允许折扣 0=否 1=是
    public String isDiscountable = "1";

    public ArrayList<SpecDataEntity> spec;

    @SerializedName("set_menu")
    public ArrayList<SetMenuDataEntity> setMenu;

    public GoodsListEntity() {
    }

    /**
     * Parcel values carry no names, so inserting or moving one read here without the matching
     * write in writeToParcel shifts every later field.
     */
    protected GoodsListEntity(Parcel in) {
        id = in.readString();
        uniqid = in.readString();
        goodsCode = in.readString();
        goodsName = in.readString();
        goodsPic = in.readString();
        originalPrice = in.readString();
        discountedPrice = in.readString();
        memberPrice = in.readString();
        costPrice = in.readString();
        bagCost = in.readString();
        memberDiscType = in.readString();
        discountRate = in.readString();
        stock = in.readString();
        soldQty = in.readString();
        remarkList = in.readString();
        inputFlag = in.readString();
        unitName = in.readString();
        popUpFlag = in.readString();
        specUniqid = in.readString();
        isSetMenu = in.readString();
        isRulingPrice = in.readString();
        isDiscountable = in.readString();
        selected = in.readString();
        // A null list written by writeTypedList comes back as null, not as an empty list.
        spec = in.createTypedArrayList(SpecDataEntity.CREATOR);
        setMenu = in.createTypedArrayList(SetMenuDataEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uniqid);
        dest.writeString(goodsCode);
        dest.writeString(goodsName);
        dest.writeString(goodsPic);
        dest.writeString(originalPrice);
        dest.writeString(discountedPrice);
        dest.writeString(memberPrice);
        dest.writeString(costPrice);
        dest.writeString(bagCost);
        dest.writeString(memberDiscType);
        dest.writeString(discountRate);
        dest.writeString(stock);
        dest.writeString(soldQty);
        dest.writeString(remarkList);
        dest.writeString(inputFlag);
        dest.writeString(unitName);
        dest.writeString(popUpFlag);
        dest.writeString(specUniqid);
        dest.writeString(isSetMenu);
        dest.writeString(isRulingPrice);
        dest.writeString(isDiscountable);
        dest.writeString(selected);
        dest.writeTypedList(spec);
        dest.writeTypedList(setMenu);
    }

    /**
     * Returns 0 because nothing written is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild instances.
     */
    public static final Creator<GoodsListEntity> CREATOR = new Creator<GoodsListEntity>() {
        @Override
        public GoodsListEntity createFromParcel(Parcel in) {
            return new GoodsListEntity(in);
        }

        @Override
        public GoodsListEntity[] newArray(int size) {
            return new GoodsListEntity[size];
        }
    };
}
