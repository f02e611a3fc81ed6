/*
 * Holds one remark option as four strings that Gson fills from JSON keys, and carries it between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor move the same four
 * strings in the same order, so CREATOR can rebuild an equal copy, and a null field comes back as
 * null.
 */
package com.welletra.selfservice.module.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

// 备注
public class ShopRemarkEntity implements Parcelable {

	@SerializedName("uniqid")
	public String remarkId; // 备注id
	public String title; // 备注名称
	@SerializedName("is_limited")
	public String isLimited; // 是否限制数量 0-否  1-是
	@SerializedName("max_number")
	public String maxNumber; // 限制数量

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.remarkId);
		dest.writeString(this.title);
		dest.writeString(this.isLimited);
		dest.writeString(this.maxNumber);
	}

	public ShopRemarkEntity() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them, because a Parcel stores
	 * values by position, not by name; adding a field to only one side shifts every later read.
	 */
	protected ShopRemarkEntity(Parcel in) {
		this.remarkId = in.readString();
		this.title = in.readString();
		this.isLimited = in.readString();
		this.maxNumber = in.readString();
	}

	public static final Creator<ShopRemarkEntity> CREATOR = new Creator<ShopRemarkEntity>() {
		@Override
		public ShopRemarkEntity createFromParcel(Parcel source) {
			return new ShopRemarkEntity(source);
		}

		@Override
		public ShopRemarkEntity[] newArray(int size) {
			return new ShopRemarkEntity[size];
		}
	};
}
