/*
 * Entry screen for code-based printing. It only wires the print image to open
 * PrintFoodTradeScanActivity, where scanning happens. No data is loaded here.
 */
package com.welletra.selfservice.module;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.welletra.selfservice.R;
import com.welletra.selfservice.common.base.BaseActivity;

/**
 * 核销页面
 */
public class PrintFoodTradeMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.activity_print_food_trade_main);
        initView();
    }

    private void initView() {
        ImageView iv_print = findViewById(R.id.iv_print);
        iv_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new scan screen.
                Intent intent = new Intent(PrintFoodTradeMainActivity.this, PrintFoodTradeScanActivity.class);
                startActivity(intent);
            }
        });
    }
}
