package com.tencent.wxpayface;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the WeChat face-pay device (the SDK com.tencent.wxpayface and its carrier app, not
 * served here). It answers on the main thread as the device would: init and the pay-result update
 * succeed, the raw data is a fresh token, and the code scanner and the face camera wait for what a
 * person at the device presents, handed in through {@link #present(String)}.
 */
public class WxPayFace {
    private static final WxPayFace INSTANCE = new WxPayFace();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IWxPayfaceCallback mScanner;
    private IWxPayfaceCallback mCamera;

    public static WxPayFace getInstance() {
        return INSTANCE;
    }

    public void initWxpayface(Context context, IWxPayfaceCallback callback) {
        answer(callback, success());
    }

    public void releaseWxpayface(Context context) {
        mCamera = null;
    }

    public void startCodeScanner(IWxPayfaceCallback callback) {
        mScanner = callback;
    }

    public void stopCodeScanner() {
        mScanner = null;
    }

    public void getWxpayfaceRawdata(IWxPayfaceCallback callback) {
        Map<String, String> info = success();
        info.put("rawdata", UUID.randomUUID().toString());
        answer(callback, info);
    }

    public void getWxpayfaceCode(Map<String, String> merchantInfo, IWxPayfaceCallback callback) {
        mCamera = callback;
    }

    public void updateWxpayfacePayResult(Map<String, String> result, IWxPayfaceCallback callback) {
        answer(callback, success());
    }

    /**
     * A person shows a code: the face camera, when it is open, takes it as the face code; else a
     * running code scanner reads it. Returns false when neither is waiting.
     */
    public boolean present(String code) {
        Map<String, String> info = success();
        IWxPayfaceCallback callback;
        if (mCamera != null) {
            callback = mCamera;
            mCamera = null;
            info.put("face_code", code);
        } else if (mScanner != null) {
            callback = mScanner;
            info.put("code_msg", code);
        } else {
            return false;
        }
        answer(callback, info);
        return true;
    }

    /** The person cancels at the open face camera, which answers USER_CANCEL; false when it isn't open. */
    public boolean cancel() {
        if (mCamera == null) {
            return false;
        }
        Map<String, String> info = new HashMap<>();
        info.put("return_code", "USER_CANCEL");
        info.put("return_msg", "");
        answer(mCamera, info);
        mCamera = null;
        return true;
    }

    private static Map<String, String> success() {
        Map<String, String> info = new HashMap<>();
        info.put("return_code", "SUCCESS");
        info.put("return_msg", "");
        return info;
    }

    private void answer(final IWxPayfaceCallback callback, final Map<String, String> info) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.response(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
