/*
 * Shows the start screen of service tiles and sends each tap on to its next screen. onCreate shows
 * or hides every tile from a cached shop flag through show(), and onClick maps the tapped view's
 * id to an Intent. Eat in and take away both open ChooseFoodActivity and are told apart only by
 * the order type extra.
 */
package com.welletra.selfservice.module;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welletra.selfservice.BuildConfig;
import com.welletra.selfservice.R;
import com.welletra.selfservice.common.base.BaseActivity;
import com.welletra.selfservice.common.utils.CacheKey;
import com.welletra.selfservice.common.utils.CacheUtils;
import com.welletra.selfservice.module.entity.OrderType;
import com.welletra.selfservice.module.utils.IntentConstant;

/**
 * The service type: eat in, take away, take a queue number or pay an amount directly. Each tile
 * shows only when the shop allows it (the flags WelcomeActivity caches from shop/info); the hidden
 * manager view opens the admin password screen.
 */
public class ChooseTypeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires for window features.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_choose_type);

        show(R.id.rl_eat, CacheKey.IS_EATIN);
        show(R.id.rl_go_to, CacheKey.IS_EATOUT);
        show(R.id.rl_wait, CacheKey.IS_LINEUP);
        // This flag key is a plain literal rather than a CacheKey constant.
        show(R.id.rl_direct_payment, "is_direct_pay");
        findViewById(R.id.v_manager).setOnClickListener(this);
        TextView tv_version = findViewById(R.id.tv_version);
        tv_version.setText("V" + BuildConfig.VERSION_NAME);
    }

    private void show(int tileId, String flag) {
        View tile = findViewById(tileId);
        // Only the exact string "1" shows the tile; a missing flag reads as "0" and hides it, as
        // does any other value.
        tile.setVisibility("1".equals(CacheUtils.getStringData(flag, "0")) ? View.VISIBLE : View.GONE);
        tile.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent;
        if (id == R.id.rl_eat) {
            intent = new Intent(this, ChooseFoodActivity.class).putExtra(IntentConstant.ORDER_TYPE, OrderType.EAT);
        } else if (id == R.id.rl_go_to) {
            intent = new Intent(this, ChooseFoodActivity.class).putExtra(IntentConstant.ORDER_TYPE, OrderType.TO_GO);
        } else if (id == R.id.rl_wait) {
            intent = new Intent(this, LineUpActivity.class);
        } else if (id == R.id.rl_direct_payment) {
            intent = new Intent(this, DirectPayActivity.class);
        } else {
            intent = new Intent(this, InputPwdActivity.class);
        }
        startActivity(intent);
    }
}
