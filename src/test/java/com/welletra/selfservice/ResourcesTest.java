package com.welletra.selfservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Every layout inflates: each view binding finds all its views, and the layouts without a binding
 * have the views their users look up.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void everyBindingInflatesWithAllItsViews() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        File[] bindings = new File("src/main/java/com/welletra/selfservice/databinding").listFiles();
        assertEquals(34, bindings.length);
        for (File file : bindings) {
            Class<?> binding = Class.forName("com.welletra.selfservice.databinding." + file.getName().replace(".java", ""));
            Method inflate = binding.getMethod("inflate", LayoutInflater.class);
            assertNotNull(file.getName(), ((ViewBinding) inflate.invoke(null, inflater)).getRoot());
        }
    }

    @Test
    public void layoutsWithoutBindingHoldTheViewsTheirUsersFind() {
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        int[][] layouts = {
                {R.layout.keyboard_pay, R.id.btn_0, R.id.btn_d, R.id.btn_t, R.id.btn_cancel, R.id.ll_scan, R.id.ll_pay_face, R.id.vw_div},
                {R.layout.popwin, R.id.btn_9, R.id.btn_d, R.id.btn_t, R.id.btn_cancel, R.id.btn_sure},
                {R.layout.lv_item_create_order, R.id.tv_item_food_name, R.id.tv_num, R.id.tv_item_price},
                {R.layout.lv_item_food_tab, R.id.rl_bg, R.id.v_select, R.id.iv_item_food_tab, R.id.tv_item_food_tab},
                {R.layout.lv_item_line_up_num, R.id.tv_item_msg},
                {R.layout.lv_item_line_up_table_type, R.id.tv_item_name, R.id.btn_get_num},
                {R.layout.lv_item_my_choose_food, R.id.tv_item_my_choose_food_name, R.id.tv_item_my_choose_food_price, R.id.iv_reduce, R.id.tv_num, R.id.iv_add},
                {R.layout.lv_item_printer, R.id.tv_num, R.id.tv_type, R.id.tv_ip, R.id.tv_dataport, R.id.tv_connmethod, R.id.tv_papertype, R.id.btn_edit, R.id.btn_delete},
                {R.layout.lv_item_printer_type, R.id.tv_title, R.id.tv_msg, R.id.iv_choose},
                {R.layout.view_sf_movie_bannel_tab_guide},
        };
        for (int[] layout : layouts) {
            View root = inflater.inflate(layout[0], null);
            for (int i = 1; i < layout.length; i++) {
                assertNotNull(root.getResources().getResourceName(layout[i]), root.findViewById(layout[i]));
            }
        }
        for (int textLayout : new int[]{R.layout.simple_spinner_item, R.layout.simple_spinner_dropdown_item, R.layout.usb_device_name_item}) {
            assertNotNull(((TextView) inflater.inflate(textLayout, null)));
        }
    }
}
