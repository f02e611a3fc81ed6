/*
 * Collects a phone number from an on-screen keypad and, once it passes isCellPhoneNo, hands it to
 * CreateOrderActivity together with the order details read from the launching intent. onCreate
 * builds the views and keypad first, then reads the intent extras and requests banner ads. The ad
 * reply fills the banner adapter that initBannerView created. updateAutoPlay runs on start and
 * again after ads arrive, so the banner rotates only when it has two or more pages, and onStop
 * halts rotation.
 */
package com.welletra.selfservice.module;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.shizhefei.view.indicator.BannerComponent;
import com.shizhefei.view.indicator.Indicator;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.welletra.selfservice.R;
import com.welletra.selfservice.common.ScanManager;
import com.welletra.selfservice.common.base.BaseActivity;
import com.welletra.selfservice.common.utils.CollectionUtil;
import com.welletra.selfservice.common.utils.MyToast;
import com.welletra.selfservice.common.view.KeyboardView;
import com.welletra.selfservice.http.EasyPaySubscriber;
import com.welletra.selfservice.http.RetrofitServiceManager;
import com.welletra.selfservice.module.entity.TransListEntity;
import com.welletra.selfservice.module.utils.IntentUtils;
import com.welletra.selfservice.net.AdEntity;
import com.welletra.selfservice.net.FoodService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputPhoneNumberActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_input;
    /**
     * mOrderType through mTableNum are filled by getData from the launching intent and passed on
     * unchanged, with the phone number, by createOrder; an extra the intent lacks stays null.
     */
    private String mOrderType;
    private String mReceiveId;
    private String mMenuList;
    private TransListEntity mGoodsList;
    private String mTableNum;
    private BannerComponent bannerComponent;
    /**
     * Shared by the banner component and the ad request: setAd fills it, and updateAutoPlay reads
     * its count to decide whether the banner rotates.
     */
    private AdBannerAdapter mWelcomeBannerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this call must stay above
        // it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_input_phone_number);
        // initView runs first so the banner adapter exists before the ad request started in
        // initData can deliver into it.
        initView();
        initData();
    }

    private void initData() {
        FoodService service = RetrofitServiceManager.getInstance().create(FoodService.class);
        showAd(service);
        getData();
    }

    /**
     * Accepts only strings of exactly 11 characters that fully match the pattern: a leading 1, a
     * second character from the listed class, then nine digits. Null or empty input returns false
     * before any regex work. For example, "13800000000" passes, while "12800000000" fails on its
     * second character.
     */
    public static boolean isCellPhoneNo(String cellphone) {
        if (TextUtils.isEmpty(cellphone)) {
            return false;
        }
        if (cellphone.length() != 11) {
            return false;
        }
        Pattern pattern = Pattern.compile("[1][3,4,5,7,8,9][0-9]{9}$");
        Matcher matcher = pattern.matcher(cellphone);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }

    private void initView() {
        tv_input = findViewById(R.id.tv_input);
        initBannerView();
        KeyboardView kbv = findViewById(R.id.kbv);
        kbv.setOnClickListener(new KeyboardView.OnClickListener() {
            @Override
            public void onNum(String num) {
                String input = tv_input.getText().toString();
                // The keypad's decimal key is ignored, so only digits reach the field.
                if (".".equals(num)) {
                    return;
                }
                // Caps the field at the 11 characters that isCellPhoneNo requires: with 10 typed,
                // one more digit is appended, and at 11 every further key is dropped.
                if (isMax(input)) {
                    return;
                }
                tv_input.setText(input + num);
            }

            @Override
            public void onDelete() {
                String input = tv_input.getText().toString();
                if (TextUtils.isEmpty(input) || input.length() < 1) {
                    return;
                }
                String newInput = input.substring(0, input.length() - 1);
                tv_input.setText(newInput);
            }

            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onSure() {
                String info = tv_input.getText().toString();
                // Only a valid number moves on to order creation; otherwise a toast asks for a
                // correct one and the typed text stays for editing.
                if (isCellPhoneNo(info)) {
                    createOrder(info);
                } else {
                    MyToast.makeText(R.string.please_input_correct_phone_number);
                }

            }
        });
    }

    private boolean isMax(String input) {
        return input.length() >= 11;
    }

    private void initBannerView() {
        ViewPager mBannerViewPager = findViewById(R.id.banner_viewPager);
        Indicator mBannerIndicator = findViewById(R.id.banner_indicator);
        mBannerViewPager.setOffscreenPageLimit(2);
        bannerComponent = new BannerComponent(mBannerIndicator, mBannerViewPager, false);
        mWelcomeBannerAdapter = new AdBannerAdapter(this);
        bannerComponent.setAdapter(mWelcomeBannerAdapter);
        bannerComponent.setAutoPlayTime(3000);
        bannerComponent.setCurrentItem(0, false);
    }

    private void updateAutoPlay() {
        // Rotation needs at least two pages: with zero or one ad it is stopped, otherwise it is
        // started.
        if (mWelcomeBannerAdapter.getCount() <= 1) {
            bannerComponent.stopAutoPlay();
        } else {
            bannerComponent.startAutoPlay();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rechecked on every start because onStop always stops rotation, and the ad count may have
        // changed meanwhile.
        updateAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        bannerComponent.stopAutoPlay();
    }


    @Override
    public void onClick(View view) {

    }

    public void getData() {
        // These keys must match the ones used by whichever screen launches this activity; the
        // values are only stored here, for createOrder.
        mOrderType = getIntent().getStringExtra("orderType");
        mReceiveId = getIntent().getStringExtra("receive_id");
        mMenuList = getIntent().getStringExtra("menu_list");
        mGoodsList = getIntent().getParcelableExtra("goods_list");
        mTableNum = getIntent().getStringExtra("tableName");
    }

    private void createOrder(String phone) {
        Intent intent = new Intent(InputPhoneNumberActivity.this, CreateOrderActivity.class);
        // getCreateIntent packs the stored order fields and the phone number into the intent; this
        // screen is not finished, so it stays behind CreateOrderActivity.
        intent = IntentUtils.getCreateIntent(intent, mOrderType, mReceiveId, mMenuList, mGoodsList, mTableNum, phone);
        startActivity(intent);
    }

    private void showAd(FoodService service) {
        // The request runs on the io scheduler and replies on the main thread, where views may be
        // updated; bindUntilEvent disposes it on DESTROY, so a late reply does not reach a
        // destroyed activity.
        service.getAd("2")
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
                        // An empty ad list leaves the banner as it was; otherwise the adapter
                        // takes the new ads and autoplay is decided again for the new page count.
                        if (!CollectionUtil.isEmpty(entity.data)) {
                            mWelcomeBannerAdapter.setAd(entity.data);
                            updateAutoPlay();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScanManager.getInstance().stopScan();
    }
}
