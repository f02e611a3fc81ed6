package com.welletra.selfservice.common.base;

/**
 * The server's reply envelope: status "200" is success, statusMsg the message shown otherwise.
 * Entities that carry a payload extend this and declare their own fields.
 */
public class BaseResponseEntity {
    /**
     * Status is text, so success means the string "200".
     */
    public String status;
    public String statusMsg;
}
