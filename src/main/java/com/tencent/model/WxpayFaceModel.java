/*
 * Handles the server side of face payment: it fetches merchant configuration, trades device
 * rawdata for an authinfo string, and submits the face code either as a charge against an existing
 * order or as a direct payment. The static appid, mchid, sub_appid and sub_mchid fields are
 * process-wide state: getWxpayConfig and getAuthInfo overwrite them from replies,
 * buildMerchantInfo reads them, and getAuthInfo's route type depends on sub_mchid. Each request
 * runs on the io scheduler, is delivered on the main thread, and reports through
 * WxpayModelCallBack.
 */
package com.tencent.model;

import com.tencent.entity.FacePayAuthInfoEntity;
import com.tencent.entity.WxpayConfigEntity;
import com.tencent.presenter.WxpayFacePresenter;
import com.welletra.selfservice.R;
import com.welletra.selfservice.common.MediaPlayManager;
import com.welletra.selfservice.common.utils.CacheUtils;
import com.welletra.selfservice.common.utils.MyLog;
import com.welletra.selfservice.common.utils.MyToast;
import com.welletra.selfservice.common.utils.UserCenter;
import com.welletra.selfservice.http.EasyPaySubscriber;
import com.welletra.selfservice.http.RetrofitServiceManager;
import com.welletra.selfservice.module.entity.DirectPayEntity;
import com.welletra.selfservice.module.entity.ScanPayEntity;
import com.welletra.selfservice.net.FoodService;
import com.welletra.selfservice.net.NetManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信刷脸支付, server端交互
 */
public class WxpayFaceModel {

    /**
     * Keys of the map built by buildMerchantInfo; the presenter then adds authinfo, total_fee and
     * sometimes telephone before passing the map to WxPayFace.getWxpayfaceCode.
     */
    private static final String PARAMS_FACE_AUTHTYPE = "face_authtype";
    private static final String PARAMS_FACE_CODE_TYPE = "face_code_type";
    private static final String PARAMS_APPID = "appid";
    private static final String PARAMS_MCH_ID = "mch_id";
    private static final String PARAMS_STORE_ID = "store_id";
    private static final String PARAMS_SUB_MCH_ID = "sub_mch_id";
    private static final String PARAMS_OUT_TRADE_NO = "out_trade_no";
    private static final String PARAMS_MCH_NAME = "mch_name";

    private static final String PARAMS_AUTHINFO = "authinfo";
    private static final String PARAMS_SUB_APPID = "sub_appid";

    /**
     * Shared by every instance; each keeps the value shown until a config or authinfo reply
     * replaces it, and buildMerchantInfo copies whatever is current at call time.
     */
    public static String appid = "YOUR_WECHAT_APPID";
    public static String mchid = "YOUR_MCH_ID";
    public static String sub_appid = "";
    public static String sub_mchid = "";
    public static String version = "1.0";
    private WxpayFacePresenter wxpayFacePresenter;

    //构建商家信息
    public Map<String, String> buildMerchantInfo() {
        // store_id comes from the cached "MerchantNo" preference and is an empty string when
        // nothing was saved.
        String mch_id = CacheUtils.getMySp().getString("MerchantNo", "");
        Map<String, String> merchantInfo = new HashMap<>();
        merchantInfo.put(PARAMS_FACE_AUTHTYPE, "FACEPAY");
        merchantInfo.put(PARAMS_FACE_CODE_TYPE, "1");

        merchantInfo.put(PARAMS_APPID, appid);
        merchantInfo.put(PARAMS_MCH_ID, mchid);
        merchantInfo.put(PARAMS_STORE_ID, mch_id);
        merchantInfo.put(PARAMS_SUB_MCH_ID, sub_mchid);
        // Milliseconds divided by 100000, so 1234567890123 becomes "12345678" and the number
        // changes only once every 100 seconds.
        merchantInfo.put(PARAMS_OUT_TRADE_NO, System.currentTimeMillis() / 100000 + "");

        return merchantInfo;
    }

