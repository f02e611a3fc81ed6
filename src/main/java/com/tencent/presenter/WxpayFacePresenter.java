/*
 * Runs a face-payment session between the WxPayFace SDK, the server model and a WxpayFaceCallBack
 * listener. init must run first and its config reply must report "200" to fill merchantInfo;
 * setData and optionally setPhoneNumber supply amount and order ids. startFaceService then asks
 * the SDK for rawdata, the model trades it for authinfo, and execute asks the SDK for a face code.
 * That code goes to the model as an order charge for type "1" or a direct payment otherwise, and
 * the outcome reaches the listener; close detaches it.
 */
package com.tencent.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.model.WxpayFaceModel;
import com.tencent.wxpayface.IWxPayfaceCallback;
import com.tencent.wxpayface.WxPayFace;
import com.welletra.selfservice.R;
import com.welletra.selfservice.common.MediaPlayManager;
import com.welletra.selfservice.common.utils.MyLog;
import com.welletra.selfservice.common.utils.MyToast;
import com.welletra.selfservice.common.utils.StringUtil;
import com.welletra.selfservice.module.entity.DirectPayEntity;
import com.welletra.selfservice.module.entity.ScanPayEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 刷脸支付,
 */
public class WxpayFacePresenter implements WxpayFaceModel.WxpayModelCallBack {

    private static final String TAG = WxpayFacePresenter.class.getName();

    public static final String RESPONSE_SUCCESS = "1000";
    public static final String RESPONSE_CANCEL_BY_USER = "1003";
    public static final String RESPONSE_TIMEOUT_BY_USER = "1004"; //超时
    public static final String RESPONSE_CHOOSE_OTHER_PAYMENT = "1005";
    private static final String PARAMS_TOTAL_FEE = "total_fee";
    public static final String KEY_INIT_RESP_NAME = "zim.init.resp"; //结果key
    private static final String PARAMS_AUTHINFO = "authinfo";
    private static final String PARAMS_TELEPHONE = "telephone";
    public static final String KEY_IPHONE_NUMBER = "phone_number";


    public static final String RETURN_FAILE = "SUCCESS";//业务失败
    /**
     * Compared against the SDK's return_code in isSuccessInfo and execute; only this exact string
     * counts as success.
     */
    public static final String RETURN_SUCCESS = "SUCCESS";
    public static final String FACE_CODE = "face_code"; //支付码 key
    public static final String RETURN_CODE = "return_code";
    public static final String RETURN_MSG = "return_msg";

    /**
     * Empty until onConfigResult receives "200"; execute then adds authinfo, total_fee and
     * telephone to the current map, and those entries remain until the next rebuild replaces the
     * whole map.
     */
    Map<String, String> merchantInfo = new HashMap<>();
    /**
     * Main-looper handler used to hold the success reports back by 1000 ms after the SDK
     * acknowledges the pay result.
     */
    private Handler myHandle = new Handler(Looper.getMainLooper());
    WxpayFaceCallBack wxpayFaceCallBack;
    /**
     * Amount from setData, sent both as total_fee to the SDK and as the amount of a direct
     * payment.
     */
    String money;
    String shoppingId;
    String prepayId;
    String paidData;
    Context context;

    WxpayFaceModel model;
    private String mType; // "1"= 点单, 其他 = 直接支付

    private String phoneNumber; //可以为空


    public WxpayFacePresenter(Context context, WxpayFaceModel model) {
        this.context = context;
        this.model = model;
    }

    /**
     * 设置数据
     *
     * @param paidData  支付金额
     * @param shoppingId
     * @param prepayId
     */
    public void setData(String paidData, String shoppingId, String prepayId) {
        // Stores paidData as the amount; shoppingId and prepayId are read only by the order-charge
        // path (type "1"), so a direct payment needs just the amount.
        this.money = paidData;
        this.shoppingId = shoppingId;
        this.prepayId = prepayId;
    }


    /**
     * 初始化
     */
    public void init() {
        // The reply arrives later in onConfigResult; until it brings status "200",
        // startFaceService returns false.
        model.getWxpayConfig(this);
    }

    /**
     * 设置手机号
     *
     * @param number
     */
    public void setPhoneNumber(String number) {
        phoneNumber = number;
    }

