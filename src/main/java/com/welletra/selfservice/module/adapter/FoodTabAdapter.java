/*
 * Backs the list of food categories, each shown with its icon and name, with one of them
 * highlighted as chosen. setClickIndex stores the chosen position and redraws the list. getView
 * gives that row a white background and a visible marker, and every other row a grey background
 * with the marker removed.
 */
package com.welletra.selfservice.module.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welletra.selfservice.R;
import com.welletra.selfservice.module.entity.GoodsDataEntity;

import java.util.List;

public class FoodTabAdapter extends BaseAdapter {

    private List<GoodsDataEntity> mData;
    private Context context;
    private String mOrderType;
    /**
     * Position of the highlighted category, the first row by default.
     */
    private int choosedIndex = 0;

    public FoodTabAdapter(Context context, List<GoodsDataEntity> datas,String orderType) {
        this.context = context;
        this.mData = datas;
        this.mOrderType = orderType;
    }

    public List<GoodsDataEntity> getData(){
        return mData;
    }

    public void setData(List<GoodsDataEntity> data) {
        // Does not redraw; the caller has to call notifyDataSetChanged.
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 :mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setClickIndex(int choosedIndex){
        this.choosedIndex = choosedIndex;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.lv_item_food_tab, null);
            holder.v_select = convertView.findViewById(R.id.v_select);
            holder.rl_bg = convertView.findViewById(R.id.rl_bg);
            holder.iv_item_food_tab = convertView.findViewById(R.id.iv_item_food_tab);
            holder.tv_item_food_tab = convertView.findViewById(R.id.tv_item_food_tab);
            convertView.setTag(holder);
        }
        GoodsDataEntity foodTabEntity = mData.get(position);
        // Both branches set the background and the marker, so a recycled row never keeps the
        // highlight of the item it showed before.
        if (choosedIndex == position){
            holder.rl_bg.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.v_select.setVisibility(View.VISIBLE);
        }else {
            holder.rl_bg.setBackgroundColor(context.getResources().getColor(R.color.main_f3f3f3));
            holder.v_select.setVisibility(View.GONE);
        }
        Glide.with(context).load(foodTabEntity.categoryPic).dontAnimate().into(holder.iv_item_food_tab);
        holder.tv_item_food_tab.setText(foodTabEntity.categoryName);
        return convertView;
    }

    public class ViewHolder {
        public RelativeLayout rl_bg;
        public View v_select;
        public ImageView iv_item_food_tab;
        public TextView tv_item_food_tab;
    }
}
