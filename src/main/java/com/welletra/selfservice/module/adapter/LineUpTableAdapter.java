/*
 * Lists table categories; each row shows the category name followed by its extension text, and a
 * button that hands the row's item to the registered OnGetNumClickListener. The list is held by
 * reference as passed in. setData replaces it without notifyDataSetChanged, so the caller must
 * refresh the view. The click handler reads mListener at click time, so the listener can be set
 * before or after rows are bound.
 */
package com.welletra.selfservice.module.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welletra.selfservice.R;
import com.welletra.selfservice.module.entity.LineTableCategoryItem;

import java.util.List;

public class LineUpTableAdapter extends BaseAdapter {
    private Context context;
    private List<LineTableCategoryItem> mData;

    public LineUpTableAdapter(Context context, List<LineTableCategoryItem> data) {
        super();
        this.context = context;
        this.mData = data;
    }

    public List<LineTableCategoryItem> getData() {
        return mData;
    }

    /**
     * No refresh happens here; call notifyDataSetChanged afterwards to redraw.
     */
    public void setData(List<LineTableCategoryItem> data) {
        this.mData = data;
    }

    public class ViewHolder {
        public TextView tv_item_name;
        public Button btn_get_num;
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
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();

        } else {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.lv_item_line_up_table_type, null);

            holder.tv_item_name = convertView.findViewById(R.id.tv_item_name);
            holder.btn_get_num = convertView.findViewById(R.id.btn_get_num);

            convertView.setTag(holder);
        }
        // Declared final so the anonymous click handler below can capture this row's item.
        final LineTableCategoryItem item = mData.get(position);

        // 解析数据并填充到view中
        holder.tv_item_name.setText(item.categoryName+item.categoryExt);

        // A new handler is set on every bind, so a recycled row's button reports the item it now
        // shows rather than the one it was first inflated for.
        holder.btn_get_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until a listener has been registered.
                if (mListener != null) {
                    mListener.onClick(item);
                }
            }
        });

        return convertView;
    }

    //-------------------------------------------------------
    // 1 定义接口
    // 2 声明接口变量
    // 3 对外暴露一个设置接口变量值得方法
    // 4 在执行某个按钮点击事件的地方，做安全判断，然后调用接口中的未实现的方法。
    private OnGetNumClickListener mListener;

    // 定义一个点击事件
    public interface OnGetNumClickListener {
        /**
         * Receives the category item of the row whose button was pressed.
         */
        void onClick(LineTableCategoryItem item);
    }

    // 对外暴露设置点击事件的方法
    public void setOnGetNumClickListener(OnGetNumClickListener listener) {
        this.mListener = listener;
    }
    //--------------------------------------------------------

}
