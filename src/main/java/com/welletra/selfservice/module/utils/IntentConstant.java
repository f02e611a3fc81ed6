/*
 * Shared key names for intent extras holding the order type and line-up id.
 */
package com.welletra.selfservice.module.utils;

public class IntentConstant {

    public static final String ORDER_TYPE = "orderType";
    public static final String LINE_UP_ID = "line_up_id";
}
