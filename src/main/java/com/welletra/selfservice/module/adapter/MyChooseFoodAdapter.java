/*
 * Holds the cart of chosen food lines for a list view. Each row shows the name with spec, remarks
 * and bag cost, the discounted unit price, and the quantity with minus and plus buttons.
 * addNewItem merges an equal line by raising its quantity, and the row buttons change the quantity
 * through add and sub, which then call OnAddSubClickListener. The listener must therefore be set
 * before any row button is pressed. Quantities and prices are strings parsed at each use; the
 * total methods sum them into two-decimal strings, and getMyFoodJson serializes the lines for
 * sending.
 */
package com.welletra.selfservice.module.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welletra.selfservice.R;
import com.welletra.selfservice.common.GsonManager;
import com.welletra.selfservice.common.utils.ArithUtils;
import com.welletra.selfservice.common.utils.CacheKey;
import com.welletra.selfservice.common.utils.CacheUtils;
import com.welletra.selfservice.common.utils.CollectionUtil;
import com.welletra.selfservice.common.utils.MyToast;
import com.welletra.selfservice.common.utils.StringUtil;
import com.welletra.selfservice.module.entity.GoodsListService;
import com.welletra.selfservice.module.entity.TransListItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyChooseFoodAdapter extends BaseAdapter {
    private Context context;
    private List<TransListItem> mData;

    public MyChooseFoodAdapter(Context context, List<TransListItem> data) {
        super();
        this.context = context;
        this.mData = data;
    }

    public List<TransListItem> getData() {
        return mData;
    }

    /**
     * Returns "" for an empty list. Otherwise each line is copied into a GoodsListService with
     * quantity as text and isWaitCall fixed at "0", and the list is serialized with Gson and
     * logged.
     */
    public String getMyFoodJson() {
        if (CollectionUtil.isEmpty(mData)) {
            return "";
        } else {
            String goodsString = "";
            List<GoodsListService> services = new ArrayList<>();
            for (int i = 0; i < mData.size(); i++) {
                TransListItem item = mData.get(i);
                GoodsListService s = new GoodsListService.Builder()
                        .goodsId(item.goodsId)
                        .goodsUniqid(item.goodsUniqid)
                        .goodsName(item.goodsName)
                        .originalPrice(item.originalPrice)
                        .discountedPrice(item.discountedPrice)
                        .memberPrice(item.memberPrice)
                        .payPrice(item.payPrice)
                        .specUniqid(item.specUniqid)
                        .specTitle(item.specTitle)
                        .remarkList(item.remarkList)
                        .quantity("" + item.quantity)
                        .isWaitCall("0")
                        .isSetMenu(item.isSetMenu)
                        .isRulingPrice(item.isRulingPrice)
                        .memberDiscType(item.memberDiscType)
                        .discountRate(item.discountRate)
                        .isDiscountable(item.isDiscountable)
                        .setMenu(item.setMenu)
                        .build();

                services.add(s);
            }
            goodsString = GsonManager.getInstance().toJson(services);
            Log.i("linken", "要传递的商品为:" + goodsString);
            return goodsString;
        }
    }

    /* 加入一个商品，已有相同商品时数量加一 */
    public void addNewItem(TransListItem data) {
        if (!CollectionUtil.isEmpty(mData)) {
            // Lines match when goodsId, specUniqid and remarkList join into the same text: goodsId
            // "12", specUniqid "s3" and remarks "R" give "12-s3R".
            String key = data.goodsId+"-"+data.specUniqid + data.remarkList;//商品的判定条件是id+规格sku_uniqid+备注
            boolean hasFind = false;
            for (int i = 0; i < mData.size(); i++) {
                TransListItem item = mData.get(i);
                String itemKey = item.goodsId+"-"+item.specUniqid + item.remarkList;
                if (key.equals(itemKey)) {
                    // The increment still respects the stock check in addOne; if the stock limit
                    // blocks it, a toast shows and the new item is not added either, because
                    // hasFind is already true.
                    addOne(i);
                    hasFind = true;
                    break;
                }
            }
            if (!hasFind) {
                mData.add(data);
            }
        } else {
            mData.add(data);
        }
        // The list is refreshed for both the merge and the append case.
        notifyDataSetChanged();
    }

    /**
     * Runs from a row's plus button. The listener is called even when the stock check refused the
     * increment, so the host should re-read the totals rather than assume a change.
     */
    private void add(int i) {
        addOne(i);
        notifyDataSetChanged();
        mListener.add();
    }

    private void addOne(int index) {
        // Any exception in parsing or updating is swallowed, which leaves the quantity unchanged.
        try {
            // Values are parsed as double and truncated, so "5.0" reads as 5. With stock "3" and
            // quantity "3", useStock is 4 > 3, so the increment is refused unless the zero-stock
            // flag is "1".
            int maxStock = (int) Double.parseDouble(mData.get(index).stock);
            int useStock = (int) Double.parseDouble(mData.get(index).quantity) + 1;

            // 设置了 0库存允许购买则不判断库存，直接让他购买
            String isBuyZeroStock = CacheUtils.getStringData(CacheKey.IS_ZERO_STOCK_SALE, "0");
            if (useStock > maxStock && !"1".equals(isBuyZeroStock)) {
                MyToast.makeText(R.string.equals_max_quantity_);
            } else {
                // Integer.parseInt is used here, so a quantity such as "2.0" throws, is caught,
                // and stays as it is.
                mData.get(index).quantity = "" + (Integer.parseInt(mData.get(index).quantity) + 1);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A quantity of 1 or less removes the whole line, which shifts later rows up; a higher
     * quantity drops by one. The parse in the check is outside the try, so a non-integer quantity
     * throws from the click.
     */
    private void sub(int i) {
        if (Integer.parseInt(mData.get(i).quantity) <= 1) {
            mData.remove(i);
        } else {
            try {
                mData.get(i).quantity = "" + (Integer.parseInt(mData.get(i).quantity) - 1);
            } catch (Exception e) {
            }
        }
        notifyDataSetChanged();
        mListener.sub();
    }

    public class ViewHolder {
        public TextView tv_item_my_choose_food_name;//商品名
        public TextView tv_item_my_choose_food_price;//商品单价
        public ImageView iv_reduce;//减商品数量的减号-
        public TextView tv_num;//商品数量
        public ImageView iv_add;//加商品数量的加号+
    }

    /**
     * Adds the integer quantities of all lines: quantities "2" and "3" give "5"; an empty cart
     * gives "0".
     */
    public String getTotalNum() {
        if (!CollectionUtil.isEmpty(mData)) {
            int result = 0;
            for (int i = 0; i < mData.size(); i++) {
                result += Integer.parseInt(mData.get(i).quantity);
            }
            return "" + result;
        } else {
            return "0";
        }
    }

    /**
     * 获取总的 实付价格
     */
    public String getTotalPayPrice() {
        if (!CollectionUtil.isEmpty(mData)) {
            double result = 0;
            for (int i = 0; i < mData.size(); i++) {
                try {
                    // Each line adds payPrice × quantity through ArithUtils: 12.5×2 + 3×1 = 28
                    // gives "28.00". On the first unparsable value the loop stops and the partial
                    // sum is returned.
                    result = ArithUtils.add(result, ArithUtils.mul(Double.parseDouble(mData.get(i).payPrice), Double.parseDouble(mData.get(i).quantity)));
                } catch (NumberFormatException e) {
                    break;
                }
            }
            // The "#0.00" pattern keeps a leading zero and two decimals, so 0.5 formats as "0.50".
            DecimalFormat df = new DecimalFormat("#0.00");
            return df.format(result);
        } else {
            return "0.00";
        }
    }

    /* 获取总的 折后价格 */
    public String getTotalDiscountedAmount() {
        if (!CollectionUtil.isEmpty(mData)) {
            double result = 0;
            for (int i = 0; i < mData.size(); i++) {
                try {
                    // Same as the pay total but uses discountedPrice: 15×2 gives "30.00".
                    result = ArithUtils.add(result, ArithUtils.mul(Double.parseDouble(mData.get(i).discountedPrice), Double.parseDouble(mData.get(i).quantity)));
                } catch (NumberFormatException e) {
                    break;
                }
            }
            DecimalFormat df = new DecimalFormat("#0.00");
            return df.format(result);
        } else {
            return "0.00";
        }
    }

    /* 获取总的 打包费用 */
    public String getTotalBagcost() {
        if (!CollectionUtil.isEmpty(mData)) {
            double result = 0;
            for (int i = 0; i < mData.size(); i++) {
                try {
                    // Bag cost is added once per line, not multiplied by quantity: bagCost 1 with
                    // quantity 3 adds 1.00.
                    result = ArithUtils.add(result, Double.parseDouble(mData.get(i).bagCost));
                } catch (NumberFormatException e) {
                    break;
                }
            }
            DecimalFormat df = new DecimalFormat("#0.00");
            return df.format(result);
        } else {
            return "0.00";
        }
    }

    /* 算出总共优惠了多少钱 = 原价 - 折后价 */
    public String getTotalSave() {
        if (!CollectionUtil.isEmpty(mData)) {
            double result = 0;
            for (int i = 0; i < mData.size(); i++) {
                try {
                    // Each line adds (originalPrice − discountedPrice) × quantity: 20 and 15 with
                    // quantity 2 add 10.00.
                    result = ArithUtils.add(result, ArithUtils.mul(ArithUtils.sub(Double.parseDouble(mData.get(i).originalPrice), Double.parseDouble(mData.get(i).discountedPrice)), Double.parseDouble(mData.get(i).quantity)));
                } catch (NumberFormatException e) {
                    break;
                }
            }
            DecimalFormat df = new DecimalFormat("#0.00");
            return df.format(result);
        } else {
            return "0.00";
        }
    }

    /**
     * No refresh happens here; call notifyDataSetChanged afterwards.
     */
    public void setData(List<TransListItem> data) {
        this.mData = data;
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.lv_item_my_choose_food, null);

            holder.tv_item_my_choose_food_name = convertView.findViewById(R.id.tv_item_my_choose_food_name);
            holder.tv_item_my_choose_food_price = convertView.findViewById(R.id.tv_item_my_choose_food_price);
            holder.iv_reduce = convertView.findViewById(R.id.iv_reduce);
            holder.tv_num = convertView.findViewById(R.id.tv_num);
            holder.iv_add = convertView.findViewById(R.id.iv_add);

            convertView.setTag(holder);
        }
        // 解析数据并填充到view中
        TransListItem item = mData.get(position);
        String bagCost = "";
        // The bag-cost suffix appears only for a positive amount. The parse is unguarded, so
        // bagCost must be numeric text.
        if (Double.parseDouble(item.bagCost) > 0) {
            bagCost = " | " + StringUtil.getString(R.string.package_cost_colon_currency_char) + item.bagCost;//打包费:¥0.00
        }
        // Brackets are shown only when spec title and remarks joined together are non-empty.
        if (TextUtils.isEmpty(item.specTitle + item.remarkList)) {
            holder.tv_item_my_choose_food_name.setText(item.goodsName + bagCost);
        } else {
            holder.tv_item_my_choose_food_name.setText(item.goodsName + "[" + item.specTitle + item.remarkList + "]" + bagCost);
        }
        // The row shows the discounted unit price, while getTotalPayPrice sums payPrice.
        holder.tv_item_my_choose_food_price.setText("¥" + item.discountedPrice);//设置单个商品的折后价
        holder.tv_num.setText(item.quantity);

        // The handlers are rebound on each bind with the current position, so a recycled row
        // changes the line it now shows.
        holder.iv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sub(position);
            }
        });
        holder.iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add(position);
            }
        });
        return convertView;
    }

    //-------------------------------------------------------
    // 1 定义接口
    // 2 声明接口变量
    // 3 对外暴露一个设置接口变量值得方法
    // 4 在执行某个按钮点击事件的地方，做安全判断，然后调用接口中的未实现的方法。
    private OnAddSubClickListener mListener;

    // 定义一个点击事件
    public interface OnAddSubClickListener {
        /**
         * Called after a plus-button press has been handled and the list refreshed, so the host
         * can update totals.
         */
        void add();

        /**
         * Called after a minus-button press, which may have removed the line.
         */
        void sub();
    }

    // 对外暴露设置点击事件的方法
    public void setOnAddSubClickListener(OnAddSubClickListener listener) {
        this.mListener = listener;
    }
    //--------------------------------------------------------

}
