/*
 * Runs the kiosk's start screen. It shows an ad banner and asks for storage and package-install
 * permissions. Once they are granted it calls initData, which checks the network and the server's
 * app version; next() then fills the local cache, binds the heartbeat service and opens a
 * websocket that delivers print jobs. The permission callbacks, the offline retry timer and the
 * download thread all end in initData or next(), and isPermissionGranted makes initData start only
 * once. The websocket client, the heartbeat binder and mHandler are shared by the UI thread, the
 * socket's threads and the download thread. Touching the screen or an ad opens ChooseTypeActivity.
 */
package com.welletra.selfservice.module;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.shizhefei.view.indicator.BannerComponent;
import com.shizhefei.view.indicator.Indicator;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.welletra.selfservice.AppUtils;
import com.welletra.selfservice.Application;
import com.welletra.selfservice.FileUtil;
import com.welletra.selfservice.R;
import com.welletra.selfservice.common.GsonManager;
import com.welletra.selfservice.common.base.BaseActivity;
import com.welletra.selfservice.common.base.BaseResponseEntity;
import com.welletra.selfservice.common.utils.CacheKey;
import com.welletra.selfservice.common.utils.CacheUtils;
import com.welletra.selfservice.common.utils.CollectionUtil;
import com.welletra.selfservice.common.utils.DeviceIdUtils;
import com.welletra.selfservice.common.utils.DimensUtil;
import com.welletra.selfservice.common.utils.MyLog;
import com.welletra.selfservice.common.utils.MyToast;
import com.welletra.selfservice.common.utils.NetUtils;
import com.welletra.selfservice.common.utils.StringUtil;
import com.welletra.selfservice.common.utils.UserCenter;
import com.welletra.selfservice.http.EasyPaySubscriber;
import com.welletra.selfservice.http.HttpConstants;
import com.welletra.selfservice.http.ResponseStatus;
import com.welletra.selfservice.http.RetrofitServiceManager;
import com.welletra.selfservice.module.Helper.FormatHelper;
import com.welletra.selfservice.module.entity.GoodsEntity;
import com.welletra.selfservice.module.entity.InfoEntity;
import com.welletra.selfservice.module.entity.MemberLevelEntity;
import com.welletra.selfservice.module.entity.PaymentTypeEntity;
import com.welletra.selfservice.module.entity.RemarkEntity;
import com.welletra.selfservice.module.entity.VersionEntity;
import com.welletra.selfservice.module.entity.WsBusinessSendEntity;
import com.welletra.selfservice.module.entity.WsConnEntity;
import com.welletra.selfservice.module.entity.WsReceiveEntity;
import com.welletra.selfservice.module.entity.WsSendEntity;
import com.welletra.selfservice.module.print.Device;
import com.welletra.selfservice.module.print.PrintManager;
import com.welletra.selfservice.module.print.entity.PrintContentEntity;
import com.welletra.selfservice.module.print.entity.PrintData;
import com.welletra.selfservice.module.service.HeartbeatService;
import com.welletra.selfservice.module.service.OnTimerServiceListener;
import com.welletra.selfservice.module.utils.DialogManager;
import com.welletra.selfservice.module.utils.WsStatus;
import com.welletra.selfservice.module.view.ActivateDialog;
import com.welletra.selfservice.module.view.CommonDialog;
import com.welletra.selfservice.module.view.SingleDialog;
import com.welletra.selfservice.net.AdEntity;
import com.welletra.selfservice.net.AdItemEntity;
import com.welletra.selfservice.net.FoodService;
import com.welletra.selfservice.net.NetManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

/**
 * Also acts as the banner's click listener, so an ad click opens ChooseTypeActivity in the same
 * way as a touch on the screen.
 */
public class WelcomeActivity extends BaseActivity implements AdBannerAdapter.OnItemClickListener {
    /**
     * Action of the broadcast PendingIntent handed to UsbManager.requestPermission; the system
     * sends it back with the user's answer about a USB printer.
     */
    public static final String ACTION_USB_PERMISSION = "com.usb.printer.USB_PERMISSION";

    /**
     * Fixed file name for the downloaded update, so each new download overwrites the previous file
     * in the Download folder.
     */
    private static final String appName = "SelfService.apk";
    /**
     * Authority passed to FileProvider.getUriForFile when building the install Intent; it has to
     * match the provider declared for the app.
     */
    private static final String fileProvider = "com.welletra.selfservice.fileprovider";
    private RelativeLayout rl_no_login;
    private TextView tv_description;
    /**
     * Chooses what btn_exit does on the error panel: ERR_TYPE_NO_CONNECT finishes and ends the
     * process, ERR_TYPE_NO_LOGIN opens LoginActivity.
     */
    private int errType = ERR_TYPE_NO_LOGIN;
    private static final int ERR_TYPE_NO_CONNECT = 0;
    private static final int ERR_TYPE_NO_LOGIN = 1;
    private Dialog mDownloadDialog;
    /* 下载包安装路径 */
    private String mSavePath;
    /**
     * Download address copied from the version response when the user taps update; the download
     * thread reads it afterwards.
     */
    private String downUrl;
    private ProgressBar mProgress;
    /**
     * Written by the download dialog's cancel button on the UI thread and checked by the download
     * loop after each buffer it writes.
     */
    private boolean cancelUpdate = false;
    /* 更新进度条 */
    private int progress;
    /**
     * Retrofit service for the ad, info-flag and machine-heartbeat calls; onCreate creates it
     * before any of those queries can run.
     */
    private FoodService foodService;
    /**
     * Codes the download thread posts to mHandler, which handles them on the main looper.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int DOWNLOAD_CANCEL = 3;
    private CommonDialog dialog;
    /**
     * Printer list read through FileUtil after storage access is granted; null means the read
     * failed.
     */
    private List<Device> devices;
    /**
     * Replaced on every connectService() call and set to null by closeConnect(); the heartbeat
     * callback reads null as "no connection opened yet".
     */
    WebSocketClient mWebSocketClient;
    private UsbManager usbManager;
    private PendingIntent mPermissionIntent;
    /**
     * Set when HeartbeatService binds; until then remarkTime does nothing.
     */
    private HeartbeatService.MyBinder myBinder;
    private ServiceConn serviceConn;
    /**
     * Storage permission name, also reused as the action of the broadcast sent after the printer
     * list has been read.
     */
    private static final String ACTION_WRITE_EXTERNAL_STORAGE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Set to true just before the first initData call; every grant path checks it first, so
     * initData starts only once.
     */
    private boolean isPermissionGranted = false;
    /**
     * While true, connectService returns at once and opens no socket.
     */
    private boolean renewIntent = false;
    /**
     * Set when the user-activation dialog appears, so later queryFlag results (onResume runs it
     * again) don't stack that dialog or the shop dialog on top of it.
     */
    private boolean mIsShowingDialog = false;

