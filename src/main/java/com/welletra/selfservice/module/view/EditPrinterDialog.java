/*
 * Shows a centered dialog for editing printer settings, with three connection modes (Ethernet, USB
 * and COM serial) that each reveal their own input panel. A caller runs builder() first, then the
 * chained setters to pre-fill the widgets, registers an OnBtnClickListener and calls show(). On
 * save, the values are read back from the widgets and filled with defaults per mode. Input that
 * fails the mode's checks raises a toast; otherwise the values go to onSave and the dialog closes.
 * Picking a USB device opens a second dialog, which writes its choice back into the USB name
 * label.
 */
package com.welletra.selfservice.module.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.welletra.selfservice.R;
import com.welletra.selfservice.module.print.Utils;
import com.welletra.selfservice.common.utils.MyLog;
import com.welletra.selfservice.common.utils.MyToast;
import com.welletra.selfservice.common.utils.StringUtil;
import com.welletra.selfservice.common.view.GeneralDialogViewModel;
import com.welletra.selfservice.module.print.SerialPortScaleManager;
import com.zhy.autolayout.AutoLinearLayout;

public class EditPrinterDialog extends GeneralDialogViewModel<EditPrinterDialog> implements
        View.OnClickListener {

    /**
     * Passed as the second constructor argument of UsbDeviceDialog when the USB device picker is
     * opened from the name label.
     */
    private static final int USB_PRINTER_CODE = 7;
    private EditText et_ip;
    private EditText et_dataport;
    private Spinner sp_type;
    private Spinner sp_port_name;
    private EditText et_baud_rate;
    private EditText et_copies;
    private EditText et_feed_lines;
    private RadioButton rb_printer58;
    private RadioButton rb_printer80;
    private RadioButton rb_ethernet_printer;
    private RadioButton rb_usb_printer;
    private RadioButton rb_com_printer;
    private AutoLinearLayout ll_ethernet_printer;
    private AutoLinearLayout ll_usb_printer;
    private AutoLinearLayout ll_com_printer;
    private Button btn_save;
    private TextView tv_usb_name;

    /**
     * Holds the values given through the setters, but onClick overwrites paperType, usbName and
     * connMethod from the widgets before saving, so the widgets, not these fields, decide what is
     * saved.
     */
    private int paperType;
    private String usbName;
    private String connMethod;
    private OnBtnClickListener mBtnClicklistener;
    /**
     * Serial port names read once in builder(); stays null or empty when none are found, and the
     * port spinner then gets no adapter.
     */
    private String[] portNameList;

    /**
     * Each constant's toString() returns its stored label, which is compared with the incoming
     * connMethod string and passed to onSave; only WIFI, USB and COM have a matching radio button
     * here.
     */
    public enum CONN_METHOD {
        BLUETOOTH("BLUETOOTH"), USB("USB"), WIFI("WIFI"), COM("COM");

        private String name;

        CONN_METHOD(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public EditPrinterDialog(Context context) {
        super(context, "EditPrinterDialog",  R.style.SingleDialogStyle);
    }

    @Override
    protected void setLayout() {

    }

    @Override
    public EditPrinterDialog builder() {
        // Every setter below touches views found in this method, so builder() has to run before
        // any of them.
        mContentView = View.inflate(mContext, R.layout.dialog_edit_printer, null);

        et_ip = mContentView.findViewById(R.id.et_ip);
        et_dataport = mContentView.findViewById(R.id.et_dataport);
        sp_type = mContentView.findViewById(R.id.sp_type);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mContext, R.array.printer_type_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_type.setAdapter(adapter);
        // Position 0 is the starting type; setType() can later move it to a saved index.
        sp_type.setSelection(0, true);
        sp_port_name = mContentView.findViewById(R.id.sp_port_name);
        et_baud_rate = mContentView.findViewById(R.id.et_baud_rate);
        et_copies = mContentView.findViewById(R.id.et_copies);
        et_feed_lines = mContentView.findViewById(R.id.et_feed_lines);
        rb_printer80 = mContentView.findViewById(R.id.rb_printer80);
        rb_printer58 = mContentView.findViewById(R.id.rb_printer58);

        ll_ethernet_printer = mContentView.findViewById(R.id.ll_ethernet_printer);
        ll_usb_printer = mContentView.findViewById(R.id.ll_usb_printer);
        ll_com_printer = mContentView.findViewById(R.id.ll_com_printer);
        rb_ethernet_printer = mContentView.findViewById(R.id.rb_ethernet_printer);
        // Each mode radio shows its own panel and hides the other two when it becomes checked.
        // Unchecked events are ignored, because the newly checked radio's handler already swaps
        // the panels.
        rb_ethernet_printer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_ethernet_printer.setVisibility(View.VISIBLE);
                    ll_usb_printer.setVisibility(View.GONE);
                    ll_com_printer.setVisibility(View.GONE);
                }
            }
        });
        rb_usb_printer = mContentView.findViewById(R.id.rb_usb_printer);
        rb_usb_printer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_ethernet_printer.setVisibility(View.GONE);
                    ll_usb_printer.setVisibility(View.VISIBLE);
                    ll_com_printer.setVisibility(View.GONE);
                }
            }
        });

        rb_com_printer = mContentView.findViewById(R.id.rb_com_printer);
        rb_com_printer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_ethernet_printer.setVisibility(View.GONE);
                    ll_usb_printer.setVisibility(View.GONE);
                    ll_com_printer.setVisibility(View.VISIBLE);
                }
            }
        });

        tv_usb_name = mContentView.findViewById(R.id.tv_usb_name);

        portNameList = SerialPortScaleManager.getInstance().getSerialPortsName();
        // With no serial ports the spinner keeps no adapter. setPortName() then does nothing, and
        // on save getSelectedItem() is null, which gives an empty port name.
        if(portNameList != null && portNameList.length > 0) {
            ArrayAdapter<String> apsAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, portNameList);
            apsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp_port_name.setAdapter(apsAdapter);
            sp_port_name.setSelection(0, true);
        }
        btn_save = mContentView.findViewById(R.id.btn_save);

        ImageView iv_close = mContentView.findViewById(R.id.iv_close);
        btn_save.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        tv_usb_name.setOnClickListener(this);

        // The window is sized to wrap its content and centered, and the adjusted params are handed
        // to initDialog together with this dialog.
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);

        initDialog(this, true, true, lp);
        return this;
    }

    @Override
    protected void initHeightAndWidth() {

    }

    /**
     * Does a linear search of the port adapter for an entry whose text equals the given name and
     * selects the first match. If the name is not listed, or no adapter was set, the current
     * selection stays.
     */
    public EditPrinterDialog setPortName(String orig_portname) {
        ArrayAdapter<String> apsAdapter = (ArrayAdapter<String>) sp_port_name.getAdapter();
        if( apsAdapter != null ) {
            MyLog.iModule("orig_portname->" + orig_portname);
            MyLog.iModule("apsAdapter->" + apsAdapter);
            for(int pos = 0;pos<apsAdapter.getCount();pos++) {
                String targetName = apsAdapter.getItem(pos).toString();
                MyLog.iModule("apsAdapter.getItem->" + targetName);
                if(orig_portname.equals(targetName)) {
                    sp_port_name.setSelection(pos, true);
                    break;
                }
            }
        }
        return this;
    }

    public EditPrinterDialog setBaudrate(int baudrate) {
        et_baud_rate.setText(String.valueOf(baudrate));
        return this;
    }

    public EditPrinterDialog setIp(String ip) {
        et_ip.setText(ip);
        return this;
    }

    public EditPrinterDialog setDataport(String dataport) {
        et_dataport.setText(dataport);
        return this;
    }

    /**
     * The type is stored as the spinner position in decimal text, the same form onClick produces,
     * so "2" selects the third entry of the printer type array.
     */
    public EditPrinterDialog setType(String type) {
        sp_type.setSelection(Integer.parseInt(type), true);
        return this;
    }

    public EditPrinterDialog setCopies(String copies) {
        et_copies.setText(copies);
        return this;
    }

    public EditPrinterDialog setFeedLines(String feed_lines) {
        et_feed_lines.setText(feed_lines);
        return this;
    }

    /**
     * Sets 0 for the 80 mm radio and 1 for the 58 mm radio. Any other value leaves both unchecked,
     * and a later save then maps that back to 0.
     */
    public EditPrinterDialog setPaperType(int paper_type) {
        this.paperType = paper_type;
        rb_printer80.setChecked(paper_type == 0);
        rb_printer58.setChecked(paper_type == 1);
        return this;
    }

    /**
     * Checking a radio fires its listener, which switches the visible panel. A value other than
     * WIFI, USB or COM checks no radio here, and connMethod must be non-null for equals() to be
     * called.
     */
    public EditPrinterDialog setConnMethod(String connMethod) {
        this.connMethod = connMethod;
        rb_ethernet_printer.setChecked(connMethod.equals(CONN_METHOD.WIFI.toString()));
        rb_usb_printer.setChecked(connMethod.equals(CONN_METHOD.USB.toString()));
        rb_com_printer.setChecked(connMethod.equals(CONN_METHOD.COM.toString()));
        return this;
    }

    public EditPrinterDialog setUsbName(String usbName) {
        this.usbName = usbName;
        tv_usb_name.setText(usbName);
        return this;
    }

    public EditPrinterDialog setOnBtnClick(OnBtnClickListener listener) {
        this.mBtnClicklistener = listener;
        return this;
    }

    @Override
    public void show() {
        // The base show() is only reached when a context exists.
        if (mContext != null) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void onClick(View v) {
        String ip;
        String dataport;
        String copies;
        String feed_lines;
        String type;

        // The three mode branches are separate if statements, each of which can call onSave and
        // dismiss for the radio that is checked.
        switch (v.getId()) {
            case R.id.btn_save:
                ip = et_ip.getText().toString();
                // Falls back to an empty string when the spinner has no adapter or no selection.
                // The COM branch checks for that value.
                String port_name = (sp_port_name.getSelectedItem()!=null)?sp_port_name.getSelectedItem().toString():"";
                // This is parsed before the mode is known, so the baud-rate field has to hold a
                // whole number even when saving an Ethernet or USB setup.
                int baud_rate = Integer.parseInt(et_baud_rate.getText().toString().trim());
                dataport = et_dataport.getText().toString();
                // An empty data port becomes 9100 for every mode before any branch runs.
                if(TextUtils.isEmpty(dataport)) {
                    dataport = "9100";
                }
                // Built from the selected position, so the value is always a number in text form,
                // for example "0" for the first entry.
                type = "" + sp_type.getSelectedItemPosition();
                copies = et_copies.getText().toString();
                feed_lines = et_feed_lines.getText().toString();
                paperType = rb_printer58.isChecked() ? 1 : 0;
                // The label text is what counts here, since the USB picker updates the label
                // directly and the usbName field is refreshed from it.
                usbName = tv_usb_name.getText().toString();
                // When USB mode is checked and the label's name does not resolve to a device, the
                // method returns after the toast and no branch saves anything.
                if(Utils.getUsbDeviceFromName(mContext, usbName) == null && rb_usb_printer.isChecked()) {
                    MyToast.makeText(R.string.usb_name_is_invalid);
                    return;
                }
                // This only advises: with USB mode and feed lines of "2", the toast appears but
                // saving continues. A non-empty value here is read as a long.
                if(rb_usb_printer.isChecked() && !TextUtils.isEmpty(feed_lines) && Long.parseLong(feed_lines) < 3 ) {
                    MyToast.makeText(R.string.suggest_usb_printer_feed_lines_more_than);
                }

                if(rb_ethernet_printer.isChecked()) {
                    connMethod = CONN_METHOD.WIFI.toString();
                    // The data port is already defaulted and the type is always a position, so in
                    // practice an empty IP, copies or feed-lines field is what brings up the
                    // null-input toast.
                    if (!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(dataport)
                            && !TextUtils.isEmpty(type) && !TextUtils.isEmpty(copies)
                            && !TextUtils.isEmpty(feed_lines)) {
                        mBtnClicklistener.onSave(ip, dataport, type, paperType, connMethod, usbName, copies, feed_lines, port_name, baud_rate);
                        dismiss();
                    } else {
                        MyToast.makeText(R.string.input_not_allow_null);
                    }
                }

                if(rb_usb_printer.isChecked()) {
                    connMethod = CONN_METHOD.USB.toString();
                    if (TextUtils.isEmpty(ip)) {
                        ip = "127.0.0.1";
                    }
                    if (TextUtils.isEmpty(type)) {
                        type = "0";
                    }
                    if (TextUtils.isEmpty(copies)) {
                        copies = "1";
                    }
                    if (TextUtils.isEmpty(feed_lines)) {
                        feed_lines = "0";
                    }

                    if(TextUtils.isEmpty(usbName) && usbName.equals(R.string.none_usb_device)) {
                        MyToast.makeText(StringUtil.getString(R.string.str_usb_connect)+":"+ StringUtil.getString(R.string.none_usb_device));
                    } else {
                        // The listener is called without a null check, so setOnBtnClick must have
                        // been given a listener before save is pressed; the same holds in the
                        // other two branches.
                        mBtnClicklistener.onSave(ip, dataport, type, paperType, connMethod, usbName, copies, feed_lines, port_name, baud_rate);
                        dismiss();
                    }
                }

                if(rb_com_printer.isChecked()) {
                    connMethod = CONN_METHOD.COM.toString();
                    // COM mode fills empty network and count fields with the same defaults as USB,
                    // so only the serial port selection can block saving.
                    if (TextUtils.isEmpty(ip)) {
                        ip = "127.0.0.1";
                    }

                    if (TextUtils.isEmpty(dataport)) {
                        dataport = "9100";
                    }

                    if (TextUtils.isEmpty(type)) {
                        type = "0";
                    }
                    if (TextUtils.isEmpty(copies)) {
                        copies = "1";
                    }
                    if (TextUtils.isEmpty(feed_lines)) {
                        feed_lines = "0";
                    }

                    // An empty port name comes from a device with no serial ports detected.
                    if(TextUtils.isEmpty(port_name)) {
                        MyToast.makeText(StringUtil.getString(R.string.str_com_connect)+":"+ StringUtil.getString(R.string.none_com_device));
                    } else {
                        mBtnClicklistener.onSave(ip, dataport, type, paperType, connMethod, usbName, copies, feed_lines, port_name, baud_rate);
                        dismiss();
                    }
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;

            case R.id.tv_usb_name:
                //打开选择对话框, 并在选择之后显示在tv_usb_name
                MyLog.iModule("UsbDeviceDialog");
                UsbDeviceDialog usbDeviceDialog = new UsbDeviceDialog(mContext, USB_PRINTER_CODE);
                // The selected device name replaces the label text only. Nothing is saved until
                // save is pressed and the USB checks pass.
                usbDeviceDialog.builder().setOnSelectItem(new UsbDeviceDialog.OnSelectItemListener() {
                    @Override
                    public void onSelectItem(String selected) {
                        MyLog.iModule("UsbDeviceDialog Selected" + selected);
                        tv_usb_name.setText(selected);
                    }
                }).show();
                break;
            default:
                break;
        }

    }

    /**
     * Receives the settings as text, apart from the paper type (0 for 80 mm, 1 for 58 mm) and the
     * parsed baud rate. The type is the spinner index and connMethod is one of the enum labels.
     */
    public interface OnBtnClickListener {

        void onSave(String ip, String dataport,
                    String type, int paperType, String connMethod, String usbName, String copies, String feedLines, String portName, int  baudRate);
    }
}
