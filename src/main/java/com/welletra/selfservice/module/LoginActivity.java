/*
 * Runs a login screen that also holds a device-registration panel and a two-step password reset,
 * switching between them by changing layout visibility. On creation it fills the username with the
 * device id and makes an RSA key pair. It sends the public half to the server, which replies with
 * an AES key and its own public key; login stays blocked until that exchange decodes. Login
 * RSA-encrypts the password with the server key, caches the returned session data and opens the
 * welcome screen. Password reset first verifies the account with a phone code, then sends the new
 * password AES-encrypted under a key chosen from cached state, while a one-second timer throttles
 * code resends.
 */
package com.welletra.selfservice.module;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.trello.rxlifecycle4.android.ActivityEvent;
import com.welletra.selfservice.Application;
import com.welletra.selfservice.R;
import com.welletra.selfservice.common.base.BaseActivity;
import com.welletra.selfservice.common.base.BaseResponseEntity;
import com.welletra.selfservice.common.base.GeneralResponseEntity;
import com.welletra.selfservice.common.utils.AESUtil;
import com.welletra.selfservice.common.utils.CacheUtils;
import com.welletra.selfservice.common.utils.DeviceIdUtils;
import com.welletra.selfservice.common.utils.MyToast;
import com.welletra.selfservice.common.utils.QRCodeUtils;
import com.welletra.selfservice.common.utils.RSAEncrypt;
import com.welletra.selfservice.common.utils.StringUtil;
import com.welletra.selfservice.common.utils.TimeUtils;
import com.welletra.selfservice.common.utils.UserCenter;
import com.welletra.selfservice.http.EasyPaySubscriber;
import com.welletra.selfservice.http.HttpCommonInterceptor;
import com.welletra.selfservice.http.RetrofitServiceManager;
import com.welletra.selfservice.module.entity.LoginResultEntity;
import com.welletra.selfservice.module.entity.QueryKeyEntity;
import com.welletra.selfservice.net.FoodService;
import com.welletra.selfservice.net.NetManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private LinearLayout ll_login;
    private LinearLayout ll_reset_pwd;
    private LinearLayout ll_register;
    private TextView tv_device_no;
    private EditText et_device_no2;
    private EditText et_username;
    private EditText et_pwd;
    private ImageView iv_device_no;
    private CheckBox cb_save_password;
    private Button btn_login;
    private Button btn_verify_code;
    private EditText et_password;
    private EditText et_phone;
    private EditText et_verify_code;
    private EditText et_confirm_password;
    private Button btn_next;
    private Button btn_back2;
    private LinearLayout ll_phone;
    private LinearLayout ll_verify_code;
    private LinearLayout ll_password;
    private LinearLayout ll_confirm_password;

    /**
     * Stays false until the key-exchange success callback sets it; the login click handler refuses
     * to log in while it is false.
     */
    private boolean isCanLog = false;
    /**
     * Guards the verification-code button: it is cleared when a send starts and set again when the
     * countdown reaches zero or account verification succeeds.
     */
    private boolean isCanSend = true;
    /**
     * Chooses what btn_next does: false runs the verify-account step, true submits the new
     * password; verifyAccount success sets it and hideResetPassword clears it.
     */
    private boolean isCanChange = false;

    /**
     * timer and task are created together in startTimer and nulled together in closeTimer, so one
     * being null means both are.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * Set only by the key-exchange reply; login encrypts the password with it, so it must be
     * filled before login runs.
     */
    private String serverPublicKey;
    /**
     * Private half of the key pair made in initData; it decrypts both the exchange reply's aesKey
     * and the login reply's appKey.
     */
    private String privateKey;
    /**
     * AES key recovered from the exchange reply and also stored through UserCenter.setTempKey;
     * login uses it to wrap appKey before caching.
     */
    private String tempAesKey;

    private FoodService foodService;
    /**
     * Timestamp serial made once per activity creation; the key query and every later login from
     * this screen send the same value.
     */
    private String reqSerialNo;
    /**
     * Starts as "1" and is never reassigned in this class, so the btn_back check for "2" does not
     * match here.
     */
    private String chooseType = "1";
    /**
     * Filled from the verify-account reply's code and passed to resetPassword as the account to
     * change.
     */
    private String mUserId = "";
    /**
     * Seconds left before a code can be resent; the timer thread counts it down and both the timer
     * and verifyAccount success reset it to 60.
     */
    private int countDown = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Views must be looked up first because initData writes into et_username, et_pwd and
        // cb_save_password.
        initView();
        initData();
    }

    /**
     * 获取服务器的公钥
     */
    private void initData() {
        foodService = RetrofitServiceManager.getInstance().create(FoodService.class);
        // The username box is prefilled with the device id, and the stored password is restored
        // only when the save flag is "1".
        String devId = DeviceIdUtils.getDeviceId(this);
        et_username.setText(devId);
        String isSave = UserCenter.getIsSavePassword();
        if ("1".equals(isSave)) {
            String pwd = DeviceIdUtils.getPassword(this, devId);
            et_pwd.setText(pwd);
        }
        // The checkbox mirrors the same flag, so unchecking it before the next login stops the
        // restore next time.
        cb_save_password.setChecked("1".equals(UserCenter.getIsSavePassword()));

        try {
            // The map holds the public key under 0 and the private key under 1, as read below.
            Map<Integer, String> keyMap = RSAEncrypt.genKeyPair();
            try {
                // Blocks the calling thread for 200 ms before the serial number is taken; an
                // interruption is only printed.
                Thread.sleep(200);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //生成请求流水号
            reqSerialNo = TimeUtils.getTimeMillisecond();
            String tempPublicKey = RSAEncrypt.getFullPublicKey(keyMap.get(0));
            // The wrapped public key is encrypted with AESUtil's one-argument encrypt, which takes
            // no key from this class, and becomes the query's key parameter.
            String aesKey = AESUtil.encrypt(tempPublicKey);

            // Stored before the request is sent so the reply callback can decrypt with it.
            privateKey = keyMap.get(1);

            //获取服务器公钥
            foodService.queryKey(reqSerialNo, aesKey).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new EasyPaySubscriber<QueryKeyEntity>(getLoadingDialog()) {
                        // Only a toast is shown; the query is not retried, so login stays locked
                        // for this activity instance.
                        @Override
                        protected void onFail(String errCode, String errMsg, Object data) {
                            MyToast.makeText(errMsg);
                        }

                        @Override
                        protected void onSuccess(QueryKeyEntity entity) {
                            // The reply is unwrapped in two layers: aesKey is RSA-decrypted with
                            // the own private key, then the server public key is AES-decrypted
                            // with it and reduced to its pure form.
                            try {
                                //解出aesKey
                                tempAesKey = RSAEncrypt.decrypt(entity.aesKey, privateKey);
                                //解出公钥publicKey
                                serverPublicKey = RSAEncrypt.getPurePublicKey(AESUtil.decrypt(entity.publicKey, tempAesKey));
                                // Login is unlocked and the button turns active only after both
                                // keys decoded; any exception leaves isCanLog false and the button
                                // gray.
                                btn_login.setBackgroundResource(R.drawable.bg_btn);
                                isCanLog = true;
                                //临时aeskey
                                UserCenter.setTempKey(tempAesKey);
                            } catch (Exception e) {
                                e.printStackTrace();
                                MyToast.makeText(R.string.system_error);
                            }
                        }
                    });

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化控件
     */
    private void initView() {
        et_pwd = findViewById(R.id.et_pwd);
        et_username = findViewById(R.id.et_username);
        cb_save_password = findViewById(R.id.cb_save_password);
        ll_login = findViewById(R.id.ll_login);
        ll_register = findViewById(R.id.ll_register);
        ll_reset_pwd = findViewById(R.id.ll_reset_pwd);
        ll_phone = findViewById(R.id.ll_phone);
        ll_verify_code = findViewById(R.id.ll_verify_code);
        ll_password = findViewById(R.id.ll_password);
        ll_confirm_password = findViewById(R.id.ll_confirm_password);
        btn_login = findViewById(R.id.btn_login);
        // The gray background marks login as unavailable, but clicks still arrive and onClick
        // checks isCanLog instead.
        btn_login.setBackgroundResource(R.drawable.bg_btn_gray);
        btn_login.setOnClickListener(this);
        TextView tv_register = findViewById(R.id.tv_register);
        // setFlags replaces all paint flags with the underline flag; the same is done for the
        // reset and exit links.
        tv_register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_register.setOnClickListener(this);

        TextView tv_reset_pwd = findViewById(R.id.tv_reset_pwd);
        tv_reset_pwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_reset_pwd.setOnClickListener(this);

        TextView tv_exit = findViewById(R.id.tv_exit);
        tv_exit.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_exit.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_ll_title);

        tv_device_no = findViewById(R.id.tv_device_no);
        et_device_no2 = findViewById(R.id.et_device_no2);
        iv_device_no = findViewById(R.id.iv_device_no);
        et_phone = findViewById(R.id.et_phone);
        et_verify_code = findViewById(R.id.et_verify_code);
        // btn_back leaves the register panel and btn_back2 leaves the reset panel.
        findViewById(R.id.btn_back).setOnClickListener(this);
        btn_back2 = findViewById(R.id.btn_back2);
        btn_back2.setOnClickListener(this);
        et_password = findViewById(R.id.et_password);
        et_confirm_password = findViewById(R.id.et_confirm_password);
        findViewById(R.id.btn_refresh).setOnClickListener(this);
        btn_verify_code = findViewById(R.id.btn_verify_code);
        btn_verify_code.setOnClickListener(this);
        btn_next = findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
    }

    /**
     * 使用商户号、用户名、子账号和密码登录。
     */
    private void login(String merchantId, String phone, String cusId, String pw) {
        // The loading dialog is shown before encryption; if encryption throws, the exception is
        // printed and no request is sent.
        showLoading();
        String password;
        try {
            password = RSAEncrypt.encrypt(pw, serverPublicKey);
            // merchantId and cusId arrive empty from the login button, and reqSerialNo is the one
            // made in initData.
            foodService.login(merchantId, password, phone, cusId, reqSerialNo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new EasyPaySubscriber<LoginResultEntity>(getLoadingDialog()) {
                        @Override
                        protected void onFail(String errCode, String errMsg, Object data) {
                            MyToast.makeText(errMsg);
                        }

                        @Override
                        protected void onSuccess(LoginResultEntity entity) {
                            try {
                                // The server's appKey is RSA-decrypted with the private key, then
                                // re-encrypted with tempAesKey before caching; resetPassword
                                // reverses this with the cached temp key.
                                String appKey = AESUtil.encrypt(RSAEncrypt.decrypt(entity.appKey, privateKey), tempAesKey);
                                // The plain password pw is passed, not the RSA-encrypted form sent
                                // to the server.
                                UserCenter.cacheLoginInfo("1", merchantId, phone, cusId,
                                        pw, appKey, entity);
                                CacheUtils.cacheStringData("user_is_activated", entity.isActivated);
                            } catch (Exception e) {
                                e.printStackTrace();
                                MyToast.makeText(R.string.system_error);
                                // On a decoding or caching failure the save flag is left unchanged
                                // and the screen stays open.
                                return;
                            }

                            // The save choice is stored only after a successful login; initData
                            // reads it on the next launch to decide whether to restore the
                            // password.
                            UserCenter.setIsSavePassword(cb_save_password.isChecked() ? "1" : "0");
                            Intent intent = new Intent(LoginActivity.this, WelcomeActivity.class);
                            startActivity(intent);
                            // Finishing removes the login screen, so Back from the welcome screen
                            // does not return here.
                            finish();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Returning from registration restores the login panel and refills the username; with
            // chooseType fixed at "1" the device id is used.
            case R.id.btn_back:
                tv_title.setText(R.string.log_in);
                ll_login.setVisibility(View.VISIBLE);
                ll_register.setVisibility(View.GONE);
                String devId = DeviceIdUtils.getDeviceId(this);
                if ("2".equals(chooseType)) {
                    et_username.setText(UserCenter.getLoginSubUid());
                } else {
                    et_username.setText(devId);
                }
                break;
            case R.id.btn_back2:
                hideResetPassword();
                break;
            case R.id.btn_login:
                // Both fields are trimmed before the emptiness check, so input of only spaces
                // counts as empty.
                if (isCanLog) {
                    String username = et_username.getText().toString().trim();
                    String password = et_pwd.getText().toString().trim();
                    if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                        login("", username, "", password);
                    } else {
                        MyToast.makeText(R.string.account_or_password_not_allow_null);
                    }
                } else {
                    // Reached while the key exchange has not finished or has failed.
                    MyToast.makeText(R.string.querying_public_key);
                }
                break;
            case R.id.btn_verify_code:
                // A phone number is required before any countdown starts.
                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    MyToast.makeText(R.string.phone_number_hint);
                    return;
                }
                // While isCanSend is false, repeated taps do nothing; the timer starts before the
                // request, so the countdown runs even if sending fails.
                if (isCanSend) {
                    isCanSend = false;
                    btn_verify_code.setText(R.string.seconds_resend_init);
                    btn_verify_code.setBackgroundResource(R.drawable.bg_btn_gray);
                    startTimer();
                    sendCode();
                }
                break;
            case R.id.btn_next:
                // Second reset step: both password fields must be filled, at least six characters
                // and equal, checked in that order without trimming; "12345" is rejected and
                // "123456" passes.
                if (isCanChange) {
                    if (TextUtils.isEmpty(et_password.getText().toString())) {
                        MyToast.makeText(R.string.input_password);
                        return;
                    }
                    if (TextUtils.isEmpty(et_confirm_password.getText().toString())) {
                        MyToast.makeText(R.string.input_confirm_password);
                        return;
                    }
                    if (et_password.getText().toString().length() < 6) {
                        MyToast.makeText(R.string.password_must_more_than_6_chars);
                        return;
                    }
                    if (!et_password.getText().toString().equals(et_confirm_password.getText().toString())) {
                        MyToast.makeText(R.string.confirm_password_incorrect);
                        return;
                    }
                    resetPassword();
                } else {
                    // First reset step: user name, phone and code are all required before
                    // verifyAccount is called.
                    if (TextUtils.isEmpty(et_device_no2.getText().toString())) {
                        MyToast.makeText(R.string.input_user_name);
                        return;
                    }
                    if (TextUtils.isEmpty(et_phone.getText().toString())) {
                        MyToast.makeText(R.string.phone_number_hint);
                        return;
                    }
                    if (TextUtils.isEmpty(et_verify_code.getText().toString())) {
                        MyToast.makeText(R.string.input_verify_code);
                        return;
                    }
                    verifyAccount();
                }
                break;
            case R.id.tv_register:
                tv_title.setText(R.string.register);
                ll_login.setVisibility(View.GONE);
                ll_register.setVisibility(View.VISIBLE);
                // The panel shows the device id and a 240 by 240 QR code of the app-from value, a
                // comma and the device id.
                String deviceId = DeviceIdUtils.getDeviceId(getApplicationContext());
                tv_device_no.setText(deviceId);
                QRCodeUtils.createQRCodeBitmap(HttpCommonInterceptor.getDefaultAppFrom() + "," + deviceId, iv_device_no, null, 240, 240, 20);
                break;
            case R.id.tv_reset_pwd:
                tv_title.setText(R.string.reset_pwd);
                ll_login.setVisibility(View.GONE);
                ll_reset_pwd.setVisibility(View.VISIBLE);
                // The reset form starts with the device id as account and the cursor at its end.
                deviceId = DeviceIdUtils.getDeviceId(getApplicationContext());
                et_device_no2.setText(deviceId);
                et_device_no2.setSelection(deviceId.length());
                break;
            case R.id.btn_refresh:
                // A new id is created with the true flag, then the QR code and label are rebuilt
                // from it; the login username box keeps its old text.
                DeviceIdUtils.createRandID(LoginActivity.this, true);
                UserCenter.setTempKey(tempAesKey);//清空缓存后保留临时密钥，登录仍可用
                deviceId = DeviceIdUtils.getDeviceId(getApplicationContext());
                QRCodeUtils.createQRCodeBitmap(HttpCommonInterceptor.getDefaultAppFrom() + "," + deviceId, iv_device_no, null, 240, 240, 20);
                tv_device_no.setText(deviceId);
                break;
            case R.id.tv_exit:
                // Exiting goes through the Application's finishAll.
                Application.getInstance().finishAll();
                break;
        }
    }

    /**
     * Puts the reset panel back to its first step, clears all entered fields and returns to the
     * login panel; the account field becomes focusable again because verifyAccount success locks
     * it. It does not stop a running countdown.
     */
    private void hideResetPassword() {
        isCanChange = false;
        et_device_no2.setFocusableInTouchMode(true);
        et_device_no2.setFocusable(true);
        btn_next.setText(R.string.next);
        btn_back2.setText(R.string.back);
        tv_title.setText(R.string.log_in);
        ll_login.setVisibility(View.VISIBLE);
        ll_reset_pwd.setVisibility(View.GONE);
        ll_phone.setVisibility(View.VISIBLE);
        ll_verify_code.setVisibility(View.VISIBLE);
        ll_password.setVisibility(View.GONE);
        ll_confirm_password.setVisibility(View.GONE);
        et_phone.setText("");
        et_verify_code.setText("");
        et_password.setText("");
        et_confirm_password.setText("");
    }

    /**
     * Sends "1", phone, code and account name; the subscriber gets a null dialog, so no loading
     * indicator is shown.
     */
    private void verifyAccount() {
        NetManager.getNetService().verifyAccount("1", et_phone.getText().toString(), et_verify_code.getText().toString(),
                et_device_no2.getText().toString()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new EasyPaySubscriber<GeneralResponseEntity>(null) {

                    @Override
                    protected void onFail(String errCode, String errMsg, Object data) {
                        MyToast.makeText(errMsg);
                    }

                    @Override
                    protected void onSuccess(GeneralResponseEntity entity) {
                        // Success stops the countdown and resets the code button so a later reset
                        // starts with a fresh sixty seconds.
                        closeTimer();
                        countDown = 60;
                        isCanSend = true;
                        btn_verify_code.setText(R.string.query_verify_code);
                        btn_verify_code.setBackgroundResource(R.drawable.bg_btn);
                        isCanChange = true;
                        btn_next.setText(R.string.confirm_reset);
                        btn_back2.setText(R.string.return_back);
                        // The reply's code is kept as the user id for the second step.
                        mUserId = entity.code;
                        ll_phone.setVisibility(View.GONE);
                        ll_verify_code.setVisibility(View.GONE);
                        ll_password.setVisibility(View.VISIBLE);
                        ll_confirm_password.setVisibility(View.VISIBLE);
                        et_verify_code.setText("");
                        // The account field is made unfocusable so the verified account cannot be
                        // edited during the password step.
                        et_device_no2.setFocusable(false);
                    }
                });
    }

    private void resetPassword() {
        // If an app key is cached, it is decrypted with the cached temp key, reversing the
        // wrapping done in login; otherwise AESUtil's default key is used.
        String aesKey = UserCenter.getAppKey();             //获取aesKey;
        String tempKey = UserCenter.getTempKey();           //获取临时密钥;
        String key;
        //未登陆状态使用默认密钥。
        if (!TextUtils.isEmpty(aesKey)) {
            key = AESUtil.decrypt(aesKey, tempKey);
        } else {
            key = AESUtil.getDefaultKey();
        }
        // The new password is AES-encrypted with the chosen key and sent with "2" and mUserId from
        // verification.
        String newPwd = AESUtil.encrypt(et_password.getText().toString(), key);
        foodService.resetPassword("2", newPwd, mUserId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new EasyPaySubscriber<BaseResponseEntity>(null) {

                    @Override
                    protected void onFail(String errCode, String errMsg, Object data) {
                        MyToast.makeText(errMsg);
                    }

                    @Override
                    protected void onSuccess(BaseResponseEntity entity) {
                        // After a success toast, hideResetPassword returns to the login panel with
                        // the fields cleared.
                        MyToast.makeText(R.string.reset_success);
                        hideResetPassword();
                    }
                });
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        // Sends "4" with the phone number; both callbacks are empty, so the user gets no message
        // either way.
        foodService.sendCode("4", et_phone.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new EasyPaySubscriber<BaseResponseEntity>(null) {
                    @Override
                    protected void onFail(String errCode, String errMsg, Object data) {

                    }

                    @Override
                    protected void onSuccess(BaseResponseEntity entity) {

                    }
                });
    }

    /**
     * Any running timer is cancelled first, so only one task counts down at a time.
     */
    private void startTimer() {
        if (timer != null) {
            task.cancel();
            timer.cancel();
            task = null;
            timer = null;
        }
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // Starting at 60 with a tick every second, the button shows 60 down to 1; the tick
                // after 1 finds 0, stops the timer and restores the button.
                if (countDown == 0) {
                    // Cancelling from inside the running task is allowed; Timer guarantees this
                    // run is the last one.
                    closeTimer();
                    countDown = 60;
                    isCanSend = true;
                    // The tick runs on the timer thread, so button changes are posted to the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btn_verify_code.setText(R.string.query_verify_code);
                            btn_verify_code.setBackgroundResource(R.drawable.bg_btn);
                        }
                    });
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btn_verify_code.setText(countDown + StringUtil.getString(R.string.seconds_resend));
                    }
                });
                countDown--;
            }
        };
        // The first tick runs after one second and later ticks follow every second.
        timer.schedule(task, 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer here keeps ticks from posting button updates after the screen is
        // gone.
        closeTimer();
        super.onDestroy();
    }

    /**
     * 关闭定时器
     */
    public synchronized void closeTimer() {
        // Synchronized because it is called from both the timer thread and the UI thread; only
        // task is checked since timer is always set and cleared with it.
        if (task != null) {
            task.cancel();
            timer.cancel();
            task = null;
            timer = null;
        }
    }

}