    /**
     * 获取微信配置信息
     *
     * @param wxpayFaceCallBack
     */
    public void getWxpayConfig(final WxpayModelCallBack wxpayModelCallBack) {
        // The request runs on the io scheduler and its result is delivered on the Android main
        // thread, so both handlers below run there.
        NetManager.getNetService().wxpayConfig("").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EasyPaySubscriber<WxpayConfigEntity>(null) {

                    @Override
                    protected void onFail(String errCode, String msg, Object data) {
                        // Only a toast: no callback is made, so the presenter's merchantInfo stays
                        // as it was (empty on first use) and startFaceService then returns false.
                        MyToast.makeText(msg);
                    }

                    @Override
                    protected void onSuccess(WxpayConfigEntity wxpayConfigEntity) {
                        // appid and mchid keep their old values when the reply's are null or
                        // empty.
                        if(null != wxpayConfigEntity.appid && wxpayConfigEntity.appid.length() > 0){
                            WxpayFaceModel.appid = wxpayConfigEntity.appid;
                        }

                        if(null !=wxpayConfigEntity.mchid && wxpayConfigEntity.mchid.length() > 0){
                            WxpayFaceModel.mchid = wxpayConfigEntity.mchid;
                        }
                        // Overwritten even with null or empty, unlike the two ids above;
                        // getAuthInfo reads it to choose the route type.
                        WxpayFaceModel.sub_mchid = wxpayConfigEntity.sub_mchid;

                        // The presenter rebuilds merchantInfo only when this status is "200".
                        wxpayModelCallBack.onConfigResult(wxpayConfigEntity.status);
                    }

                });

    }

    /**
     * 获取微信支付的authinfo
     *
     * @param rawData
     * @param wxpayModelCallBack
     */
    public void getAuthInfo(String rawData, final WxpayModelCallBack wxpayModelCallBack) {

        //如果有服务商
        String routeType = "0";
        // Route type is "50" only for an exact empty sub_mchid; a non-empty value or null sends
        // "0".
        if ("".equals(sub_mchid)) {
            routeType = "50";
        }

        NetManager.getNetService().getWxpayFaceAuthInfo(rawData, routeType).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EasyPaySubscriber<FacePayAuthInfoEntity>(null) {

                    @Override
                    protected void onFail(String errCode, String msg, Object data) {
                        MyToast.makeText(msg);
                    }

                    @Override
                    protected void onSuccess(FacePayAuthInfoEntity result) {

                        // A reply with a non-empty appid overwrites all four ids, the others even
                        // when null, and re-runs onConfigResult so the presenter can rebuild
                        // merchantInfo from them; without an appid the ids from getWxpayConfig
                        // stay.
                        if (result.appid != null && result.appid.length() > 0) {
                            WxpayFaceModel.appid = result.appid;
                            WxpayFaceModel.mchid = result.mch_id;

                            WxpayFaceModel.appid = result.appid;
                            WxpayFaceModel.sub_appid = result.sub_appid;
                            WxpayFaceModel.sub_mchid = result.sub_mch_id;

                            // onInitResult runs after this, so when a "200" status rebuilds
                            // merchantInfo, execute writes authinfo and total_fee into the rebuilt
                            // map that getWxpayfaceCode receives.
                            wxpayModelCallBack.onConfigResult(result.status);
                        }

                        // Reached whether or not the ids were updated, passing the authinfo as
                        // received, null included, on to the presenter's execute.
                        wxpayModelCallBack.onInitResult(result.authinfo);
                        MyLog.iModule("AuthInfo->" + result.authinfo);

                    }
                });

    }

    /**
     * 使用刷脸支付码支付订单
     *
     * @param mPaidData
     * @param mPrepayId
     * @param mFaceCode
     */
    public void startChargeback(String mPaidData, String mPrepayId, String mFaceCode, final WxpayModelCallBack wxpayModelCallBack, final int payChannelCodeValue) {
        // The current employee name is sent with the charge together with the order data, face
        // code and prepay id.
        String employeeName = UserCenter.getEmployeeName();
        NetManager.getNetService().scanPay(mPaidData, mFaceCode, employeeName, mPrepayId, "1").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EasyPaySubscriber<ScanPayEntity>(null) {

                    @Override
                    protected void onFail(String errCode, String msg, Object data) {
                        //处理失败，提醒
                        MediaPlayManager.getInstance().play(R.raw.m11);
                        // Failure plays a sound, shows the server message and forwards it to
                        // onFail, where the presenter reports code "-1".
                        MyToast.makeText(msg);
                        wxpayModelCallBack.onFail(msg);
                    }

                    @Override
                    protected void onSuccess(ScanPayEntity result) {
                        // payChannelCodeValue is passed back unchanged; the presenter uses it to
                        // decide whether to report the result to WxPayFace first.
                        wxpayModelCallBack.onPayResult(result, payChannelCodeValue);
                    }

                });

    }

    public void directPay(String mFaceCode, String mPayAmount, final WxpayModelCallBack wxpayModelCallBack, final int payChannelCodeValue) {
        String employeeName = UserCenter.getEmployeeName();
        // Unlike the other calls this one builds FoodService through RetrofitServiceManager rather
        // than NetManager.
        RetrofitServiceManager.getInstance().create(FoodService.class)
                .directPay(employeeName, mFaceCode, mPayAmount, "1", "1").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EasyPaySubscriber<DirectPayEntity>(null) {
                    @Override
                    protected void onFail(String errCode, String msg, Object o) {
                        //处理失败，提醒
                        MediaPlayManager.getInstance().play(R.raw.m11);
                        MyToast.makeText(msg);
                        wxpayModelCallBack.onFail(msg);
                    }

                    @Override
                    protected void onSuccess(DirectPayEntity directPayEntity) {
                        // Only payStatus "804" counts as success; any other status plays the
                        // failure sound, shows statusMsg and calls onFail.
                        if ("804".equals(directPayEntity.payStatus)) {
                            // mPayAmount is echoed back as payCost so the listener sees the amount
                            // that was submitted.
                            wxpayModelCallBack.onDirectPayResult(directPayEntity, mPayAmount, payChannelCodeValue);
                        } else {
                            //处理失败，提醒
                            MediaPlayManager.getInstance().play(R.raw.m11);
                            MyToast.makeText(directPayEntity.statusMsg);
                            wxpayModelCallBack.onFail(directPayEntity.statusMsg);
                        }
                    }
                });
    }

    /**
     * Implemented by WxpayFacePresenter; each method is invoked from a subscriber that observes on
     * the main thread.
     */
    public interface WxpayModelCallBack {

        /**
         * 获取微信商家配置返回的结果
         *
         * @param resultStr
         */
        void onConfigResult(String resultStr);

        /**
         * 获取AuthInfo返回的结果
         *
         * @param resultStr
         */
        void onInitResult(String resultStr);

        /**
         * 支付返回结果
         *
         * @param scanPayEntity
         */
        void onPayResult(ScanPayEntity scanPayEntity, int payChannelCodeValue);

        /**
         * Called only when directPay's reply has payStatus "804"; payCost is the amount string
         * given to directPay.
         */
        void onDirectPayResult(DirectPayEntity directPayEntity, String payCost, int payChannelCodeValue);

        /**
         * 支付异常
         * @param msg
         */
        void onFail(String msg);
    }
}
