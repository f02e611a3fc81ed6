/*
 * Wraps a list of line-up items that Gson reads from the JSON key data.
 */
package com.welletra.selfservice.module.entity;

import java.util.List;

public class WsReceiveLineUpEntity {

    public List<WsReceiveLineUpItem> data;
}
