/*
 * Shows a centered dialog that lists the names of attached USB devices whose first interface has a
 * given class, and reports the one the user taps. builder inflates the list, fills its adapter
 * from UsbManager's device list and sets up the dialog. show then sizes the window to a share of
 * the screen width. When nothing matches, a single placeholder row is shown, and tapping it closes
 * the dialog without calling the listener.
 */
package com.welletra.selfservice.module.view;

import android.app.PendingIntent;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welletra.selfservice.R;
import com.welletra.selfservice.common.utils.DimensUtil;
import com.welletra.selfservice.common.utils.MyLog;
import com.welletra.selfservice.common.view.GeneralDialogViewModel;

import java.util.HashMap;
import java.util.Iterator;

public class UsbDeviceDialog extends GeneralDialogViewModel<UsbDeviceDialog> {
    private static final String DEBUG_TAG = "DeviceListActivity";
    private ListView lvUsbDevice = null;
    private OnSelectItemListener mListener;
    private ArrayAdapter<String> mUsbDeviceArrayAdapter;
    public static final String USB_NAME = "usb_name";
    public static final String ACTION_USB_PERMISSION = "com.usb.printer.USB_PERMISSION";
    private PendingIntent mPermissionIntent;
    private UsbDeviceConnection mUsbDeviceConnection;
    /**
     * Holds interface 0 of the last device examined by getUsbDeviceList and is overwritten on each
     * loop pass.
     */
    private UsbInterface usbInterface;
    /**
     * USB interface class that interface 0 of a device must have to be listed, for example 7 for
     * the standard printer class.
     */
    private  int interfaceClassCode;

    public static LinearLayout deviceNamelinearLayout;

    public UsbDeviceDialog(Context context,int interfaceClassCode) {
        super(context, "UsbDeviceDialog", R.style.SingleDialogStyle);
        this.interfaceClassCode = interfaceClassCode;
    }

    @Override
    protected void setLayout() {

    }

    @Override
    protected void initHeightAndWidth() {

    }

    @Override
    public UsbDeviceDialog builder() {
        mContentView = View.inflate(mContext, R.layout.dialog_usb_list, null);
        lvUsbDevice = mContentView.findViewById(R.id.lvUsbDevices);
        // The adapter must exist before getUsbDeviceList runs, because that call adds rows to it
        // directly.
        mUsbDeviceArrayAdapter = new ArrayAdapter(mContext, R.layout.usb_device_name_item);
        lvUsbDevice.setOnItemClickListener(mDeviceClickListener);
        lvUsbDevice.setAdapter(mUsbDeviceArrayAdapter);
        getUsbDeviceList(interfaceClassCode);
        WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        initDialog(this, true, true, layoutParams);
        return this;
    }

    public UsbDeviceDialog setOnSelectItem(OnSelectItemListener listener) {
        mListener = listener;
        return this;
    }

    private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> av, View v, int position, long id) {
            // Each row is a TextView from usb_device_name_item, so its text is either a device
            // name or the placeholder.
            String info = ((TextView) v).getText().toString();
            // The placeholder row stands for no device, so the listener is skipped for it, but the
            // dialog closes either way.
            if (!info.equals(mContext.getResources().getText(R.string.none_usb_device).toString())) {
                mListener.onSelectItem(info);
            }
            dismiss();
        }
    };

    //比较判断 pid vid
    boolean checkUsbDevicePidVid(UsbDevice dev) {
        int pid = dev.getProductId();
        int vid = dev.getVendorId();
        // True only for a fixed set of vendor and product id pairs. For example, vid 26728 with
        // pid 512 matches, while vid 26728 with pid 2048 does not.
        return ((vid == 34918 && pid == 256) || (vid == 1137 && pid == 85)
                || (vid == 6790 && pid == 30084)
                ||(vid ==26728 &&pid==256)
                ||(vid ==26728 &&pid==512)
                ||(vid ==26728 &&pid==256)
                ||(vid ==26728 &&pid==768)
                ||(vid ==26728 &&pid==1024)
                ||(vid ==26728 &&pid==1280)
                ||(vid ==26728 &&pid==1536)
        );
    }

    public void getUsbDeviceList(int interfaceClassCode) {
        UsbDevice dev=null;
        UsbManager mUsbManager = (UsbManager)mContext.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator() ;
        int count = deviceList.size();
        Log.d(DEBUG_TAG, "count " + count);
        if (count > 0) {
            while(deviceIterator.hasNext()){
                dev = deviceIterator.next();

                String deviceName = dev.getDeviceName();
                // Only the first interface is checked, so a device whose matching class is on a
                // later interface is not listed.
                usbInterface = dev.getInterface(0);
                MyLog.iModule("getInterfaceClass->"+usbInterface.getInterfaceClass());
                MyLog.iModule("div->"+dev.getVendorId()+";pid->"+dev.getProductId());

                    if (usbInterface.getInterfaceClass() ==  interfaceClassCode) {
                        // The row text is the system device name, the same string that onItemClick
                        // later passes to the listener.
                        mUsbDeviceArrayAdapter.add(deviceName);//把usb添加到列表显示
                    }
            }

            // Devices were attached but none had the class, so the placeholder row replaces an
            // empty list.
            if (mUsbDeviceArrayAdapter.getCount() <= 0) {
                String noDevices = mContext.getResources().getText(R.string.none_usb_device).toString();
                Log.d(DEBUG_TAG, "noDevices " + noDevices);
                mUsbDeviceArrayAdapter.add(noDevices);
            }
        } else {

            String noDevices = mContext.getResources().getText(R.string.none_usb_device).toString();
            Log.d(DEBUG_TAG, "noDevices " + noDevices);
            mUsbDeviceArrayAdapter.add(noDevices);

        }
    }

    @Override
    public void show() {
        super.show();
        Window mWindow = mDialog.getWindow();
        WindowManager.LayoutParams layoutParams = mWindow.getAttributes();
        // Width is 31% of the screen width. For example, 1920 px gives (int) 595.2 = 595 px. It is
        // set after super.show so that it applies to the window already shown.
        layoutParams.width = (int) (DimensUtil.getScreenWidth(mContext) * 0.31);
        layoutParams.gravity = Gravity.CENTER;
        mWindow.setAttributes(layoutParams);
    }

    /**
     * Receives the chosen device name and is never called for the placeholder row.
     */
    public interface OnSelectItemListener {
        void onSelectItem(String name);
    }
}
