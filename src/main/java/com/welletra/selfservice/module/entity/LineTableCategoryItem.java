/*
 * One category entry from that response: its id, name, an extra value and the line_up_num value,
 * all kept as strings under their snake-case JSON keys.
 */
package com.welletra.selfservice.module.entity;

import com.google.gson.annotations.SerializedName;

public class LineTableCategoryItem {
    @SerializedName("category_uniqid")
    public String categoryUniqid;

    @SerializedName("category_name")
    public String categoryName;

    @SerializedName("category_ext")
    public String categoryExt;

    @SerializedName("line_up_num")
    public String lineUpNum;
}
