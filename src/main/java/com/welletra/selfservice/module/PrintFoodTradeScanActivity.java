/*
 * Scans a code and forwards it for printing. Scanning starts in onResume through the shared
 * ScanManager. A successful scan opens PrintFoodTradeActivity with the result in the scanInfo
 * extra, and a failure is shown as a toast. The cancel button stops scanning and closes the
 * screen.
 */
package com.welletra.selfservice.module;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.welletra.selfservice.R;
import com.welletra.selfservice.common.ScanManager;
import com.welletra.selfservice.common.base.BaseActivity;
import com.welletra.selfservice.common.utils.MyToast;

public class PrintFoodTradeScanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.activity_print_food_trade_scan);
        initView();
    }

    private void initData() {
        // Both listener callbacks are posted to the UI thread before starting an activity or
        // showing a toast.
        ScanManager.getInstance().scan(new ScanManager.OnScanListener() {
            @Override
            public void onSuccess(final String scanInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(PrintFoodTradeScanActivity.this, PrintFoodTradeActivity.class);
                        // This key must match the one PrintFoodTradeActivity reads in its
                        // initData.
                        intent.putExtra("scanInfo", scanInfo);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onFailed(final String failMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyToast.makeText(failMsg);
                    }
                });
            }
        });
    }

    private void initView() {
        Button btn_cancel_scan = findViewById(R.id.btn_cancel_scan);
        btn_cancel_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner is stopped before finish, so it is not left running when the screen
                // closes.
                ScanManager.getInstance().stopScan();
                finish();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Scanning starts on every resume rather than in onCreate, so a new scan begins whenever
        // this screen becomes visible again.
        initData();
    }

    @Override
    protected void onPause() {
        // The scanner is stopped on every pause, including when a successful scan opens the next
        // screen, and started again on resume.
        ScanManager.getInstance().stopScan();
        super.onPause();
    }
}
