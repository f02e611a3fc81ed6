/*
 * Lets a customer type a payment amount and pay it either by a scan flow in ScanPayActivity or by
 * face payment through WxpayFacePresenter. Digits come from the on-screen KeyboardPayView or from
 * hardware keys in onKeyDown, and both paths apply the same rules to the text in tv_input: at most
 * seven integer digits and two decimal digits. Face payment is offered only when the face-pay app
 * is installed, and the presenter exists only after the SDK's asynchronous init reports SUCCESS,
 * so every face-pay path checks it for null. A successful direct payment opens PayResultActivity
 * and closes this screen, and finish releases the face SDK. An ad banner fills from the server and
 * auto-plays only while it holds more than one item.
 */
package com.welletra.selfservice.module;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.shizhefei.view.indicator.BannerComponent;
import com.shizhefei.view.indicator.Indicator;
import com.tencent.model.WxpayFaceModel;
import com.tencent.presenter.WxpayFacePresenter;
import com.tencent.utils.InstallApkUtils;
import com.tencent.wxpayface.IWxPayfaceCallback;
import com.tencent.wxpayface.WxPayFace;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.welletra.selfservice.R;
import com.welletra.selfservice.common.base.BaseActivity;
import com.welletra.selfservice.common.utils.CollectionUtil;
import com.welletra.selfservice.common.utils.MyLog;
import com.welletra.selfservice.common.utils.MyToast;
import com.welletra.selfservice.common.view.KeyboardPayView;
import com.welletra.selfservice.http.EasyPaySubscriber;
import com.welletra.selfservice.http.RetrofitServiceManager;
import com.welletra.selfservice.module.entity.DirectPayEntity;
import com.welletra.selfservice.module.entity.ScanPayEntity;
import com.welletra.selfservice.net.AdEntity;
import com.welletra.selfservice.net.AdItemEntity;
import com.welletra.selfservice.net.FoodService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;

