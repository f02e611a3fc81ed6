/*
 * Pairs a prepay id, which Gson writes as prepay_id, with a status string; both are set through
 * the only constructor.
 */
package com.welletra.selfservice.module.entity;

import com.google.gson.annotations.SerializedName;

public class WsSendEntity {

    @SerializedName("prepay_id")
    public String prepayId;

    public String status;

    public WsSendEntity(String prepayId, String status) {
        this.prepayId = prepayId;
        this.status = status;
    }
}
