/*
 * One dish inside a set menu: its goods id, name, quantity, two print-count values, spec and
 * remark text, plus the remarks picked for it. Gson fills it from snake-case keys and it crosses
 * components as a Parcel, with the Parcel constructor reading the eight strings in the order
 * writeToParcel writes them.
 */
package com.welletra.selfservice.module.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SetMenuDataEntity implements Parcelable {
    //套餐内菜品商品id,规格，备注，菜品的打印联数

    @SerializedName("goods_uniqid")
    public String goodsUniqid;

    @SerializedName("goods_name")
    public String goodsName;

    @SerializedName("quantity")
    public String quantity;

    @SerializedName("prt_num")
    public String prtNum;

    @SerializedName("ext_prt_num")
    public String extPrtNum;

    /**
     * specUniqid defaults to "0" and remarkList to "" when Gson finds no key, so readers get a
     * value rather than null unless the JSON sends an explicit null.
     */
    @SerializedName("spec_uniqid")
    public String specUniqid = "0";

    @SerializedName("spec_title")
    public String specTitle;


    @SerializedName("remark_list")
    public String remarkList = "";

    /**
     * Starts empty so callers can add picks without a null check; it is separate from the
     * remarkList text.
     */
    public ArrayList<RemarkDataEntity> remark = new ArrayList<RemarkDataEntity>(); //已选备注

    public SetMenuDataEntity() {
    }

    /**
     * Field defaults above run first, but each read replaces them with the parceled value, so a
     * null that was written comes back as null rather than "0" or "".
     */
    protected SetMenuDataEntity(Parcel in) {
        goodsUniqid = in.readString();
        goodsName = in.readString();
        quantity = in.readString();
        prtNum = in.readString();
        extPrtNum = in.readString();
        specUniqid = in.readString();
        specTitle = in.readString();
        remarkList = in.readString();
    }

    /**
     * Writes in the same order the constructor above reads; moving one write without its read
     * shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goodsUniqid);
        dest.writeString(goodsName);
        dest.writeString(quantity);
        dest.writeString(prtNum);
        dest.writeString(extPrtNum);
        dest.writeString(specUniqid);
        dest.writeString(specTitle);
        dest.writeString(remarkList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild instances; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<SetMenuDataEntity> CREATOR = new Creator<SetMenuDataEntity>() {
        @Override
        public SetMenuDataEntity createFromParcel(Parcel in) {
            return new SetMenuDataEntity(in);
        }

        @Override
        public SetMenuDataEntity[] newArray(int size) {
            return new SetMenuDataEntity[size];
        }
    };
}
