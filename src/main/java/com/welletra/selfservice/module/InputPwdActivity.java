/*
 * Guards entry to ManagerActivity with a password typed on an on-screen keypad. The typed text is
 * compared with the value DeviceIdUtils returns for this device's id. The layout also shows an ad
 * banner, whose adapter the ad request fills. updateAutoPlay decides from the adapter's page count
 * whether the banner rotates, on each start and after ads load, and onStop halts it.
 */
package com.welletra.selfservice.module;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.shizhefei.view.indicator.BannerComponent;
import com.shizhefei.view.indicator.Indicator;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.welletra.selfservice.R;
import com.welletra.selfservice.common.base.BaseActivity;
import com.welletra.selfservice.common.utils.CollectionUtil;
import com.welletra.selfservice.common.utils.DeviceIdUtils;
import com.welletra.selfservice.common.utils.MyToast;
import com.welletra.selfservice.common.view.KeyboardView;
import com.welletra.selfservice.http.EasyPaySubscriber;
import com.welletra.selfservice.http.RetrofitServiceManager;
import com.welletra.selfservice.net.AdEntity;
import com.welletra.selfservice.net.FoodService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class InputPwdActivity extends BaseActivity {
    private BannerComponent bannerComponent;
    private AdBannerAdapter mWelcomeBannerAdapter;
    private EditText et_input;
    private String mOrderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_input_pwd);
        initView();
        initData();
    }

    private void initView() {
        et_input = findViewById(R.id.et_input);
        initBannerView();
        KeyboardView kbv = findViewById(R.id.kbv);
        kbv.setOnClickListener(new KeyboardView.OnClickListener() {
            @Override
            public void onNum(String num) {
                // Unlike the phone-number screen, input length is not capped and every key the
                // keypad reports is appended as is.
                String input = et_input.getText().toString();
                et_input.setText(input + num);
            }

            @Override
            public void onDelete() {
                String input = et_input.getText().toString();
                // Deleting from an empty field does nothing; otherwise exactly the last character
                // is removed.
                if (TextUtils.isEmpty(input) || input.length() < 1) {
                    return;
                }
                String newInput = input.substring(0, input.length() - 1);
                et_input.setText(newInput);
            }

            @Override
            public void onCancel() {
                // Opens the welcome screen without finishing this one, so this activity stays in
                // the back stack.
                Intent intent = new Intent(InputPwdActivity.this, WelcomeActivity.class);
                startActivity(intent);
            }

            @Override
            public void onSure() {
                String pwd = et_input.getText().toString();
                // The expected password is fetched from this device's id on every press and
                // compared with the typed text by exact string equality.
                String deviceId = DeviceIdUtils.getDeviceId(getApplicationContext());
                String password = DeviceIdUtils.getPassword(getApplicationContext(), deviceId);
                if (pwd.equals(password)) {
                    // On a match, this screen finishes after the manager screen opens, so Back
                    // from there skips the password prompt; on a mismatch, a toast appears and the
                    // typed text is kept.
                    Intent intent = new Intent(InputPwdActivity.this, ManagerActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    MyToast.makeText(R.string.wrong_password);
                }
            }
        });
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
        // Zero or one ad page leaves the banner still; two or more make it rotate.
        if (mWelcomeBannerAdapter.getCount() <= 1) {
            bannerComponent.stopAutoPlay();
        } else {
            bannerComponent.startAutoPlay();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start because onStop always stops rotation.
        updateAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        bannerComponent.stopAutoPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        mOrderType = "1";
        FoodService service = RetrofitServiceManager.getInstance().create(FoodService.class);
        queryAd(service);
    }

    private void queryAd(FoodService service) {
        // Replies arrive on the main thread, and the subscription is disposed on DESTROY so the
        // banner adapter is not touched after the activity is gone.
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
                        // Only a non-empty ad list replaces the banner content and rechecks
                        // autoplay for the new count.
                        if (!CollectionUtil.isEmpty(entity.data)) {
                            mWelcomeBannerAdapter.setAd(entity.data);
                            updateAutoPlay();
                        }
                    }
                });
    }
}
