/*
 * Payment-result screen. It displays the amount passed in the launching Intent, asks the server
 * for the order's print content and hands that content to PrintManager, and loads an advert
 * banner. onCreate first runs initView, which builds the banner and starts a once-per-second
 * countdown back to WelcomeActivity. It then runs initData, which fires the advert and
 * print-content requests without waiting on either. Both requests are bound to the DESTROY event
 * so their callbacks stop once the activity is destroyed, and onDestroy cancels the countdown.
 * Banner auto-play is re-evaluated in onStart and after adverts arrive, and it is stopped in
 * onStop.
 */
package com.welletra.selfservice.module;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.shizhefei.view.indicator.BannerComponent;
import com.shizhefei.view.indicator.Indicator;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.welletra.selfservice.R;
import com.welletra.selfservice.common.base.BaseActivity;
import com.welletra.selfservice.common.utils.CacheUtils;
import com.welletra.selfservice.common.utils.CollectionUtil;
import com.welletra.selfservice.common.utils.MyToast;
import com.welletra.selfservice.http.EasyPaySubscriber;
import com.welletra.selfservice.module.print.PrintManager;
import com.welletra.selfservice.module.print.entity.PrintContentEntity;
import com.welletra.selfservice.net.AdEntity;
import com.welletra.selfservice.net.NetManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 支付结果页面
 */
public class PayResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Seconds left on the countdown. It is shown and then decremented on the UI thread once per
     * timer tick.
     */
    private int time = 10;
    /**
     * The timer and task are created together in startTimer and cleared together in stopTimer. A
     * null timer means no countdown is running.
     */
    private Timer timer;
    private TimerTask task;
    private TextView tv_msg;
    private TextView tv_payprice;
    private TextView tv_time;
    private BannerComponent bannerComponent;
    /**
     * The adapter is shared by initBannerView, which creates it, showAd, which fills it, and
     * updateAutoPlay, which reads its count.
     */
    private AdBannerAdapter mWelcomeBannerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.activity_pay_success);
        initView();
        initData();
    }

    private void initData() {
        showAd();
        getData();
    }

    private void showAd() {
        // The request runs on an IO thread and delivers results on the main thread, because the
        // callbacks touch the banner. Unlike the print query, no loading dialog is given to the
        // subscriber.
        NetManager.getNetService()
                .getAd("2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new EasyPaySubscriber<AdEntity>(null) {
                    @Override
                    protected void onFail(String code, String message, Object data) {
                        MyToast.makeText(message);
                    }

                    @Override
                    protected void onSuccess(AdEntity entity) {
                        // An empty list leaves the banner as it was. Otherwise the adapter takes
                        // the adverts and auto-play is re-evaluated for the new count.
                        if (!CollectionUtil.isEmpty(entity.data)) {
                            mWelcomeBannerAdapter.setAd(entity.data);
                            updateAutoPlay();
                        }
                    }
                });
    }

    private void initView() {
        tv_msg = findViewById(R.id.tv_msg);
        tv_payprice = findViewById(R.id.tv_payprice);
        tv_time = findViewById(R.id.tv_time);
        Button btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        initBannerView();
        startTimer();
    }

    public void startTimer() {
        // The null check stops a repeated call from scheduling a second timer.
        if (timer == null) {
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's background thread, so the view update and
                    // navigation are posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Trace: the first tick, after 500 ms, shows 10 and sets time to 9.
                            // Ticks show 10 down to 1, and the eleventh tick, about 10.5 s after
                            // start, finds 0 and calls goHome.
                            if (time == 0) {
                                goHome();
                            } else {
                                tv_time.setText(getString(R.string.will_return_home_page_after) + time + getString(R.string.minutes_return_to_home_page));
                                time--;
                            }
                        }
                    });
                }
            };
            //每隔一秒倒计时减一
            timer.schedule(task, 500, 1000);
        }
    }

    public void stopTimer() {
        if (timer != null) {
            // Both task and timer are cancelled and set to null, so a later startTimer builds
            // fresh ones.
            task.cancel();
            timer.cancel();
            task = null;
            timer = null;
        }
    }

    private void initBannerView() {
        ViewPager banner_viewPager = findViewById(R.id.banner_viewPager);
        Indicator banner_indicator = findViewById(R.id.banner_indicator);
        // Keeps up to two pages on each side of the current one alive in the ViewPager.
        banner_viewPager.setOffscreenPageLimit(2);
        bannerComponent = new BannerComponent(banner_indicator, banner_viewPager, false);
        mWelcomeBannerAdapter = new AdBannerAdapter(this);
        bannerComponent.setAdapter(mWelcomeBannerAdapter);
        bannerComponent.setAutoPlayTime(3000);
        bannerComponent.setCurrentItem(0, false);
    }

    private void updateAutoPlay() {
        // With zero or one advert there is nothing to rotate, so auto-play stops; two or more
        // start it. This is called again after adverts load, because the count can change after
        // onStart has run.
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
        // Pairs with the updateAutoPlay call in onStart, so the banner does not rotate while the
        // screen is hidden.
        bannerComponent.stopAutoPlay();
    }

    /**
     * 读取传入的订单信息，显示支付金额并查询打印内容
     */
    public void getData() {
        // Each extra is null when the launching screen did not put it.
        String shoppingId = getIntent().getStringExtra("shoppingId");
        String prepay_id = getIntent().getStringExtra("prepay_id");
        String pay_amount = getIntent().getStringExtra("pay_amount");
        tv_payprice.setText(pay_amount);
        queryPrintContent(shoppingId, prepay_id, false);
    }

    private void queryPrintContent(String shoppingId, String prepay_id, boolean isAutoRefresh) {
        showLoading();
        // Printer settings come from the cache, defaulting to "0" for paper support and "24"
        // characters per label line when nothing is stored. The third request argument is always
        // an empty string.
        String paper_support = CacheUtils.getStringData("paper_support", "0");
        String label_chars_per_line = CacheUtils.getStringData("label_chars_per_line", "24");
        NetManager.getNetService()
                .queryPrintContent(shoppingId, prepay_id, "", paper_support, label_chars_per_line)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new EasyPaySubscriber<PrintContentEntity>(getLoadingDialog()) {
                    @Override
                    protected void onFail(String code, String message, Object data) {
                        MyToast.makeText(message);
                    }

                    @Override
                    protected void onSuccess(PrintContentEntity entity) {
                        // On success the content goes straight to PrintManager. Only a print
                        // failure is reported, as a toast.
                        PrintManager.getInstance().printServicePush(entity, new PrintManager.OnCookPrintListener() {
                            @Override
                            public void onCookSuccess() {

                            }

                            @Override
                            public void onCookFailed(String failMsg) {
                                MyToast.makeText(failMsg);
                            }
                        });
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                goHome();
                break;
            default:
                break;
        }
    }

    /**
     * Starts WelcomeActivity without finishing this activity.
     */
    private void goHome() {
        startActivity(new Intent(this, WelcomeActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so no further ticks run after the activity is destroyed.
        stopTimer();
    }
}
