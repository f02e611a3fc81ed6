/*
 * Grid adapter for one group of remark options on a dish, tracking which positions are chosen. The
 * constructor reads the group's rules once: must-choose and single or multi choice from its first
 * option, and the limit flag and maximum from the matching ShopRemarkEntity. setClickIndex toggles
 * positions under those rules and refreshes the grid, and the name and id getters join the chosen
 * options in the order they were picked. Each newly inflated cell also registers a layout pass
 * that evens out heights within each row and then sets the GridView's own height to the sum of the
 * rows.
 */
package com.welletra.selfservice.module.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welletra.selfservice.R;
import com.welletra.selfservice.common.utils.CollectionUtil;
import com.welletra.selfservice.common.utils.MyToast;
import com.welletra.selfservice.module.entity.RemarkDataEntity;
import com.welletra.selfservice.module.entity.ShopRemarkEntity;

import java.util.ArrayList;
import java.util.List;

public class FoodDetailRemarkGvAdapter extends BaseAdapter {

    /**
     * Chosen adapter positions in the order they were picked; getRemarkNameList and
     * getRemarkIdList follow this order.
     */
    private final List<Integer> choosedIndex;
    private Context context;
    private List<RemarkDataEntity> mData;
    private List<ShopRemarkEntity> mShopRemarkEntity;
    private GridView gv;
    /**
     * Tallest cell height for each grid row; it is allocated afresh, all zeros, each time a cell
     * is inflated and filled in by the layout listener.
     */
    private int maxRowHeight[];
    //可否多选
    private String mIs_multi_choose;
    //是否必选
    private String mMustSelectFlag;
    //是否限制最大可选量
    private String mIs_limited;
    //多选时的可选最大值
    private int mMax_number;

    public FoodDetailRemarkGvAdapter(Context context, List<RemarkDataEntity> mData, GridView gv,List<ShopRemarkEntity> mShopRemarkEntity) {
        this.context = context;
        this.mData = mData;
        this.gv = gv;
        this.mShopRemarkEntity = mShopRemarkEntity;
        choosedIndex = new ArrayList<>();
        // With empty or null data the rule fields stay null and mMax_number stays 0, so nothing is
        // preselected.
        if (!CollectionUtil.isEmpty(mData)) {
            //"1"---必选； “0” ----可不选
            mMustSelectFlag = mData.get(0).isMustChoose;
            //0 单选  1 多选
            mIs_multi_choose = mData.get(0).isMultiChoose;
            // Both lookups match the first option's parentUniqid against remarkId in the shop
            // remark list.
            mIs_limited = getRemarkIsLimited(mData.get(0).parentUniqid);
            mMax_number = getRemarkMaxNumber(mData.get(0).parentUniqid);
            initData();
        }
    }

