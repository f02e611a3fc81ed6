/*
 * String codes for two order types: choosing dishes or entering an amount.
 */
package com.welletra.selfservice.module.utils;

public class Type {

    /**
     * 类型：选择菜品
     */
    public static final String CHOOSE_FOOD = "1";
    /**
     * 类型：输入金额
     */
    public static final String INPUT_MONEY = "2";

}
