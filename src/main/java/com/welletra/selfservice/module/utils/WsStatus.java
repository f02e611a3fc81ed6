package com.welletra.selfservice.module.utils;

/**
 * wss返回状态
 */
public class WsStatus {
    /**
     * 连接
     */
    public static String CONN = "2";
    /**
     * 发送
     */
    public static String SEND = "3";
    /**
     * 心跳包
     */
    public static String HEARTBEAT = "5";


}
