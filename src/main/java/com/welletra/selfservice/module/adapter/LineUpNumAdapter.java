/*
 * Feeds a list view with queue entries, showing each one as a call-to-dine message built from its
 * lineUpCode. The constructor keeps only entries whose type is "1". addData(List) then applies a
 * batch of pushed entries in order: each type "1" entry goes to the head of the list, and each
 * type "2" entry removes every held entry that has the same lineUpId. The list is refreshed once
 * after the whole batch. replaceData swaps in the given list as it is and refreshes.
 */
package com.welletra.selfservice.module.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welletra.selfservice.R;
import com.welletra.selfservice.module.entity.WsReceiveLineUpItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LineUpNumAdapter extends BaseAdapter {
    private Context context;
    private List<WsReceiveLineUpItem> mData;

    public LineUpNumAdapter(Context context, List<WsReceiveLineUpItem> data) {
        super();
        this.context = context;
        // The adapter builds its own list instead of keeping the caller's, and keeps only type "1"
        // entries; for example, input types ["1","2","1"] keep the first and third entries.
        this.mData = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if ("1".equals(data.get(i).type)) {
                mData.add(data.get(i));
            }
        }
    }

    public List<WsReceiveLineUpItem> getData() {
        return mData;
    }

    /**
     * The given list is stored as is, without the type filter, so later addData calls change that
     * same list object.
     */
    public void replaceData(List<WsReceiveLineUpItem> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    private void addData(WsReceiveLineUpItem data) {
        if (this.mData == null) {
            this.mData = new ArrayList<>();
        }
        // Inserting at index 0 shows the newest entry on top: [A] plus B gives [B, A], and a batch
        // [B, C] ends as [C, B, A].
        this.mData.add(0, data);
    }


    public void addData(List<WsReceiveLineUpItem> data) {
        for (int i = 0; i < data.size(); i++) {
            WsReceiveLineUpItem item = data.get(i);
            // A switch on a String throws NullPointerException when type is null; types other than
            // "1" and "2" are skipped.
            switch (item.type) {
                case "1"://排号
                    addData(item);
                    break;
                case "2"://叫号
                    removeData(item);
                    break;
            }
        }
        // One refresh after all inserts and removals keeps the list from redrawing for each entry.
        notifyDataSetChanged();
    }

    // 移除相同排号id的数据
    private void removeData(WsReceiveLineUpItem data) {
        String lineUpId = data.lineUpId;
        // The iterator's own remove lets entries be dropped during traversal without
        // ConcurrentModificationException, and every entry with a matching lineUpId is removed,
        // not only the first.
        Iterator<WsReceiveLineUpItem> it = mData.iterator();
        while (it.hasNext()) {
            if (it.next().lineUpId.equals(lineUpId)) {
                it.remove();
            }
        }
    }

    public class ViewHolder {
        public TextView tv_item_msg;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            // A recycled row already carries its ViewHolder in its tag, so lookups happen only
            // when a row is first inflated.
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.lv_item_line_up_num, null);

            holder.tv_item_msg = convertView.findViewById(R.id.tv_item_msg);

            convertView.setTag(holder);
        }
        WsReceiveLineUpItem item = mData.get(position);

        // 解析数据并填充到view中
        holder.tv_item_msg.setText("请" + item.lineUpCode + "用餐");

        return convertView;
    }

}
