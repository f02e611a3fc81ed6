/*
 * Lists configured printers. Each row shows a running number, the type, connection-specific
 * address fields, the connection method and the paper width, plus edit and delete buttons that
 * report to OnItemBtnClickListener. The host applies the results through editItem, deleteItem and
 * addItem, and each of these refreshes the list. setData replaces the list without a refresh.
 * Which address fields a row shows depends on the device's connMethod string.
 */
package com.welletra.selfservice.module.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welletra.selfservice.R;
import com.welletra.selfservice.common.utils.StringUtil;
import com.welletra.selfservice.module.print.Device;
import com.welletra.selfservice.module.print.PrintUtils;

import java.util.List;

public class PrinterAdapter extends BaseAdapter {
    private Context context;
    private List<Device> mData;

    public PrinterAdapter(Context context, List<Device> data) {
        super();
        this.context = context;
        this.mData = data;
    }

    public List<Device> getData() {
        return mData;
    }

    /**
     * Copies the listed fields onto the Device already at position instead of replacing the
     * object, so other references to that Device see the change; fields not listed keep their old
     * values.
     */
    public void editItem(Device data, int position) {
        mData.get(position).setType(data.getType());
        mData.get(position).setDataport(data.getDataport());
        mData.get(position).setIpaddr(data.getIpaddr());
        mData.get(position).setStatusport(data.getStatusport());
        mData.get(position).setPortName(data.getPortName());
        mData.get(position).setBaudrate(data.getBaudrate());
        mData.get(position).setPapertype(data.getPapertype());
        mData.get(position).setConnMethod(data.getConnMethod());
        mData.get(position).setUsbName(data.getUsbName());
        mData.get(position).setVendorId(data.getVendorId());
        mData.get(position).setProductId(data.getProductId());
        mData.get(position).setCopies(data.getCopies());
        mData.get(position).setFeedLines(data.getFeedLines());

        notifyDataSetChanged();
    }

    /**
     * Removes by position only; later rows shift up, so their displayed numbers drop by one after
     * the refresh.
     */
    public void deleteItem(Device data, int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Appends to the end, so the new printer is shown with number size.
     */
    public void addItem(Device data) {
        mData.add(data);
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public TextView tv_num;// 打印机序号
        public TextView tv_type;// 打印机类型

        public TextView tv_ip;// ip地址
        public TextView tv_dataport;// 端口

        public TextView tv_connmethod;// 连接方式
        public TextView tv_papertype;// 纸宽

        public Button btn_edit;
        public Button btn_delete;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Returning Device instead of Object spares callers a cast.
     */
    @Override
    public Device getItem(int position) {
        return mData.get(position);
    }

    public void setData(List<Device> data) {
        this.mData = data;
    }

    //-------------------------------------------------------
    // 1 定义接口
    // 2 声明接口变量
    // 3 对外暴露一个设置接口变量值得方法
    // 4 在执行某个按钮点击事件的地方，做安全判断，然后调用接口中的未实现的方法。
    private OnItemBtnClickListener mlistener;

    // 定义一个点击事件
    public interface OnItemBtnClickListener {
        void onEditType(int type, int position);

        void onEdit(Device data, int position);

        void onDelete(Device data, int position);
    }

    // 对外暴露设置点击事件的方法。
    public void setOnItemBtnClickListener(OnItemBtnClickListener listener) {
        this.mlistener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.lv_item_printer, null);

            // Lookups run only when the row is first inflated; recycled rows take the holder from
            // the tag.
            holder.tv_num = convertView.findViewById(R.id.tv_num);
            holder.tv_type = convertView.findViewById(R.id.tv_type);
            holder.tv_ip = convertView.findViewById(R.id.tv_ip);
            holder.tv_dataport = convertView.findViewById(R.id.tv_dataport);
            holder.tv_connmethod = convertView.findViewById(R.id.tv_connmethod);
            holder.tv_papertype = convertView.findViewById(R.id.tv_papertype);
            holder.btn_edit = convertView.findViewById(R.id.btn_edit);
            holder.btn_delete = convertView.findViewById(R.id.btn_delete);

            convertView.setTag(holder);
        }
        final Device item = mData.get(position);
        // 解析数据并填充到view中
        holder.tv_num.setText(StringUtil.getString(R.string.printer_no_colon) + (position + 1));// 打印机序号
        holder.tv_type.setText(StringUtil.getString(R.string.printer_type_colon) + item.getType());// 打印机类型

        // 复用的view可能是usb类型隐藏过端口项
        holder.tv_dataport.setVisibility(View.VISIBLE);
        // A String switch throws on a null connMethod. For a value other than the three cases,
        // tv_ip and tv_dataport keep whatever text this view had from its last binding.
        switch (item.getConnMethod()) {
            case "WIFI":
                holder.tv_ip.setText(StringUtil.getString(R.string.ip_address_colon) + item.getIpaddr());// ip地址
                holder.tv_dataport.setText(StringUtil.getString(R.string.port_colon) + item.getDataport());// 端口
                break;
            case "COM":
                // For a serial connection the address field shows the port name and the port field
                // shows the baud rate.
                holder.tv_ip.setText(StringUtil.getString(R.string.port_name_colon) + item.getPortName());// 串口名
                holder.tv_dataport.setText(StringUtil.getString(R.string.baud_rate_colon) + item.getBaudrate());// 波特率
                break;
            case "USB":
                holder.tv_ip.setText(StringUtil.getString(R.string.usb_name_colon) + item.getUsbName());//usb名称
                // GONE also frees the row space; the VISIBLE reset before the switch restores the
                // field when this view is reused for a non-USB printer.
                holder.tv_dataport.setVisibility(View.GONE); // usb类型时 普通端口的那个项隐藏
                break;
        }

        holder.tv_connmethod.setText(StringUtil.getString(R.string.connect_method_colon) + item.getConnMethod());// 连接方式
        // The stored paper type is turned into display text by PrintUtils.getPaperType.
        holder.tv_papertype.setText(StringUtil.getString(R.string.paper_width_colon) + PrintUtils.getPaperType(item.getPapertype()));// 纸宽

        // 编辑打印机
        holder.btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mlistener != null) {
                    // Passes the item and position captured at bind time; the host is expected to
                    // feed the same position back to editItem.
                    mlistener.onEdit(item, position);
                }
            }
        });

        // 删除打印机
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mlistener != null) {
                    // The position given here is the one deleteItem expects after the host
                    // confirms.
                    mlistener.onDelete(item, position);
                }
            }
        });
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

}
