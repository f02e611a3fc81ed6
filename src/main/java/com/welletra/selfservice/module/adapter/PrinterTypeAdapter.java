/*
 * A single-choice list of printer types in which each row shows a title, a message, and a selected
 * or unselected icon taken from the entity's choose flag. setChoose clears every flag, sets the
 * one at the given position and refreshes. getChoose returns the id of the first chosen entry, or
 * "1" when none is chosen. The flags live on the entity objects themselves, so the selection stays
 * in the caller's list.
 */
package com.welletra.selfservice.module.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welletra.selfservice.R;
import com.welletra.selfservice.common.utils.CollectionUtil;
import com.welletra.selfservice.module.entity.PrinterTypeEntity;

import java.util.List;

public class PrinterTypeAdapter extends BaseAdapter {
    private Context context;
    private List<PrinterTypeEntity> mData;

    public PrinterTypeAdapter(Context context, List<PrinterTypeEntity> data) {
        super();
        this.context = context;
        this.mData = data;
    }

    public List<PrinterTypeEntity> getData() {
        return mData;
    }

    /**
     * Does nothing on an empty list; otherwise position must be within range. Clearing all flags
     * first keeps at most one entry chosen.
     */
    public void setChoose(int position) {
        if (!CollectionUtil.isEmpty(mData)) {
            for (int i = 0; i < mData.size(); i++) {
                mData.get(i).choose = false;
            }
            mData.get(position).choose = true;
            notifyDataSetChanged();
        }
    }

    /**
     * The first chosen entry wins if several flags are set through the shared entities.
     */
    public String getChoose() {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).choose) {
                return mData.get(i).id;
            }
        }
        // Falls back to "1" when no entry is chosen.
        return "1";
    }

    public class ViewHolder {
        public TextView tv_title;//打印机
        public TextView tv_msg;
        public ImageView iv_choose;//是否选中
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    public void setData(List<PrinterTypeEntity> data) {
        // No refresh happens here; call notifyDataSetChanged afterwards.
        this.mData = data;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.lv_item_printer_type, null);

            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_msg = convertView.findViewById(R.id.tv_msg);
            holder.iv_choose = convertView.findViewById(R.id.iv_choose);

            convertView.setTag(holder);
        }
        PrinterTypeEntity item = mData.get(position);
        // 解析数据并填充到view中
        holder.tv_title.setText(item.title);
        holder.tv_msg.setText(item.msg);
        // The icon is set in both branches on every bind, so a recycled row never keeps the
        // previous item's selection mark.
        holder.iv_choose.setImageResource(item.choose ? R.drawable.icon_select : R.drawable.icon_unselected);
        return convertView;
    }

}
