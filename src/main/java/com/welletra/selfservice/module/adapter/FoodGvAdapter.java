/*
 * Backs a grid of menu items showing picture, name, prices and sold count, and evens out cell
 * heights per row. Each newly inflated cell resets the shared per-row max table and registers a
 * one-shot layout listener. That listener measures only its own cell, using the position stored in
 * the cell's name view tag at layout time. A taller cell raises its row's max and stretches the
 * earlier cells of that row, and a shorter cell is stretched to the max. When the cell for the
 * last position is measured, the GridView's height is set to the sum of the row maxima plus the
 * spacing.
 */
package com.welletra.selfservice.module.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welletra.selfservice.R;
import com.welletra.selfservice.module.entity.FoodListEntity;

import java.util.List;

public class FoodGvAdapter extends BaseAdapter {

    private List<FoodListEntity> mData;
    private Context context;
    private GridView gv;

    public FoodGvAdapter(Context context, List<FoodListEntity> datas, GridView gv) {
        this.context = context;
        this.mData = datas;
        this.gv = gv;
    }

    public List<FoodListEntity> getData(){
        return mData;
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

    public void setData(List<FoodListEntity> data) {
        // Neither redraws nor resizes maxRowHeight; the table is rebuilt only when getView
        // inflates a new cell.
        this.mData = data;
    }
    /**
     * One slot per grid row, holding the tallest cell height seen so far; 0 means the row has not
     * been measured yet.
     */
    private int[] maxRowHeight;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_gv_food, null);
            holder.ll_itemView = convertView.findViewById(R.id.ll_itemView);
            holder.iv_item_pic = convertView.findViewById(R.id.iv_item_pic);
            holder.tv_item_name = convertView.findViewById(R.id.tv_item_name);
            holder.tv_item_amount = convertView.findViewById(R.id.tv_item_amount);
            holder.tv_item_ori_amount = convertView.findViewById(R.id.tv_item_ori_amount);
            holder.tv_item_sold_num = convertView.findViewById(R.id.tv_item_sold_num);
            holder.tv_item_ori_amount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
            convertView.setTag(holder);
            int rows = getCount() / gv.getNumColumns();
            // Rounds the row count up: 7 items in 3 columns give 2 full rows plus 1 for the
            // leftover item, so 3 slots.
            maxRowHeight = new int[getCount() % gv.getNumColumns() == 0 ? rows : rows + 1];
            holder.updateHeight();
        }
        // The position is stored on every bind, so a recycled view measures the item it shows.
        holder.tv_item_name.setTag(position);
        FoodListEntity foodListEntity = mData.get(position);
        Glide.with(context).load(foodListEntity.menuPic).placeholder(R.drawable.pic_default).dontAnimate().into(holder.iv_item_pic);
        holder.tv_item_name.setText(foodListEntity.menuName);
        holder.tv_item_amount.setText("¥" + foodListEntity.discountPrice);
        // The struck-through original price is hidden when it equals a non-empty discount price;
        // INVISIBLE keeps its space, so the rest of the cell does not shift.
        if(!TextUtils.isEmpty(foodListEntity.discountPrice) && foodListEntity.discountPrice.equals(foodListEntity.originPrice)){
            holder.tv_item_ori_amount.setVisibility(View.INVISIBLE);
        }else{
            holder.tv_item_ori_amount.setVisibility(View.VISIBLE);
        }
        holder.tv_item_ori_amount.setText("¥" + foodListEntity.originPrice);
        holder.tv_item_sold_num.setText("已售" + foodListEntity.sellcount + "份");
        return convertView;
    }

    public class ViewHolder {
        public ImageView iv_item_pic;
        public TextView tv_item_name;
        public TextView tv_item_amount;
        public TextView tv_item_ori_amount;
        public TextView tv_item_sold_num;
        public RelativeLayout ll_itemView;

        private void updateHeight() {
            ViewTreeObserver vto = ll_itemView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ll_itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    //获取高度，需要在onGlobalLayout()方法当中实现
                    int tag = (int)tv_item_name.getTag();
                    int rowIndex = tag / gv.getNumColumns();
                    int height = ll_itemView.getHeight();
                    // With 3 columns, a cell at position 4 falls in row 1. If row 1 holds 150 and
                    // this cell is 130, it is stretched to 150. If it is 170, the row becomes 170
                    // and the cells from position 3 up to but not including 4, so only position 3,
                    // are stretched.
                    if (maxRowHeight[rowIndex] == 0) {
                        maxRowHeight[rowIndex] = height;
                    }else if (height < maxRowHeight[rowIndex]) {
                        ll_itemView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxRowHeight[rowIndex]));
                    } else if (height > maxRowHeight[rowIndex]) {
                        maxRowHeight[rowIndex] = height;
                        //修改同一组的item height相同
                        int itemFront = rowIndex * gv.getNumColumns();
                        while (itemFront < getCount() && itemFront < tag) {
                            View currentItem = gv.getChildAt(itemFront - gv.getFirstVisiblePosition());
                            if (currentItem != null && currentItem.getHeight() != maxRowHeight[rowIndex]) {
                                currentItem.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxRowHeight[rowIndex]));
                            }
                            itemFront++;
                        }
                    }
                    // Only the cell for the last position triggers the grid resize, and it uses
                    // whatever row maxima are stored at that moment.
                    if(tag == getCount() - 1){
                        try {
                            setGridViewHeight();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        private void setGridViewHeight() throws Exception {
            ViewGroup.LayoutParams params = gv.getLayoutParams();
            //各行最大高度之和 + 间距*(行数-1)
            int viewHeight = 0;
            for (int j = 0; j < maxRowHeight.length; j++){
                viewHeight += maxRowHeight[j];
            }
            // The gap between rows is the grid's vertical spacing.
            viewHeight += gv.getVerticalSpacing()*(maxRowHeight.length-1);
            // Worked case: row maxima 150, 150 and 140 with a vertical spacing of 8 give 440 + 16
            // = 456 pixels, with no extra margin added.
            params.height = viewHeight;
            //将参数设置进gridView当中
            gv.setLayoutParams(params);
        }
    }
}