public class DirectPayActivity extends BaseActivity implements AdBannerAdapter.OnItemClickListener, View.OnClickListener {
    /**
     * Holds the amount being typed; every confirm path reads its text, so it is the only record of
     * the amount.
     */
    private TextView tv_input;
    private String mOrderType;
    private AdBannerAdapter mWelcomeBannerAdapter;
    private BannerComponent bannerComponent;
    private String phoneNumber;
    private final int ADVANCE_PAYMENT = 1;
    private final int POSTPAID_PAYMENT = 2;
    private final int PAYFACE_PAYMENT = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_direct_pay);
        initView();
        initData();
        initWxpayface();
    }

    private void initView() {
        tv_input = findViewById(R.id.tv_input);
        initBannerView();
        KeyboardPayView kbv = findViewById(R.id.kbv);
        // The face-pay key is hidden when the face-pay app is not installed, so onPayFace is
        // reached only when the app exists.
        if(!isCanFacePay()) {
            kbv.setFacePayVisibility(View.GONE);
        }
        kbv.setOnClickListener(new KeyboardPayView.OnClickListener() {
            @Override
            public void onNum(String num) {
                String input = tv_input.getText().toString();
                if (isMax(input, num)) {
                    return;
                }
                // A dot on empty input becomes "0.", and a second dot is ignored, so the text
                // always holds at most one point.
                if (".".equals(num)) {
                    if (TextUtils.isEmpty(input)) {
                        tv_input.setText("0.");
                    } else {
                        if (!input.contains(".")) {
                            tv_input.setText(input + num);
                        }
                    }
                } else {
                    if (input.contains(".")) {
                        // The split drops trailing empty strings, so "12." gives one element and
                        // the digit is appended, while "12.3" gives ["12","3"] and "12.34" refuses
                        // a third decimal.
                        String[] s = input.split("\\.");
                        if (s.length > 1) {
                            if (s[1].length() < 2) {
                                tv_input.setText(input + num);
                            }
                        } else {
                            tv_input.setText(input + num);
                        }
                    } else {
                        tv_input.setText(input + num);
                    }
                }
            }

            @Override
            public void onDelete() {
                String input = tv_input.getText().toString();
                // Deleting on empty input does nothing; otherwise the last character goes, so
                // "1.5" becomes "1." and then "1".
                if (TextUtils.isEmpty(input) || input.length() < 1) {
                    return;
                }
                input = input.substring(0, input.length() - 1);
                tv_input.setText(input);
            }

            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onSure() {
                String input = tv_input.getText().toString();
                // "0." parses to 0 and is rejected, so a lone point or zero amount never leaves
                // this screen; "0.5" passes.
                if (TextUtils.isEmpty(input) || Double.parseDouble(input) <= 0) {
                    MyToast.makeText(R.string.please_input_correct_amount);
                    return;
                }
                Intent intent = new Intent(DirectPayActivity.this, ScanPayActivity.class);
                // Only the amount is carried; the order id and prepay id go as empty strings.
                intent.putExtra("choose_type", "2");
                intent.putExtra("shoppingId", "");
                intent.putExtra("prepay_id", "");
                intent.putExtra("pay_amount", input);
                startActivity(intent);
            }

            @Override
            public void onPayFace() {
                String input = tv_input.getText().toString();
                if (TextUtils.isEmpty(input) || Double.parseDouble(input) <= 0) {
                    MyToast.makeText(R.string.please_input_correct_amount);
                    return;
                }
                // The presenter is created only inside the SDK init callback, so it is null until
                // init succeeds or when init failed.
                if (wxpayFacePresenter == null) {
                    MyToast.makeText(R.string.init_failed);
                    return;
                }
                wxpayFacePresenter.setData(input,"","");
                wxpayFacePresenter.setPhoneNumber(phoneNumber);
                wxpayFacePresenter.startFaceService(wxpayCallBack,"2");


            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware delete mirrors onDelete on the keypad.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            String input = tv_input.getText().toString();
            if (TextUtils.isEmpty(input) || input.length() < 1) {
                return true;
            }
            input = input.substring(0, input.length() - 1);
            tv_input.setText(input);
            return true;
        }
        // Enter prefers face payment when the face-pay app exists and its init has answered, and
        // otherwise falls back to scan payment. The equals key below always goes to scan payment.
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            String input = tv_input.getText().toString();
            if (TextUtils.isEmpty(input) || Double.parseDouble(input) <= 0) {
                MyToast.makeText(R.string.please_input_correct_amount);
                return true;
            }
            if(isCanFacePay() && wxpayFacePresenter != null){

                wxpayFacePresenter.setData(input,"","");
                wxpayFacePresenter.setPhoneNumber(phoneNumber);
                wxpayFacePresenter.startFaceService(wxpayCallBack,"2");
                return true;
            }

            Intent intent = new Intent(DirectPayActivity.this, ScanPayActivity.class);
            intent.putExtra("choose_type", "2");
            intent.putExtra("shoppingId", "");
            intent.putExtra("prepay_id", "");
            intent.putExtra("pay_amount", input);
            startActivity(intent);
            return true;
        }

        // Hardware dot applies the same length check and single-point rule as the keypad's dot.
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_DOT || keyCode == KeyEvent.KEYCODE_PERIOD) {
            String input = tv_input.getText().toString();
            if (isMax(input, ".")) {
                return true;
            }

            if (TextUtils.isEmpty(input)) {
                tv_input.setText("0.");
            } else {
                if (!input.contains(".")) {
                    tv_input.setText(input + ".");
                }
            }
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_EQUALS || keyCode == KeyEvent.KEYCODE_NUMPAD_EQUALS) {
            String input = tv_input.getText().toString();
            if (TextUtils.isEmpty(input) || Double.parseDouble(input) <= 0) {
                MyToast.makeText(R.string.please_input_correct_amount);
                return true;
            }
            Intent intent = new Intent(DirectPayActivity.this, ScanPayActivity.class);
            intent.putExtra("choose_type", "2");
            intent.putExtra("shoppingId", "");
            intent.putExtra("prepay_id", "");
            intent.putExtra("pay_amount", input);
            startActivity(intent);
            return true;
        }

        // keyCodeToString gives names such as "KEYCODE_5" or "KEYCODE_NUMPAD_5", so the last
        // character is the digit to append, and the same two-decimal rule as onNum applies.
        if ((keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) || (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9)) {
            String keyCode_num = KeyEvent.keyCodeToString(keyCode);
            String lastNum = keyCode_num.substring(keyCode_num.length()-1);
            String input = tv_input.getText().toString();
            if (isMax(input, lastNum)) {
                return true;
            }
            if (".".equals(lastNum)) {
                if (TextUtils.isEmpty(input)) {
                    tv_input.setText("0.");
                } else {
                    if (!input.contains(".")) {
                        tv_input.setText(input + lastNum);
                    }
                }
            } else {
                if (input.contains(".")) {
                    String[] s = input.split("\\.");
                    if (s.length > 1) {
                        if (s[1].length() < 2) {
                            tv_input.setText(input + lastNum);
                        }
                    } else {
                        tv_input.setText(input + lastNum);
                    }
                } else {
                    tv_input.setText(input + lastNum);
                }
            }
            return true;
        }

        // Every key press is reported as handled, so no key falls through to the default Activity
        // handling.
        return true;
    }

    /**
     * Returns true when the new character must be refused. With a point present the limit is ten
     * characters; without one a digit is refused at seven, so "1234567" + "8" is blocked, while a
     * point is allowed up to ten, so "1234567." then "1234567.89" (ten characters) is the largest
     * entry.
     */
    private boolean isMax(String input, String one) {
        if (input.contains(".")) {
            if (input.length() >= 10) {
                return true;
            }
        } else {
            if (".".equals(one)) {
                if (input.length() >= 10) {
                    return true;
                }
            } else {
                if (input.length() >= 7) {
                    return true;
                }
            }
        }
        return false;
    }

    private void initBannerView() {
        ViewPager viewPager = findViewById(R.id.banner_viewPager);
        Indicator indicator = findViewById(R.id.banner_indicator);
        // Two pages are kept on each side of the current one; autoplay advances every 3000 ms,
        // starting at the first item without animation.
        viewPager.setOffscreenPageLimit(2);
        bannerComponent = new BannerComponent(indicator, viewPager, false);
        mWelcomeBannerAdapter = new AdBannerAdapter(this);
        mWelcomeBannerAdapter.setOnItemClickListener(this);
        bannerComponent.setAdapter(mWelcomeBannerAdapter);
        bannerComponent.setAutoPlayTime(3000);
        bannerComponent.setCurrentItem(0, false);
    }

    /**
     * With zero or one ad there is nothing to rotate, so autoplay stops; it is called again after
     * ads load because they usually arrive after onStart.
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

    @Override
    public void onStop() {
        super.onStop();
        // Rotation stops while the screen is not visible and resumes through updateAutoPlay in
        // onStart.
        bannerComponent.stopAutoPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void initData() {
        mOrderType = "1";
        queryAd(RetrofitServiceManager.getInstance().create(FoodService.class));
    }

    private void queryAd(FoodService apiService) {
        // The request runs on an IO thread, its result comes back on the main thread, and the
        // binding drops the result once the activity is destroyed, so the adapter is not touched
        // after destroy.
        apiService.getAd("2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new EasyPaySubscriber<AdEntity>(null) {
                    @Override
                    protected void onFail(String errorCode, String msg, Object data) {
                        MyToast.makeText(msg);
                    }

                    @Override
                    protected void onSuccess(AdEntity data) {
                        // An empty or missing ad list leaves the banner as it was.
                        if (!CollectionUtil.isEmpty(data.data)) {
                            mWelcomeBannerAdapter.setAd(data.data);
                            updateAutoPlay();
                        }
                    }
                });
    }

    @Override
    public void OnItemClick(int position, AdItemEntity data) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_no) { //取消
            cancelOrder();
        }
    }

    /**
     * Finishing here removes the amount screen from the back stack, and the overridden finish also
     * releases the face SDK.
     */
    private void goToPayResult(String shoppingId,String payAmount,String prepayId) {
        Intent intent = new Intent(this, PayResultActivity.class);
        intent.putExtra("shoppingId", shoppingId);
        intent.putExtra("prepay_id", prepayId);
        intent.putExtra("pay_amount", payAmount);
        startActivity(intent);
        finish();
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        finish();
    }

    public void setCompleteListener(CreateOrderActivity.OnCompleteListener completeListener) {
        this.completeListener = completeListener;
    }


    public CreateOrderActivity.OnCompleteListener completeListener = null;

    public interface OnCompleteListener{
        void onComplete(int status);
        void onSuccess(ScanPayEntity entity);
        void onScanPay(String code);
        void onCancel();
    }

    boolean isPay = false;

    /**
     * Most callbacks only log; onDirectPaySuccess is the one that moves on, passing the entity's
     * ids and amount to the result screen.
     */
    WxpayFacePresenter.WxpayFaceCallBack wxpayCallBack = new WxpayFacePresenter.WxpayFaceCallBack() {
        @Override
        public void onStartFaceService() {
            sendMessageToUser("onStartFaceService");
            isPay = false;
        }

        @Override
        public void onFaceSuccess(String openId,String subopenid) {
            sendMessageToUser("刷脸"+openId+"  "+subopenid);

        }

        @Override
        public void onGetAuthInfoSuccess(String authInfo) {
            sendMessageToUser("获得authInfo成功"+authInfo);
            isPay = false;
        }

        @Override
        public void onSuccess(ScanPayEntity entity,int status) {
        }

        @Override
        public void onDirectPaySuccess(DirectPayEntity entity, String voiceMsg, int status) {
            goToPayResult(entity.shoppingId ,entity.payAmount ,entity.prepayId);
        }

        @Override
        public void onGetRawData(String data) {
        }

        @Override
        public void onFail(String errcode, String user_tips) {
            sendMessageToUser("失败"+errcode+"  "+user_tips);
            isPay = false;
        }
    };

    private boolean isCanFacePay() {
         // Checks whether the face-pay app's package is installed; init, the keypad, the Enter key
         // and finish all depend on this answer.
         return InstallApkUtils.checkApkExist(this,InstallApkUtils.payfacePkgName);
    }

    public void sendMessageToUser(String message){
        MyLog.iModule(message);
    }

    private WxpayFacePresenter wxpayFacePresenter;
    private WxpayFaceModel wxpayFaceModel;

    private void initWxpayface() {
        /* 初始化 */
        if(isCanFacePay()){

            // 传入context和业务方自己的初始化回调
            WxPayFace.getInstance().initWxpayface(this, new IWxPayfaceCallback() {
                /**
                 * 返回初始化结果 需验证是否responsemap即可
                 */
                @Override
                public void response(Map map) throws RemoteException {
                    // On a failed or empty response the presenter stays null, which makes the
                    // face-pay paths show init_failed or fall back to scan payment.
                    if (!isSuccessInfo(map)) {
                        MyToast.makeText(R.string.init_failed);
                        return;
                    }

                    wxpayFaceModel = new WxpayFaceModel();
                    wxpayFacePresenter = new WxpayFacePresenter(DirectPayActivity.this, wxpayFaceModel);
                    // The presenter is assigned before init is called, so a tap that arrives
                    // during init already finds a non-null presenter.
                    wxpayFacePresenter.init();
                }
            });

        }

    }

    /**
     * Returns true only when return_code equals "SUCCESS" exactly. A null map or any other code
     * logs the message and prints a stack trace of a new exception without throwing it, so the
     * caller just gets false.
     */
    private boolean isSuccessInfo(Map map) {
        if (map == null) {
            MyLog.iModule("调用返回为空, 请查看日志");
            new RuntimeException("调用返回为空").printStackTrace();
            return false;
        }

        final String return_code = (String) map.get(RETURN_CODE);
        final String return_msg = (String) map.get(RETURN_MSG);
        MyLog.iModule("response | getWxpayfaceRawdata " + return_code + " | " + return_msg);
        if (return_code != null && return_code.equals("SUCCESS")) {
            MyLog.iModule("调用返回成功");
            return true;
        } else {
            MyLog.iModule("调用返回非成功信息, 请查看日志");
            new RuntimeException("调用返回非成功信息: " + return_msg).printStackTrace();
            return false;
        }
    }

    public static final String RETURN_CODE = "return_code";
    public static final String RETURN_MSG = "return_msg";

    @Override
    public void finish() {
        super.finish();

        // The face SDK is released and the code scanner stopped only when the face-pay app exists,
        // the same condition under which it was initialised.
        if(isCanFacePay()) {
            WxPayFace.getInstance().releaseWxpayface(this);
            sendMessageToUser("已经关闭刷脸");
            WxPayFace.getInstance().stopCodeScanner();
            sendMessageToUser("停止扫码");
        }

    }
}
