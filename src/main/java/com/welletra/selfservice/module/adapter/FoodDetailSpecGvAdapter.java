/*
 * Backs a grid of spec choices for one food item and keeps one of them marked as chosen, while the
 * getters read fields of the chosen spec for the caller. The grid's rows are made even. Each newly
 * inflated cell resets a per-row max height table and registers a one-shot layout listener. That
 * listener walks every item, stretches the shorter cells of a row to the tallest one, and finally
 * sets the GridView's own height to fit all rows. setData and newRowHeights share that table, so
 * its length matches the list size and column count seen at the last reset.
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
import com.welletra.selfservice.module.entity.SpecDataEntity;

import java.lang.reflect.Field;
import java.util.List;

public class FoodDetailSpecGvAdapter extends BaseAdapter {

    private List<SpecDataEntity> mData;
    private Context context;
    private GridView gv;
    /**
     * Position of the chosen spec, the first item by default; getChooseSpec, the field getters and
     * getView all use it as a list index.
     */
    private int mChooseIndex = 0;

    public FoodDetailSpecGvAdapter(Context context,List<SpecDataEntity> datas, GridView gv) {
        this.context = context;
        this.mData = datas;
        this.gv = gv;
    }

    public List<SpecDataEntity> getData(){
        return mData;
    }

    public void setChooseIndex(int index){
        mChooseIndex = index;
        // Redraws the whole grid so the previous cell loses its selected style and the new one
        // gains it.
        notifyDataSetChanged();
    }

    public int getChooseIndex(){
        return mChooseIndex;
    }

    public SpecDataEntity getChooseSpec(){
        return mData.get(mChooseIndex);
    }

    public String getSpecTitle(){
        // Newlines become spaces so the title reads as one line here, while getView shows the raw
        // title with its breaks; an empty list gives "".
        return CollectionUtil.isEmpty(mData) ? "" : mData.get(mChooseIndex).title.replace("\n"," ");
    }

    public String getSpecUniqid(){
        return CollectionUtil.isEmpty(mData) ? "" : mData.get(mChooseIndex).uniqid;
    }

    public String getPayPrice(){
        // Returns the same discountedPrice field as getDiscountedPrice.
        return CollectionUtil.isEmpty(mData) ? "" : mData.get(mChooseIndex).discountedPrice;
    }

    public String getStock(){
        return CollectionUtil.isEmpty(mData) ? "" : mData.get(mChooseIndex).stock;
    }

    public String getOriginalPrice(){
        return CollectionUtil.isEmpty(mData) ? "" : mData.get(mChooseIndex).originalPrice;
    }

    public String getBagcost(){
        return CollectionUtil.isEmpty(mData) ? "" : mData.get(mChooseIndex).bagCost;
    }

    public String getDiscountedPrice(){
        return CollectionUtil.isEmpty(mData) ? "" : mData.get(mChooseIndex).discountedPrice;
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
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    /**
     * Does not call notifyDataSetChanged; the caller must do so to redraw. The row heights start
     * again for the new rows.
     */
    public void setData(List<SpecDataEntity> data) {
        this.mData = data;
        newRowHeights();
    }
    private int[] maxRowHeight;

    /**
     * Sizes the table with one slot per grid row, rounding up: 5 items in 2 columns give 2 full
     * rows plus 1 for the leftover item, so 3 slots, all starting at 0. No items give an empty
     * table.
     */
    private void newRowHeights() {
        int rows = getCount() / gv.getNumColumns();
        maxRowHeight = new int[getCount() % gv.getNumColumns() == 0 ? rows : rows + 1];
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.gv_item_food_detail_spec, null);
            holder.tv_spec = convertView.findViewById(R.id.tv_spec);
            holder.ll_itemView = convertView.findViewById(R.id.ll_itemView);
            convertView.setTag(holder);
            // Each inflated cell resets all row maxima before adding its own listener, so
            // measuring starts over whenever the grid creates a new cell.
            newRowHeights();
            holder.updateHeight();
        }
        SpecDataEntity bean = mData.get(position);
        holder.tv_spec.setText(bean.title);
        // Only the cell at mChooseIndex gets the selected color and background, and every other
        // cell is set back to the unselected ones, which a recycled view needs because it may
        // still carry the selected style.
        if (position == mChooseIndex){
            holder.tv_spec.setTextColor(context.getResources().getColor(R.color.bg_color));
            holder.tv_spec.setBackgroundResource(R.drawable.bg_shape_spec_select);
        }else {
            holder.tv_spec.setTextColor(context.getResources().getColor(R.color.main_969696));
            holder.tv_spec.setBackgroundResource(R.drawable.bg_shape_spec_unselect);
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView tv_spec;
        public LinearLayout ll_itemView;

        /**
         * Heights are only known after layout, so the work is done in a global layout listener; it
         * runs once, on the first layout pass after the view is attached.
         */
        private void updateHeight() {
            ViewTreeObserver vto = ll_itemView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first keeps it from running again on later layout
                    // passes.
                    ll_itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    //获取高度，需要在onGlobalLayout()方法当中实现
                    for (int i = 0; i < getCount(); i++) {
                        int rowIndex = i / gv.getNumColumns();
                        // Each item is measured through its own child view, counted from the
                        // first visible one; an item that has no view counts as 0.
                        View item = gv.getChildAt(i - gv.getFirstVisiblePosition());
                        int height = item == null ? 0 : item.getHeight();
                        // Worked case with 2 columns: item 0 at height 80 sets row 0 to 80, then
                        // item 1 at 120 raises it to 120 and the loop below stretches item 0 to
                        // 120. Had item 1 been 60, it would instead be stretched to 80.
                        if (maxRowHeight[rowIndex] == 0) {
                            maxRowHeight[rowIndex] = height;
                        }else if (item != null && height < maxRowHeight[rowIndex]) {
                            item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxRowHeight[rowIndex]));
                        } else if (height > maxRowHeight[rowIndex]) {
                            maxRowHeight[rowIndex] = height;
                            //修改同一组的item height相同
                            int itemFront = rowIndex * gv.getNumColumns();
                            // Walks only the cells of the same row that come before i, since the
                            // later cells are compared when the outer loop reaches them.
                            while (itemFront < getCount() && itemFront < i) {
                                View currentItem = gv.getChildAt(itemFront - gv.getFirstVisiblePosition());
                                if (currentItem != null && currentItem.getHeight() != maxRowHeight[rowIndex]) {
                                    currentItem.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxRowHeight[rowIndex]));
                                }
                                itemFront++;
                            }
                        }
                        // The grid height is set once, after the last item has been compared, so
                        // each row slot holds its final value by then.
                        if(i == getCount() - 1){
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

        private void setGridViewHeight() throws Exception {
            ViewGroup.LayoutParams params = gv.getLayoutParams();
            //各行最大高度之和 + 间距*(行数-1) + 20
            int viewHeight = 0;
            for (int j = 0; j < maxRowHeight.length; j++){
                viewHeight += maxRowHeight[j];
            }
            //获取列表当中固定的间距，这个去系统代码当中查看，因为都是系统自带属性所以要反射去拿
            Field requestedHorizontalSpacing = gv.getClass()
                    .getDeclaredField("mRequestedHorizontalSpacing");
            //设置可以访问
            requestedHorizontalSpacing.setAccessible(true);
            //进行赋值
            viewHeight += (int) requestedHorizontalSpacing.get(gv)*(maxRowHeight.length-1);
            // Worked case: row maxima 120 and 100 with a spacing of 10 give 220 + 10 + 20 = 250
            // pixels. If the reflective read throws, the caller prints the exception and the grid
            // keeps its previous height.
            params.height = viewHeight + 20;
            //将参数设置进gridView当中
            gv.setLayoutParams(params);
        }
    }
}
