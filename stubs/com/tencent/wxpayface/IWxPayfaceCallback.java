package com.tencent.wxpayface;

import android.os.RemoteException;

import java.util.Map;

/**
 * Stand-in for the WeChat face-pay SDK's callback (com.tencent.wxpayface, not served here): each
 * answer of the face-pay device is a map with at least "return_code".
 */
public abstract class IWxPayfaceCallback {

    public abstract void response(Map info) throws RemoteException;
}