    private AdBannerAdapter mWelcomeBannerAdapter;
    private BannerComponent bannerComponent;

    /**
     * Counts offline attempts in initData; on the 30th the retries stop and the no-connection
     * panel is shown.
     */
    private int count = 0; //无网络重试次数计数

    /**
     * Shows the loading indicator, builds the views and the Retrofit service, then starts the
     * permission request that eventually calls initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoading();
        // The no-title window feature has to be requested before setContentView, which this order
        // keeps.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_welcome);
        foodService = RetrofitServiceManager.getInstance().create(FoodService.class);
        initView();
        // The rest of startup waits for the permission callbacks; nothing is loaded until one of
        // them calls initData.
        initPermission();

    }

    /**
     * Finds the error-panel views, wires its button, builds the banner and registers the receiver
     * that closes the app when system dialogs are dismissed.
     */
    private void initView() {
        tv_description = findViewById(R.id.tv_description);
        rl_no_login = findViewById(R.id.rl_no_login);
        Button btn_exit = findViewById(R.id.btn_exit);
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (errType) {
                    case ERR_TYPE_NO_CONNECT:
                        finish();
                        // Calling System.exit after finish ends the whole process, not only this
                        // screen.
                        System.exit(0);
                        break;

                    // In the not-logged-in case this screen is not finished; it stays underneath
                    // LoginActivity.
                    case ERR_TYPE_NO_LOGIN:
                        Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
        initBannerView();

        // The system sends ACTION_CLOSE_SYSTEM_DIALOGS when the user presses Home or opens
        // recents; onDestroy unregisters this receiver.
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mHomeBtnReceiver, filter);
    }

    /**
     * Refreshes the info flags each time the screen returns. Ads are loaded only while the banner
     * is empty, so a banner that already has ads is not reset. Both steps are skipped when no user
     * is logged in or no network is active.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //是否登录
        if (!UserCenter.alreadyLogin())
            return;
        //联网
        if (!isConnectIsNormal())
            return;

        // On first start this runs alongside the permission flow; next() calls queryFlag again
        // later.
        queryFlag();

        if(mWelcomeBannerAdapter==null||mWelcomeBannerAdapter.getCount()==0)
        queryAd();
    }

    /**
     * Fetches the remark lists and caches bill and shop remarks as separate JSON strings under
     * fixed keys; a failure shows the server's message as a toast.
     */
    private void queryRemarkList() {
        String shop_emark_list = "";
        NetManager.getNetService().queryRemarkList(shop_emark_list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<RemarkEntity>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new EasyPaySubscriber<RemarkEntity>(getLoadingDialog()) {
                    @Override
                    protected void onFail(String code, String message, Object data) {
                        MyToast.makeText(message);
                    }

                    @Override
                    protected void onSuccess(RemarkEntity entity) {
                            CacheUtils.cacheStringData("bill_remark_list", GsonManager.getInstance().toJson(entity.billRemark));
                            CacheUtils.cacheStringData("shop_emark_list", GsonManager.getInstance().toJson(entity.shopRemark));
                    }
                });
    }

