/*
 * Carries version-check response fields, mapped by Gson from snake_case keys, on top of whatever
 * BaseResponseEntity holds; every value, including versionCode, stays a string.
 */
package com.welletra.selfservice.module.entity;

import com.google.gson.annotations.SerializedName;
import com.welletra.selfservice.common.base.BaseResponseEntity;

public class VersionEntity extends BaseResponseEntity {
    @SerializedName("version_code")
    public String versionCode;
    @SerializedName("version_name")
    public String versionName;
    public String content;
    public String url;
    @SerializedName("pub_date")
    public String pubDate;
    @SerializedName("advert_url")
    public String advertUrl;
}