    public List<RemarkDataEntity> getData() {
        return mData;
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

    private void initData() {
        // A must-choose group starts with its first option chosen.
        if ("1".equals(mMustSelectFlag)) {
            setClickIndex(0);

        }
    }

    /**
     * Clicking a chosen position removes it unless it is the only one left in a must-choose group;
     * clicking an unchosen one adds it, first clearing the others in a single-choice group. For
     * example, in a multi-choice group limited to 2 with [0,3] chosen, clicking 5 shows a toast
     * and changes nothing, and clicking 3 leaves [0].
     */
    public void setClickIndex(int position) {
        if (choosedIndex.size() > 0) {
            boolean choosedIt = false;
            for (int i = 0; i < choosedIndex.size(); i++) {
                if (position == choosedIndex.get(i).intValue()) {
                    choosedIt = true;
                    if (choosedIndex.size() == 1 && "1".equals(mMustSelectFlag)) {
                        //表明只选择了一个要求必选的时候不能取消

                    } else {
                        choosedIndex.remove(i);
                    }
                    break;
                }
            }
            if (!choosedIt) {
                //0 单选  1 多选
                if ("0".equals(mIs_multi_choose)) {
                    choosedIndex.clear();
                }
                //检测是否有最大量
                if ("1".equals(mIs_limited) && choosedIndex.size() >= mMax_number) {
                    MyToast.makeText("该选项已经达到最大数量");
                } else {
                    choosedIndex.add(position);
                }
            }
        } else {
            // The first pick into an empty selection is added without the limit check.
            choosedIndex.add(position);
        }

        notifyDataSetChanged();
    }


    //判断该备注是否限制最大可选量
    private String getRemarkIsLimited(String parentUniqid) {
        // If several shop remarks share the id the last one wins; with no match the group counts
        // as not limited ("0").
        String is_Limited = "0";
        for (int i = 0; i < mShopRemarkEntity.size(); i++) {

            if (parentUniqid.equals(mShopRemarkEntity.get(i).remarkId)) {

                is_Limited = mShopRemarkEntity.get(i).isLimited;
            }
        }
        return is_Limited;
    }

    //获取该备注的最大可选量
    private int getRemarkMaxNumber(String parentUniqid) {
        // maxNumber is parsed as an int, so a non-numeric value throws out of the constructor;
        // with no matching remark the maximum is 0.
        int max_Number = 0;
        for (int i = 0; i < mShopRemarkEntity.size(); i++) {

            if (parentUniqid.equals(mShopRemarkEntity.get(i).remarkId)) {

                max_Number = Integer.parseInt(mShopRemarkEntity.get(i).maxNumber);
            }
        }
        return max_Number;
    }

    public String getRemarkNameList() {
        StringBuilder builder = new StringBuilder();
        String result = "";
        if (choosedIndex.size() > 0) {
            for (int i = 0; i < choosedIndex.size(); i++) {
                // Line breaks inside a title become spaces; for example chosen titles "Less\nice"
                // and "Hot" build "Less ice,Hot," before the trailing comma is cut.
                builder.append(mData.get(choosedIndex.get(i)).title.replace("\n", " ") + ",");
            }
        }
        // Only the trailing comma left by the loop is removed; with nothing chosen the result is
        // the empty string.
        if (builder.toString().endsWith(",")) {
            result = builder.toString().substring(0, builder.toString().length() - 1);
            return result;
        } else {
            return result;
        }
    }

    public String getRemarkIdList() {
        StringBuilder builder = new StringBuilder();
        String result = "";
        if (choosedIndex.size() > 0) {
            for (int i = 0; i < choosedIndex.size(); i++) {
                // Ids are joined in the same pick order as the names, so the two lists line up
                // entry by entry.
                builder.append(mData.get(choosedIndex.get(i)).uniqid + ",");
            }
        }
        if (builder.toString().endsWith(",")) {
            result = builder.toString().substring(0, builder.toString().length() - 1);
            return result;
        } else {
            return result;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.gv_item_food_detail_remark, null);
            viewHolder.ll_itemView = convertView.findViewById(R.id.ll_itemView);
            viewHolder.tv_remark = convertView.findViewById(R.id.tv_remark);

            convertView.setTag(viewHolder);
            // The row count rounds up: 7 options over 3 columns give 7 / 3 = 2 full rows plus one
            // for the remainder, so 3.
            int rowNumber = getCount() / gv.getNumColumns();

            if (getCount() % gv.getNumColumns() != 0) {
                maxRowHeight = new int[rowNumber + 1];
            } else {
                maxRowHeight = new int[rowNumber];
            }
            // Each newly inflated cell registers its own listener; recycled cells register none.
            viewHolder.updateHeight();
        }

        RemarkDataEntity date = mData.get(position);
        boolean choosed = false;
        // A cell counts as chosen if its position appears anywhere in choosedIndex.
        if (choosedIndex.size() > 0) {
            for (int i = 0; i < choosedIndex.size(); i++) {
                if (position == choosedIndex.get(i).intValue()) {
                    choosed = true;
                    break;
                }
            }
        }

        if (choosed) {
            viewHolder.tv_remark.setTextColor(context.getResources().getColor(R.color.bg_color));
            viewHolder.tv_remark.setBackgroundResource(R.drawable.bg_shape_spec_select);
        } else {
            viewHolder.tv_remark.setTextColor(context.getResources().getColor(R.color.main_969696));
            viewHolder.tv_remark.setBackgroundResource(R.drawable.bg_shape_spec_unselect);
        }
        viewHolder.tv_remark.setText(date.title);

        return convertView;
    }

    public class ViewHolder {
        public LinearLayout ll_itemView;
        public TextView tv_remark;

        //遍历GridView的所有item，给每行的item设置一样的高度，解决了GridView中item高度不一致的问题
        private void updateHeight() {
            // Runs once, on the first global layout after the view is attached.
            ll_itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ll_itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    //遍历所有项，获取每行的最大高度
                    for (int i = 0; i < getCount(); i++) {
                        //目前项所在的行
                        int rowIndex = i / gv.getNumColumns();
                        // Each item is measured through its own child view, counted from the
                        // first visible one; an item that has no view counts as 0.
                        View item = gv.getChildAt(i - gv.getFirstVisiblePosition());
                        int height = item == null ? 0 : item.getHeight();
                        // The first item seen in a row sets that row's height, even 0 from a
                        // missing view.
                        if (0 == maxRowHeight[rowIndex]) {
                            maxRowHeight[rowIndex] = height;
                        } else if (item != null && height < maxRowHeight[rowIndex]) {
                            item.setLayoutParams(new AbsListView.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    maxRowHeight[rowIndex]));
                        } else if (height > maxRowHeight[rowIndex]) {
                            maxRowHeight[rowIndex] = height;
                            //当前行其他item的高度低于当前item的高度，则要改变其他item
                            for (int j = rowIndex * gv.getNumColumns();
                                 j < getCount() && j < i ; j++) {
                                // getChildAt indexes visible children, so the adapter position j
                                // is counted from the first visible one; a missing child is skipped.
                                View view = gv.getChildAt(j - gv.getFirstVisiblePosition());
                                if (view != null && view.getHeight() != maxRowHeight[rowIndex]) {
                                    view.setLayoutParams(new AbsListView.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            maxRowHeight[rowIndex]));
                                }
                            }
                        }

                        //所有行高度测量完成，计算GridView的真实高度
                        if (i == getCount() - 1) {
                            try {
                                setGridViewHeight();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }

        /** 计算GridView的真实高度 */
        private void setGridViewHeight() throws Exception {
            ViewGroup.LayoutParams params = gv.getLayoutParams();
            int height = 0;
            for (int i = 0; i < maxRowHeight.length; i++) {
                // maxRowHeight has one entry per row, so this sums the tallest cell of each row.
                height += maxRowHeight[i];
            }
            // The gap between rows is the grid's vertical spacing.
            int verticalSpacing = gv.getVerticalSpacing();
            // For example, rows of 80, 90 and 80 with spacing 10 give 250 + 10 × 2 = 270.
            params.height = height + verticalSpacing * (maxRowHeight.length - 1);
            gv.setLayoutParams(params);
        }
    }
}
