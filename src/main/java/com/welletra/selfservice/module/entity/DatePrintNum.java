/*
 * Wraps a single string taken from the JSON key prt_num.
 */
package com.welletra.selfservice.module.entity;

import com.google.gson.annotations.SerializedName;

public class DatePrintNum {

    /**
     * prt_num : 1
     */

    @SerializedName("prt_num")
    public String prtNum;

}
