/*
 * Shows one page of the food menu as a three-column grid, built from the goods list and page
 * position passed in the fragment arguments. The host must be ChooseFoodActivity: touches restart
 * its timer and chosen items go to its updateChooseFood. The fragment registers on EventBus in
 * onCreateView and unregisters in onDestroyView. While registered, a FoodChildUpdateEvent replaces
 * the grid's goods with the entry at this page's position. Tapping an in-stock item either opens a
 * detail dialog or adds one unit directly, and sold-out items only show a toast.
 */
package com.welletra.selfservice.module;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welletra.selfservice.R;
import com.welletra.selfservice.common.utils.MyLog;
import com.welletra.selfservice.common.utils.MyToast;
import com.welletra.selfservice.module.adapter.FoodRvAdapter;
import com.welletra.selfservice.module.entity.GoodsDataEntity;
import com.welletra.selfservice.module.entity.GoodsListEntity;
import com.welletra.selfservice.module.entity.TransListItem;
import com.welletra.selfservice.module.event.FoodChildUpdateEvent;
import com.welletra.selfservice.module.view.FoodDetailDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FoodFragment extends Fragment implements AdapterView.OnItemClickListener {
    private RecyclerView gv_food;
    private FoodRvAdapter adapter;
    /**
     * Index of this page within the update event's list, read from the "position" argument.
     */
    private int mPosition;

    private ArrayList<GoodsListEntity> foodListData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_food, null);
        EventBus.getDefault().register(this);
        initView(view);
        initData();
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(FoodChildUpdateEvent event) {
        MyLog.iModule("FoodFragment messageEventBus position index->"+mPosition);
        // The event's list must have an entry at mPosition; an empty goods list leaves the current
        // grid unchanged.
        GoodsDataEntity goodsList = event.getData().get(mPosition);
        ArrayList<GoodsListEntity> goods = goodsList.goods;
        if(null != goods && goods.size() > 0){
            adapter.updateItemData(goods);
            // Clicks index into foodListData, so it is reset to the adapter's data to keep
            // positions matched to what is shown.
            foodListData = (ArrayList<GoodsListEntity>) adapter.getData();
        }
    }

    private void initView(View view) {

        gv_food = view.findViewById(R.id.gv_food);
        gv_food.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each finger lift on the grid calls startTimer on the host.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ChooseFoodActivity) getActivity()).startTimer();
                }
                // Returning false lets the grid still scroll and deliver item clicks.
                return false;
            }
        });

    }


    private void initData() {
        // Both arguments are required; without them the list or position is missing before the
        // grid is built.
        foodListData = getArguments().getParcelableArrayList("goods_list");
        mPosition = getArguments().getInt("position");
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        gv_food.setLayoutManager(layoutManager);
        adapter = new FoodRvAdapter(getActivity(), foodListData);
        gv_food.setAdapter(adapter);
        adapter.setOnItemClickListener(new FoodRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                itemClick(view, position);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both this listener and the adapter's click listener lead to itemClick with the same
        // position.
        itemClick(view, position);
    }

    private void itemClick(View view, int position) {
        final GoodsListEntity goods = foodListData.get(position);
        // Only goodsStatus "1" can be ordered; any other value falls to the sold-out toast.
        if ("1".equals(goods.goodsStatus)) {
            final ImageView iv_item_pic = view.findViewById(R.id.iv_item_pic);
            // Items with popUpFlag "1" go through the detail dialog, which builds the order line
            // itself; the others are added at once with quantity 1.
            if ("1".equals(goods.popUpFlag)) {
                new FoodDetailDialog(getActivity()).builder().setData(goods).setOnOkClickListener(new FoodDetailDialog.OnOkClickListener() {
                    @Override
                    public void onOk(TransListItem transListItem) {
                        // 加入点餐列表
                        ((ChooseFoodActivity) getActivity()).updateChooseFood(transListItem, iv_item_pic);
                    }
                }).show();
            } else {
                // With quantity 1 the amount and pay price both equal the discounted unit price,
                // and goods.id serves as both detail id and goods id.
                TransListItem transListItem = new TransListItem.Builder()
                        .detailId(goods.id) // 明细ID
                        .goodsId(goods.id) // 商品ID
                        .goodsUniqid(goods.uniqid) // 商品唯一号
                        .goodsName(goods.goodsName) // 商品名称
                        .discountedPrice(goods.discountedPrice) // 折扣单价
                        .memberPrice(goods.memberPrice) // 会员价
                        .inputFlag(goods.inputFlag)
                        .quantity("1") // 商品数量
                        .originalPrice(goods.originalPrice) // 原价
                        .bagCost(goods.bagCost) // 餐盒费
                        .amount(goods.discountedPrice) // 金额
                        .cancelFlag("1") // 取消点餐标志
                        .remarkId("") // 加菜加料ID
                        .remarkList("") // 加菜加料信息
                        .specUniqid(goods.specUniqid) // 规格唯一号
                        .specTitle("") // 方案名称
                        .stock(goods.stock)
                        .intFrom(1) // 点餐信息来源
                        .goodsCode(goods.goodsCode) // 商品编码
                        .unitName(goods.unitName) // 商品单位
                        .isSetMenu(goods.isSetMenu) // 是否套餐
                        .setMenu(goods.setMenu) // 套餐
                        .isRulingPrice(goods.isRulingPrice) // 是否随时价
                        .memberDiscType(goods.memberDiscType) // 会员折扣类型
                        .discountRate(goods.discountRate) // 折扣率
                        .isDiscountable(goods.isDiscountable) // 是否打折
                        .payPrice(goods.discountedPrice) // 支付金额
                        .build();
                ((ChooseFoodActivity) getActivity()).updateChooseFood(transListItem, iv_item_pic);
            }
        } else {
            // 商品已售罄
            MyToast.makeText(R.string.this_item_sold_out_choose_orders);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the registration in onCreateView, so events stop reaching a
        // fragment whose views are gone.
        EventBus.getDefault().unregister(this);
    }
}
