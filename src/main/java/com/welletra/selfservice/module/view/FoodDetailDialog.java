/*
 * Shows one product's details and turns the shopper's choice into an order line. The caller runs
 * builder() first, because it finds the views that setData() fills and wires the OK button.
 * setData() shows the name and price, fills the spec grid and adds one titled remark grid for each
 * remark group, sorted by group key. Each group's adapter is kept in adapterList. On OK, onClick()
 * reads the chosen spec from specGvAdapter and the remark names from adapterList, builds a
 * TransListItem, hands it to the listener and dismisses. show() widens the window to 81% of the
 * screen.
 */
package com.welletra.selfservice.module.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.welletra.selfservice.R;
import com.welletra.selfservice.common.GsonManager;
import com.welletra.selfservice.common.utils.CacheKey;
import com.welletra.selfservice.common.utils.CacheUtils;
import com.welletra.selfservice.common.utils.CollectionUtil;
import com.welletra.selfservice.common.utils.DimensUtil;
import com.welletra.selfservice.common.utils.MyToast;
import com.welletra.selfservice.common.utils.StringUtil;
import com.welletra.selfservice.common.view.GeneralDialogViewModel;
import com.welletra.selfservice.module.adapter.FoodDetailRemarkGvAdapter;
import com.welletra.selfservice.module.adapter.FoodDetailSpecGvAdapter;
import com.welletra.selfservice.module.entity.GoodsListEntity;
import com.welletra.selfservice.module.entity.RemarkDataEntity;
import com.welletra.selfservice.module.entity.ShopRemarkEntity;
import com.welletra.selfservice.module.entity.SpecDataEntity;
import com.welletra.selfservice.module.entity.TransListItem;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FoodDetailDialog extends GeneralDialogViewModel<FoodDetailDialog> implements View.OnClickListener {

    private ImageView iv_pic;
    private TextView tv_menu_name;
    private TextView tv_price;
    private TextView tv_spec_title;
    private GridView gv_spec;
    private AutoLinearLayout ll_remark;
    private Button btn_ok;

    private OnOkClickListener mListener;
    private GoodsListEntity mGoodsEntity;
    private FoodDetailSpecGvAdapter specGvAdapter;
    /**
     * Starts as an empty list and is replaced by the cached shop remark list in setData. Every
     * remark adapter receives this list, and getRemarkName reads it to turn a group key into a
     * title.
     */
    private ArrayList<ShopRemarkEntity> mShopRemarkEntity = new ArrayList<>();
    /**
     * One adapter per remark group, in the same sorted key order as the sections on screen;
     * getRemarkNameList joins their selections. It stays null until setData runs with a non-null
     * entity.
     */
    private List<FoodDetailRemarkGvAdapter> adapterList;

    public FoodDetailDialog(Context context) {
        super(context, "FoodDetailDialog", R.style.DialogStyle);
    }

    @Override
    public FoodDetailDialog builder() {
        // The layout is inflated with no parent; the base class attaches it through initDialog.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_food_detail, null);

        iv_pic = mContentView.findViewById(R.id.iv_pic);
        tv_menu_name = mContentView.findViewById(R.id.tv_menu_name);
        tv_price = mContentView.findViewById(R.id.tv_price);
        tv_spec_title = mContentView.findViewById(R.id.tv_spec_title);
        gv_spec = mContentView.findViewById(R.id.gv_spec);
        ll_remark = mContentView.findViewById(R.id.ll_remark);
        btn_ok = mContentView.findViewById(R.id.btn_ok);

        btn_ok.setOnClickListener(this);

        // Gravity is put into the attributes passed to initDialog; show() sets it again when it
        // applies the width.
        WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();
        p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

        initDialog(this, true, true, p);
        return this;
    }

    /**
     * Needs builder() to have run first, since every view written here is found there. Remark
     * sections are only ever added to ll_remark and never removed, so each call appends another
     * full set.
     */
    public FoodDetailDialog setData(GoodsListEntity entity) {
        this.mGoodsEntity = entity;
        // When the cached list is empty, mShopRemarkEntity keeps its earlier value (at first an
        // empty list), and getRemarkName reads it for every remark group.
        String json = CacheUtils.getStringData("shop_emark_list", "");
        if (!TextUtils.isEmpty(json)) {
            mShopRemarkEntity = GsonManager.getInstance().fromJson(json, new TypeToken<List<ShopRemarkEntity>>() {
            }.getType());
        }
        if (entity != null) {
            tv_menu_name.setText(entity.goodsName);
            tv_price.setText(StringUtil.getString(R.string.currency_char) + entity.discountedPrice);

            // Only the title is hidden; the grid still gets an adapter over the empty spec list.
            if (CollectionUtil.isEmpty(entity.spec)) {
                tv_spec_title.setVisibility(View.GONE);
            }
            specGvAdapter = new FoodDetailSpecGvAdapter(mContext, entity.spec, gv_spec);
            gv_spec.setAdapter(specGvAdapter);

            // With the default "0", a spec whose stock is zero or less cannot be chosen. Only a
            // cached value of "1" lets such specs be picked.
            final String tempZeroStockSale = CacheUtils.getStringData(CacheKey.IS_ZERO_STOCK_SALE, "0");
            // Moves the starting choice past an out-of-stock first spec. Example: specs with stock
            // "0" and "5" select index 1 and show spec 1's price. Spec 1's own stock is not
            // checked, and a single out-of-stock spec keeps its default choice. The stock must be
            // a numeric string, or parseDouble throws.
            if (!"1".equals(tempZeroStockSale) && entity.spec.size() > 1 && Double.parseDouble(entity.spec.get(0).stock) <= 0) {
                specGvAdapter.setChooseIndex(1);
                tv_price.setText(StringUtil.getString(R.string.currency_char) + entity.spec.get(1).discountedPrice);
            }
            gv_spec.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Looks up the spec by grid position, so the adapter's order must match
                    // entity.spec.
                    double stock = Double.parseDouble(mGoodsEntity.spec.get(position).stock);
                    if (!"1".equals(tempZeroStockSale) && stock <= 0) {
                        MyToast.makeText(R.string.this_item_is_sold_out_r);
                    } else {
                        specGvAdapter.setChooseIndex(position);
                        // Reads the price from the adapter's data rather than the entity, so the
                        // shown price follows whatever list the adapter holds.
                        tv_price.setText(StringUtil.getString(R.string.currency_char) + ((SpecDataEntity) specGvAdapter.getData().get(position)).discountedPrice);
                    }
                }
            });
            List<RemarkDataEntity> remark = mGoodsEntity.remark;
            HashMap<String, List<RemarkDataEntity>> remarkGroups = new HashMap<>();
            // Groups remarks by parentUniqid and keeps input order inside each group. Each remark
            // is checked against every existing key; a match appends it, and otherwise a new
            // one-item list is started. Example: parents A, B, A give {A: [r0, r2], B: [r1]}.
            for (int i = 0; i < remark.size(); i++) {
                String parentUniqid = remark.get(i).parentUniqid;
                boolean groupFound = false;
                if (!remarkGroups.isEmpty()) {
                    Iterator iter = remarkGroups.entrySet().iterator();
                    while (iter.hasNext()) {
                        HashMap.Entry entry = (HashMap.Entry) iter.next();
                        System.out.print(entry.getKey() + ", ");
                        if (((String) entry.getKey()).equals(parentUniqid)) {
                            groupFound = true;
                            List<RemarkDataEntity> rs = (List<RemarkDataEntity>) entry.getValue();
                            rs.add(remark.get(i));
                            remarkGroups.put(parentUniqid, rs);
                            break;
                        }
                    }
                }
                if (!groupFound) {
                    List<RemarkDataEntity> rs = new ArrayList<>();
                    rs.add(remark.get(i));
                    remarkGroups.put(parentUniqid, rs);
                }
            }
            adapterList = new ArrayList<>();
            // HashMap iteration order is not defined, so the entries are sorted by key to give a
            // fixed section order. String comparison is lexicographic, so a key "10" comes before
            // "9".
            List<Map.Entry<String, List<RemarkDataEntity>>> list = new ArrayList<>(remarkGroups.entrySet());
            Collections.sort(list, new Comparator<Map.Entry<String, List<RemarkDataEntity>>>() {
                @Override
                public int compare(Map.Entry<String, List<RemarkDataEntity>> o1, Map.Entry<String, List<RemarkDataEntity>> o2) {
                    return o1.getKey().compareTo(o2.getKey());
                }
            });
            // These are dp values converted to pixels. marginTop is used as the left and right
            // margin of each title and grid.
            int marginTop = DimensUtil.dip2px(mContext, 20);
            int spaceHeight = DimensUtil.dip2px(mContext, 14);
            int spaceWidth = DimensUtil.dip2px(mContext, 12);
            int height = DimensUtil.dip2px(mContext, 8);
            // Each group adds two views to ll_remark, a title TextView and then a three-column
            // GridView, so the container holds title and grid pairs in sorted key order.
            for (Map.Entry<String, List<RemarkDataEntity>> entry : list) {
                String key = entry.getKey();
                List<RemarkDataEntity> value = entry.getValue();
                TextView textView = new TextView(mContext);
                AutoLinearLayout.LayoutParams lp = new AutoLinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(marginTop, 0, marginTop, 0);
                textView.setLayoutParams(lp);
                textView.setTextSize(16);
                textView.setText(getRemarkName(key));
                ll_remark.addView(textView);
                GridView gridView = new GridView(mContext);
                AutoLinearLayout.LayoutParams gridLp = new AutoLinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The top and bottom margins are 10 raw pixels, not converted from dp like the
                // side margins.
                gridLp.setMargins(marginTop, 10, marginTop, 10);
                gridView.setLayoutParams(gridLp);
                gridView.setNumColumns(3);
                gridView.setHorizontalSpacing(spaceWidth);
                gridView.setVerticalSpacing(spaceHeight);
                ll_remark.addView(gridView);
                FoodDetailRemarkGvAdapter remarkGvAdapter = new FoodDetailRemarkGvAdapter(mContext, value, gridView, mShopRemarkEntity);
                gridView.setAdapter(remarkGvAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Each grid sends clicks only to its own adapter, so every group keeps its
                        // own selection state.
                        remarkGvAdapter.setClickIndex(position);
                    }
                });
                adapterList.add(remarkGvAdapter);
            }
        }
        return this;
    }


    public FoodDetailDialog setOnOkClickListener(OnOkClickListener listener) {
        this.mListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Each spec value falls back to the goods-level value when the adapter returns an empty
        // string. For example, an empty spec discounted price uses mGoodsEntity.discountedPrice.
        if (v.getId() == R.id.btn_ok) {

            String specUniqid = specGvAdapter.getSpecUniqid();
            String specTitle = specGvAdapter.getSpecTitle();
            String remarkNameList = getRemarkNameList();
            String discountedPriceSpec = specGvAdapter.getDiscountedPrice();
            String originalPriceSpec = specGvAdapter.getOriginalPrice();
            String discountRate = mGoodsEntity.discountRate;
            // The single resolved price fills discountedPrice, payPrice, costPrice and amount on
            // the line. Quantity is always "1".
            String discountPrice = TextUtils.isEmpty(discountedPriceSpec) ? mGoodsEntity.discountedPrice : discountedPriceSpec;
            String originalPrice = TextUtils.isEmpty(originalPriceSpec) ? mGoodsEntity.originalPrice : originalPriceSpec;
            String bagcostSpec = specGvAdapter.getBagcost();
            String stockSpec = specGvAdapter.getStock();
            // cancelFlag is "2" when inputFlag is "1" and "1" for any other value, including null.
            TransListItem entity = new TransListItem.Builder().detailId("").goodsId(mGoodsEntity.id)
                    .goodsUniqid(mGoodsEntity.uniqid).originalPrice(originalPrice).discountedPrice(discountPrice)
                    .memberPrice(mGoodsEntity.memberPrice).payPrice(discountPrice).goodsName(mGoodsEntity.goodsName)
                    .inputFlag(mGoodsEntity.inputFlag).quantity("1").costPrice(discountPrice)
                    .bagCost(TextUtils.isEmpty(bagcostSpec) ? mGoodsEntity.bagCost : bagcostSpec)
                    .cancelFlag("1".equals(mGoodsEntity.inputFlag) ? "2" : "1")
                    .specUniqid(TextUtils.isEmpty(specUniqid) ? mGoodsEntity.specUniqid : specUniqid)
                    .specTitle(specTitle).remarkList(remarkNameList)
                    .stock(TextUtils.isEmpty(stockSpec) ? mGoodsEntity.stock : stockSpec).intFrom(1).goodsCode(mGoodsEntity.goodsCode).unitName(mGoodsEntity.unitName)
                    .categoryUniqid(mGoodsEntity.categoryUniqid).amount(discountPrice).memberDiscType(mGoodsEntity.memberDiscType).discountRate(discountRate)
                    .isSetMenu(mGoodsEntity.isSetMenu).isRulingPrice(mGoodsEntity.isRulingPrice).isDiscountable(mGoodsEntity.isDiscountable).setMenu(mGoodsEntity.setMenu).build();
            // The listener must be set before OK is pressed, because it is called without a null
            // check and before the dialog is dismissed.
            mListener.onOk(entity);
            dismiss();
        }
    }


    public interface OnOkClickListener {
        void onOk(TransListItem entity);
    }

    @Override
    protected void initHeightAndWidth() {

    }

    @Override
    protected void setLayout() {
    }

    /**
     * Returns the title of the last shop remark whose remarkId equals pCode, or pCode itself when
     * none matches. A null code gives "null".
     */
    private String getRemarkName(String pCode) {
        String name = "" + pCode;
        for (int i = 0; i < mShopRemarkEntity.size(); i++) {
            if (pCode.equals(mShopRemarkEntity.get(i).remarkId)) {
                name = mShopRemarkEntity.get(i).title;
            }
        }
        return name;
    }

    /**
     * Joins the non-empty selection string of each group with commas and drops the trailing comma.
     * Example: groups giving "Hot", "" and "Less salt" produce "Hot,Less salt". The result is ""
     * when there are no groups or none has a selection.
     */
    private String getRemarkNameList() {
        String nameList = "";
        if (!CollectionUtil.isEmpty(adapterList)) {
            for (int i = 0; i < adapterList.size(); i++) {
                if (!TextUtils.isEmpty(adapterList.get(i).getRemarkNameList())) {
                    nameList += (adapterList.get(i).getRemarkNameList() + ",");
                }
            }
            if (nameList.endsWith(",")) {
                nameList = nameList.substring(0, nameList.length() - 1);
            }
            return nameList;
        }
        return nameList;
    }

    private String getRemarkIdList() {
        String IdList = "";
        if (!CollectionUtil.isEmpty(adapterList)) {
            for (int i = 0; i < adapterList.size(); i++) {
                if (!TextUtils.isEmpty(adapterList.get(i).getRemarkIdList())) {
                    IdList += (adapterList.get(i).getRemarkIdList() + ",");
                }
            }
            if (IdList.endsWith(",")) {
                IdList = IdList.substring(0, IdList.length() - 1);
            }
            return IdList;
        }
        return IdList;
    }

    @Override
    public void show() {
        super.show();
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        int width = DimensUtil.getScreenWidth(mContext);
        attributes.width = (int) (width * 0.81);
        attributes.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        window.setAttributes(attributes);
    }
}
