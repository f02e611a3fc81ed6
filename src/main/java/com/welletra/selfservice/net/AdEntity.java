/*
 * Response of an ad query: status fields plus a list of ad items.
 */
package com.welletra.selfservice.net;

import java.util.List;

public class AdEntity {
    public String statusMsg;
    public String status;
    public List<AdItemEntity> data;
}
