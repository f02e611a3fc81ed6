/*
 * Names the preference keys under which shop flags and payment settings are stored; the string
 * values, not the constant names, are what gets saved.
 */
package com.welletra.selfservice.common.utils;

/**
 * Keys of the settings and shop flags kept by CacheUtils.
 */
public class CacheKey {

    public static final String IS_TABLE_SCAN = "is_table_scan";
    public static final String IS_PHONE_NUMBER_INPUT = "is_phone_number_input";
    public static final String IS_PRINTER_AVOID_LOSE_BILL = "is_printer_avoid_lose_bill";
    public static final String IS_ZERO_STOCK_SALE = "is_zero_stock_sale";
    public static final String PAY_TYPE_LIST = "pay_type_list";
    public static final String THIRD_PAY_TYPE = "third_pay_type";
    /**
     * IS_LINEUP, IS_EATIN and IS_EATOUT store under names unlike their constants; changing a value
     * orphans whatever is already saved under the old key.
     */
    public static final String IS_LINEUP = "line_up_flag";
    public static final String IS_EATIN = "is_ssm_eat_in";
    public static final String IS_EATOUT = "is_ssm_eat_out";
}
