/*
 * Lets a customer take a queue number. The activity loads table categories from the server into a
 * list, and the get-number button of a listed category requests a new number for it. Once that
 * number arrives, it is printed through PrintManager, and only a successful print opens a dialog
 * showing the number's image with a countdown message. In parallel, an ad request fills a banner
 * whose autoplay follows the same start/stop rules as the other self-service screens. The cancel
 * button closes the screen.
 */
package com.welletra.selfservice.module;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.shizhefei.view.indicator.BannerComponent;
import com.shizhefei.view.indicator.Indicator;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.welletra.selfservice.R;
import com.welletra.selfservice.common.base.BaseActivity;
import com.welletra.selfservice.common.utils.CollectionUtil;
import com.welletra.selfservice.common.utils.MyToast;
import com.welletra.selfservice.common.view.ScrollviewListView;
import com.welletra.selfservice.http.EasyPaySubscriber;
import com.welletra.selfservice.module.adapter.LineUpTableAdapter;
import com.welletra.selfservice.module.entity.LineTableCategoryEntity;
import com.welletra.selfservice.module.entity.LineTableCategoryItem;
import com.welletra.selfservice.module.entity.LineUpPrintEntity;
import com.welletra.selfservice.module.print.PrintManager;
import com.welletra.selfservice.module.view.LineUpGoFoodDialog;
import com.welletra.selfservice.net.AdEntity;
import com.welletra.selfservice.net.NetManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class LineUpActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the category list; queryTableType replaces its adapter with a new one on each
     * successful load.
     */
    private ScrollviewListView slv_category;
    private BannerComponent bannerComponent;
    private AdBannerAdapter mWelcomeBannerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_lineup);
        initView();
        initData();
    }

    private void initView() {
        slv_category = findViewById(R.id.slv_category);
        Button btn_cancel = findViewById(R.id.btn_cancel);
        // The activity itself handles this button in onClick.
        btn_cancel.setOnClickListener(this);
        initBannerView();
    }

    private void initBannerView() {
        ViewPager mBannerViewPager = findViewById(R.id.banner_viewPager);
        Indicator mBannerIndicator = findViewById(R.id.banner_indicator);
        mBannerViewPager.setOffscreenPageLimit(2);
        bannerComponent = new BannerComponent(mBannerIndicator, mBannerViewPager, false);
        mWelcomeBannerAdapter = new AdBannerAdapter(this);
        bannerComponent.setAdapter(mWelcomeBannerAdapter);
        bannerComponent.setAutoPlayTime(3000);
        // The banner opens on its first page without an animated scroll; any ads arrive later
        // through showAd.
        bannerComponent.setCurrentItem(0, false);
    }

    private void updateAutoPlay() {
        // With zero or one ad page rotation is stopped, with two or more it runs.
        if (mWelcomeBannerAdapter.getCount() <= 1) {
            bannerComponent.stopAutoPlay();
        } else {
            bannerComponent.startAutoPlay();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rechecked on each start because onStop always stops rotation.
        updateAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        bannerComponent.stopAutoPlay();
    }

    private void initData() {
        // Both requests start at once; only the category request calls showLoading, while the ads
        // fill the banner whenever they arrive.
        queryTableType();
        showAd();
    }

    private void showAd() {
        // The ad service comes from NetManager here, and the subscription is disposed on DESTROY
        // so a late reply does not touch the banner afterwards.
        NetManager.getNetService().getAd("2")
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
                        // An empty ad list leaves the banner unchanged; otherwise the new ads
                        // replace it and autoplay is decided again.
                        if (!CollectionUtil.isEmpty(entity.data)) {
                            mWelcomeBannerAdapter.setAd(entity.data);
                            updateAutoPlay();
                        }
                    }
                });
    }

    private void queryTableType() {
        showLoading();
        // Asks for categories with an empty-string argument; the dialog opened by showLoading is
        // passed to the subscriber.
        NetManager.getNetService().lineTableCategory("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new EasyPaySubscriber<LineTableCategoryEntity>(getLoadingDialog()) {

                    @Override
                    protected void onFail(String code, String msg, Object data) {
                        MyToast.makeText(msg);
                    }

                    @Override
                    protected void onSuccess(LineTableCategoryEntity entity) {
                        // Builds a fresh adapter over the returned list and registers the
                        // get-number listener on it, so a tap queues for that item's
                        // categoryUniqid.
                        LineUpTableAdapter adapter = new LineUpTableAdapter(LineUpActivity.this, entity.data);
                        slv_category.setAdapter(adapter);
                        adapter.setOnGetNumClickListener(new LineUpTableAdapter.OnGetNumClickListener() {
                            @Override
                            public void onClick(LineTableCategoryItem item) {
                                lineUp(item.categoryUniqid);
                            }
                        });
                    }
                });
    }

    private void lineUp(String id) {
        showLoading();
        // Requests a new queue number in the chosen category; printing starts only after this
        // succeeds, and a failure here only toasts the server message.
        NetManager.getNetService().addNewNumber(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new EasyPaySubscriber<LineUpPrintEntity>(getLoadingDialog()) {
                    @Override
                    protected void onSuccess(LineUpPrintEntity infoEntity) {
                        // The dialog appears only after the print succeeds; if printing fails, the
                        // printer's message is toasted and no dialog opens, even though the number
                        // request itself has already succeeded.
                        PrintManager.getInstance().printLineUp(infoEntity, new PrintManager.OnPrintListener() {
                            @Override
                            public void onSuccess() {
                                // The dialog image is taken from the xcxCodeUrl field of the
                                // issued number.
                                LineUpGoFoodDialog lineUpGoFoodDialog = new LineUpGoFoodDialog(LineUpActivity.this).builder().setImg(infoEntity.xcxCodeUrl);
                                // The countdown listener is attached before show so the message
                                // can be updated from the first tick.
                                lineUpGoFoodDialog.setOnCountDownClick(new LineUpGoFoodDialog.OnCountDownListener() {
                                    @Override
                                    public void countDown(int count) {
                                        // The message is set through runOnUiThread, so the dialog
                                        // is updated on the main thread whatever thread delivers
                                        // countDown. For count 3, the text is the success string,
                                        // then 3, then the minutes string, joined with no
                                        // separators.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                lineUpGoFoodDialog.setMsg(getString(R.string.take_queue_number_success_self_order) + count + getString(R.string.minutes_return_to_home_page));
                                            }
                                        });
                                    }
                                });
                                lineUpGoFoodDialog.show();
                            }

                            @Override
                            public void onFailed(String msg) {
                                MyToast.makeText(msg);
                            }
                        });
                    }

                    @Override
                    protected void onFail(String code, String msg, Object data) {
                        MyToast.makeText(msg);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Only the cancel button is handled; any other view id does nothing.
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
        }
    }
}
