/*
 * Returns a FoodService created by the RetrofitServiceManager instance on every call.
 */
package com.welletra.selfservice.net;

import com.welletra.selfservice.http.RetrofitServiceManager;

public class NetManager {
    public static FoodService getNetService(){
        return RetrofitServiceManager.getInstance().create(FoodService.class);
    }
}
