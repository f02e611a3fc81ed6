/*
 * Binds a list of goods to RecyclerView item views that show picture, name, prices, sold count and
 * a sold-out mark, and reports item taps through OnItemClickListener. updateItemData merges
 * incoming goods into the current list through FormatHelper and then redraws every item. The tap
 * handler calls the listener directly, so setOnItemClickListener has to come before the first tap.
 */
package com.welletra.selfservice.module.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welletra.selfservice.R;
import com.welletra.selfservice.common.GsonManager;
import com.welletra.selfservice.common.utils.MyLog;
import com.welletra.selfservice.module.Helper.FormatHelper;
import com.welletra.selfservice.module.entity.GoodsListEntity;

import java.util.List;

public class FoodRvAdapter extends RecyclerView.Adapter<FoodRvAdapter.ViewHolder> {

    private List<GoodsListEntity> mData;
    private Context mContext;

    public FoodRvAdapter(Context context, List<GoodsListEntity> datas) {
        this.mContext = context;
        this.mData = datas;
    }

    public List<GoodsListEntity> getData(){
        return mData;
    }


    public void updateItemData(List<GoodsListEntity> goodsList) {
        // A null or empty update is ignored. Otherwise the list is replaced by what
        // FormatHelper.updateItemData returns from the old and new lists, both are logged as JSON,
        // and every item is redrawn.
        if(goodsList != null && goodsList.size()>0){
            MyLog.iModule("updateItemData->" + GsonManager.getInstance().toJson(goodsList));
            mData = FormatHelper.updateItemData(mData,goodsList);
            MyLog.iModule("mData->" + GsonManager.getInstance().toJson(mData));
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent; the holder looks up all its child views once, in its
        // constructor.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_gv_food,null,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        GoodsListEntity goodsListEntity = mData.get(position);
        Glide.with(mContext).load(goodsListEntity.goodsPic).placeholder(R.drawable.pic_default).dontAnimate().into(holder.iv_item_pic);
        holder.tv_item_name.setText(goodsListEntity.goodsName);
        holder.tv_item_amount.setText("¥" + goodsListEntity.discountedPrice);
        // The original price is hidden when it equals a non-empty discounted price, and it keeps
        // its space.
        if(!TextUtils.isEmpty(goodsListEntity.discountedPrice) && goodsListEntity.discountedPrice.equals(goodsListEntity.originalPrice)){
            holder.tv_item_ori_amount.setVisibility(View.INVISIBLE);
        }else{
            holder.tv_item_ori_amount.setVisibility(View.VISIBLE);
        }
        // Only goodsStatus "1" hides the sold-out mark; any other value, null included, shows it.
        if("1".equals(goodsListEntity.goodsStatus)){
            holder.iv_item_sold_out.setVisibility(View.INVISIBLE);
        }else{
            holder.iv_item_sold_out.setVisibility(View.VISIBLE);
        }
        holder.tv_item_ori_amount.setText("¥" + goodsListEntity.originalPrice);
        holder.tv_item_sold_num.setText("已售" + goodsListEntity.soldQty + "份");
        // 点击事件
        holder.ll_itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when this holder was bound.
                mListener.onItemClick(view,position);
            }
        });
    }

    /*
        * 定义接口，并提供设置方法
        */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    /**
     * Set by setOnItemClickListener and null until then.
     */
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mListener=listener;
    }


    class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView iv_item_pic;
        public ImageView iv_item_sold_out;
        public TextView tv_item_name;
        public TextView tv_item_amount;
        public TextView tv_item_ori_amount;
        public TextView tv_item_sold_num;
        public RelativeLayout ll_itemView;

        public ViewHolder(View convertView) {
            super(convertView);
            ll_itemView = convertView.findViewById(R.id.ll_itemView);
            iv_item_pic = convertView.findViewById(R.id.iv_item_pic);
            iv_item_sold_out = convertView.findViewById(R.id.iv_item_sold_out);
            tv_item_name = convertView.findViewById(R.id.tv_item_name);
            tv_item_amount = convertView.findViewById(R.id.tv_item_amount);
            tv_item_ori_amount = convertView.findViewById(R.id.tv_item_ori_amount);
            tv_item_sold_num = convertView.findViewById(R.id.tv_item_sold_num);
            // Set once per holder, so the strike-through stays through every rebind.
            tv_item_ori_amount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线

        }

    }

}
