/*
 * Puts order-creation data into a caller-supplied intent as six extras and returns that same
 * intent.
 */
package com.welletra.selfservice.module.utils;

import android.content.Intent;

import com.welletra.selfservice.module.entity.TransListEntity;

public class IntentUtils {
    /**
     * Only orderType uses a shared constant key; the other five keys are literals that the reading
     * side must match exactly.
     */
    public static Intent getCreateIntent(Intent intent, String orderType, String receiveId, String menuList, TransListEntity goodsList, String tableName, String phone) {
        intent.putExtra(IntentConstant.ORDER_TYPE, orderType);
        intent.putExtra("receive_id", receiveId);
        intent.putExtra("menu_list", menuList);
        intent.putExtra("goods_list", goodsList);
        intent.putExtra("tableName", tableName);
        intent.putExtra("phone", phone);
        return intent;
    }
}
