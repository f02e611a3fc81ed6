/*
 * String codes compared with the reply's "status" field and passed to subscriber hooks; NET_LOST
 * and NET_OUT_TIME are set on the client for network failures.
 */
package com.welletra.selfservice.http;

public class ResponseStatus {
    //验证不过
    public static final String CHECK_SIGN_FAIL = "401";

    //无网络
    public static final String NET_LOST = "1002";

    //网络超时
    public static final String NET_OUT_TIME = "1001";

    //无数据
    public static final String NO_DATA = "524";

    //请求成功
    public static final String SUCCESS = "200";

    //服务失败
    public static final String SERVICE_ERROR = "500";

}
