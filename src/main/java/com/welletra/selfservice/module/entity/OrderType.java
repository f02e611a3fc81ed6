/*
 * String constants "1" to "6", one per order kind; compare them with equals, since values read
 * from JSON are separate String objects.
 */
package com.welletra.selfservice.module.entity;

public class OrderType {
    public static final String TAKE_OUT_SEND = "1";  //外卖订单
    public static final String EAT = "2";           //堂食订单
    public static final String EAT_RESERVE = "3";   //堂食预约订单
    public static final String TAKE_OUT_SEND_RESERVE = "4";   //外卖预订单
    public static final String WAIT = "5";  //冰店订单
    public static final String TO_GO = "6";  //快餐订单
}
