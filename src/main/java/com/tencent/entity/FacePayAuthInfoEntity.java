/*
 * Carries the server reply to an authinfo request: the authinfo string plus merchant and
 * sub-merchant ids.
 */
package com.tencent.entity;

import com.welletra.selfservice.common.base.BaseResponseEntity;

public class FacePayAuthInfoEntity extends BaseResponseEntity {

    public String authinfo;
    public String appid;
    public String mch_id;
    public String sub_appid;
    public String sub_mch_id;

}
