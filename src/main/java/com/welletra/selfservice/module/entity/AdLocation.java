/*
 * Holds the string codes for the two ad slots.
 */
package com.welletra.selfservice.module.entity;

public class AdLocation {

    //欢迎页广告页
    public static final String WELCOME = "1";

    //首页广告位
    public static final String PAGE_TOP = "2";
}
