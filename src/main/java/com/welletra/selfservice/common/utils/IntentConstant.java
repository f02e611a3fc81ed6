/*
 * Gathers string key constants in one place so that the code storing a value and the code reading
 * it refer to the same field instead of repeating a literal. Every value here is distinct, so no
 * two fields collide. The spellings mix snake_case and camelCase, so a key cannot be derived from
 * its field name and the constant is the only reliable spelling.
 */
package com.welletra.selfservice.common.utils;

/**
 * Holds only static constants; nothing here needs an instance.
 */
public class IntentConstant {
    //请求源
    public static final String REQUEST_SOURCE = "request_source";
    /**
     * The value is camelCase "postpaidFlag", unlike the snake_case keys around it.
     */
    public static final String POSTPAID_FLAG = "postpaidFlag";
    public static final String JUMP_FOOD_DATA = "jump_food_data";
    public static final String CHOOSE_TYPE = "choose_type";
    public static final String PAID_DATA = "paid_data";
    public static final String BILLS_TYPE = "bills_type";
    public static final String JUMP_TABLE_TYPE = "jump_table_type";
    //菜单列表
    public static final String MENU_LIST = "menu_list";

    public static final String TABLE_DATA = "table_data";

    public static final String CREATE_ORDER_DATA = "create_order_data";
    public static final String CONFIRM_ORDER_DATA = "confirm_order_data";
    /**
     * Table and diner keys switch to camelCase ("tableId", "tableName", "consumersNum"), while
     * TABLE_DATA above stays snake_case.
     */
    public static final String TABLE_ID = "tableId";
    //餐台名称
    public static final String TABLE_NAME = "tableName";
    //就餐人数
    public static final String CONSUMERS_NUM = "consumersNum";
    //就餐状态
    public static final String INTENT_ORDER_TYPE = "intentOrderType";
    //服务端返回的订单类型
    public static final String ORDER_TYPE = "orderType";
    //购物车ID
    public static final String SHOPPING_ID = "shoppingId";
    //支付金额
    public static final String PAY_AMOUNT = "pay_amount";
    //电话号码
    public static final String PHONE = "phone";
    //验证码
    public static final String CODE = "code";
    //预支付ID
    public static final String PREPAY_ID = "prepay_id";
    //联系人
    public static final String CONTACT = "contact";
    //支付结果：支付方式
    public static final String PAY_RESULT_PAYTYPE = "pay_result_type";
    //支付结果：支付提示信息
    public static final String PAY_RESULT_MSG = "pay_result_msg";
    //支付结果：支付成功 or 失败
    public static final String PAY_RESULT_TITLE = "pay_result_title";
    //支付结果：支付成功后是否显示清台选项
    public static final String PAY_RESULT_SHOW_RELEASE_TABLE = "pay_result_show_release_table";
    //支付结果，交易编号
    public static final String TRADE_NO = "trade_no";
    //节省的金额
    public static final String SAVE_AMOUNT = "saveAmount";
    //厂商列表数据
    public static final String VENDOR_DATA = "vendor_data";
    //厂商ID
    public static final String VENDOR_ID = "vendor_id";
    //厂商名
    public static final String VENDOR_NAME = "vendor_name";

    public static final String VENDOR_ACTION = "vendor_action";
    public static final String STOCK_IN_ACTION = "stock_in_action";
    public static final String GOODS_LIST = "goods_list";
    public static final String EMPLOYEE_NAME = "employee_name";//员工姓名
    public static final String STOCK_OUT_ACTION = "stock_out_action";
    public static final String GOODS_NAME = "goods_name";
    public static final String GOODS_ID = "goods_id";
    public static final String DISCOUNT_RATE = "discount_rate";
    public static final String DISCOUNTED_PRICE = "discounted_price";
    public static final String ORIGIN_PRICE = "origin_price";
    public static final String SELL_ACTION = "sell_action";
    /**
     * Stock-in and stock-out each have an id key and a separate uniqid key, so both values can
     * travel together.
     */
    public static final String STOCK_IN_ID = "stock_in_id";
    public static final String STOCK_IN_UNIQID = "stock_in_uniqid";
    public static final String STOCK_OUT_ID = "stock_out_id";
    public static final String STOCK_OUT_UNIQID = "stock_out_uniqid";
    //支付来源
    public static final String PAY_SOURCE = "pay_source";
    //退款订单号
    public static final String REFUND_ORD_NO = "refund_ord_no";
    //打印机id
    public static final String PRINTER_ID = "printer_id";
    //前台id
    public static final String RECEIVE_ID = "receive_id";
}
