/*
 * Shows an ad banner and waits for a table code, checks it with the server, and on success opens
 * CreateOrderActivity with the order extras this screen was started with. On creation it reads
 * those extras from the launching Intent, requests ads, and picks a scanner. If the face-pay app
 * is present it initialises WxPayFace and uses its code scanner; otherwise it uses ScanManager at
 * once. Both scanners feed checkTableNum, and a failed check restarts the scanner the device
 * supports, so scanning repeats until a code passes or the user cancels. onDestroy stops both
 * scanners and releases the face-pay module.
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

import androidx.viewpager.widget.ViewPager;

import com.shizhefei.view.indicator.BannerComponent;
import com.shizhefei.view.indicator.Indicator;
import com.tencent.utils.InstallApkUtils;
import com.tencent.wxpayface.IWxPayfaceCallback;
import com.tencent.wxpayface.WxPayFace;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.welletra.selfservice.R;
import com.welletra.selfservice.common.MediaPlayManager;
import com.welletra.selfservice.common.ScanManager;
import com.welletra.selfservice.common.base.BaseActivity;
import com.welletra.selfservice.common.base.BaseResponseEntity;
import com.welletra.selfservice.common.utils.CollectionUtil;
import com.welletra.selfservice.common.utils.MyLog;
import com.welletra.selfservice.common.utils.MyToast;
import com.welletra.selfservice.http.EasyPaySubscriber;
import com.welletra.selfservice.http.RetrofitServiceManager;
import com.welletra.selfservice.module.entity.TransListEntity;
import com.welletra.selfservice.module.utils.IntentUtils;
import com.welletra.selfservice.net.AdEntity;
import com.welletra.selfservice.net.FoodService;
import com.welletra.selfservice.net.NetManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;

/**
 * <pre>
 *     desc   : 扫描桌台码界面
 *          没有人脸支付模块时改用扫码器扫码.
 * </pre>
 */
