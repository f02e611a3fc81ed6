/*
 * Hands out one shared Gson, created on first request; the synchronized getter keeps concurrent
 * first calls from building two.
 */
package com.welletra.selfservice.common;

import com.google.gson.Gson;

public class GsonManager {

    private static Gson gsonInstance;

    public static synchronized Gson getInstance(){
        if(gsonInstance == null){
            gsonInstance = new Gson();
        }
        return gsonInstance;
    }
}