    /**
     * 获取微信刷脸支付rawData，判断刷脸环境是否OK
     */
    private void getAuthInfo() {
        // The SDK answers asynchronously through this callback; success hands the rawdata to the
        // listener and then to the model.
        WxPayFace.getInstance().getWxpayfaceRawdata(new IWxPayfaceCallback() {
            @Override
            public void response(Map info) throws RemoteException {

                // Failed or null responses are logged and reported to the caller's onFail.
                if (!isSuccessInfo(info)) {
                    wxpayFaceCallBack.onFail(null == info ? null : (String) info.get(RETURN_CODE), null == info ? null : (String) info.get(RETURN_MSG));
                    return;
                }
                // 回调成功
                MyLog.iModule("response | getWxpayfaceRawdata");
                // 获取rawdata和返回码
                String rawdata = info.get("rawdata").toString();
                // Exceptions from the callback or the request are printed and reported to onFail.
                try {
                    // 获取authinfo
                    wxpayFaceCallBack.onGetRawData(rawdata);
                    // The model's reply comes back through onConfigResult (when it carries an
                    // appid) and then onInitResult, which starts execute.
                    model.getAuthInfo(rawdata, WxpayFacePresenter.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Goes through this class's onFail, so the listener sees code "-1" with the
                    // exception message.
                    onFail(e.getMessage());
                }
            }
        });
    }

    /**
     * 是否成功获取数据 ：标准错误处理
     *
     * @param map
     * @return
     */
    private boolean isSuccessInfo(Map map) {
        // Never throws: the RuntimeExceptions below are created only so their stack traces are
        // printed.
        if (null == map) {
            MyLog.iModule("调用返回为空, 请查看日志");
            new RuntimeException("调用返回为空").printStackTrace();
            return false;
        }
        String return_code = (String) map.get(RETURN_CODE);
        String return_msg = (String) map.get(RETURN_MSG);

        MyLog.iModule("response | getWxpayfaceRawdata " + return_code + " | " + return_msg);

        // A missing return_code counts as failure, as does any value other than exactly "SUCCESS".
        if (null == return_code || !return_code.equals(RETURN_SUCCESS)) {
            MyLog.iModule("调用返回非成功信息, 请查看日志");
            new RuntimeException("调用返回非成功信息: " + return_msg).printStackTrace();
            return false;
        }

        MyLog.iModule("调用返回成功");
        return true;
    }

    /**
     * 调用微信支付
     *
     * @param callBack
     */
    public boolean startFaceService(WxpayFaceCallBack callBack, String type) {
        // mType is recorded even when the method then returns false.
        mType = type;
        // Returns false while config has not loaded or did not report "200"; the listener is not
        // stored in that case.
        if (merchantInfo == null || merchantInfo.isEmpty()) {
            return false;
        }

        this.wxpayFaceCallBack = callBack;
        // getAuthInfo only starts the asynchronous chain, so the sound plays and true is returned
        // before rawdata, authinfo or any payment exists.
        getAuthInfo();

        MediaPlayManager.getInstance().play(R.raw.m16);
        return true;
    }

    //调用刷脸服务
    public void execute(String authinfo) {
        //开始刷脸服务
        wxpayFaceCallBack.onStartFaceService();

        MyLog.iModule("authinfo:" + authinfo);
        // Written into the shared map, replacing the previous session's authinfo and total_fee.
        merchantInfo.put(PARAMS_AUTHINFO, authinfo);

        // 需要支付的金额
        merchantInfo.put(PARAMS_TOTAL_FEE, money);
        // 保存手机号
        if (!TextUtils.isEmpty(phoneNumber)) {
            // Added only when non-empty; an empty number leaves any telephone from an earlier
            // session in the map.
            merchantInfo.put(PARAMS_TELEPHONE, phoneNumber);
        }
        WxPayFace.getInstance().getWxpayfaceCode(merchantInfo, new IWxPayfaceCallback() {
            @Override
            public void response(Map info) throws RemoteException {
                Log.d(TAG, "response | getWxpayfaceCode");
                // A null answer has no code; every other code, a cancel included, reaches the
                // branches below.
                if (null == info) {
                    return;
                }
                String return_code = (String) info.get(RETURN_CODE);
                String face_code = (String) info.get(FACE_CODE);
                String return_msg = (String) info.get(RETURN_MSG);

                MyLog.iModule("face_code->" + face_code);

                // TextUtils.equals handles a null return_code; on success the listener hears of
                // the face result before the payment request is sent.
                if (TextUtils.equals(return_code, RETURN_SUCCESS)) {
                    wxpayFaceCallBack.onFaceSuccess(return_code, return_msg);

                    if ("1".equals(mType)) {
                        // Type "1" charges the existing order with shoppingId and prepayId;
                        // anything else, null included, pays money directly. Both pass 4353, so
                        // the result handlers below take their WxPayFace update branch.
                        model.startChargeback(shoppingId, prepayId, face_code, WxpayFacePresenter.this, 4353);
                    } else {
                        model.directPay(face_code, money, WxpayFacePresenter.this, 4353);
                    }
                } else if (TextUtils.equals(return_code, "USER_CANCEL")) {
                    MyLog.iModule("用户取消");
                    wxpayFaceCallBack.onFail(return_code, return_msg);
                } else if (TextUtils.equals(return_code, "SCAN_PAYMENT")) {
                    MyLog.iModule("扫码支付");
                    wxpayFaceCallBack.onFail(return_code, return_msg);
                } else if (TextUtils.equals(return_code, "FACEPAY_NOT_AUTH")) {
                    MyLog.iModule("无即时支付无权限");
                    wxpayFaceCallBack.onFail(return_code, return_msg);
                } else {
                    // Every code other than "SUCCESS" ends here or in the three branches above,
                    // which differ only in what they log; all forward the SDK's code and message
                    // to onFail.
                    wxpayFaceCallBack.onFail(return_code, return_msg);
                }
            }
        });
    }

    /**
     * 4354 goes straight to the listener; any other value, including the 4353 sent by execute,
     * first reports to WxPayFace with an empty map and only in that callback schedules onSuccess
     * one second later.
     */
    @Override
    public void onPayResult(ScanPayEntity scanPayEntity, int payChannelCodeValue) {
        //调用updateWxpayfacePayResult，设置支付结果，并处理业务
        if(payChannelCodeValue == 4354){
            wxpayFaceCallBack.onSuccess(scanPayEntity,payChannelCodeValue);
        }else{
            WxPayFace.getInstance().updateWxpayfacePayResult(new HashMap<>(), new IWxPayfaceCallback() {
                @Override
                public void response(Map info) throws RemoteException {
                    // The delayed run reads wxpayFaceCallBack at run time, so after a close() in
                    // that second nobody is told.
                    myHandle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (wxpayFaceCallBack != null)
                                wxpayFaceCallBack.onSuccess(scanPayEntity, payChannelCodeValue);
                        }
                    }, 1000);

                }
            });
        }
    }

    /**
     * Same two branches as onPayResult, but the listener receives onDirectPaySuccess with the
     * amount string that was paid.
     */
    @Override
    public void onDirectPayResult(DirectPayEntity directPayEntity, String payCost, int payChannelCodeValue) {
        if(payChannelCodeValue == 4354){
            wxpayFaceCallBack.onDirectPaySuccess(directPayEntity,payCost, payChannelCodeValue);
        }else{
            WxPayFace.getInstance().updateWxpayfacePayResult(new HashMap<>(), new IWxPayfaceCallback() {
                @Override
                public void response(Map info) throws RemoteException {
                    myHandle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (wxpayFaceCallBack != null)
                                wxpayFaceCallBack.onDirectPaySuccess(directPayEntity,payCost, payChannelCodeValue);
                        }
                    }, 1000);

                }
            });
        }
    }

    @Override
    public void onConfigResult(String resultStr) {
        // Status "200" replaces merchantInfo with a new map from the model's current static ids,
        // dropping entries execute added; any other status only shows a toast and keeps the old
        // map.
        if("200".equals(resultStr)){
            merchantInfo = model.buildMerchantInfo();
        }else{
            MyToast.makeText(StringUtil.getString(R.string.get_weixin_config_fail));
        }

    }

    /**
     * Receives the authinfo from the model, null included, and starts the SDK face-code request
     * with it.
     */
    @Override
    public void onInitResult(String resultStr) {
        //获取支付信息
        execute(resultStr);
    }

    @Override
    public void onFail(String msg) {
        Log.i("@@@@@@@@","支付异常"+msg);
        // "-1" marks failures from the model or from exceptions, as opposed to codes returned by
        // the SDK.
        wxpayFaceCallBack.onFail("-1", msg);
    }


    /**
     * Clears the callback only; replies that are still pending will then find it null, and the
     * delayed success reports are dropped.
     */
    public void close() {
        wxpayFaceCallBack = null;
    }

    /**
     * Implemented by the caller of startFaceService; onFail receives both SDK return codes and
     * "-1" for server or exception failures.
     */
    public interface WxpayFaceCallBack {

        /**
         * 刷脸成功
         *
         * @param return_code
         * @param return_msg
         */
        void onFaceSuccess(String return_code, String return_msg);

        /**
         * 获取authinfo
         *
         * @param authinfo
         */
        void onGetAuthInfoSuccess(String authinfo);

        /**
         * 支付成功
         */
        void onSuccess(ScanPayEntity scanPayEntity, int payChannelCodeValue);

        void onDirectPaySuccess(DirectPayEntity directPayEntity, String payCost, int payChannelCodeValue);

        /**
         * 失败
         *
         * @param return_code
         * @param return_msg
         */
        void onFail(String return_code, String return_msg);

        /**
         * Fired at the start of execute, once authinfo has arrived and before the SDK is asked for
         * the face code.
         */
        void onStartFaceService();

        /**
         * Fired with the SDK rawdata just before it is sent to the model for authinfo.
         */
        void onGetRawData(String rawdata);

    }
}
