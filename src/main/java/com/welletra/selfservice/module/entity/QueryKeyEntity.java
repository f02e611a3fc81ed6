/*
 * Response carrying a public key and an AES key as strings, read from the public_key and aes_key
 * JSON keys.
 */
package com.welletra.selfservice.module.entity;

import com.google.gson.annotations.SerializedName;
import com.welletra.selfservice.common.base.BaseResponseEntity;

public class QueryKeyEntity extends BaseResponseEntity {
    @SerializedName("public_key")
    public String publicKey;

    @SerializedName("aes_key")
    public String aesKey;
}
