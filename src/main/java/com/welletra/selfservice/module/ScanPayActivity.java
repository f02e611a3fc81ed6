/*
 * Runs the payment-collection screen of the self-service terminal. It reads the order details from
 * the launching Intent, shows the amount and an ad banner, and waits for a customer's payment
 * code. If the face-pay app is installed, WxPayFace is initialized and its code scanner is used;
 * otherwise ScanManager does the scanning. Each scanned code goes to pay (an order-based scan pay
 * plus a polling timer) when mType is "1", or to directPay when it is "2". A failure restarts the
 * same scanner, and status "804" opens PayResultActivity. The timer, the scanners and the face-pay
 * session are torn down in onDestroy and finish.
 */
package com.welletra.selfservice.module;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.shizhefei.view.indicator.BannerComponent;
import com.shizhefei.view.indicator.Indicator;
import com.tencent.utils.InstallApkUtils;
import com.tencent.wxpayface.IWxPayfaceCallback;
import com.tencent.wxpayface.WxPayFace;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.welletra.selfservice.R;
import com.welletra.selfservice.common.GsonManager;
import com.welletra.selfservice.common.MediaPlayManager;
import com.welletra.selfservice.common.ScanManager;
import com.welletra.selfservice.common.base.BaseActivity;
import com.welletra.selfservice.common.base.BaseResponseEntity;
import com.welletra.selfservice.common.utils.CacheKey;
import com.welletra.selfservice.common.utils.CacheUtils;
import com.welletra.selfservice.common.utils.CollectionUtil;
import com.welletra.selfservice.common.utils.MyLog;
import com.welletra.selfservice.common.utils.MyToast;
import com.welletra.selfservice.common.utils.UserCenter;
import com.welletra.selfservice.http.EasyPaySubscriber;
import com.welletra.selfservice.http.RetrofitServiceManager;
import com.welletra.selfservice.module.entity.DirectPayEntity;
import com.welletra.selfservice.module.entity.PayResultEntity;
import com.welletra.selfservice.module.entity.PaymentData;
import com.welletra.selfservice.module.entity.PaymentTypeEntity;
import com.welletra.selfservice.module.entity.ScanPayEntity;
import com.welletra.selfservice.net.AdEntity;
import com.welletra.selfservice.net.FoodService;
import com.welletra.selfservice.net.NetManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ScanPayActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_pay_type_wechat;//微信支付方式
    private LinearLayout ll_pay_type_alipay;//支付宝支付方式
    private View v_pay_type;//支付方式分隔线
    private TextView tv_payprice;//支付金额
    private String shoppingId;//订单号
    /**
     * Taken from the "prepay_id" Intent extra, sent with scanPay and forwarded to the result
     * screen.
     */
    private String prepayId;
    /**
     * Bound to the main looper, so the delayed runnable posted from the face-pay scanner callback
     * starts the payment request on the UI thread.
     */
    private Handler myHandler = new Handler (Looper.getMainLooper());

    /**
     * Created together with task in startTimer and cleared together in stopTimer; a null timer
     * means no polling is running. The first query waits one full INTERVAL_TIME (30,000 ms), and
     * later ones repeat at that same period.
     */
    private Timer timer;
    private TimerTask task;
    //查询间隔时间
    private long INTERVAL_TIME = 30 * 1000;
    private BannerComponent bannerComponent;
    private AdBannerAdapter mWelcomeBannerAdapter;

    /**
     * Keys read from the Map responses that WxPayFace callbacks deliver.
     */
    public static final String RETURN_CODE = "return_code";
    public static final String RETURN_MSG = "return_msg";

    /**
     * "1" routes a scanned code to pay and "2" to directPay; for any other value a scanned code is
     * dropped and no scanner is restarted.
     */
    private String mType;
    /**
     * Raw amount string from the Intent. It is shown after "¥", sent to directPay and passed on to
     * the result screen by the polling path.
     */
    private String mPayAmount;

    private PaymentTypeEntity payTypeEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //没有标题
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_scan);

        // initView has to run first, because getData and queryPayType write to the views it looks
        // up.
        initView();
        initData();
    }

    /**
     * getData runs before either scanner starts, because the scan callbacks read mType, shoppingId
     * and prepayId. When initWxpayface returns false the face-pay app is absent, so ScanManager is
     * used instead.
     */
    private void initData() {
        MediaPlayManager.getInstance().play(R.raw.m4);
        FoodService service = RetrofitServiceManager.getInstance().create(FoodService.class);
        showAd(service);

        getData();
        queryPayType();
        if (!initWxpayface()) {
            startScan();
        }
    }

    /**
     * Reads the cached JSON under "payment_type". If it parses to nothing or has no paymentData,
     * both payment rows stay visible.
     */
    private void queryPayType() {
        String type = CacheUtils.getStringData("payment_type", "");
        payTypeEntity = GsonManager.getInstance().fromJson(type, PaymentTypeEntity.class);

        if (payTypeEntity != null && !CollectionUtil.isEmpty(payTypeEntity.paymentData)) {
            //支付方式：1：微信，3：支付宝
            boolean haveWX = false;
            boolean haveAlipay = false;
            for (int i = 0; i < payTypeEntity.paymentData.size(); i++) {
                PaymentData entity = payTypeEntity.paymentData.get(i);
                if ("1".equals(entity.payType)) {
                    haveWX = true;
                } else if ("3".equals(entity.payType)) {
                    haveAlipay = true;
                }
            }
            // For example, a list holding only payType "1" keeps the WeChat row visible and hides
            // the Alipay row. The shared divider is hidden whenever either row is missing.
            if (!haveWX) {
                ll_pay_type_wechat.setVisibility(View.GONE);
                v_pay_type.setVisibility(View.GONE);
            }

            if (!haveAlipay) {
                ll_pay_type_alipay.setVisibility(View.GONE);
                v_pay_type.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 开启扫码支付
     */
    private void startScan() {
        ScanManager.getInstance().scan(new ScanManager.OnScanListener() {
            @Override
            public void onSuccess(final String scanInfo) {
                // The sound and the payment request both run on the UI thread, and the request
                // shows a loading dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MediaPlayManager.getInstance().play(R.raw.m5);//扫码成功，开始支付
                        if ("1".equals(mType)) {
                            pay(scanInfo);
                        } else if ("2".equals(mType)) {
                            directPay(scanInfo);
                        }
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                MyToast.makeText(msg);
            }
        });
    }

    /**
     * Pays the amount without an order id, passing the employee name, the code and two fixed
     * flags. No polling timer is started here, and on success the result screen gets shoppingId
     * and prepayId from the response rather than from the Intent.
     */
    private void directPay(String code) {
        showLoading();
        FoodService service = RetrofitServiceManager.getInstance().create(FoodService.class);
        service.directPay(UserCenter.getEmployeeName(), code, mPayAmount,
                "1", "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<DirectPayEntity>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new EasyPaySubscriber<DirectPayEntity>(getLoadingDialog()) {
                    @Override
                    protected void onFail(String code, String msg, Object originalResponse) {
                        MediaPlayManager.getInstance().play(R.raw.m11);
                        MyToast.makeText(msg);
                        // Retries use the same path that initData chose: the face-pay code scanner
                        // if the app is installed, otherwise ScanManager.
                        if (isCanFacePay()) {
                            startCodeScanner();//失败之后再次启动扫码
                        } else {
                            startScan();
                        }
                    }

                    @Override
                    protected void onSuccess(DirectPayEntity entity) {
                        goToPayResult(entity.shoppingId, mPayAmount, entity.prepayId);
                    }
                });
    }

    /**
     * 初始化布局
     */
    private void initView() {
        ll_pay_type_wechat = findViewById(R.id.ll_pay_type_wechat);
        v_pay_type = findViewById(R.id.v_pay_type);
        ll_pay_type_alipay = findViewById(R.id.ll_pay_type_alipay);
        tv_payprice = findViewById(R.id.tv_payprice);
        ImageView iv_print = findViewById(R.id.iv_print);
        Button btn_cancel_order = findViewById(R.id.btn_cancel_order);
        btn_cancel_order.setOnClickListener(this);

        // Loads the guide image from resources into iv_print.
        Glide.with (ScanPayActivity.this)
                .load(R.drawable.yindao)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)// SOURCE缓存原始数据
                .into(iv_print);

        initBannerView();
    }



    /**
     * Autoplay is configured with 3000 ms but not started here; updateAutoPlay starts it from
     * onStart and again after the ads load.
     */
    private void initBannerView(){
        ViewPager viewPager = findViewById(R.id.banner_viewPager);
        Indicator indicator = findViewById(R.id.banner_indicator);
        viewPager.setOffscreenPageLimit(2);
        bannerComponent = new BannerComponent(indicator, viewPager, false);
        mWelcomeBannerAdapter = new AdBannerAdapter(this);

        bannerComponent.setAdapter(mWelcomeBannerAdapter);

        bannerComponent.setAutoPlayTime(3000);
        bannerComponent.setCurrentItem(0, false);
    }

    /**
     * With zero or one page there is nothing to rotate, so autoplay stops; for example, 1 ad stops
     * it and 2 ads start it.
     */
    private void updateAutoPlay(){
        if (mWelcomeBannerAdapter.getCount() <= 1) {
            bannerComponent.stopAutoPlay();
        } else {
            bannerComponent.startAutoPlay();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        updateAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Halts rotation while the screen is not visible; onStart resumes it through
        // updateAutoPlay.
        bannerComponent.stopAutoPlay();
    }

    /**
     * 获取支付参数
     */
    public void getData() {
        // Copies the four extras set by the launching screen; every later request depends on them.
        mType = getIntent().getStringExtra("choose_type");
        shoppingId = getIntent().getStringExtra("shoppingId");
        prepayId = getIntent().getStringExtra("prepay_id");
        mPayAmount = getIntent().getStringExtra("pay_amount");
        tv_payprice.setText("¥" + mPayAmount);
    }

    /**
     * 用扫到的付款码发起支付，并开始轮询支付结果
     *
     * @param code
     */
    private void pay(String code) {
        // The timer starts before the request, so polling through queryTransStatus can still reach
        // the result screen while scanPay is pending. startTimer does nothing if a timer already
        // exists.
        startTimer();
        showLoading();
        String employeeCode = UserCenter.getEmployeeName();
        FoodService service = RetrofitServiceManager.getInstance().create(FoodService.class);
        service.scanPay(shoppingId, code, employeeCode, prepayId, "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<ScanPayEntity>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new EasyPaySubscriber<ScanPayEntity>(getLoadingDialog()) {
                    @Override
                    protected void onSuccess(ScanPayEntity result) {
                        // Stopped for every status, so a status other than "804" ends polling
                        // until the next scan calls pay again.
                        stopTimer();//得到支付结果，取消定时器
                        if ("804".equals(result.payStatus)) {
                            // This path passes the amount from the response, while the polling
                            // path passes mPayAmount.
                            goToPayResult(shoppingId, result.payAmount, prepayId);
                        } else {
                            MediaPlayManager.getInstance().play(R.raw.m11);
                            Toast.makeText(ScanPayActivity.this, result.statusMsg, Toast.LENGTH_SHORT).show();
                            //支付失败，继续扫码支付
                            if (isCanFacePay()) {
                                startCodeScanner();//失败之后再次启动扫码
                            } else {
                                startScan();
                            }
                        }
                    }

                    @Override
                    protected void onFail(String code, String msg, Object result) {
                        MediaPlayManager.getInstance().play(R.raw.m11);
                        Toast.makeText(ScanPayActivity.this, msg, Toast.LENGTH_SHORT).show();
                        //请求失败，重新扫
                        if (isCanFacePay()) {
                            startCodeScanner();//失败之后再次启动扫码
                        } else {
                            startScan();
                        }
                    }

                    // Keeps the default network-error handling from super and then cancels
                    // polling.
                    @Override
                    protected void onNetError(String code, String msg) {
                        super.onNetError(code, msg);
                        stopTimer();
                    }
                });
    }

    /**
     * Releases stock held for the order unless the cached IS_ZERO_STOCK_SALE flag is "1". The
     * default "0" means the release request is sent; a success is only logged.
     */
    private void returnTempStock(String shoppingId) {
        boolean isZeroStockSale=("1".equals(CacheUtils.getStringData(CacheKey.IS_ZERO_STOCK_SALE,"0")));
        if(!isZeroStockSale){
            NetManager.getNetService().returnTempStock(shoppingId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<BaseResponseEntity>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new EasyPaySubscriber<BaseResponseEntity>(getLoadingDialog()) {
                        @Override
                        protected void onSuccess(BaseResponseEntity result) {
                            MyLog.iModule("取消锁定库存成功了");
                        }

                        @Override
                        protected void onFail(String code, String msg, Object result) {
                            MyToast.makeText(msg);
                        }
                    });
        }
    }

    /**
     * The amount extra is a full sentence: pay_successfully text + payAmount + yuan text. finish
     * then closes this screen, which also releases face-pay.
     */
    private void goToPayResult(String shoppingId, String payAmount, String prepayId) {
        Intent intent = new Intent(ScanPayActivity.this, PayResultActivity.class);
        intent.putExtra("shoppingId", shoppingId);
        intent.putExtra("prepay_id", prepayId);
        intent.putExtra("pay_amount", getString(R.string.pay_successfully) + payAmount + getString(R.string.yuan));
        startActivity(intent);
        finish();
    }

    /**
     * 开始轮询查询计时器
     */
    public void startTimer() {
        // Schedules queryTransStatus at INTERVAL_TIME, then every INTERVAL_TIME after, so queries
        // go out at 30 s, 60 s, 90 s after pay. The task runs on the Timer's own thread, and
        // observeOn brings the results back to the main thread.
        if (timer == null) {
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    queryTransStatus(shoppingId);
                }
            };
            timer.schedule(task, INTERVAL_TIME, INTERVAL_TIME);
        }
    }

    /**
     * 停止轮询查询计时器
     */

    public void stopTimer() {
        // Both fields are nulled because a cancelled java.util.Timer cannot be scheduled again;
        // the null lets startTimer build a fresh one.
        if (timer != null) {
            task.cancel();
            timer.cancel();
            task = null;
            timer = null;
        }
    }

    /**
     * Only status "804" acts: it stops polling and opens the result screen with mPayAmount. Other
     * statuses and onFail do nothing, so the next timer tick simply asks again.
     */
    private void queryTransStatus(final String shoppingId) {
        NetManager.getNetService().queryTransResult(shoppingId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<PayResultEntity>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new EasyPaySubscriber<PayResultEntity>(getLoadingDialog()) {
                    @Override
                    protected void onSuccess(PayResultEntity entity) {
                        if ("804".equals(entity.payStatus)) {
                            stopTimer();
                            goToPayResult(shoppingId, mPayAmount, prepayId);
                        }
                    }

                    @Override
                    protected void onNetError(String code, String msg) {
                        super.onNetError(code, msg);
                    }

                    @Override
                    protected void onFail(String code, String msg, Object result) {

                    }
                });
    }


    /**
     * Passing null as the loading dialog means no spinner appears for the ad request. An empty ad
     * list leaves the adapter as it is.
     */
    private void showAd(FoodService foodService) {
        foodService.getAd("2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<AdEntity>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new EasyPaySubscriber<AdEntity>(null) {
                    @Override
                    protected void onFail(String code, String msg, Object result) {
                        MyToast.makeText(msg);
                    }

                    @Override
                    protected void onSuccess(AdEntity result) {
                        if (!CollectionUtil.isEmpty(result.data)) {
                            mWelcomeBannerAdapter.setAd(result.data);
                            // Run again because the page count has just changed.
                            updateAutoPlay();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // returnTempStock only starts an asynchronous request, so WelcomeActivity opens
            // without waiting for the stock release to finish.
            case R.id.btn_cancel_order:
                returnTempStock(shoppingId);
                Intent intent = new Intent(ScanPayActivity.this, WelcomeActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops ScanManager and polling; the face-pay session is released in finish instead.
        super.onDestroy();
        ScanManager.getInstance().stopScan();
        stopTimer();//取消定时器
    }

    /**
     * Only a "SUCCESS" return_code goes on to payment. After a 500 ms delay on the main handler,
     * the code scanner is stopped and code_msg is sent to pay or directPay. A failed payment then
     * calls this method again.
     */
    private void startCodeScanner() {
        MyLog.iModule("开始扫码");
        WxPayFace.getInstance().startCodeScanner(new IWxPayfaceCallback() {
            @Override
            public void response(Map response) throws RemoteException {
                if (response != null) {
                    final String return_code = (String) response.get(RETURN_CODE);
                    String return_msg = (String) response.get(RETURN_MSG);
                    final String code_msg = (String) response.get("code_msg");
                    MyLog.iModule("startCodeScanner, return_code : " + return_code + " " + "return_msg : " + return_msg + " " + "code_msg: " + code_msg);
                    // Other return codes are only logged, and the scanner is not restarted from
                    // here.
                    if ("SUCCESS".equals(return_code)) {
                        myHandler.postDelayed (new Runnable (){
                            @Override
                            public void run () {
                                stopCodeScanner();

                                if ("1".equals(mType)) {
                                    pay(code_msg);
                                } else if ("2".equals(mType)) {
                                    directPay(code_msg);
                                }
                            }
                        },500);
                    }
                }
            }
        });
    }

    // 停止当前扫码监听
    private void stopCodeScanner() {
        MyLog.iModule("停止扫码");
        WxPayFace.getInstance().stopCodeScanner();
    }

    /**
     * 初始化微信人脸支付环境
     */
    private boolean initWxpayface() {
        // A false return makes initData fall back to ScanManager at once. A true return leaves the
        // choice of scanner to the init callback.
        if (isCanFacePay()) {
            // The method returns true as soon as init is requested, not when init succeeds; an
            // init failure shows a toast and starts the fallback scanner.
            WxPayFace.getInstance().initWxpayface(this, new IWxPayfaceCallback() {
                @Override
                public void response(Map response) throws RemoteException {
                    // 对返回信息进行判空处理
                    if (!isSuccessInfo(response)) {
                        MyToast.makeText(R.string.init_failed);
                        startScan();
                    } else {
                        startCodeScanner();//初始化成功之后就开始扫描
                    }
                }
            });
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断返回值是否为成功
     * @param response
     * @return
     */
    private boolean isSuccessInfo(Map response) {
        String return_code;
        String return_msg;
        // A null response counts as failure. The RuntimeException built below is only printed for
        // its stack trace and is never thrown.
        if (response == null) {
            MyLog.iModule("调用返回为空, 请查看日志");
            new RuntimeException("调用返回为空").printStackTrace();
            return false;
        }
        return_code = (String) response.get("return_code");
        return_msg = (String) response.get("return_msg");

        MyLog.iModule("response | getWxpayfaceRawdata " + return_code + " | " + return_msg);

        // Only the exact string "SUCCESS" counts; a missing or different return_code is logged
        // together with return_msg.
        if (return_code != null && return_code.equals( "SUCCESS")) {
            MyLog.iModule("调用返回成功");
            return true;
        } else {
            MyLog.iModule("调用返回非成功信息, 请查看日志");
            new RuntimeException("调用返回非成功信息: " + return_msg).printStackTrace();
            return false;
        }
    }

    /**
     * 判断是否有刷脸支付的app
     * @return
     */
    private boolean isCanFacePay() {
        // Checks whether the face-pay package is installed each time it is called. Because
        // initialization and every retry call it, the choice of scanner is evaluated anew each
        // time.
        if (InstallApkUtils.checkApkExist(this, InstallApkUtils.payfacePkgName)) {
            return true;
        }
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        WxPayFace.getInstance().releaseWxpayface(this);
        MyLog.iModule("已经关闭刷脸");
    }
}
