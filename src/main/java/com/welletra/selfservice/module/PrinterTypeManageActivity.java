/*
 * Lists three fixed ways of choosing a printer type and marks the one cached under "printTypeId".
 * When a row is tapped, the adapter's chosen value is stored back under that key and the screen
 * closes.
 */
package com.welletra.selfservice.module;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.welletra.selfservice.R;
import com.welletra.selfservice.common.base.BaseActivity;
import com.welletra.selfservice.common.utils.CacheUtils;
import com.welletra.selfservice.module.adapter.PrinterTypeAdapter;
import com.welletra.selfservice.module.entity.PrinterTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class PrinterTypeManageActivity extends BaseActivity {


    private ListView lv_printer_type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_type);
        setTitle(R.string.printer_type_setting);
        lv_printer_type=findViewById(R.id.lv_printer_type);
        initData();
    }

    private void initData() {
        Button btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // When nothing is cached, entry "1" is marked as chosen.
        String choose = CacheUtils.getStringData("printTypeId","1");
        List<PrinterTypeEntity> list = new ArrayList<>();
        // Builds entries with ids "1" to "3". An entry is chosen only when its id exactly equals
        // the cached text, so a cached value outside that range marks none.
        for (int i=1;i<=3;i++){
            PrinterTypeEntity entity = new PrinterTypeEntity();
            entity.id = ""+i;
            entity.choose = entity.id.equals(choose);
            if(i == 1){
                entity.title = getString(R.string.intelligent_choose);
                entity.msg = getString(R.string.intelligent_choose_hint);
            }
            if(i == 2){
                entity.title = getString(R.string.manually_choose_len);
                entity.msg = getString(R.string.manually_choose_len_hint);
            }
            if(i == 3){
                entity.title = getString(R.string.manually_choose_cloud);
                entity.msg = getString(R.string.manually_choose_cloud_hint);
            }
            list.add(entity);
        }
        final PrinterTypeAdapter adapter = new PrinterTypeAdapter(this,list);
        lv_printer_type.setAdapter(adapter);

        lv_printer_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the zero-based row index, while the ids start at 1. The value stored is
                // whatever getChoose reports after setChoose, not i itself.
                adapter.setChoose(i);
                CacheUtils.cacheStringData("printTypeId",adapter.getChoose());
                // The choice is saved before finish, so closing right after the tap keeps it.
                finish();
            }
        });
    }
}
