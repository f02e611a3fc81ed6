/*
 * List adapter for the dishes chosen for an order, each row showing name, quantity and line amount
 * from a TransListItem. The adapter works on the caller's list directly. setDiscountRate rewrites
 * prices and amounts in those same items and refreshes the rows, while getTotalAmount sums
 * discounted price times quantity over the list.
 */
package com.welletra.selfservice.module.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welletra.selfservice.R;
import com.welletra.selfservice.common.utils.ArithUtils;
import com.welletra.selfservice.common.utils.CollectionUtil;
import com.welletra.selfservice.module.entity.TransListItem;

import java.text.DecimalFormat;
import java.util.List;

public class CreateOrderFoodListAdapter extends BaseAdapter {
    /**
     * Formats line amounts with two decimals, for example 12.5 becomes "12.50".
     */
    DecimalFormat df = new DecimalFormat("#0.00");
    private Context context;
    private List<TransListItem> mData;

    public CreateOrderFoodListAdapter(Context context, List<TransListItem> mData) {
        this.context = context;
        this.mData = mData;
    }

    public List<TransListItem> getData() {
        return mData;
    }

    public void setData(List<TransListItem> mData) {
        // Replaces the list without notifyDataSetChanged, so the caller has to refresh the view.
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * 获取所选商品总价格
     */
    public String getTotalAmount() {
        // 判空
        if (!CollectionUtil.isEmpty(mData)) {
            double totalAmount = 0.0d;
            // A line whose price or quantity does not parse adds nothing; the sum goes on with
            // the next line.
            for (int i = 0; i < mData.size(); i++) {
                try {
                    double dPrice = Double.parseDouble(mData.get(i).discountedPrice);
                    double dQuantity = Double.parseDouble(mData.get(i).quantity);
                    // For example, discountedPrice "12.5" and quantity "2" add 25.0 to the total.
                    totalAmount = ArithUtils.add(totalAmount, ArithUtils.mul(dPrice, dQuantity));
                } catch (NumberFormatException e) {
                }
            }
            // The sum is turned into text by plain double conversion, not df, so 25.0 returns
            // "25.0", while an empty or null list returns "0.00".
            return totalAmount + "";
        } else {
            return "0.00";
        }
    }

    /**
     * 更新折扣率，修改全部商品折扣率后重新计算商品折扣价，商品总价
     *
     * @param rate 折扣率(例如传入0代表不打折，传入0.15代表打85折)
     */
    public void setDiscountRate(double rate) {
        // mData has to be non-null here, unlike in getCount.
        if (mData.size() > 0) {
            for (TransListItem item : mData) {
                // isRulingPrice 是否时价菜品 1--是
                // 若会员折扣且非时价菜品，则用memberPrice计算商品价格，其余情况用原价和折扣率计算商品价格
                if ("1".equals(item.memberDiscType) && !"1".equals(item.isRulingPrice)) {
                    // The member price is taken as-is for both prices and rate is ignored.
                    // Otherwise, originalPrice 20 with rate 0.15 gives 20 × 0.85 = 17.0.
                    item.discountedPrice = item.memberPrice;
                    item.payPrice = item.memberPrice;
                } else {
                    item.discountedPrice = String.valueOf(ArithUtils.mul(Double.parseDouble(item.originalPrice), 1 - rate));
                    item.payPrice = item.discountedPrice;
                }
                // amount is recomputed from the new discountedPrice and quantity; no exception is
                // caught here, so the prices and quantity have to parse as numbers.
                item.amount = df.format(ArithUtils.mul(Double.parseDouble(item.discountedPrice), Double.parseDouble(item.quantity)));
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Recycled rows carry their ViewHolder in the tag, so findViewById runs only when a row is
        // first inflated.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.lv_item_create_order, null);
            viewHolder.tv_item_food_name = convertView.findViewById(R.id.tv_item_food_name);
            viewHolder.tv_num = convertView.findViewById(R.id.tv_num);
            viewHolder.tv_item_price = convertView.findViewById(R.id.tv_item_price);


            convertView.setTag(viewHolder);
        }

        TransListItem date = mData.get(position);
        viewHolder.tv_item_food_name.setText(date.goodsName);
        viewHolder.tv_num.setText("x" + date.quantity);
        // Shows the stored amount, which is two-decimal after setDiscountRate and otherwise
        // whatever the item was given.
        viewHolder.tv_item_price.setText("¥" + date.amount);


        return convertView;
    }

    public class ViewHolder {
        public TextView tv_item_food_name;
        public TextView tv_num;
        public TextView tv_item_price;

    }


}
