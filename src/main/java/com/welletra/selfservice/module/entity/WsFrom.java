/*
 * Groups three string constants whose digit values are compared with, or sent as, plain strings.
 */
package com.welletra.selfservice.module.entity;

public class WsFrom {
    public static final String ANDROID_FRONT_DESK = "1"; // 前台
    public static final String ANDROID_ASSISTANT = "2"; // 正义台/服务员
    public static final String ANDROID_SELF_SERVICE = "7"; // 自助台
}
