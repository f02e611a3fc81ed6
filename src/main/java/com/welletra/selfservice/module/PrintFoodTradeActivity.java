/*
 * Prints an order from a scanned code. The scanInfo extra from PrintFoodTradeScanActivity is sent
 * to the codePrint call of FoodService, with a loading indicator shown until a result arrives.
 * Failures and network errors are written to tv_msg, and the back button opens
 * PrintFoodTradeMainActivity.
 */
package com.welletra.selfservice.module;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.trello.rxlifecycle4.android.ActivityEvent;
import com.welletra.selfservice.R;
import com.welletra.selfservice.common.base.BaseActivity;
import com.welletra.selfservice.common.utils.MyToast;
import com.welletra.selfservice.http.EasyPaySubscriber;
import com.welletra.selfservice.http.RetrofitServiceManager;
import com.welletra.selfservice.module.entity.CodePrintEntity;
import com.welletra.selfservice.net.FoodService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class PrintFoodTradeActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.activity_print_food_trade);
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        String scanInfo = intent.getStringExtra("scanInfo");
        print(scanInfo);
    }

    private void initView() {
        tv_msg = findViewById(R.id.tv_msg);
        //返回按钮
        Button btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
    }

    private void print(String scanInfo) {
        showLoading();
        // The request runs on an IO thread, results return on the main thread, and the
        // subscription ends when the activity is destroyed.
        RetrofitServiceManager.getInstance().create(FoodService.class)
                .codePrint(scanInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new EasyPaySubscriber<CodePrintEntity>(getLoadingDialog()) {
                    @Override
                    protected void onFail(String code, String message, Object data) {
                        // Each callback dismisses the loading indicator itself. onFail both toasts
                        // the server message and keeps it on screen.
                        disMissLoading();
                        MyToast.makeText(message);
                        tv_msg.setText(message);
                    }

                    @Override
                    protected void onSuccess(CodePrintEntity entity) {
                        disMissLoading();
                    }

                    @Override
                    protected void onNetError(String code, String message) {
                        disMissLoading();
                        // A fixed network-failure text is shown on screen, then the base handler
                        // receives the code and message.
                        tv_msg.setText(R.string.network_connection_fail_please_check_network_setting);
                        super.onNetError(code, message);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Starts the main screen instead of finishing, so this activity stays on the back
                // stack.
                startActivity(new Intent(this, PrintFoodTradeMainActivity.class));
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the loading indicator when the screen loses focus, even if the request is still
        // running.
        hideLoading();
    }
}
