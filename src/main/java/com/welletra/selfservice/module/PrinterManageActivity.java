/*
 * Manages the list of configured printers. Devices are loaded with FileUtil.read into a
 * PrinterAdapter, and every add, edit, delete or paper-type change made through EditPrinterDialog,
 * SingleDialog or the adapter's item buttons updates that adapter first. Each change is then
 * followed by the same two steps in this order. First, updateXmlFile rewrites config.xml from the
 * adapter's whole list on a background thread and then calls PrintManager's updateConfig. Second,
 * updatePaperSupport recomputes PaperSupport from the same list and caches it. The adapter is the
 * only state the two steps share.
 */
package com.welletra.selfservice.module;

import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.os.Environment;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.welletra.selfservice.FileUtil;
import com.welletra.selfservice.R;
import com.welletra.selfservice.module.print.Utils;
import com.welletra.selfservice.common.base.BaseActivity;
import com.welletra.selfservice.common.utils.CacheUtils;
import com.welletra.selfservice.common.utils.MyLog;
import com.welletra.selfservice.module.adapter.PrinterAdapter;
import com.welletra.selfservice.module.print.Device;
import com.welletra.selfservice.module.print.PrintManager;
import com.welletra.selfservice.module.utils.DialogManager;
import com.welletra.selfservice.module.view.EditPrinterDialog;
import com.welletra.selfservice.module.view.SingleDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class PrinterManageActivity extends BaseActivity {


    private ListView lv_printer;
    /**
     * Created in initData, which runs after initView, but it is only read inside dialog and item
     * callbacks, and by the time those fire it is set.
     */
    private PrinterAdapter adapter;

    private Button btn_add_new_printer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer);
        setTitle(R.string.printer_setting);
        lv_printer=findViewById(R.id.lv_printer);
        btn_add_new_printer=findViewById(R.id.btn_add_new_printer);
        // initView needs btn_add_new_printer, so the lookup must come before it, and initData must
        // follow the lookup of lv_printer.
        initView();
        initData();
    }

    private void initView() {
        Button btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_add_new_printer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new EditPrinterDialog(PrinterManageActivity.this).builder()
                        .setOnBtnClick(new EditPrinterDialog.OnBtnClickListener() {
                            @Override
                            public void onSave(String ip,String dataport,String type,int papertype,String connmethod,String usbname,String copies,String feedLines,String PortName,int Baudrate) {
                                int vendorID=0;
                                int productID=0;
                                // Resolves the chosen USB name to a device. When nothing matches,
                                // vendor and product IDs stay 0 and are saved as the text "0".
                                UsbDevice usbDevice = Utils.getUsbDeviceFromName(PrinterManageActivity.this,usbname);
                                if(usbDevice!=null) {
                                    vendorID=usbDevice.getVendorId();
                                    productID=usbDevice.getProductId();
                                }
                                Device device = new Device();
                                // The status port is always the fixed 4000 and is never taken from
                                // the dialog.
                                device.setStatusport(4000);
                                device.setIpaddr(ip);
                                // dataport, copies and feedLines must be decimal integer text.
                                // Integer.parseInt throws NumberFormatException on anything else,
                                // such as "" or "9100a", and the save then stops before the
                                // adapter is touched.
                                device.setDataport(Integer.parseInt(dataport));
                                device.setType(type);
                                device.setPortName(PortName);
                                device.setBaudrate(Baudrate);
                                device.setPapertype(papertype);
                                device.setConnMethod(connmethod);
                                device.setUsbName(usbname);
                                device.setVendorId(""+vendorID);
                                device.setProductId(""+productID);
                                device.setCopies(Integer.parseInt(copies));
                                device.setFeedLines(Integer.parseInt(feedLines));
                                // The adapter changes before both update calls because both of
                                // them read their data back from it.
                                adapter.addItem(device);
                                updateXmlFile();
                                updatePaperSupport();
                            }
                        }).show();
            }
        });
    }

    private void initData() {
        List<Device> devices = FileUtil.read(this);
        adapter = new PrinterAdapter(this, devices);
        lv_printer.setAdapter(adapter);
        adapter.setOnItemBtnClickListener(new PrinterAdapter.OnItemBtnClickListener() {
            @Override
            public void onEdit(final Device item,final int position) {
                new EditPrinterDialog(PrinterManageActivity.this).builder()
                        .setIp(item.getIpaddr())
                        .setDataport(""+item.getDataport())
                        .setType(item.getType())
                        .setPortName(item.getPortName())
                        .setBaudrate(item.getBaudrate())
                        .setPaperType(item.getPapertype())
                        .setConnMethod(item.getConnMethod())
                        .setUsbName(item.getUsbName())
                        .setCopies(""+item.getCopies())
                        .setFeedLines(""+item.getFeedLines())
                        .setOnBtnClick(new EditPrinterDialog.OnBtnClickListener() {
                            @Override
                            public void onSave(String ip, String dataport, String type, int papertype, String connmethod, String usbname, String copies, String feedLines, String PortName,int Baudrate) {
                                int vendorID=0;
                                int productID=0;
                                Device editDevice;
                                // Same USB lookup as when adding: with no match, both IDs are
                                // stored as "0" even if the edited device had real IDs before.
                                UsbDevice usbDevice = Utils.getUsbDeviceFromName(PrinterManageActivity.this,usbname);
                                if(usbDevice!=null) {
                                    vendorID=usbDevice.getVendorId();
                                    productID=usbDevice.getProductId();
                                }
                                // A fresh Device is built and placed at position through editItem.
                                // The item was only the source of the dialog's starting values and
                                // is not modified here.
                                editDevice=new Device();
                                editDevice.setStatusport(4000);
                                editDevice.setIpaddr(ip);
                                editDevice.setPapertype(papertype);
                                editDevice.setDataport(Integer.parseInt(dataport));
                                editDevice.setType(type);
                                editDevice.setPortName(PortName);
                                editDevice.setBaudrate(Baudrate);
                                editDevice.setConnMethod(connmethod);
                                editDevice.setUsbName(usbname);
                                editDevice.setVendorId(""+vendorID);
                                editDevice.setProductId(""+productID);
                                editDevice.setCopies(Integer.parseInt(copies));
                                editDevice.setFeedLines(Integer.parseInt(feedLines));
                                adapter.editItem(editDevice, position);
                                MyLog.iModule("connmethod:"+connmethod);
                                updateXmlFile();
                                updatePaperSupport();
                            }
                        })
                        .show();
            }

            @Override
            public void onDelete(final Device item,final int position) {
                // Deleting needs confirmation. The left button does nothing, and only the right
                // button removes the device and runs the two updates.
                DialogManager manager = DialogManager.getInstance();
                manager.showSingleDialog(PrinterManageActivity.this,
                        getString(R.string.dialog_delete_printer),
                        getString(R.string.ignore_1),
                        getString(R.string.ok), new SingleDialog.OnBtnClickListener() {
                            @Override
                            public void onLeftClick() {

                            }

                            @Override
                            public void onRightClick() {
                                adapter.deleteItem(item,position);
                                updateXmlFile();
                                updatePaperSupport();
                            }
                        });
            }

            @Override
            public void onEditType(int position, int paperType) {
                // Neither argument is used here; the file and the paper support value are rebuilt
                // from the adapter's current data.
                updateXmlFile();
                updatePaperSupport();
            }
        });
    }

    // PaperSupport: 2 = both paper types present, 1 = only paper type 1, 0 = otherwise
    private void updatePaperSupport() {
        // With no devices nothing is written, so the cached "paper_support" keeps its previous
        // value, for example after the last printer has been deleted.
        if(adapter.getCount()>0){
            int isHavePaperTypeA = 0;
            int isHavePaperTypeB =0;
            // Every device is scanned, so the result depends only on which paper types occur and
            // not on how often they occur.
            for(int i=0;i<adapter.getCount();i++){
                Device device = adapter.getItem(i);
                // Papertype 0 sets the A flag and papertype 1 sets the B flag; any other value
                // sets neither.
                if(device.getPapertype() == 0){
                    isHavePaperTypeA = 1;

                }
                if(device.getPapertype() == 1){
                    isHavePaperTypeB = 1;
                }
            }
            // Trace: types {0,1} give 2, {1,1} give 1, and {0} alone or only other values give 0.
            if(isHavePaperTypeA==1 && isHavePaperTypeB == 1){
                PaperSupport = 2;
            }else if(isHavePaperTypeA==0 && isHavePaperTypeB == 1){
                PaperSupport = 1;
            }else {
                PaperSupport = 0;
            }
            // The value is cached as decimal text, for example "2".
            CacheUtils.cacheStringData("paper_support",String.valueOf(PaperSupport));
            MyLog.iModule("PrintManage PaperSupport:"+String.valueOf(PaperSupport));
        }
    }

    private void updateXmlFile() {
        // Written off the UI thread. The device list is read from the adapter when the thread
        // runs, not at the moment the change was made.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Device> printers = adapter.getData();
                    XmlSerializer serializer = Xml.newSerializer();
                    // The whole file is rewritten on every change, so it always mirrors the
                    // adapter's full current list. If the "welletra" directory does not exist,
                    // opening the stream throws and only a stack trace is printed.
                    String appPath = Environment.getExternalStorageDirectory().toString() + File.separator + "welletra" + File.separator + "config.xml";
                    File xmlFile = new File(appPath);
                    FileOutputStream out = new FileOutputStream(xmlFile);
                    serializer.setOutput(out, "utf-8");
                    // Writes an XML declaration with utf-8 encoding and standalone set to yes.
                    serializer.startDocument("utf-8", true);

                    // One root devices element holds one device element per printer in adapter
                    // order, and each device holds thirteen child elements in a fixed order.
                    serializer.startTag(null, "devices");

                    for (int i = 0; i < printers.size(); i++) {
                        serializer.startTag(null, "device");

                        serializer.startTag(null, "type");
                        serializer.text(printers.get(i).getType());
                        serializer.endTag(null, "type");

                        serializer.startTag(null, "portname");
                        // Concatenating with "" turns a null port name into the text "null", and
                        // turns the numeric fields into decimal text.
                        serializer.text(""+printers.get(i).getPortName());
                        serializer.endTag(null, "portname");

                        serializer.startTag(null, "baudrate");
                        serializer.text(""+printers.get(i).getBaudrate());
                        serializer.endTag(null, "baudrate");

                        serializer.startTag(null, "ipaddr");
                        serializer.text(printers.get(i).getIpaddr());
                        serializer.endTag(null, "ipaddr");

                        serializer.startTag(null, "dataport");
                        serializer.text(""+printers.get(i).getDataport());
                        serializer.endTag(null, "dataport");

                        serializer.startTag(null, "statusport");
                        serializer.text(""+printers.get(i).getStatusport());
                        serializer.endTag(null, "statusport");

                        serializer.startTag(null, "papertype");
                        serializer.text(""+printers.get(i).getPapertype());
                        serializer.endTag(null, "papertype");

                        serializer.startTag(null, "connmethod");
                        MyLog.iModule("XML-- "+i+"--connmethod:"+printers.get(i).getConnMethod());
                        serializer.text(printers.get(i).getConnMethod());
                        serializer.endTag(null, "connmethod");

                        serializer.startTag(null, "usb-name");
                        serializer.text(printers.get(i).getUsbName());
                        serializer.endTag(null, "usb-name");

                        serializer.startTag(null, "vendor-id");
                        serializer.text(printers.get(i).getVendorId());
                        serializer.endTag(null, "vendor-id");

                        serializer.startTag(null, "product-id");
                        serializer.text(printers.get(i).getProductId());
                        serializer.endTag(null, "product-id");

                        serializer.startTag(null, "copies");
                        serializer.text(""+printers.get(i).getCopies());
                        serializer.endTag(null, "copies");

                        serializer.startTag(null, "feedlines");
                        serializer.text(""+printers.get(i).getFeedLines());
                        serializer.endTag(null, "feedlines");

                        serializer.endTag(null, "device");
                    }
                    serializer.endTag(null, "devices");

                    serializer.endDocument();
                    // endDocument closes any open tags and flushes the output before the stream is
                    // closed. updateConfig is reached only if every write succeeded, because any
                    // exception jumps straight to the catch.
                    out.close();
                    PrintManager.getInstance().updateConfig();
                } catch (Exception e) {
                    // Failures are only printed. The adapter and the cached paper support keep the
                    // change even when the file does not.
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
