/*
 * Admin screen for the kiosk. It shows three on/off switches whose state lives in the cache as "1"
 * or "0": table-number scanning, phone-number input and prevent-lost-bill. It also has buttons
 * that open printer settings, date printing, the login screen or the welcome screen. initView
 * wires every button to onClick and then calls initTable, which reads the three cache keys once
 * and sets both the boolean fields and the button labels. Later, onClick decides which way to
 * toggle from the boolean fields, writes the new value back to the cache and flips the label.
 * Table scanning and phone input are kept mutually exclusive.
 */
package com.welletra.selfservice.module;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.welletra.selfservice.Application;
import com.welletra.selfservice.R;
import com.welletra.selfservice.common.base.BaseActivity;
import com.welletra.selfservice.common.utils.CacheKey;
import com.welletra.selfservice.common.utils.CacheUtils;
import com.welletra.selfservice.common.utils.MyToast;
import com.welletra.selfservice.common.utils.UserCenter;
import com.welletra.selfservice.module.print.PrintManager;

/**
 * 管理页面
 */
public class ManagerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Mirrors the cached IS_TABLE_SCAN flag as set by initTable. onClick chooses the toggle
     * direction from this field rather than by re-reading the cache.
     */
    private boolean isTableScan;//true为已开启扫桌号功能，false为未开启
    /**
     * Mirrors the cached IS_PHONE_NUMBER_INPUT flag in the same way.
     */
    private boolean isPhoneNumberInput;//true为已开启输入手机号功能，false为未开启
    /**
     * Mirrors the cached IS_PRINTER_AVOID_LOSE_BILL flag in the same way.
     */
    private boolean isPrinterAvoidLoseBill;//true为已开启防漏单功能，false为未开启
    private String is_table_scan;

    //按钮：扫桌号、输入手机号、防漏单
    private Button btn_table_scan, btn_phone_number_input, btn_open_avoid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android only accepts window feature requests
        // before content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.activity_manager);
        initView();
        initData();
    }

    private void initView() {
        //实例化控件
        Button btn_printer = findViewById(R.id.btn_printer);
        Button btn_printer_type = findViewById(R.id.btn_printer_type);
        btn_table_scan = findViewById(R.id.btn_table_scan);
        btn_phone_number_input = findViewById(R.id.btn_phone_number_input);
        Button btn_logout = findViewById(R.id.btn_logout);
        Button btn_print = findViewById(R.id.btn_print);
        Button btn_refresh = findViewById(R.id.btn_refresh);
        Button btn_shift_account = findViewById(R.id.btn_shift_account);
        btn_open_avoid = findViewById(R.id.btn_open_avoid);

        //点击按钮监听
        btn_printer.setOnClickListener(this);
        btn_printer_type.setOnClickListener(this);
        btn_table_scan.setOnClickListener(this);
        btn_phone_number_input.setOnClickListener(this);
        btn_open_avoid.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
        btn_print.setOnClickListener(this);
        btn_refresh.setOnClickListener(this);
        btn_shift_account.setOnClickListener(this);

        // Runs last, because initTable sets the text of btn_table_scan, btn_phone_number_input and
        // btn_open_avoid, which must already be looked up.
        initTable();
    }

    /**
     * 根据缓存设置“扫桌号” --> btn_table_scan/is_table_scan
     * 和“输入手机号” --> btn_phone_number_input/is_phone_number_input
     * 以及“防漏单” --> btn_open_avoid/is_printer_avoid_lose_bill
     * 按钮的文字和状态
     */
    private void initTable() {
        //判断“扫桌号” --> btn_table_scan/is_table_scan 的条件
        if ("1".equals(CacheUtils.getStringData(CacheKey.IS_TABLE_SCAN, "0"))) {
            // Only the exact string "1" counts as on. A missing key yields the default "0", and
            // any other stored value is also treated as off. Each label names what the next click
            // will do, so an enabled feature shows the disable text.
            isTableScan = true;
            btn_table_scan.setText(R.string.disable_scan_table_no);
        } else {
            isTableScan = false;
            btn_table_scan.setText(R.string.enable_scan_table_no);
        }

        //判断“输入手机号” --> btn_phone_number_input/is_phone_number_input/ 的条件
        if ("1".equals(CacheUtils.getStringData(CacheKey.IS_PHONE_NUMBER_INPUT, "0"))) {
            isPhoneNumberInput = true;
            btn_phone_number_input.setText(R.string.disable_input_phone_number);
        } else {
            isPhoneNumberInput = false;
            btn_phone_number_input.setText(R.string.enable_input_phone_number);
        }

        //判断“防漏单” --> btn_open_avoid/is_printer_avoid_lose_bill/ 的条件
        if ("1".equals(CacheUtils.getStringData(CacheKey.IS_PRINTER_AVOID_LOSE_BILL, "0"))) {
            isPrinterAvoidLoseBill = true;
            btn_open_avoid.setText(R.string.disable_prevent_lose_bill);
        } else {
            isPrinterAvoidLoseBill = false;
            btn_open_avoid.setText(R.string.enable_prevent_lose_bill);
        }
    }

    private void initData() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    //按钮监听动作
    @Override
    public void onClick(View view) {
        // Each case is keyed by button id. The two feature toggles open WelcomeActivity after a
        // successful change, while the prevent-lost-bill toggle stays on this screen.
        switch (view.getId()) {
            case R.id.btn_printer:
                startActivity(new Intent(ManagerActivity.this, PrinterManageActivity.class));
                break;
            case R.id.btn_printer_type:
                startActivity(new Intent(ManagerActivity.this, PrinterTypeManageActivity.class));
                break;
            case R.id.btn_table_scan:
                //切换“扫桌号” --> btn_table_scan/is_table_scan 的状态
                if (isTableScan) {
                    // Turning a feature off never needs the conflict check that turning it on
                    // does.
                    CacheUtils.cacheStringData(CacheKey.IS_TABLE_SCAN, "0");
                    btn_table_scan.setText(R.string.enable_scan_table_no);
                    MyToast.makeText(R.string.scan_table_no_function_is_avoided);
                    isTableScan = false;
                } else {
                    // Enabling is refused while phone input is cached as "1". The toast shows and
                    // break leaves the switch before the cache, label, field or WelcomeActivity
                    // launch are touched. Example: table scan "0" and phone input "1", so a click
                    // changes nothing.
                    if ("1".equals(CacheUtils.getStringData(CacheKey.IS_PHONE_NUMBER_INPUT, "0"))) {
                        MyToast.makeText(R.string.scan_table_no_and_input_phone_number_incompatible_please_set_disable_input_phone_number);
                        break;
                    }
                    CacheUtils.cacheStringData(CacheKey.IS_TABLE_SCAN, "1");
                    btn_table_scan.setText(R.string.disable_scan_table_no);
                    MyToast.makeText(R.string.scan_table_no_function_is_available);
                    isTableScan = true;
                }
                startActivity(new Intent(ManagerActivity.this, WelcomeActivity.class));
                break;
            case R.id.btn_phone_number_input:
                //切换“输入手机号” --> btn_phone_number_input/is_phone_number_input/ 的状态
                if (isPhoneNumberInput) {
                    CacheUtils.cacheStringData(CacheKey.IS_PHONE_NUMBER_INPUT, "0");
                    btn_phone_number_input.setText(R.string.enable_input_phone_number);
                    MyToast.makeText(R.string.input_phone_no_function_is_avoided);
                    isPhoneNumberInput = false;
                } else {
                    // The mirror-image check: phone input cannot be enabled while table scanning
                    // is cached as "1".
                    if ("1".equals(CacheUtils.getStringData(CacheKey.IS_TABLE_SCAN, "0"))) {
                        MyToast.makeText(R.string.input_phone_number_and_scan_table_no_incompatible_please_set_disable_scan_table_no);
                        break;
                    }
                    CacheUtils.cacheStringData(CacheKey.IS_PHONE_NUMBER_INPUT, "1");
                    btn_phone_number_input.setText(R.string.disable_input_phone_number);
                    MyToast.makeText(R.string.input_phone_no_function_is_available);
                    isPhoneNumberInput = true;
                }
                startActivity(new Intent(ManagerActivity.this, WelcomeActivity.class));
                break;
            case R.id.btn_open_avoid:
                //切换“防漏单” --> btn_open_avoid/is_printer_avoid_lose_bill/ 的状态
                if (isPrinterAvoidLoseBill) {
                    CacheUtils.cacheStringData(CacheKey.IS_PRINTER_AVOID_LOSE_BILL, "0");
                    btn_open_avoid.setText(R.string.enable_prevent_lose_bill);
                    // Besides the cache flag, the print manager is told directly, with 0 on
                    // disable and 1 on enable.
                    PrintManager.getInstance().openAvoid(0);
                    MyToast.makeText(R.string.prevent_lose_bill_function_is_avoided);
                    isPrinterAvoidLoseBill = false;
                } else {
                    CacheUtils.cacheStringData(CacheKey.IS_PRINTER_AVOID_LOSE_BILL, "1");
                    btn_open_avoid.setText(R.string.disable_prevent_lose_bill);
                    PrintManager.getInstance().openAvoid(1);
                    MyToast.makeText(R.string.prevent_lose_bill_function_is_available);
                    isPrinterAvoidLoseBill = true;
                }
                break;
            case R.id.btn_logout:
                // Ends every activity tracked by the Application instance rather than only this
                // one.
                Application.getInstance().finishAll();
                break;
            case R.id.btn_print:
                startActivity(new Intent(this, DatePrintActivity.class));
                break;
            case R.id.btn_refresh://清除菜品缓存后重新加载
                // The key is the shop id with "foodData" appended, so only the current shop's food
                // cache is dropped before WelcomeActivity opens.
                CacheUtils.removeStringData(UserCenter.getShopId() + "foodData");
                startActivity(new Intent(ManagerActivity.this, WelcomeActivity.class));
                break;
            case R.id.btn_shift_account:
                // The user is logged out before LoginActivity starts, so the login screen opens
                // without a current user.
                UserCenter.logout();
                startActivity(new Intent(ManagerActivity.this, LoginActivity.class));
                break;
            default:
                break;
        }
    }
}