    /**
     * Requests payment methods with fixed parameters and caches the whole entity as JSON under
     * "payment_type". On failure nothing is written, so any earlier cached value stays.
     */
    public void queryPayType() {
        NetManager.getNetService().queryPaymentMethod("0", "", "2", "0", "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(WelcomeActivity.this.<PaymentTypeEntity>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new EasyPaySubscriber<PaymentTypeEntity>(null) {
                    @Override
                    protected void onFail(String code, String message, Object data) {
                    }

                    @Override
                    protected void onSuccess(PaymentTypeEntity entity) {
                        // Offline methods are appended to paymentData only when that list has
                        // entries, so readers of the cache find every method in one list.
                        if (!CollectionUtil.isEmpty(entity.offlinePaymentData)) {
                            entity.paymentData.addAll(entity.offlinePaymentData);
                        }
                        CacheUtils.cacheStringData("payment_type", GsonManager.getInstance().toJson(entity));
                    }
                });
    }

    /**
     * Caches the member-level list as JSON under "member_level"; a failure shows the server's
     * message.
     */
    private void queryMemberLevel() {
        String member_level_data = "";
        NetManager.getNetService().queryMemberLevel(member_level_data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<MemberLevelEntity>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new EasyPaySubscriber<MemberLevelEntity>(getLoadingDialog()) {
                    @Override
                    protected void onFail(String code, String message, Object data) {
                        MyToast.makeText(message);
                    }

                    @Override
                    protected void onSuccess(MemberLevelEntity entity) {
                            CacheUtils.cacheStringData("member_level", GsonManager.getInstance().toJson(entity.data));
                    }
                });
    }

    /**
     * Loads the goods list with parameter "0". The call caches the joined category uniqids, the
     * formatted goods under the shop-scoped key from getKey(), and the fetch time in seconds under
     * "goods_start_time".
     */
    private void queryGoodsList() {
        String mData = "0";
        NetManager.getNetService().queryGoodsList(mData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<GoodsEntity>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new EasyPaySubscriber<GoodsEntity>(getLoadingDialog()) {
                    @Override
                    protected void onFail(String code, String message, Object data) {
                        MyToast.makeText(message);
                    }

                    @Override
                    protected void onSuccess(GoodsEntity entity) {
                        // Uniqids are joined with no separator; for example, categories "a1" and
                        // "b2" are stored as "a1b2".
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < entity.data.size(); i++) {
                            sb.append(entity.data.get(i).uniqid);
                        }
                        CacheUtils.cacheStringData("category_string", sb.toString());
                        // The category string is built from the list as received, before
                        // FormatHelper replaces entity.data.
                        entity.data = FormatHelper.formatFoodEntity(entity);
                        CacheUtils.cacheStringData(getKey(), GsonManager.getInstance().toJson(entity));
                        //更新获取保存时间戳对象
                        CacheUtils.cacheStringData("goods_start_time", System.currentTimeMillis() / 1000 + "");
                    }
                });
    }

    /**
     * Cache key scoped to the current shop; for example, shop id "12" gives "12foodData".
     * onDestroy removes this entry.
     */
    private String getKey() {
        return UserCenter.getShopId() + "foodData";
    }


    /**
     * The ViewPager keeps two pages on each side in memory, the banner rotates every 3000 ms and
     * starts on item 0 without animation. The adapter stays empty until queryAd fills it.
     */
    private void initBannerView() {
        ViewPager viewPager = findViewById(R.id.banner_viewPager);
        Indicator indicator = findViewById(R.id.banner_indicator);
        viewPager.setOffscreenPageLimit(2);

        bannerComponent = new BannerComponent(indicator, viewPager, false);
        mWelcomeBannerAdapter =new AdBannerAdapter(this);
        mWelcomeBannerAdapter.setOnItemClickListener(this);
        bannerComponent.setAdapter(mWelcomeBannerAdapter);
        bannerComponent.setAutoPlayTime(3000);
        bannerComponent.setCurrentItem(0, false);
    }

    /**
     * Rotation runs only with at least two ads; with zero or one there is nothing to rotate.
     * Called from onStart and after ads arrive.
     */
    private void updateAutoPlay() {
        if (mWelcomeBannerAdapter.getCount() <= 1)
            bannerComponent.stopAutoPlay();
        else
            bannerComponent.startAutoPlay();
    }


    /**
     * Restarts rotation whenever the screen becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        updateAutoPlay();
    }

    /**
     * Stops rotation while the screen is hidden.
     */
    @Override
    public void onStop() {
        super.onStop();
        bannerComponent.stopAutoPlay();
    }

    //延迟加载数据
    private void initData(final long delayMillis) {
        /*
         * 获取手机屏幕的各项参数值
         */
        Log.i("linken", DimensUtil.getScreenWidth(this) + "x" + DimensUtil.getScreenHeight(this) + "密度：" + DimensUtil.getScreenDensity(this));
        // With a network the version check chooses the path: upgrade opens the download dialog,
        // and the other two callbacks continue to next() with the same delay.
        if (isConnectIsNormal()) {
            checkVersion(delayMillis, new OnCheckVersionListener() {
                @Override
                public void upgrade() {
                    showDownloadDialog();
                }

                @Override
                public void backlog() {
                    next(delayMillis);
                }

                @Override
                public void ignore() {
                    next(delayMillis);
                }
            });
        } else {
            // Offline: a toast appears and initData is tried again every 2 seconds. Failures 1 to
            // 29 each schedule a retry; the 30th shows the panel, after about 58 seconds of
            // retries.
            MyToast.makeText(R.string.toast_no_network);
            //无网络时定时重试，超过次数后提示网络已断开
            count++;
            if (count < 30) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Retries always pass 500 ms, whatever delay the first call used.
                        initData(500);
                    }
                }, 2 * 1000);
            } else {
                // Shows the error panel with the exit button set to quit the app and removes the
                // spinner, since startup goes no further.
                tv_description.setText(R.string.network_connection_fail_please_check_network_setting);//网络已断开
                errType = ERR_TYPE_NO_CONNECT;
                rl_no_login.setVisibility(View.VISIBLE);
                hideLoading();
            }
        }
    }

    // 跳转到下一个界面
    private void next(final long delayMillis) {
        // Without a login nothing else is loaded: LoginActivity opens and this screen finishes.
        if (!UserCenter.alreadyLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        // Starts every data query at once; they run independently, and each writes only its own
        // cache keys.
        queryFlag();

        queryAd();
        queryRemarkList();
        queryPayType();
        queryMemberLevel();
        queryGoodsList();

        FileUtil.write(Application.getInstance());

        // BIND_AUTO_CREATE starts HeartbeatService if it isn't running; its timer drives the
        // periodic machine heartbeat in ServiceConn.
        serviceConn = new ServiceConn();
        Intent serviceIntent = new Intent(WelcomeActivity.this, HeartbeatService.class);
        bindService(serviceIntent, serviceConn, BIND_AUTO_CREATE);

        // Opens the print websocket right away; the heartbeat callback opens it later if this
        // attempt left no client.
        connectService();

        // Printer setup waits delayMillis (500 ms from every caller in this class) and runs only
        // when storage access was granted, since FileUtil reads and writes files here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isPermissionGranted) {
                    FileUtil.writeLabel(Application.getInstance());

                    // Caches the label printer's characters per line; queryPrintContent sends this
                    // value and falls back to "24" when it is missing.
                    CacheUtils.cacheStringData("label_chars_per_line",
                            FileUtil.readLabel(Application.getInstance()).getCharsPerLine());
                    FileUtil.write(Application.getInstance());

                    devices = FileUtil.read(Application.getInstance());

                    // A null list is treated as a read failure; the dialog's button handlers do
                    // nothing further.
                    if (devices == null) {
                        DialogManager.getInstance().showSingleDialog(
                                WelcomeActivity.this,
                                StringUtil.getString(R.string.read_failed_check_permission),
                                StringUtil.getString(R.string.cancel),
                                StringUtil.getString(R.string.ok),
                                new SingleDialog.OnBtnClickListener() {
                                    @Override
                                    public void onLeftClick() {
                                    }

                                    @Override
                                    public void onRightClick() {
                                    }
                                });
                    } else {
                        // Sends a broadcast whose action is the storage-permission name, and only
                        // after the list was read.
                        Intent intent = new Intent();
                        intent.setAction(ACTION_WRITE_EXTERNAL_STORAGE_PERMISSION);
                        sendBroadcast(intent);

                        // An empty list leaves the cached paper_support unchanged.
                        if (devices.size() > 0) {
                            boolean has80mmPaper = false;
                            boolean has58mmPaper = false;

                            // Every printer whose connection method is "USB" also gets a
                            // permission request for its matching attached device.
                            for (int i = 0; i < devices.size(); i++) {
                                if (devices.get(i).getPapertype() == 0) {
                                    has80mmPaper = true;
                                }
                                if (devices.get(i).getPapertype() == 1) {
                                    has58mmPaper = true;
                                }
                                if ("USB".equals(devices.get(i).getConnMethod())) {
                                    requestUSBPrinterPermission(devices.get(i));
                                }
                            }
                            // Type 0 sets the 80 mm flag and type 1 the 58 mm flag. Both give 2,
                            // only 58 mm gives 1, anything else gives 0. For example, one type-0
                            // and one type-1 printer give 2; only type-0 printers give 0.
                            if (has80mmPaper == true && has58mmPaper == true) {
                                PaperSupport = 2;
                            } else if (has80mmPaper == false && has58mmPaper == true) {
                                PaperSupport = 1;
                            } else {
                                PaperSupport = 0;
                            }
                            // Cached so that queryPrintContent can send it with each print-content
                            // request.
                            CacheUtils.cacheStringData("paper_support", String.valueOf(PaperSupport));
                            MyLog.iModule("Welcome PaperSupport:" + String.valueOf(PaperSupport));
                        }
                    }
                }
            }
        }, delayMillis);
    }

    /**
     * Shows the activation dialog in the given mode; callers here pass "1" for user activation and
     * "2" for shop activation. Both buttons do nothing further.
     */
    private void activateDialog(String mode, String desc) {
        new ActivateDialog(WelcomeActivity.this)
                .builder()
                .setMode(mode, desc)
                .setOnOkClickListener(new ActivateDialog.OnOkClickListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onOk() {
                    }
                })
                .show();
    }

    /**
     * Loads ads with parameter "1". An empty result leaves the current banner as it is; a failure
     * shows the server's message.
     */
    private void queryAd() {
        foodService.getAd("1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<AdEntity>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new EasyPaySubscriber<AdEntity>(null) {
                    @Override
                    protected void onFail(String code, String message, Object data) {
                        MyToast.makeText(message);
                    }

                    @Override
                    protected void onSuccess(AdEntity entity) {
                        if (!CollectionUtil.isEmpty(entity.data)) {
                            mWelcomeBannerAdapter.setAd(entity.data);
                            updateAutoPlay();
                        }
                    }
                });
    }

    /**
     * Fetches all listed flags in one request and caches each one under its own key; a failure is
     * silent and leaves the old cached values. The activation prompts come after the caching.
     */
    private void queryFlag() {
        foodService.queryInfo("is_direct_pay,pay_type_list,third_pay_type,is_activated,is_zero_stock_sale,line_up_flag,is_ssm_eat_in,is_ssm_eat_out")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<InfoEntity>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new EasyPaySubscriber<InfoEntity>(null) {
                    @Override
                    protected void onFail(String code, String message, Object data) {
                    }

                    @Override
                    protected void onSuccess(InfoEntity entity) {
                        CacheUtils.cacheStringData("is_direct_pay", entity.isDirectPay);
                        CacheUtils.cacheStringData(CacheKey.PAY_TYPE_LIST, entity.payTypeList);
                        CacheUtils.cacheStringData(CacheKey.THIRD_PAY_TYPE, entity.thirdPayType);
                        CacheUtils.cacheStringData(CacheKey.IS_ZERO_STOCK_SALE, entity.isZeroStockSale);
                        CacheUtils.cacheStringData(CacheKey.IS_LINEUP, entity.lineUpFlag);
                        CacheUtils.cacheStringData(CacheKey.IS_EATIN, entity.isSsmEatIn);
                        CacheUtils.cacheStringData(CacheKey.IS_EATOUT, entity.isSsmEatOut);

                        //用户未激活
                        String userActivated = CacheUtils.getStringData("user_is_activated", "0");
                        // User activation comes from the local cache, not from this response, and
                        // a missing value defaults to "0", so it counts as not activated.
                        if (!mIsShowingDialog && "0".equals(userActivated)) {
                            mIsShowingDialog = true;
                            DialogManager.getInstance().showSingleDialog(
                                    WelcomeActivity.this,
                                    WelcomeActivity.this.getString(R.string.user_in_activated_and_activate_options),
                                    WelcomeActivity.this.getString(R.string.ignore_5),
                                    WelcomeActivity.this.getString(R.string.activate_now),
                                    new SingleDialog.OnBtnClickListener() {
                                        @Override
                                        public void onLeftClick() {
                                        }

                                        @Override
                                        public void onRightClick() {
                                            activateDialog("1", WelcomeActivity.this.getString(R.string.product_user_desc));
                                        }
                                    });
                        }

                        //门店未激活
                        String isActivated = entity.isActivated;
                        // mIsShowingDialog is set just above when the user dialog appears, so at
                        // most one of the two activation dialogs shows for any one response.
                        if (!mIsShowingDialog && "0".equals(isActivated)) {
                            DialogManager.getInstance().showSingleDialog(
                                    WelcomeActivity.this,
                                    WelcomeActivity.this.getString(R.string.shop_in_activated_and_activate_options),
                                    WelcomeActivity.this.getString(R.string.ignore_5),
                                    WelcomeActivity.this.getString(R.string.activate_now),
                                    new SingleDialog.OnBtnClickListener() {
                                        @Override
                                        public void onLeftClick() {
                                        }

                                        @Override
                                        public void onRightClick() {
                                            activateDialog("2", WelcomeActivity.this.getString(R.string.product_shop_auth_desc));
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Any ad, at any position, opens the ordering flow.
     */
    @Override
    public void OnItemClick(int position, AdItemEntity adItemEntity) {
        startActivity(new Intent(WelcomeActivity.this, ChooseTypeActivity.class));
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // Back moves the whole task behind other apps instead of finishing, so this screen is
        // still there on return.
        if (keycode == KeyEvent.KEYCODE_BACK) {// 按下键盘上返回按钮
            moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keycode, event);
    }

    /**
     * Touch 触屏，触到进入点餐
     */
    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        // Each press-down that reaches this handler starts ChooseTypeActivity; the event is still
        // passed to the superclass.
        if (evt.getAction() == MotionEvent.ACTION_DOWN) {
            startActivity(new Intent(WelcomeActivity.this, ChooseTypeActivity.class));
        }
        return super.onTouchEvent(evt);
    }


    /**
     * Finds the attached USB device that matches a saved printer and asks for permission if it has
     * none. An exact match needs vendor id, product id and device name; when none matches exactly,
     * vendor and product ids alone are enough. Integer.parseInt throws if a saved id is not a
     * decimal number.
     */
    public void requestUSBPrinterPermission(Device device) {
        usbManager = (UsbManager) WelcomeActivity.this.getSystemService(Context.USB_SERVICE);
        // A new broadcast PendingIntent with request code 0 and no flags is built on each call.
        mPermissionIntent = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_USB_PERMISSION), 0);

        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        UsbDevice mUsbDevice = null;
        boolean isSame = false;

        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        while (deviceIterator.hasNext()) {
            UsbDevice usbDevice = deviceIterator.next();
            // The loop doesn't stop at a match, so when several devices match, the last one
            // iterated wins.
            if (usbDevice.getVendorId() == Integer.parseInt(device.getVendorId()) && usbDevice.getProductId() ==
                    Integer.parseInt(device.getProductId()) && usbDevice.getDeviceName().equals(device.getUsbName())) {
                mUsbDevice = usbDevice;
                isSame = true;
            }
        }

        // Fallback that ignores the device name and accepts any device with the same vendor and
        // product ids.
        if (isSame == false) {
            Iterator<UsbDevice> idsIterator = deviceList.values().iterator();
            while (idsIterator.hasNext()) {
                UsbDevice usbDevice = idsIterator.next();
                if (usbDevice.getVendorId() == Integer.parseInt(device.getVendorId()) && usbDevice.getProductId() ==
                        Integer.parseInt(device.getProductId())) {
                    mUsbDevice = usbDevice;
                }
            }
        }


        if (mUsbDevice != null) {
            // Permission is requested only when it is missing; the answer arrives as an
            // ACTION_USB_PERMISSION broadcast.
            if (!usbManager.hasPermission(mUsbDevice)) {
                usbManager.requestPermission(mUsbDevice, mPermissionIntent);
            }
        } else {
            MyLog.iModule("USB打印机为空");
        }


    }

    /**
     * Builds a new client for the websocket URI from HttpConstants and starts connecting on a
     * background thread. Socket callbacks run on the library's threads, so message handling is
     * moved onto the UI thread. onError calls this method again to build a fresh client.
     */
    private void connectService() {
        if (renewIntent) {
            return;
        }

        try {
            //包含websocket地址的完整连接
            mWebSocketClient = new WebSocketClient(new URI(HttpConstants.getUri("web_stock_print_id")), new Draft_6455()) {
                @Override
                public void onOpen(ServerHandshake serverHandshake) {
                    // On open, the machine registers itself: uid, shop id, status CONN and
                    // priority "1" when printTypeId is "2", otherwise "7". It then records server
                    // activity and hides the spinner shown in onCreate.
                    MyLog.iModule("websocket连接成功");
                    WsConnEntity wsConnEntity = new WsConnEntity();
                    wsConnEntity.uid = UserCenter.getUid();
                    wsConnEntity.shopId = UserCenter.getShopId();
                    if (CacheUtils.getStringData("printTypeId", "1").equals("2")) {
                        wsConnEntity.priority = "1";
                    } else {
                        wsConnEntity.priority = "7";
                    }
                    wsConnEntity.status = WsStatus.CONN;
                    String s = GsonManager.getInstance().toJson(wsConnEntity);
                    sendMsg(s);
                    remarkTime();
                    // onOpen runs on the socket's thread, so the view change goes through
                    // runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                        }
                    });
                }

                @Override
                public void onMessage(final String s) {
                    WelcomeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Every message, heartbeats included, counts as server activity for
                            // the heartbeat service.
                            remarkTime();
                            // The server heartbeat arrives either bare or as a quoted JSON string;
                            // both forms stop here once the time is recorded.
                            if (s.equals("service heartbeat") || s.equals("\"service heartbeat\"")) {
                                return;
                            }

                            try {
                                WsReceiveEntity wsReceiveEntity = GsonManager.getInstance().fromJson(s, WsReceiveEntity.class);
                                // Status "4" is a business print: ack with the message id and
                                // SEND, parse data as a JSON list of PrintData and print it.
                                // Status "1" is an order print: ack with prepayId, then fetch the
                                // content from the server. Other statuses are ignored, and parse
                                // errors are swallowed.
                                if (!TextUtils.isEmpty(wsReceiveEntity.status) && "4".equals(wsReceiveEntity.status)) {
                                    // The acknowledgement goes out before printing, so it is sent
                                    // whether or not printing succeeds.
                                    WsBusinessSendEntity wsBusinessSendEntity = new WsBusinessSendEntity(wsReceiveEntity.id,
                                            WsStatus.SEND);
                                    sendMsg(GsonManager.getInstance().toJson(wsBusinessSendEntity));

                                    List<PrintData> printDatas = GsonManager.getInstance().fromJson(wsReceiveEntity.data, new TypeToken<List<PrintData>>() {
                                    }.getType());
                                    PrintManager.getInstance().printBusiness(printDatas);
                                } else if (!TextUtils.isEmpty(wsReceiveEntity.status) && "1".equals(wsReceiveEntity.status)) {
                                    // This message carries no print data; queryPrintContent
                                    // fetches it using the shopping id and prepay id.
                                    WsSendEntity wsSendEntity = new WsSendEntity(wsReceiveEntity.prepayId, WsStatus.SEND);
                                    sendMsg(GsonManager.getInstance().toJson(wsSendEntity));
                                    MyLog.iModule("prepayId：" + wsReceiveEntity.prepayId);
                                    //打印
                                    queryPrintContent(wsReceiveEntity.shoppingId, wsReceiveEntity.prepayId, false);
                                }
                            } catch (Exception e) {
                            }

                        }
                    });


                }

                @Override
                public void onClose(int i, String s, boolean b) {
                    // Closing only logs; a new client comes from onError, from sendMsg or from the
                    // heartbeat callback.
                    MyLog.iModule("websocket连接关闭");
                }

                @Override
                public void onError(Exception e) {
                    // Every error builds a new client immediately, with no delay between attempts.
                    MyLog.iModule("连接websocket错误，" + e.getMessage());
                    connectService();
                }
            };
            // Starts connecting the client that was just assigned to the field.
            connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores now as the time of the last server activity, then asks the service whether the local
     * heartbeat is recent; if not, it binds a new ServiceConn. It does nothing before the service
     * has connected.
     */
    private void remarkTime() {
        if (myBinder != null) {
            myBinder.getServiceInstance().setServiceHeartTime(System.currentTimeMillis());
            if (!myBinder.getServiceInstance().checkLocalHeartTime()) {
                MyLog.iModule("本地长时间没有心跳，重新开启服务");
                serviceConn = new ServiceConn();
                Intent serviceIntent = new Intent(WelcomeActivity.this, HeartbeatService.class);
                bindService(serviceIntent, serviceConn, BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * Runs connect() on a new thread so the caller never waits; an exception while starting
     * rebuilds the client through connectService.
     */
    private void connect() {
        new Thread() {
            @Override
            public void run() {
                if (mWebSocketClient != null) {
                    try {
                        mWebSocketClient.connect();
                    } catch (Exception e) {
                        e.printStackTrace();
                        connectService();
                    }
                }
            }
        }.start();

    }

    /**
     * Sends first, then checks the connection; if it isn't open, a new client is built. Any
     * exception during sending also leads to a reconnect.
     */
    private void sendMsg(String msg) {
        try {
            if (mWebSocketClient != null) {
                mWebSocketClient.send(msg);
                if (!mWebSocketClient.getConnection().isOpen()) {
                    MyLog.iModule("发送消息时 状态非打开，进行重连");
                    connectService();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.iModule("websocket客户端发送出现问题 进行重连");
            connectService();
        }
    }

    /**
     * The field is cleared in finally, so it ends up null even when close throws.
     */
    private void closeConnect() {
        try {
            if (null != mWebSocketClient) {
                mWebSocketClient.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mWebSocketClient = null;
        }
    }

    /**
     * Shows the spinner and reads the cached paper support (default "0") and label width (default
     * "24"). It then requests the print content and hands it to PrintManager; failures of the
     * request or of kitchen printing appear as toasts.
     */
    private void queryPrintContent(final String shoppingId, final String prepayId, final boolean needLoading) {
        showLoading();
        String paper_support = CacheUtils.getStringData("paper_support", "0");
        String charsPerLine = CacheUtils.getStringData("label_chars_per_line", "24");
        NetManager.getNetService().queryPrintContent(shoppingId, prepayId, "", paper_support, charsPerLine)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<PrintContentEntity>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new EasyPaySubscriber<PrintContentEntity>(getLoadingDialog()) {
                    @Override
                    protected void onFail(String code, String message, Object data) {
                        MyToast.makeText(message);
                    }

                    @Override
                    protected void onSuccess(PrintContentEntity entity) {
                        PrintManager.getInstance().printServicePush(entity, new PrintManager.OnCookPrintListener() {
                            @Override
                            public void onCookFailed(String msg) {
                                MyToast.makeText(msg);
                            }

                            @Override
                            public void onCookSuccess() {
                            }
                        });
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Removes this shop's cached goods, closes the websocket, unregisters the Home receiver
        // and unbinds the heartbeat service if next() bound it.
        super.onDestroy();
        CacheUtils.removeStringData(getKey());

        closeConnect();
        unregisterReceiver(mHomeBtnReceiver);
        if (serviceConn != null)
            unbindService(serviceConn);
    }

    /**
     * Asks for storage read and write through BaseActivity.requestPermission. On success the path
     * depends on the API level: Android 11+ needs all-files access (settings screen, result 2013),
     * Android 8 to 10 need install permission (request 2012), older versions go straight to
     * initData.
     */
    private void initPermission() {
        requestPermission(
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                new OnPermissionListener() {
                    @Override
                    public void success() {
                        MyLog.iModule("授权返回");
                        // On Android 11 and later the all-files-access grant decides; if it is
                        // missing, the settings screen opens and onActivityResult handles code
                        // 2013.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            if (Environment.isExternalStorageManager()) {
                                if (!isPermissionGranted) {
                                    isPermissionGranted = true;
                                    initData(500);
                                }
                            } else {
                                Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                Uri uri = Uri.parse("package:" + getApplicationContext().getPackageName());
                                settingsIntent.setData(uri);
                                startActivityForResult(settingsIntent, 2013);
                            }

                        } else {
                            // Android 8 to 10: without install permission, request 2012 is sent;
                            // its handler re-checks canRequestPackageInstalls and opens the
                            // unknown-sources settings if it is still not allowed.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                boolean canInstallFromThisApp = getApplicationContext().getPackageManager().canRequestPackageInstalls();
                                if (!canInstallFromThisApp) {
                                    ActivityCompat.requestPermissions(
                                            WelcomeActivity.this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 2012);
                                } else {
                                    if (!isPermissionGranted) {
                                        isPermissionGranted = true;
                                        initData(500);
                                    }
                                }
                            } else {
                                if (!isPermissionGranted) {
                                    isPermissionGranted = true;
                                    initData(500);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2011 counts as granted only if every entry in grantResults is granted; then on
        // Android 8+ the install check follows in the same way as in initPermission.
        if (requestCode == 2011) {
            MyLog.iModule("请求普通权限返回");
            boolean result = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    //没有授权
                    result = false;
                    break;
                }
            }

            if (result && !isPermissionGranted) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean canInstallFromThisApp = getApplicationContext().getPackageManager().canRequestPackageInstalls();
                    if (!canInstallFromThisApp) {
                        ActivityCompat.requestPermissions(
                                WelcomeActivity.this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 2012);
                    } else {
                        if (!isPermissionGranted) {
                            isPermissionGranted = true;
                            initData(500);
                        }
                    }
                }
            }
        } else if (requestCode == 2012) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean canInstallFromThisApp = getApplicationContext().getPackageManager().canRequestPackageInstalls();
                if (canInstallFromThisApp) {
                    MyLog.iModule("请求安装未知App权限成功");
                    if (ContextCompat.checkSelfPermission(WelcomeActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(WelcomeActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    ) {
                        if (!isPermissionGranted) {
                            isPermissionGranted = true;
                            initData(500);
                        }
                    }
                } else {
                    MyLog.iModule("去授权未知App安装");
                    Intent intent = new Intent();
                    intent.setAction(
                            Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, 2112);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each return from a settings screen checks the grants again. 2011 checks storage, then
        // install as in initPermission; 2013 needs install permission and storage; 2112 checks
        // storage only.
        if (requestCode == 2011) {
            MyLog.iModule("请求普通权限结果");
            if (ContextCompat.checkSelfPermission(WelcomeActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(WelcomeActivity.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            ) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean canInstallFromThisApp = getApplicationContext().getPackageManager().canRequestPackageInstalls();
                    if (!canInstallFromThisApp) {
                        ActivityCompat.requestPermissions(
                                WelcomeActivity.this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 2012);//自定义的code
                    } else {
                        if (!isPermissionGranted) {
                            isPermissionGranted = true;
                            initData(500);
                        }
                    }
                } else {
                    if (!isPermissionGranted) {
                        isPermissionGranted = true;
                        initData(500);
                    }
                }
            }
        } else if (requestCode == 2013) {
            // Reached after the all-files-access screen; a missing install permission goes through
            // request 2012 before startup can continue.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean canInstallFromThisApp = getApplicationContext().getPackageManager().canRequestPackageInstalls();
                if (!canInstallFromThisApp) {
                    ActivityCompat.requestPermissions(
                            WelcomeActivity.this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 2012);//自定义的code
                } else {
                    if (ContextCompat.checkSelfPermission(WelcomeActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(WelcomeActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    ) {
                        if (!isPermissionGranted) {
                            isPermissionGranted = true;
                            initData(500);
                        }
                    }
                }
            }
            MyLog.iModule("手工开启存储权限");
        } else if (requestCode == 2112) {
            if (ContextCompat.checkSelfPermission(WelcomeActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(WelcomeActivity.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            ) {
                if (!isPermissionGranted) {
                    isPermissionGranted = true;
                    initData(500);
                }
            }
            MyLog.iModule("手工开启安装未知App权限");
        }
    }


    /*
     *检测网络连接是否正常，true时正常
     */
    private boolean isConnectIsNormal() {
        // True when there is an active network that reports itself available; it only checks that
        // a network exists, not that the server can be reached.
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        if (info != null && info.isAvailable()) {
            String name = info.getTypeName();
            MyLog.iModule("网络通了，当前网络名称：" + name);
            return true;
        } else {
            MyLog.iModule("网络没有通，没有可用网络");
            return false;
        }
    }

    private void checkVersion(final long delayMillis, final OnCheckVersionListener listener) {
        // Sends the package name, the device serial and the IMEI; a serial of "unknown" is sent as
        // an empty string, the same as a missing one.
        String deviceId = DeviceIdUtils.getDeviceSN();
        if (TextUtils.isEmpty(deviceId) || "unknown".equals(deviceId)) {
            deviceId = "";
        }
        String imeiId = DeviceIdUtils.getIMEI(this);
        if (TextUtils.isEmpty(imeiId)) {
            imeiId = "";
        }
        NetManager.getNetService().checkVersion(Application.getInstance().getPackageName(), deviceId, imeiId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<VersionEntity>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new EasyPaySubscriber<VersionEntity>(getLoadingDialog()) {
                    @Override
                    protected void onFail(String code, String message, Object data) {
                        // A timeout (NET_OUT_TIME) shows the no-connection panel, and any failure
                        // also shows the server message; after a failure next() is not called.
                        if (ResponseStatus.NET_OUT_TIME.equals(code)) {
                            tv_description.setText(R.string.network_connection_fail_please_check_network_setting);//网络已断开
                            errType = ERR_TYPE_NO_CONNECT;
                            rl_no_login.setVisibility(View.VISIBLE);
                        }
                        MyToast.makeText(message);
                    }

                    @Override
                    protected void onSuccess(VersionEntity versionEntity) {
                        // Compares the server versionCode with the installed one; for example,
                        // "105" against 104 shows the upgrade dialog, while "104" goes straight to
                        // next().
                        if (!TextUtils.isEmpty(versionEntity.versionCode) && (Integer.parseInt(versionEntity.versionCode) > AppUtils.getVersionCode(getApplicationContext()))) {
                            dialog = new CommonDialog(WelcomeActivity.this);
                            dialog.builder()
                                    .setMsg(StringUtil.getString(R.string.do_you_want_to_upgrade))
                                    .setLeftBtnText(StringUtil.getString(R.string.backlog)).setRightBtnText(StringUtil.getString(R.string.update))
                                    .setLeftBtnVisibility(View.GONE)
                                    .setRightBtnVisibility(View.VISIBLE)
                                    .setOnBtnClick(new CommonDialog.OnBtnClickListener() {
                                        @Override
                                        public void onLeftClick() {
                                            next(delayMillis);
                                        }

                                        @Override
                                        public void onRightClick() {
                                            // downUrl is set before upgrade() starts the download,
                                            // because the download thread reads it.
                                            downUrl = versionEntity.url;
                                            listener.upgrade();
                                        }
                                    })
                                    .show();
                        } else {
                            next(delayMillis);
                        }
                    }
                });
    }


    /**
     * 显示软件下载对话框
     */
    private void showDownloadDialog() {
        // 构造软件下载对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_update_title);
        // 给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_app_update, null);
        mProgress = v.findViewById(R.id.update_progress);
        builder.setView(v);
        // 取消更新
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 设置取消状态
                cancelUpdate = true;
            }
        });
        mDownloadDialog = builder.create();
        // Back and outside touches can't close the dialog; only the cancel button stops the
        // download, by setting cancelUpdate for the thread to see.
        mDownloadDialog.setCancelable(false);
        mDownloadDialog.setCanceledOnTouchOutside(false);
        mDownloadDialog.show();
        // 下载文件
        downloadApk();
    }

    /**
     * Streams the APK into the Download folder of external storage and posts progress to mHandler.
     * End of stream posts DOWNLOAD_FINISH, which installs; cancel or an I/O or URL error posts
     * DOWNLOAD_CANCEL, which continues startup. If storage isn't mounted, no message is posted and
     * only the dialog is dismissed.
     */
    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                // The download runs only when external storage is mounted; mSavePath is also read
                // later by installApk.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String sdpath = Environment.getExternalStorageDirectory() + "/";
                    mSavePath = sdpath + "Download";
                    URL url = new URL(downUrl);

                    // 创建连接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流
                    InputStream is = conn.getInputStream();
                    File file = new File(mSavePath);
                    // 判断文件目录是否存在
                    if (!file.exists()) {
                        // mkdir creates only the last folder level, which is enough for a Download
                        // folder directly under the storage root.
                        file.mkdir();
                    }
                    File apkFile = new File(mSavePath, appName);
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    // 缓存
                    byte buf[] = new byte[1024];
                    // 写入到文件中
                    do {
                        // Each loop adds the bytes read and posts progress as an int percentage:
                        // for example, 524288 of 1048576 bytes gives 50.
                        int numread = is.read(buf);
                        count += numread;
                        // 计算进度条位置
                        progress = (int) (((float) count / length) * 100);
                        // 更新进度
                        mHandler.sendEmptyMessage(DOWNLOAD);
                        // A read of zero or fewer bytes marks the end of the stream, posts
                        // DOWNLOAD_FINISH and leaves the loop before anything is written.
                        if (numread <= 0) {
                            // 下载完成
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        // 写入文件
                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);// 点击取消就停止下载.
                    fos.close();
                    is.close();
                    // After a cancel, DOWNLOAD_CANCEL continues startup without the update.
                    if (cancelUpdate) {
                        mHandler.sendEmptyMessage(DOWNLOAD_CANCEL);
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWNLOAD_CANCEL);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWNLOAD_CANCEL);
            }
            // 取消下载对话框显示
            mDownloadDialog.dismiss();
        }
    }

    /***
     * 下载apk
     */

    private void downloadApk() {
        new downloadApkThread().start();
    }

    /***
     * 安装apk
     */
    private void installApk() {
        // Called on the main thread after DOWNLOAD_FINISH; if the file is missing it returns
        // without continuing startup.
        File apkFile = new File(mSavePath, appName);
        if (!apkFile.exists()) {
            return;
        }
        // A package whose signature differs from the installed app is deleted, and startup
        // continues as if there were no update.
        if (!isSameSignedPackage(apkFile)) {
            MyLog.iModule("安装包签名与当前应用不一致");
            apkFile.delete();
            next(500);
            return;
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Both branches hand the installer a FileProvider content URI with the APK MIME type; the
        // second branch also grants write access.
        if(Build.VERSION.SDK_INT<24){
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(FileProvider.getUriForFile(this,fileProvider,apkFile),"application/vnd.android.package-archive");
        }else{
            Uri contentUri= FileProvider.getUriForFile(getApplicationContext(), fileProvider,apkFile);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            i.setDataAndType(contentUri,"application/vnd.android.package-archive");

        }
        // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is set above.
        getApplicationContext().startActivity(i);
    }

    /**
     * The archive must have the same package name as this app, and its signer set must equal the
     * installed app's, in any order. For example, installed {A} and archive {A} give true; archive
     * {A, B} gives false. Any missing info or lookup failure gives false.
     */
    private boolean isSameSignedPackage(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName)
                || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onPause() {
        // Hides the spinner whenever the screen leaves the foreground, for example when a touch
        // opens ChooseTypeActivity.
        hideLoading();
        super.onPause();
    }

    /**
     * Bound to the main looper, so messages from the download thread and the delayed offline
     * retries run on the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reads the shared progress field, which holds the latest value the thread wrote
                // when the message is handled.
                case DOWNLOAD:
                    // 设置进度条
                    mProgress.setProgress(progress);
                    break;

                case DOWNLOAD_FINISH:
                    // 安装文件
                    installApk();
                    break;

                case DOWNLOAD_CANCEL:
                    // A cancel or a download error continues normal startup with the same 500 ms
                    // delay.
                    next(500);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Callbacks for the version check; in initData, backlog and ignore both lead to next(), and
     * checkVersion calls only upgrade.
     */
    public interface OnCheckVersionListener {
        void upgrade();

        void backlog();

        void ignore();
    }

    /**
     * Any CLOSE_SYSTEM_DIALOGS broadcast finishes every activity through Application.finishAll,
     * whatever action triggered it.
     */
    private final BroadcastReceiver mHomeBtnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            MyLog.iPrint("action:" + action);
            Application.getInstance().finishAll();
        }
    };

    /**
     * Links this screen to HeartbeatService. On connect it stores the binder, marks local and
     * server times and installs the timer listener. Each tick sends a machine heartbeat; a
     * successful reply refreshes the local time and opens, reopens or pings the websocket.
     */
    private class ServiceConn implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            myBinder = (HeartbeatService.MyBinder) service;
            myBinder.getServiceInstance().setLocalHeartTime(System.currentTimeMillis());
            remarkTime();
            myBinder.getServiceInstance().setOnTimerServiceListener(new OnTimerServiceListener() {
                @Override
                public void heartbeat() {
                    // An empty uid opens LoginActivity and finishes this screen; the heartbeat
                    // request below is still sent on this tick.
                    if (UserCenter.getUid().equals("")) {
                        MyLog.iModule("机器第一次登录");
                        Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    // Same mapping as the websocket priority: printTypeId "2" becomes "1", and
                    // anything else, including the default "1", becomes "7".
                    String printTypeId = CacheUtils.getStringData("printTypeId", "1");
                    if (printTypeId.equals("2")) {
                        printTypeId = "1";
                    } else {
                        printTypeId = "7";
                    }
                    String onlineStatus = "1";
                    // Online status is "1" on Wi-Fi or Ethernet and "2" otherwise, for example on
                    // mobile data only.
                    if (!NetUtils.isWifi(WelcomeActivity.this) && !NetUtils.isEthernet(WelcomeActivity.this)) {
                        onlineStatus = "2";
                    }
                    foodService.machineHeartbeat(onlineStatus, printTypeId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(WelcomeActivity.this.<BaseResponseEntity>bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new EasyPaySubscriber<BaseResponseEntity>(null) {
                                @Override
                                protected void onFail(String code, String message, Object data) {
                                }

                                @Override
                                protected void onSuccess(BaseResponseEntity baseResponseEntity) {
                                    if (myBinder != null) {
                                        myBinder.getServiceInstance().setLocalHeartTime(System.currentTimeMillis());
                                    }
                                    // The first successful heartbeat with no client opens the
                                    // websocket and also reloads the ads.
                                    if (mWebSocketClient == null) {
                                        MyLog.iModule("websocket第一次连接");
                                        connectService();
                                        queryAd();
                                    }
                                    // When the service reports the socket as stale, the old client
                                    // is closed and a new one is built; otherwise a HEARTBEAT
                                    // message with the same fields as the CONN message is sent.
                                    if (myBinder.getServiceInstance().isWebsocketConnClose()) {
                                        MyLog.iModule("websocket长时间没有收到服务端心跳，进行重连");
                                        mWebSocketClient.close();
                                        connectService();
                                    } else {
                                        WsConnEntity wsConnEntity = new WsConnEntity();
                                        wsConnEntity.shopId = UserCenter.getShopId();
                                        wsConnEntity.uid = UserCenter.getUid();
                                        if (CacheUtils.getStringData("printTypeId", "1").equals("2")) {
                                            wsConnEntity.priority = "1";
                                        } else {
                                            wsConnEntity.priority = "7";
                                        }
                                        wsConnEntity.status = WsStatus.HEARTBEAT;
                                        String s = GsonManager.getInstance().toJson(wsConnEntity);
                                        sendMsg(s);
                                    }
                                }
                            });
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Blocks the calling thread for 2 seconds, then binds a fresh ServiceConn, which also
            // restarts the service through BIND_AUTO_CREATE; exceptions are swallowed.
            try {
                Thread.sleep(2000);
                MyLog.iModule("重新开启心跳服务！");
                Intent serviceIntent = new Intent(WelcomeActivity.this, HeartbeatService.class);
                serviceConn = new ServiceConn();
                bindService(serviceIntent, serviceConn, BIND_AUTO_CREATE);
            } catch (Exception e) {
            }
        }
    }
}
