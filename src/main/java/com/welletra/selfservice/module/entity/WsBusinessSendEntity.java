/*
 * Pairs an id with a status string, both set through its only constructor.
 */
package com.welletra.selfservice.module.entity;

public class WsBusinessSendEntity {

    public String id;

    public String status;  // 1-进入营业  0-暂停营业

    public WsBusinessSendEntity(String id, String status) {
        this.id = id;
        this.status = status;
    }
}