public class ScanTableActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Keys read from the Map that WxPayFace callbacks return; isSuccessInfo accepts a result only
     * when RETURN_CODE maps to exactly "SUCCESS", and RETURN_MSG is only logged.
     */
    public static final String RETURN_CODE = "return_code";
    public static final String RETURN_MSG  = "return_msg";
    private BannerComponent            bannerComponent;
    private AdBannerAdapter            mWelcomeBannerAdapter;
    private String                     mOrderType;
    private String                     mReceiveId;
    private String                     mMenuList;
    private TransListEntity            mGoodsList;
    private String                     mTableNum;
    /**
     * Bound to the main looper, so the delayed work posted from the face-pay scan callback runs on
     * the UI thread, where checkTableNum shows its loading dialog.
     */
    private Handler                    myHandler      = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_scan_table);
        // initView must run before initData, because the ad request's success callback writes into
        // mWelcomeBannerAdapter, which initBannerView creates.
        initView();
        initData();
    }

    private void initData() {
        MediaPlayManager.getInstance().play(R.raw.m3);
        FoodService service = RetrofitServiceManager.getInstance().create(FoodService.class);
        showAd(service);
        getData();
        // Without the face-pay app, ScanManager scanning starts here; with it, scanning starts
        // later from the init callback.
        if (!initWxpayface()) {
            startScan();
        }
    }

    private void stopCodeScanner() {
        MyLog.iModule("停止扫码");
        WxPayFace.getInstance().stopCodeScanner();
    }

    /**
     * 初始化人脸支付模块
     *
     * @return 是否有人脸支付模块
     */
    private boolean initWxpayface() {
        if (isCanFacePay()) {
            WxPayFace.getInstance().initWxpayface(this, new IWxPayfaceCallback() {
                @Override
                public void response(Map info) throws RemoteException {
                    if (!isSuccessInfo(info)) {
                        MyToast.makeText(R.string.init_failed);
                        startScan();
                    } else {
                        startCodeScanner();
                    }
                }
            });
            // Returns true as soon as the module exists, before init has answered. A failed init
            // then shows a toast and starts the fallback scanner.
            return true;
        }
        return false;
    }

    /**
     * Example: a map holding return_code "FAIL" and return_msg "x" is logged and returns false,
     * and so do a null map or a missing return_code. The exceptions are built only to print a
     * stack trace and are never thrown.
     */
    private boolean isSuccessInfo(Map info) {
        if (info == null) {
            MyLog.iModule("调用返回为空, 请查看日志");
            new RuntimeException("调用返回为空").printStackTrace();
            return false;
        }
        String returnCode = (String) info.get(RETURN_CODE);
        String returnMsg = (String) info.get(RETURN_MSG);

        MyLog.iModule("response | getWxpayfaceRawdata " + returnCode + " | " + returnMsg);
        if (returnCode == null || !returnCode.equals("SUCCESS")) {
            MyLog.iModule("调用返回非成功信息, 请查看日志");
            new RuntimeException("调用返回非成功信息: " + returnMsg).printStackTrace();
            return false;
        }

        MyLog.iModule("调用返回成功");
        return true;
    }

    // 判断是否可以用人脸支付功能
    private boolean isCanFacePay() {
        if (InstallApkUtils.checkApkExist(this, InstallApkUtils.payfacePkgName)) {
            return true;
        }
        return false;
    }

    private void startCodeScanner() {
        MyLog.iModule("开始扫码");
        WxPayFace.getInstance().startCodeScanner(new IWxPayfaceCallback() {
            @Override
            public void response(Map info) throws RemoteException {
                // A null result, or any return_code other than "SUCCESS", is only logged and does
                // not trigger a check.
                if (info != null) {
                    String return_code = (String) info.get("return_code");
                    String return_msg = (String) info.get("return_msg");
                    final String code_msg = (String) info.get("code_msg");
                    MyLog.iModule(
                            "startCodeScanner, return_code : " + return_code +
                                    " return_msg : " + return_msg + " code_msg: " + code_msg);

                    if ("SUCCESS".equals(return_code)) {
                        // Waits 500 ms on the main thread, then stops the scanner before
                        // validating, so the same code is not handled twice while the check runs.
                        // A failed check starts the scanner again.
                        myHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                stopCodeScanner();
                                checkTableNum(code_msg);
                            }
                        }, 500);

                    }
                }
            }
        });
    }

    private void startScan() {
        ScanManager.getInstance().scan(new ScanManager.OnScanListener() {
            @Override
            public void onSuccess(final String scanInfo) {
                // checkTableNum shows a dialog and starts a request bound to the UI, so the scan
                // result is handed to the UI thread before it is checked.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        checkTableNum(scanInfo);
                    }
                });
            }

            @Override
            public void onFailed(String message) {
                // A failed scan only shows the message; this listener does not restart the
                // scanner.
                MyToast.makeText(message);
            }
        });
    }

    /**
     * Validates the scanned table code with the server. Success opens order creation with the
     * code; failure shows the message and restarts the face-pay scanner on a face-pay device, else
     * the ScanManager scanner.
     */
    private void checkTableNum(final String scanInfo) {
        showLoading();
        NetManager.getNetService().checkTableNum(scanInfo)
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .compose(bindUntilEvent(ActivityEvent.DESTROY))
                 .subscribe(new EasyPaySubscriber<BaseResponseEntity>(getLoadingDialog()) {
            @Override
            protected void onFail(String code, String msg, Object data) {
                MyToast.makeText(msg);
                if (isCanFacePay()) {
                    startCodeScanner();// 继续扫码
                } else {
                    startScan();// 继续扫码
                }
            }

            @Override
            protected void onSuccess(BaseResponseEntity entity) {
                createOrder(scanInfo);
            }
        });
    }

    private void initView() {
        Button btnCancel = findViewById(R.id.btn_cancel_order);
        btnCancel.setOnClickListener(this);
        initBannerView();
    }

    private void initBannerView() {
        ViewPager viewPager = findViewById(R.id.banner_viewPager);
        Indicator indicator = findViewById(R.id.banner_indicator);

        // Keeps two pages on each side alive, so neighbouring ad pages are built before they slide
        // into view.
        viewPager.setOffscreenPageLimit(2);
        bannerComponent = new BannerComponent(indicator, viewPager, false);

        mWelcomeBannerAdapter = new AdBannerAdapter(this);
        bannerComponent.setAdapter(mWelcomeBannerAdapter);
        // Pages advance every 3000 ms, but only after updateAutoPlay has started auto-play.
        bannerComponent.setAutoPlayTime(3000);
        bannerComponent.setCurrentItem(0, false);

    }

    /**
     * Runs from onStart and again after ads load. Zero or one page stops auto-play and two or more
     * start it, so a single ad never cycles onto itself.
     */
    private void updateAutoPlay() {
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

    /**
     * Pairs with onStart, so the banner stops advancing while the screen is hidden.
     */
    @Override
    public void onStop() {
        super.onStop();
        bannerComponent.stopAutoPlay();
    }

    /**
     * Reads the order extras from the launching screen. A missing extra leaves its field null, and
     * that null is passed on to IntentUtils.getCreateIntent.
     */
    public void getData() {
        Intent intent = getIntent();
        mOrderType = intent.getStringExtra("orderType");
        mReceiveId = intent.getStringExtra("receive_id");
        mMenuList = intent.getStringExtra("menu_list");
        mGoodsList = intent.getParcelableExtra("goods_list");
        mTableNum = intent.getStringExtra("tableName");
    }

    /**
     * The checked scan text goes in as the sixth argument and an empty string as the last. This
     * activity is not finished, so going back returns to it.
     */
    private void createOrder(String scanInfo) {
        Intent intent = new Intent(this, CreateOrderActivity.class);
        intent = IntentUtils.getCreateIntent(intent, mOrderType, mReceiveId, mMenuList, mGoodsList, scanInfo, "");
        startActivity(intent);
    }

    /**
     * Passes a null loading dialog, so the ad request runs without blocking the screen; a failure
     * only shows a toast.
     */
    private void showAd(FoodService foodService) {
        foodService.getAd("2")
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .compose(bindUntilEvent(ActivityEvent.DESTROY))
                 .subscribe(new EasyPaySubscriber<AdEntity>(null) {
            @Override
            protected void onFail(String code, String msg, Object data) {
                MyToast.makeText(msg);
            }

            @Override
            protected void onSuccess(AdEntity entity) {
                // An empty list leaves the adapter's current pages and the auto-play state
                // unchanged.
                if (!CollectionUtil.isEmpty(entity.data)) {
                    mWelcomeBannerAdapter.setAd(entity.data);
                    updateAutoPlay();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel_order:
                finish();
                break;
        }
    }

    /**
     * Stops both scanners whichever one was used, then releases WxPayFace; these calls run even on
     * a device without the face-pay app.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScanManager.getInstance().stopScan();
        stopCodeScanner();
        //注销人脸支付模块
        WxPayFace.getInstance().releaseWxpayface(this);
        MyLog.iModule("已经关闭刷脸");
    }
}
