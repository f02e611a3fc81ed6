/*
 * Queues print jobs per configured printer and prints each queue on its own background Looper
 * thread, driving serial, USB, built-in and network printers. Jobs arrive through the public print
 * methods, which may first hand the job list to a server route instead of printing locally.
 * Otherwise each PrintData goes on the queue whose index is its 1-based printNum minus one, and
 * cookPrint is called. cookPrint posts a CookPrintRunnable to that device's Handler, which calls
 * queuePrintThread to print or set aside jobs until the queue is empty and then clears the
 * device's isPrinting flag. The devices list read through FileUtil fixes the indices shared by the
 * queues, Handlers, runnables and busy flags, so these must stay the same length. Printer faults
 * are reported to a network service through doSendMessage, which skips repeats of the same error
 * for the same job.
 */
package com.welletra.selfservice.module.print;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.welletra.api.SerialPort;
import com.welletra.selfservice.Application;
import com.welletra.selfservice.FileUtil;
import com.welletra.selfservice.R;
import com.welletra.selfservice.common.GsonManager;
import com.welletra.selfservice.common.MachinePrinter;
import com.welletra.selfservice.common.base.BaseResponseEntity;
import com.welletra.selfservice.common.exception.ExceptionHelper;
import com.welletra.selfservice.common.utils.CacheUtils;
import com.welletra.selfservice.common.utils.CollectionUtil;
import com.welletra.selfservice.common.utils.MyLog;
import com.welletra.selfservice.common.utils.MyToast;
import com.welletra.selfservice.common.utils.NetUtils;
import com.welletra.selfservice.common.utils.StringUtil;
import com.welletra.selfservice.common.utils.TimeUtils;
import com.welletra.selfservice.common.utils.UserCenter;
import com.welletra.selfservice.http.EasyPaySubscriber;
import com.welletra.selfservice.module.entity.DatePrintEntity;
import com.welletra.selfservice.module.entity.LineUpPrintEntity;
import com.welletra.selfservice.module.entity.LineUpPrintItem;
import com.welletra.selfservice.module.print.entity.PrintContentEntity;
import com.welletra.selfservice.module.print.entity.PrintData;
import com.welletra.selfservice.module.print.entity.PrintDataItem;
import com.welletra.selfservice.net.NetManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Singleton reached through getInstance; the constructor runs once, on the first getInstance call,
 * because the instance lives in the nested holder class.
 */
public class PrintManager {

    //动态权限申请(文件读写)
    private static final String ACTION_WRITE_EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    /**
     * One Handler per device index, each on its own HandlerThread Looper from initThread, so jobs
     * for different printers print in parallel while jobs for one printer run one after another.
     */
    private Handler[] cookPrintHandler;
    /**
     * The runnable last posted for each device index; clear uses it to remove pending posts from
     * that device's Handler.
     */
    private CookPrintRunnable[] cookPrintRunnable;

    /**
     * Serial port of the first COM device in the list; stays null when there is no such device,
     * its file is missing or opening fails.
     */
    private SerialPort printSerialPort;
    /**
     * Wraps the serial port streams; printPointMenu and printLineUp test it for null to decide
     * whether a serial printer is available.
     */
    private MachinePrinter mMachinePrinter;
    private PrintUtilNew pos;
    /**
     * Shared by every caller: each print entry point that takes a listener overwrites it, so
     * callbacks for queued serial jobs go to the listener set most recently.
     */
    private OnPrintListener mPrintListener;
    /**
     * Receives onCookFailed when a draining runnable throws; printServicePush is the only place
     * that sets it.
     */
    private OnCookPrintListener mCookPrintListener;


    /**
     * Connection kinds, compared by their string form against Device.getConnMethod();
     * queuePrintThread handles COM and USB separately and sends every other value down the
     * IP-address path.
     */
    public enum CONN_METHOD {
        BLUETOOTH("BLUETOOTH"), USB("USB"), WIFI("WIFI"), COM("COM");

        private String name;

        CONN_METHOD(String name) {
            this.name = name;
        }


        /**
         * Returns the stored name, so the comparison strings match the configuration values
         * exactly.
         */
        public String toString() {
            return name;
        }
    }

    /**
     * Configured printers as read through FileUtil; a job whose printNum is N uses devices.get(N -
     * 1) for its connection, copies, feed lines and paper type.
     */
    List<Device> devices;
    /**
     * Per-device busy flag: cookPrint sets it before posting and queuePrintThread clears it at the
     * end, so cookPrint doesn't post again while a drain is in progress.
     */
    private boolean[] isPrinting;
    /**
     * Label layout read through FileUtil and handed to PrinterUtil before each label print.
     */
    private Label label;


    /**
     * Loads the printer configuration, opens the serial port of the first COM device and builds
     * one queue, busy flag and worker thread per device. When the list is empty, it registers
     * mWriteExternalReceiver so the load can be repeated later, and the per-device arrays are
     * built with length zero.
     */
    private PrintManager() {
        FileUtil.write(Application.getInstance());
        FileUtil.writeLabel(Application.getInstance());
        devices = FileUtil.read(Application.getInstance());
        if (devices.size() > 0) {
            for (int i = 0; i < devices.size(); i++) {
                Device device = devices.get(i);
                if (CONN_METHOD.COM.toString().equals(device.getConnMethod())) {
                    openSerialPort(device.getPortName(), device.getBaudrate());
                    break;
                }
            }
        } else {
            IntentFilter writeFilter = new IntentFilter(ACTION_WRITE_EXTERNAL_STORAGE_PERMISSION);
            Application.getInstance().registerReceiver(mWriteExternalReceiver, writeFilter);
        }

        // Sized once here; updateConfig replaces it when the device count grows.
        isPrinting = new boolean[devices.size()];
        for (int i = 0; i < devices.size(); i++) {
            // The built queue isn't kept here; every later access goes through
            // PrintQueue.getPrintQueues()[index].
            new PrintQueue.Build().setId(i).build();
        }
        label = FileUtil.readLabel(Application.getInstance());
        // Must come after devices is loaded, because initThread sizes the Handler and runnable
        // arrays from devices.size().
        initThread();

        MyLog.iPrint("进程可用总的内存大小" + Runtime.getRuntime().maxMemory());


    }

    /**
     * Accepts either a full path or a bare device name: "ttyS1" becomes "/dev/ttyS1". If the file
     * doesn't exist, nothing is opened and mMachinePrinter keeps its current value. Any failure
     * while opening is logged and uploaded, not thrown to the caller.
     */
    private void openSerialPort(String portName, int baudrate) {
        try {
            if (portName.length() > 0 & !"/".equals(portName.substring(0, 1))) {
                portName = "/dev/" + portName;
            }
            File file = new File(portName);
            if (file.exists()) {
                printSerialPort = new SerialPort(file, baudrate, 0);
                mMachinePrinter = new MachinePrinter(printSerialPort.getOutputStream(),
                        printSerialPort.getInputStream());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionHelper.uploadError(e);
        }
    }


    /**
     * Repeats the constructor's file setup, device load and search for the first COM device when a
     * broadcast carrying the permission-name action arrives.
     */
    private final BroadcastReceiver mWriteExternalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            MyLog.iPrint("action:" + action);
            if (ACTION_WRITE_EXTERNAL_STORAGE_PERMISSION.equals(action)) {
                MyToast.makeText("");
                FileUtil.write(Application.getInstance());
                FileUtil.writeLabel(Application.getInstance());
                devices = FileUtil.read(Application.getInstance());
                if (devices.size() > 0) {
                    for (int i = 0; i < devices.size(); i++) {
                        Device device = devices.get(i);
                        if (CONN_METHOD.COM.toString().equals(device.getConnMethod())) {
                            openSerialPort(device.getPortName(), device.getBaudrate());
                            break;
                        }
                    }
                }
            }
        }
    };


    /**
     * Holder class: the JVM initializes it, and so runs the private constructor, only when
     * getInstance first reads single, and class initialization makes that creation happen once.
     */
    private static class staticClassLazy {
        private static PrintManager single = new PrintManager();
    }

    public static PrintManager getInstance() {
        return staticClassLazy.single;
    }

    /**
     * Creates one started HandlerThread per device, with a Handler on its Looper, and replaces
     * both per-device arrays. Calling it again, as updateConfig does, creates new threads and
     * empty runnable slots for every index.
     */
    private void initThread() {
        MyLog.iPrint("");

        cookPrintHandler = new Handler[devices.size()];
        cookPrintRunnable = new CookPrintRunnable[devices.size()];
        HandlerThread[] cookPrintHandlerThread = new HandlerThread[devices.size()];
        for (int i = 0; i < devices.size(); i++) {
            cookPrintHandlerThread[i] = new HandlerThread("cookPrintHandlerThread" + i);
            cookPrintHandlerThread[i].start();
            cookPrintHandler[i] = new Handler(cookPrintHandlerThread[i].getLooper());
        }
    }

    /**
     * Re-reads the device list and rebuilds the worker threads when the count changes. When the
     * count grows, only the queue at the new last index is created, and isPrinting is replaced by
     * a new array, which resets every busy flag to false. Example: going from 2 to 3 devices
     * creates queue index 2 and three new Handler threads.
     */
    public void updateConfig() {
        devices = FileUtil.read(Application.getInstance());
        if (cookPrintHandler.length != devices.size())//判断长度是否相等，不相等的话，线程是否要增长
        {
            if (cookPrintHandler.length < devices.size()) {//长度增长情况下，为新增的打印机创建队列
                PrintQueue.getPrintQueues()[devices.size() - 1] = new PrintQueue.Build().setId(devices.size() - 1).build();
                isPrinting = new boolean[devices.size()];
            }
            initThread();
        }
    }


    /**
     * Posts a drain runnable for every device whose queue holds jobs and whose busy flag is clear.
     * The flag is set before posting, so a second call before the drain ends posts nothing for
     * that device.
     */
    private void cookPrint() {
        for (int i = 0; i < devices.size(); i++) {
            if (!PrintQueue.getPrintQueues()[i].printQueue.isEmpty() &&
                    !(PrintQueue.getPrintQueues()[i].printQueue.size() <= 0)) {
                if (!isPrinting[i]) {
                    isPrinting[i] = true;
                    cookPrintRunnable[i] = new CookPrintRunnable();
                    cookPrintRunnable[i].setId(i);
                    cookPrintHandler[i].post(cookPrintRunnable[i]);
                }
            }

        }

    }

    /**
     * Drains one device's queue on that device's Handler thread; id selects the queue, the flag
     * and the device settings.
     */
    private class CookPrintRunnable implements Runnable {
        int id;

        public void setId(int id) {
            this.id = id;
        }

        @Override
        public void run() {

            // queuePrintThread clears isPrinting[id] on its normal path, so the loop usually runs
            // once; if it throws before that, the flag is still set and the loop calls it again.
            while (isPrinting[id]) {
                try {
                    queuePrintThread(id);
                } catch (Exception e) {
                    // Runs on the device worker thread, not the main thread.
                    if (mCookPrintListener != null) {
                        mCookPrintListener.onCookFailed(StringUtil.getString(R.string.print_error));
                    }
                    ExceptionHelper.uploadError(e);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts draining every non-empty queue that isn't already being drained.
     */
    public void checkUnPrintCook() {
        cookPrint();
    }

    /**
     * Prints a list of items on the serial printer, or shows a toast when no serial printer is
     * open. A paper or printer fault is reported through the listener, but the content is still
     * sent. Only when the status was 0 and no exception occurred is success reported and, if
     * isRemove is set, the head of queue num popped. queuePrintThread passes isRemove only on the
     * last copy, so the job leaves the queue once all copies are sent.
     */
    public void printPointMenu(List<PrintDataItem> data,
                               OnPrintListener printListener, boolean isRemove, int num) {
        if (mMachinePrinter == null) {
            MyToast.makeText(R.string.print_error);
        } else {
            mPrintListener = printListener;
            boolean isPaperEnough = true;
            if (data != null) {
                mMachinePrinter.printInit();
                //未缺纸情况下，true;如果缺纸的情况下，false
                int status = mMachinePrinter.getStatus();
                if (status == 0) {  // 值为0  正常打印状态，无缺纸状态
                    isPaperEnough = true;
                } else {
                    isPaperEnough = false;
                    // A nonzero status is split by PrintUtils.isNoPaper into the out-of-paper
                    // message and the general printer-fault message.
                    if (PrintUtils.isNoPaper(status)) {
                        mPrintListener.onFailed(Application.getInstance().getString(R.string.print_error_no_pager));
                    } else {
                        mPrintListener.onFailed(Application.getInstance().getString(R.string.print_error_print_not_work));
                    }
                }


                boolean isSuccess = true;
                try {
                    // Each item sets both text dimensions from fontSize, then sends its location
                    // text and its message; a non-numeric fontSize throws and ends the whole list
                    // as a content error.
                    for (int i = 0; i < data.size(); i++) {
                        mMachinePrinter.setTxtSize(Integer.parseInt(data.get(i).fontSize),
                                Integer.parseInt(data.get(i).fontSize));
                        mMachinePrinter.printTxt(data.get(i).location);
                        mMachinePrinter.printTxt(data.get(i).printMsg);
                    }
                    mMachinePrinter.paperSkip(0);
                    mMachinePrinter.feedAndCut(0x42);
                } catch (Exception e) {
                    mPrintListener.onFailed(Application.getInstance().getString(R.string.print_error_content_error));
                    isSuccess = false;
                    e.printStackTrace();
                    ExceptionHelper.uploadError(e);
                }
                // Runs on both the success and failure paths, so the printer is closed before any
                // queue change or success callback.
                mMachinePrinter.closePrint();
                if (isSuccess && isPaperEnough) {
                    if (isRemove) {
                        MyLog.iPrint("COM打印机打印完成时间：" + TimeUtils.getTimeMill());
                        // Pops the head of queue num, which queuePrintThread has only peeked at
                        // and expects to be the job being printed.
                        PrintQueue.getPrintQueues()[num].printQueue.remove();
                    }
                    mPrintListener.onSuccess();
                }
            } else {
                // Uses the printListener argument because this branch never stores it in
                // mPrintListener.
                printListener.onFailed(Application.getInstance().getString(R.string.print_error_content_empty));
            }
        }


    }

    /**
     * Called synchronously by printTypeCheck on the caller's thread when the job list should be
     * printed locally.
     */
    interface PrintTypeCheckListener {
        void onPrintDefault();
    }

    /**
     * Values of the cached "printTypeId" setting that printTypeCheck switches on.
     */
    private static final String ROUTE_ON = "1";   // 开 接入路由打印
    private static final String ROUTE_OFF = "2";  // 关 原本逻辑打印
    private static final String ROUTE_ONLY = "3"; // 仅 接入路由打印

    /**
     * Chooses between local printing and sending the job list as JSON to the server. The setting
     * defaults to "1" (ROUTE_ON) when not cached. With ROUTE_ON, no connection, Wi-Fi or Ethernet
     * means local printing, and any other connected network means routing. Any value other than
     * the three constants matches no case, so the jobs are neither routed nor printed.
     */
    private void printTypeCheck(List<PrintData> printList, PrintTypeCheckListener listener) {
        String printTypeId = CacheUtils.getStringData("printTypeId", "1");
        String printInfo_Data = GsonManager.getInstance().toJson(printList);
        switch (printTypeId) {
            case ROUTE_ONLY:
                notifyRoute(printInfo_Data);
                break;
            case ROUTE_OFF:
                listener.onPrintDefault();
                break;
            case ROUTE_ON:
                if (!NetUtils.isNetConnected()) {
                    listener.onPrintDefault();
                } else {
                    if (NetUtils.isWifi(Application.getInstance())
                            || NetUtils.isEthernet(Application.getInstance())) {
                        listener.onPrintDefault();
                    } else {
                        notifyRoute(printInfo_Data);
                    }
                }
                break;
        }
    }


    //有点餐 服务呼叫
    public void printServicePush(PrintContentEntity printData,
                                 OnCookPrintListener cookPrintListener) {
        // Converts the content to per-printer jobs, then queues them locally unless printTypeCheck
        // routes them. printNum is 1-based, so "2" goes to queue index 1. An empty printNum, or a
        // number above the device count, only shows a toast and the job is dropped.
        List<PrintData> printList = PrintUtils.getPrintList(printData, false);
        printTypeCheck(printList, new PrintTypeCheckListener() {
            @Override
            public void onPrintDefault() {
                mCookPrintListener = cookPrintListener;
                if (!CollectionUtil.isEmpty(printList)) {
                    for (int i = 0; i < printList.size(); i++) {
                        if ("".equals(printList.get(i).printNum)) {
                            MyToast.makeText(R.string.printer_setting_not_exist);
                            continue;
                        }
                        int num = Integer.parseInt(printList.get(i).printNum);
                        if (num <= devices.size()) {
                            PrintQueue.getPrintQueues()[num - 1].printQueue.offer(printList.get(i));
                        } else {
                            MyToast.makeText(R.string.printer_setting_not_exist);
                        }
                    }
                }
                // Runs even when nothing was queued; cookPrint then finds no work and posts
                // nothing.
                cookPrint();
            }
        });
    }


    //退菜
    public void printCancelFood(List<PrintData> data) {
        // Queues cancellation slips the same way as printServicePush. Here, exceptions from adding
        // to a queue are swallowed, so a printNum of 0, which indexes -1, skips that job instead
        // of ending the loop. cookPrint runs only when the list is non-empty.
        printTypeCheck(data, new PrintTypeCheckListener() {
            @Override
            public void onPrintDefault() {
                if (!CollectionUtil.isEmpty(data)) {
                    for (int i = 0; i < data.size(); i++) {
                        if ("".equals(data.get(i).printNum)) {
                            MyToast.makeText(R.string.printer_setting_not_exist);
                            continue;
                        }
                        int num = Integer.parseInt(data.get(i).printNum);
                        if (num <= devices.size()) {
                            MyLog.iModule("num->" + i);
                            try {
                                PrintQueue.getPrintQueues()[num - 1].printQueue.add(data.get(i));
                            } catch (Exception exception) {
                            }
                        } else {
                            MyToast.makeText(R.string.printer_setting_not_exist);
                        }
                    }
                    cookPrint();
                }
            }
        });
    }


    /**
     * 打印送菜的内容
     *
     * @param cookList
     */
    public void printBusiness(List<PrintData> cookList) {
        // Queues delivery tickets directly, without printTypeCheck, so these jobs are never routed
        // to the server; the same 1-based printNum rule applies.
        if (!CollectionUtil.isEmpty(cookList)) {
            for (int i = 0; i < cookList.size(); i++) {
                if ("".equals(cookList.get(i).printNum)) {
                    MyToast.makeText(R.string.printer_setting_not_exist);
                    continue;
                }
                int num = Integer.parseInt(cookList.get(i).printNum);
                if (num <= devices.size()) {
                    PrintQueue.getPrintQueues()[num - 1].printQueue.offer(cookList.get(i));
                } else {
                    MyToast.makeText(R.string.printer_setting_not_exist);
                }
            }
        }
        cookPrint();
    }

    // 呼单
    private void notifyRoute(String printInfo_Data) {
        // Sends the serialized job list to the server on the IO scheduler. Both callbacks are
        // empty, so a failed route is not retried, and routed jobs never enter the local queues.
        NetManager.getNetService()
                .notifyRoute(printInfo_Data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EasyPaySubscriber<BaseResponseEntity>(null) {
                    @Override
                    protected void onFail(String code, String message, Object data) {

                    }

                    @Override
                    protected void onSuccess(BaseResponseEntity result) {
                    }
                });
    }


    /**
     * Wraps the statistics text in a one-item list for each paper width and makes one job per
     * target printer; all the jobs share the same two item lists. Sending through printCancelFood
     * applies that method's route check and queuing. The listener is only stored in mPrintListener
     * for later serial prints.
     */
    public void printDateStatistics(DatePrintEntity datePrintEntity, OnPrintListener listener) {
        mPrintListener = listener;
        List<PrintData> printDatas = new ArrayList<>();
        PrintDataItem printDataItem = new PrintDataItem(datePrintEntity.printMsg, "0", "0");
        PrintDataItem printDataItem58 = new PrintDataItem(datePrintEntity.printMsg58, "0", "0");
        List<PrintDataItem> printDataItems = new ArrayList<>();
        List<PrintDataItem> printDataItems58 = new ArrayList<>();
        printDataItems.add(printDataItem);
        printDataItems58.add(printDataItem58);

        for (int i = 0; i < datePrintEntity.printerNum.size(); i++) {
            printDatas.add(new PrintData(datePrintEntity.printerNum.get(i).prtNum,
                    printDataItems, printDataItems58, false, false));
        }

        getInstance().printCancelFood(printDatas);
    }

    /**
     * 叫号打印
     */
    public void printLineUp(LineUpPrintEntity data, OnPrintListener listener) {
        // With no serial printer, the ticket goes through printLineUpExt and the queues; otherwise
        // it is printed here directly on the calling thread, without queuing.
        if (mMachinePrinter == null) {
            printLineUpExt(data, listener);
        } else {
            mPrintListener = listener;
            String gzhUrl = data.gzhCodeUrl;
            List<LineUpPrintItem> printDataItems = data.data;
            if (!CollectionUtil.isEmpty(printDataItems)) {
                mMachinePrinter.printInit();
                //未缺纸情况下，true;如果缺纸的情况下，false
                int status = mMachinePrinter.getStatus();
                boolean isPaperEnough = true;
                if (status == 0) {  // 值为0  正常打印状态，无缺纸状态
                    isPaperEnough = true;
                } else {
                    isPaperEnough = false;
                    if (PrintUtils.isNoPaper(status)) {
                        mPrintListener.onFailed(Application.getInstance().getString(R.string.print_error_no_pager));
                    } else {
                        mPrintListener.onFailed(Application.getInstance().getString(R.string.print_error_print_not_work));
                    }
                }
                boolean isSuccess = true;
                try {
                    for (int i = 0; i < printDataItems.size(); i++) {
                        LineUpPrintItem pdi = printDataItems.get(i);
                        mMachinePrinter.setTxtSize(Integer.parseInt(pdi.fontSize),
                                Integer.parseInt(pdi.fontSize));
                        // Every line is sent with alignment command 1; the item's location is not
                        // used on this path.
                        mMachinePrinter.printTxt(PrintUtils.getAlignCmd(1));
                        mMachinePrinter.printTxt(pdi.printMsg);
                    }
                    // printImg fetches and prints the QR image. The trailing text, queue QR code,
                    // feed and cut are sent from its callback whether the image succeeds or fails,
                    // so the ticket is cut in both cases.
                    if (!TextUtils.isEmpty(gzhUrl)) {
                        mMachinePrinter.printTxt(StringUtil.getString(R.string.wechat_scan_qrcode_to_examine_queue_status));
                        mMachinePrinter.printImg(gzhUrl, new MachinePrinter.OnNetImgPrintListener() {
                            @Override
                            public void success() {
                                paperSkip();
                            }

                            @Override
                            public void failed() {
                                paperSkip();
                            }

                            // Exceptions here are only logged: they are raised inside the
                            // callback, outside the try that reports content errors.
                            private void paperSkip() {
                                try {
                                    mMachinePrinter.printTxt("    ");
                                    mMachinePrinter.printTxt("    ");
                                    mMachinePrinter.printTxt(StringUtil.getString(R.string.show_this_code_when_check_table));
                                    mMachinePrinter.printTxt("    ");
                                    mMachinePrinter.printQRCode(data.lineUpQrCode);
                                    mMachinePrinter.paperSkip(2);
                                    mMachinePrinter.feedAndCut(0x42);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // Without gzhUrl, the ticket is fed and cut right after the lines.
                        mMachinePrinter.paperSkip(2);
                        mMachinePrinter.feedAndCut(0x42);
                    }

                } catch (Exception e) {
                    mPrintListener.onFailed(Application.getInstance().getString(R.string.print_error_content_error));
                    isSuccess = false;
                    e.printStackTrace();
                    ExceptionHelper.uploadError(e);
                }
                mMachinePrinter.closePrint();
                if (isSuccess && isPaperEnough) {
                    mPrintListener.onSuccess();
                }
            } else {
                listener.onFailed(Application.getInstance().getString(R.string.print_error_content_empty));
            }
        }
    }

    /**
     * Queue path for queue tickets. onSuccess is called as each job is queued, before anything
     * prints, once per job that found a valid printer number; an empty list gets no callback at
     * all.
     */
    public void printLineUpExt(LineUpPrintEntity lineUpPrintEntity,
                               OnPrintListener printListener) {
        List<PrintData> printList = PrintUtils.getPrintList(lineUpPrintEntity);
        printTypeCheck(printList, new PrintTypeCheckListener() {
            @Override
            public void onPrintDefault() {
                mPrintListener = printListener;
                if (!CollectionUtil.isEmpty(printList)) {
                    for (int i = 0; i < printList.size(); i++) {
                        if ("".equals(printList.get(i).printNum)) {
                            MyToast.makeText(R.string.printer_setting_not_exist);
                            continue;
                        }
                        int num = Integer.parseInt(printList.get(i).printNum);
                        if (num <= devices.size()) {
                            PrintQueue.getPrintQueues()[num - 1].printQueue.offer(printList.get(i));
                            mPrintListener.onSuccess();
                        } else {
                            MyToast.makeText(R.string.printer_setting_not_exist);
                        }
                    }
                }
                cookPrint();
            }
        });
    }


    /**
     * Prints every job in queue i, peeking at the head and leaving removal to each branch, so a
     * job stays queued until its printer accepts it. Jobs whose printer can't be reached or
     * reports a fault are moved into caches. A failed serial or USB print ends the round with the
     * job still at the head. After the loop, a non-empty caches becomes the queue.
     */
    private void queuePrintThread(int i) {
        if (!PrintQueue.getPrintQueues()[i].printQueue.isEmpty()) {

            Queue<PrintData> caches = new LinkedList<>();//用来保存没有打印出来的数据
            MyLog.iPrint("开启打印时"
                    + " 打印内容的队列有" + PrintQueue.getPrintQueues()[i].printQueue.size() + "");
            while (!PrintQueue.getPrintQueues()[i].printQueue.isEmpty()) {
                // peek, not poll: the job leaves the queue only in the branch that prints it or
                // sets it aside.
                PrintData pd = PrintQueue.getPrintQueues()[i].printQueue.peek();
                try {
                    String printNum = pd.printNum;
                    // For jobs queued by the entry points, printNum - 1 equals i, so these lookups
                    // read the settings of the device that owns this queue.
                    String connMethod = devices.get(Integer.parseInt(printNum) - 1).getConnMethod();
                    int printCount = devices.get(Integer.parseInt(printNum) - 1).getCopies();
                    int lines = devices.get(Integer.parseInt(printNum) - 1).getFeedLines();

                    List<PrintDataItem> printData = new ArrayList<>();
                    // Paper type 1 prefers printData58, any other type prefers printData; each
                    // falls back to the other list when its own is empty.
                    boolean is58 = devices.get(Integer.parseInt(printNum) - 1).getPapertype() == 1;
                    if (is58) {
                        if (pd.printData58.size() > 0) {
                            printData = pd.printData58;
                        } else {
                            printData = pd.printData;
                        }
                    } else {
                        if (pd.printData.size() > 0) {
                            printData = pd.printData;
                        } else {
                            printData = pd.printData58;
                        }
                    }

                    // Serial path: printCount copies go through printPointMenu with 500 ms between
                    // them, and only the last copy may remove the job.
                    if (CONN_METHOD.COM.toString().equals(connMethod)) {
                        MyLog.iPrint(i + "" + printData.size() + "；开始时间：" + TimeUtils.getTimeMill());
                        for (int j = 0; j < printCount; j++) {
                            if (j == printCount - 1) {
                                printPointMenu(printData, mPrintListener, true, i);
                            } else {
                                printPointMenu(printData, mPrintListener, false, i);
                            }
                            try {
                                Thread.sleep(500);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // A job that failed is still at the head: 打印失败时结束本轮队列处理
                        if (PrintQueue.getPrintQueues()[i].printQueue.peek() == pd) {
                            break;
                        }
                    } else if (CONN_METHOD.USB.toString().equals(connMethod)) {
                        MyLog.iPrint(i + "" + printData.size() + "；开始时间：" + TimeUtils.getTimeMill());
                        String type = devices.get(Integer.parseInt(printNum) - 1).getType();
                        // Device types "5" and "7" use ESC_POS_EPSON_ANDROID; every other USB type
                        // uses PrinterUtil.
                        if ("5".equals(type) || "7".equals(type)) {
                            MyLog.iPrint(i + "#为金股自带USB打印机");
                            ESC_POS_EPSON_ANDROID epson_android = new ESC_POS_EPSON_ANDROID(Application.getInstance(), devices.get(i));
                            boolean result = false;
                            // The drawer flag goes only with the first copy; the first failed copy
                            // stops the remaining ones and leaves result false.
                            for (int j = 0; j < printCount; j++) {
                                if (j == 0) {
                                    result = epson_android.sendReceiptWithResponse(printData, pd.isOpenDrawer, type, lines);
                                } else {
                                    result = epson_android.sendReceiptWithResponse(printData, false, type, lines);
                                }
                                if (!result) {
                                    break;
                                }
                                try {
                                    Thread.sleep(500);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The job is removed only if every copy returned true. On failure the
                            // worker waits 500 ms and ends the round, leaving the job at the head
                            // for the next cookPrint.
                            if (result) {
                                MyLog.iPrint(i + "#USB标签打印机打印完成时间：" + TimeUtils.getTimeMill());
                                PrintQueue.getPrintQueues()[i].printQueue.remove();
                            } else {
                                MyLog.iPrint(i + "#USB标签打印机打印出错时间：" + TimeUtils.getTimeMill());
                                try {
                                    Thread.sleep(500);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // 打印失败时结束本轮队列处理
                                break;
                            }
                        } else {
                            // Other USB types: PrinterUtil is initialized for the device, then
                            // asked for TSC state for label jobs or ESC state for receipt jobs.
                            PrinterUtil mPrinterUtil = new PrinterUtil();
                            mPrinterUtil.initUSBPrinter(devices.get(i));
                            if (pd.isLabel) {
                                boolean isNormal = mPrinterUtil.requestState(PrinterCommand.TSC);
                                if (isNormal) {
                                    mPrinterUtil.setLabel(label);
                                    boolean result = false;
                                    // PrinterUtil copies, label and receipt alike, are sent back
                                    // to back with no pause, and the first failed copy stops the
                                    // rest.
                                    for (int j = 0; j < printCount; j++) {
                                        if (j == 0) {
                                            result = mPrinterUtil.sendLabel(printData, pd.isOpenDrawer);
                                        } else {
                                            result = mPrinterUtil.sendLabel(printData, false);
                                        }
                                        if (!result) {
                                            break;
                                        }
                                    }
                                    if (result) {
                                        MyLog.iPrint(i + "#USB标签打印机打印完成时间：" + TimeUtils.getTimeMill());
                                        PrintQueue.getPrintQueues()[i].printQueue.remove();
                                    } else {
                                        MyLog.iPrint(i + "#USB标签打印机打印出错时间：" + TimeUtils.getTimeMill());
                                        // 打印失败时结束本轮队列处理
                                        break;
                                    }
                                } else {
                                    MyLog.iPrint(printNum + "号打印机连接不上");
                                    // doSendMessage must run before the remove, because it updates
                                    // the error count of the job at the head, which is this one.
                                    doSendMessage(Integer.parseInt(printNum), "0");
                                    caches.add(PrintQueue.getPrintQueues()[i].printQueue.remove());
                                }
                            } else {
                                // Receipt path: the state request uses ESC, and the device's feed
                                // lines are passed with each copy.
                                boolean isNormal = mPrinterUtil.requestState(PrinterCommand.ESC);
                                if (isNormal) {
                                    boolean result = false;
                                    for (int j = 0; j < printCount; j++) {
                                        if (j == 0) {
                                            result = mPrinterUtil.sendReceiptWithResponse(printData, pd.isOpenDrawer, lines);
                                        } else {
                                            result = mPrinterUtil.sendReceiptWithResponse(printData, false, lines);
                                        }
                                        if (!result) {
                                            break;
                                        }
                                    }
                                    // Same rule as labels: removed only when every copy succeeded;
                                    // otherwise the round ends with the job still at the head.
                                    if (result) {
                                        MyLog.iPrint(i + "#USB票据打印机打印完成时间：" + TimeUtils.getTimeMill());
                                        PrintQueue.getPrintQueues()[i].printQueue.remove();
                                    } else {
                                        MyLog.iPrint(i + "#USB票据打印机打印出错时间：" + TimeUtils.getTimeMill());
                                        // 打印失败时结束本轮队列处理
                                        break;
                                    }
                                } else {
                                    MyLog.iPrint(printNum + "号打印机连接不上");
                                    doSendMessage(Integer.parseInt(printNum), "0");
                                    caches.add(PrintQueue.getPrintQueues()[i].printQueue.remove());
                                }
                            }
                        }
                    } else {
                        // IP path, taken by every connection kind other than COM and USB.
                        String ipAddress = devices.get(Integer.parseInt(printNum) - 1).getIpaddr();
                        MyLog.iPrint(ipAddress + "");
                        // An empty address selects the built-in printer driven through AidlUtil.
                        if ("".equals(ipAddress)) {
                            MyLog.iPrint(pd.printData.size() + "；开始时间：" + TimeUtils.getTimeMill());
                            for (int j = 0; j < printCount; j++) {
                                for (int k = 0; k < printData.size(); k++) {
                                    PrintDataItem pdi = printData.get(k);
                                    try {
                                        char[] list = pdi.location.toCharArray();
                                        int align = list[list.length - 1] - 0;
                                        // Font size is scaled by 36: fontSize "1" prints at 36,
                                        // "1.5" at 54 and "2" at 72.
                                        AidlUtil.getInstance().printText(pdi.printMsg, Float.parseFloat(pdi.fontSize) * 36,
                                                align);
                                    } catch (Exception e) {//位置解析失败时使用默认对齐
                                        AidlUtil.getInstance().printText(pdi.printMsg, Float.parseFloat(pdi.fontSize) * 36,
                                                0);                            }
                                }
                                // A QR code, when present, is printed after each copy's items,
                                // followed by the invoice text.
                                if (pd.qrcodeUrl != null && pd.qrcodeUrl.length() > 0) {
                                    MyLog.iPrint("QrCode" + pd.qrcodeUrl);
                                    AidlUtil.getInstance().printLine(1);
                                    AidlUtil.getInstance().printQr(pd.qrcodeUrl, 5, 48);
                                    AidlUtil.getInstance().printText(StringUtil.getString(R.string.apply_invoice_description), 0, 1);
                                }
                                // The extra feed and cut happen only when the job has content, so
                                // an empty job cuts nothing.
                                if (printData.size() > 0) {
                                    if (lines > 0) {
                                        AidlUtil.getInstance().printLine(lines);
                                    }

                                    AidlUtil.getInstance().cupPaper();
                                }
                            }
                            // The drawer opens once after all copies, and the job is removed
                            // without any status check.
                            if (pd.isOpenDrawer) {
                                //添加开钱箱
                                AidlUtil.getInstance().openDrawer();
                            }
                            MyLog.iPrint("内置打印机打印完成时间：" + TimeUtils.getTimeMill());
                            PrintQueue.getPrintQueues()[i].printQueue.remove();
                        } else if (checkPrinter(ipAddress)) {
                            // Every device worker locks the same PrintManager, so only one network
                            // print runs at a time across all printers.
                            synchronized (this) {
                                int j = -1;
                                boolean result = false;
                                // isFirst is true only for copy 0, the only copy that may open the
                                // drawer, and isRemove only for the last copy. Any nonzero status
                                // stops the remaining copies. Example: with printCount 2, a status
                                // of 3 on copy 0 skips copy 1, reports "3" and moves the job to
                                // caches.
                                for (int m = 0; m < printCount; m++) {
                                    result = m == 0;
                                    if (m == printCount - 1) {
                                        j = queuePrint(pd, true, i, result, lines);
                                    } else {
                                        j = queuePrint(pd, false, i, result, lines);
                                    }
                                    if (j != 0) {
                                        //错误状态
                                        break;
                                    }
                                }

                                if (j != 0) {
                                    MyLog.iPrint("" + j);
                                    // The status is sent as text, so -1 from an exception in
                                    // queuePrint becomes "-1".
                                    doSendMessage(Integer.parseInt(printNum), "" + j);
                                    caches.add(PrintQueue.getPrintQueues()[i].printQueue.remove());
                                }
                            }
                        } else {
                            MyLog.iPrint(printNum + "号打印机连接不上");
                            doSendMessage(Integer.parseInt(printNum), "0");
                            caches.add(PrintQueue.getPrintQueues()[i].printQueue.remove());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A job that can't be handled is kept aside, so the queue goes on.
                    if (PrintQueue.getPrintQueues()[i].printQueue.peek() == pd) {
                        caches.add(PrintQueue.getPrintQueues()[i].printQueue.remove());
                    }
                }
            }
            // Replacing the queue with caches leaves exactly the set-aside jobs for the next
            // cookPrint; when caches is empty, the queue is left as the loop left it.
            if (!caches.isEmpty()) {
                MyLog.iPrint("没有打印出来的打印内容有" + caches.size() + "");
                PrintQueue.getPrintQueues()[i].printQueue = caches;
            }
        } else {//打印内容的队列为空的情况
            MyLog.iPrint("厨房打印内容的队列为空");

        }
        // clear drops any pending posts of this device's runnable. The flag is cleared last, so
        // cookPrint can post a fresh drain only after this one has finished.
        clear(i);
        isPrinting[i] = false;

    }

    /**
     * 开启和断开长连接
     *
     * @param status 0是断开，1是长连接
     */
    public void openAvoid(Integer status) {
        // Runs on a new thread because it connects to every configured device. Only type "3"
        // devices get openAvoid (status 1) or closeAvoid (any other status), and each connection
        // is closed afterwards. A device whose connection fails is logged and uploaded, and the
        // loop goes on to the next one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!CollectionUtil.isEmpty(devices)) {
                    for (int i = 0; i < devices.size(); i++) {
                        try {
                            PrintUtilNew pos = new PrintUtilNew(devices.get(i).getIpaddr(),
                                    devices.get(i).getDataport());
                            if ("3".equals(devices.get(i).getType())) {
                                if (status == 1) {
                                    pos.openAvoid();
                                } else {
                                    pos.closeAvoid();
                                }
                            }
                            pos.closeIOAndSocket();
                        } catch (IOException e) {
                            e.printStackTrace();
                            ExceptionHelper.uploadError(e);
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Sends one copy of job pd to a network printer and returns the status it ends with: 0 when no
     * fault was found, a code from PrintUtils when the printer reports a fault, or -1 when an
     * exception occurs and the connection closes without error. isRemove pops the head of queue i
     * after printing, and isFirst allows the drawer kick. Receipt jobs use the listener flow;
     * label jobs use the 0x81 flow.
     */
    private int queuePrint(PrintData pd, boolean isRemove, int i, boolean isFirst, int lines) {
        Printer p = null;
        int printerNum = Integer.parseInt(pd.printNum);
        int status = 0;
        if (!pd.isLabel) {
            MyLog.iPrint(i + "");
            try {
                p = new Printer(devices.get(printerNum - 1).getIpaddr(), devices.get(printerNum - 1).getDataport());
                String type = devices.get(printerNum - 1).getType();
                // initPos with false first; then status listening is turned on, and
                // waitReturnStatus waits up to about 4 s for the listener to move off {0x00}.
                p.initPos(type, false);
                p.listenStatus(true);
                waitReturnStatus(p);
                byte[] response = p.get4Bytes(p.statusListening());
                // A response equal to the single byte 0x00 triggers a second initPos with true and
                // clears the disable and not-finished flags. Any other response is decoded by
                // ProcessPrinterStatus, and a nonzero result closes the connection and is returned
                // before anything prints.
                if (Arrays.equals(response, new byte[]{0x00})) {
                    p.initPos(type, true);
                    p.CleanDisableFlag();
                    p.CleanNotFinishFlag();
                }
                if (!Arrays.equals(response, new byte[]{0x00}) && !Arrays.equals(response, new byte[]{0x00})) {
                    status = PrintUtils.ProcessPrinterStatus(response, printerNum, type, p);
                    if (status != 0) {
                        closeSocketAndListener(p);
                        return status;
                    }
                }

                MyLog.iPrint(i + "#开始打印的时间为" + TimeUtils.getTimeMill());
                // The drawer opens only on the first copy, and a failure there doesn't stop the
                // print.
                if (pd.isOpenDrawer) {
                    if (isFirst) {
                        try {
                            p.openDrawer();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                List<PrintDataItem> printData = new ArrayList<>();
                boolean is58 = devices.get(printerNum - 1).getPapertype() == 1;
                if (is58) {
                    if (pd.printData58.size() > 0) {
                        printData = pd.printData58;
                    } else {
                        printData = pd.printData;
                    }
                } else {
                    if (pd.printData.size() > 0) {
                        printData = pd.printData;
                    } else {
                        printData = pd.printData58;
                    }
                }
                for (int j = 0; j < printData.size(); j++) {
                    PrintDataItem pdi = printData.get(j);
                    p.setSize(Integer.parseInt(pdi.fontSize), Integer.parseInt(pdi.fontSize));
                    // A location longer than one character is sent as raw text, a single character
                    // is parsed as the getAlignCmd index, and an empty location uses index 1.
                    // Example: "2" sends getAlignCmd(2); a non-digit single character throws and
                    // ends this copy with -1.
                    if (!TextUtils.isEmpty(pdi.location)) {
                        if (pdi.location.length() > 1) {
                            p.printText(pdi.location);
                        } else {
                            p.printText(PrintUtils.getAlignCmd(Integer.parseInt(pdi.location)));
                        }
                    } else {
                        p.printText(PrintUtils.getAlignCmd(1));
                    }
                    p.printText(pdi.printMsg);
                }
                p.printAndFeedLine(0);
                // The invoice QR block is added only for type "3" printers.
                if (pd.qrcodeUrl != null && pd.qrcodeUrl.length() > 0 && "3".equals(type)) {
                    MyLog.iPrint("QrCode" + pd.qrcodeUrl);
                    p.printText(PrintUtils.getAlignCmd(1));
                    p.printAndFeedLine(1);
                    p.qrCode(pd.qrcodeUrl);
                    p.printAndFeedLine(1);
                    p.printText(StringUtil.getString(R.string.apply_invoice_description));
                    p.printAndFeedLine(1);
                }
                if (printData.size() > 0) {
                    if (lines > 0) {
                        p.printAndFeedLine(lines);
                    }
                    p.feedAndCut();
                }

                // After the content, type "1" beeps and type "2" beeps and flashes.
                if ("1".equals(type)) {
                    p.Beep();
                }
                if ("2".equals(type)) {
                    p.BeepAndFlash();
                }

                MyLog.iPrint("打印内容结束的时间为" + TimeUtils.getTimeMill() + "");

                // Type "3" printers are polled for status after printing through getStatusList,
                // which always takes about 2.4 s. The blocks are then checked in order, and a
                // fault on the last block closes the connection and returns that status.
                if ("3".equals(type)) {
                    List<byte[]> waitResponseList = getStatusList(p);
                    int size = waitResponseList.size();
                    for (int n = 0; n < size; n++) {
                        if ((Arrays.equals(waitResponseList.get(n), new byte[]{0x00}) ||
                                Arrays.equals(response, new byte[]{0x00})) &&
                                n + 3 <= waitResponseList.size() &&
                                Arrays.equals(waitResponseList.get(n + 1), new byte[]{0x00}) &&
                                Arrays.equals(waitResponseList.get(n + 2), new byte[]{0x00})) {
                            MyLog.iPrint(printerNum + "打印机打印成功时间为" + TimeUtils.getTimeMill());
                            closeSocketAndListener(p);
                            if (isRemove) {
                                PrintQueue.getPrintQueues()[i].printQueue.remove();
                            }
                            return 0;
                        }
                        if (!Arrays.equals(waitResponseList.get(n), new byte[]{0x00})
                                && !Arrays.equals(waitResponseList.get(n), new byte[]{0x00})) {
                            if (!Arrays.equals(response, new byte[]{0x00})
                                    && !Arrays.equals(waitResponseList.get(n), new byte[]{0x00})) {
                                status = PrintUtils.ProcessPrinterStatus(waitResponseList.get(n), printerNum, type, p);
                                if (status == 0) {
                                    break;
                                }
                                if (n >= size - 1) {
                                    closeSocketAndListener(p);
                                    return status;
                                }
                            }
                        } else {

                            // Reads bit 5 of the third byte of the last block; the result is only
                            // logged, and the job is treated as done either way.
                            byte second = waitResponseList.get(waitResponseList.size() - 1)[2];
                            int five = (second >> 5) & 1;
                            if (five == 0) {
                                MyLog.iPrint("最后第三字节的第5位正常，算作成功");
                            }
                            closeSocketAndListener(p);
                            if (isRemove) {
                                PrintQueue.getPrintQueues()[i].printQueue.remove();
                            }
                            break;
                        }
                    }
                }
                // Reached after printing, and after the type "3" check breaks: the connection is
                // closed, and on the last copy the head job is removed and the worker pauses 1 s
                // before the next job.
                closeSocketAndListener(p);
                if (isRemove) {
                    PrintQueue.getPrintQueues()[i].printQueue.remove();
                    Thread.sleep(1000);
                }
                return status;
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    closeSocketAndListener(p);
                    return -1;
                } catch (IOException e1) {
                    e1.printStackTrace();
                    return status;
                }
            }
        } else {

            try {
                MyLog.iPrint("");
                p = new Printer(devices.get(printerNum - 1).getIpaddr(), devices.get(printerNum - 1).getDataport());
                // Label flow: the listener starts at {0x81}, so waitLabelPrinterStatus can tell
                // when the printer has answered.
                p.mListenStatus = new byte[]{(byte) 0x81};
                p.initLabelPrinter(true);
                waitLabelPrinterStatus(p);
                byte[] response = p.statusListening(new byte[]{(byte) 0x81});
                // A nonzero last byte of the reply is decoded by ProcessLabelPrinterStatus, and a
                // nonzero result closes the connection and returns before anything prints.
                int lastByte = response[response.length - 1];
                if (lastByte != 0) {
                    status = PrintUtils.ProcessLabelPrinterStatus(response, printerNum, p);
                    if (status != 0) {
                        closeSocketAndListener(p);
                        return status;
                    }
                }
                PrinterUtil.getInstance().setLabel(label);
                // Label content always comes from printData58, whatever the device's paper type.
                p.printText(PrinterUtil.getInstance().getLabelData(pd.printData58, pd.isOpenDrawer));
                // If the printer doesn't confirm finishing within waitFinishStatus's limit, the
                // connection is closed and status, which is 0 at this point, is returned without
                // removing the job.
                if (waitFinishStatus(p)) {
                    closeSocketAndListener(p);

                    if (isRemove) {
                        MyLog.iModule("Remove");
                        PrintQueue.getPrintQueues()[i].printQueue.remove();
                    }
                } else {
                    closeSocketAndListener(p);

                }
                return status;
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    closeSocketAndListener(p);
                    return -1;
                } catch (IOException e1) {
                    e1.printStackTrace();
                    return status;
                }
            }
        }


    }

    /**
     * Cuts src into 4-byte arrays; bytes that don't fill a final group of four are dropped.
     * Example: 10 bytes give two arrays, bytes 0-3 and 4-7. A src of 4 bytes or fewer is returned
     * unsplit as the only element.
     */
    private List<byte[]> splitToList(byte[] src) {
        int srcLength = src.length;
        List<byte[]> byte4List = new ArrayList<>();
        if (srcLength > 4) {
            byte[] tempByte = new byte[4];
            int byteNum = 0;
            for (int i = 0; i < srcLength; i++) {
                tempByte[byteNum] = src[i];
                byteNum++;
                if (byteNum == 4) {
                    byte4List.add(tempByte);
                    tempByte = new byte[4];
                    byteNum = 0;
                }
            }
        } else {
            byte4List.add(src);
        }
        return byte4List;
    }

    /**
     * Polls up to 20 times, 200 ms apart (about 4 s), while mListenStatus still holds the {0x81}
     * placeholder; it returns silently on timeout.
     */
    private void waitLabelPrinterStatus(Printer p) throws InterruptedException {
        int m = 20;
        for (; m > 0; m--) {
            if (Arrays.equals(p.mListenStatus, new byte[]{(byte) 0x81})) {
                Thread.sleep(200);
            } else {
                break;
            }
        }
    }

    /**
     * Collects label status replies for up to 10 rounds, 500 ms apart, appending each reply to
     * response, which starts as the single byte 0x81. Once more than 3 bytes are gathered, a last
     * byte of 0 means finished; otherwise another status request is sent. Example: a 4-byte reply
     * ending in 0 makes response 5 bytes long and returns true in the first round. It returns
     * false after about 5 s.
     */
    private boolean waitFinishStatus(Printer p) throws IOException, InterruptedException {
        byte[] response = new byte[]{(byte) 0x81};
        for (int m = 0; m < 10; m++) {
            // A reply is read only while the listener holds data, meaning mListenStatus is not the
            // empty array.
            if (!Arrays.equals(p.mListenStatus, new byte[0])) {
                byte[] labelResponse = p.statusListening(new byte[]{(byte) 0x81});
                int length = labelResponse.length;
                if (Arrays.equals(response, new byte[0])) {
                    response = new byte[length];
                    System.arraycopy(labelResponse, 0, response, 0, length);
                } else {
                    byte[] responseAdd = response;
                    response = new byte[responseAdd.length + length];
                    System.arraycopy(responseAdd, 0, response, 0, responseAdd.length);
                    System.arraycopy(labelResponse, 0, response, responseAdd.length, length);
                }
            }
            if (response.length > 3) {
                if (response[response.length - 1] == 0x00) {
                    MyLog.iModule("Finish!");
                    return true;
                } else
                    p.getLabelPrinterStatus();
            }
            Thread.sleep(500);
        }
        return false;
    }

    /**
     * Always runs 24 rounds, 100 ms apart (about 2.4 s). Each round in which mListenStatus differs
     * from {0x00} appends one 4-byte block, and the first block replaces the 1-byte placeholder.
     * Example: three answering rounds give 12 bytes, which splitToList returns as three blocks;
     * with no answering round, only the placeholder is returned.
     */
    private List<byte[]> getStatusList(Printer p) throws IOException, InterruptedException {
        byte[] response = new byte[1];
        for (int n = 0; n < 24; n++) {
            if (!Arrays.equals(p.mListenStatus, new byte[]{0x00})) {
                byte[] byte4Response = p.get4Bytes(p.statusListening());
                if (Arrays.equals(response, new byte[]{0x00})) {
                    response = new byte[4];
                    System.arraycopy(byte4Response, 0, response, 0, 4);
                } else {
                    byte[] responseAdd = response;
                    response = new byte[responseAdd.length + 4];
                    System.arraycopy(responseAdd, 0, response, 0, responseAdd.length);
                    System.arraycopy(byte4Response, 0, response, responseAdd.length, 4);
                }
            }
            Thread.sleep(100);
        }
        return splitToList(response);
    }

    /**
     * Waits up to 20 checks, 200 ms apart, while mListenStatus is still {0x00}. It doesn't throw
     * on timeout, so the caller reads whatever status is there.
     */
    private void waitReturnStatus(Printer p) throws InterruptedException {
        int m = 20;
        while (true) {
            if (m <= 0) {
                break;
            }
            m--;
            byte[] result = p.mListenStatus;
            if (Arrays.equals(result, new byte[]{0x00})) {
                Thread.sleep(200);
                continue;
            } else {
                break;
            }
        }
    }

    /**
     * Accepts null, so error paths can call it before the Printer exists; it closes the socket
     * before turning status listening off.
     */
    private void closeSocketAndListener(Printer p) throws IOException {
        if (p != null) {
            p.closeIOAndSocket();
            p.listenStatus(false);
            MyLog.iPrint("");
        }
    }


    /**
     * Re-initializes a PrintUtilNew connection with initPos(type, true), logging any failure
     * instead of throwing it.
     */
    private void initPrinter(String type, PrintUtilNew pos) {
        try {
            pos.initPos(type, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 第一步将打印机error提交到网络
     * 第二步更新队列首项的错误状态与次数
     *
     * @param num
     * @param errStatus
     */
    public void doSendMessage(int num, String errStatus) {
        // Acts on the head job of queue num - 1, which is the job the worker just failed on, so
        // callers must call it before removing that job. An empty queue means nothing is sent or
        // recorded.
        if (!PrintQueue.getPrintQueues()[num - 1].printQueue.isEmpty()) {
            PrintData peek = PrintQueue.getPrintQueues()[num - 1].printQueue.peek();
            Log.e("PrintDebug", peek.printNum + "" + peek.errTimes + "");
            Log.e("PrintDebug", peek.printNum + "" + peek.errStatus + "" + errStatus);
            // A report is sent when the status differs from the job's last one, or when it repeats
            // a status seen only once so far.
            if ((peek.errTimes < 1 && peek.errStatus.equals(errStatus)) || !peek.errStatus.equals(errStatus)) {
                //拿到需要推送的字段
                NetManager.getNetService()
                        .printerGZH("" + num, CacheUtils.getStringData("uid", ""), errStatus)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EasyPaySubscriber<BaseResponseEntity>(null) {
                            @Override
                            protected void onFail(String code, String message, Object data) {

                            }

                            @Override
                            protected void onSuccess(BaseResponseEntity result) {
                            }
                        });
            }

            // Example trace for a head job with errStatus "0" and errTimes 0: status "0" is sent
            // and errTimes becomes 1; another "0" is not sent and errTimes becomes 2; then "5" is
            // sent, errStatus becomes "5" and errTimes resets to 0.
            if (peek.errStatus.equals(errStatus)) {
                peek.errTimes++;
            } else {
                peek.errStatus = errStatus;
                peek.errTimes = 0;
            }
        }
    }

    /**
     * Sends a printer status report using UserCenter's uid. Unlike doSendMessage, it never skips
     * repeats, and the result is ignored.
     */
    public void printerGZH(String num, String status) {
        NetManager.getNetService()
                .printerGZH(num, UserCenter.getUid(), status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EasyPaySubscriber<BaseResponseEntity>(null) {
                    @Override
                    protected void onFail(String code, String message, Object data) {

                    }

                    @Override
                    protected void onSuccess(BaseResponseEntity result) {
                    }
                });
    }

    /**
     * Pings the address before each network print; any exception counts as unreachable and is
     * uploaded.
     */
    private boolean checkPrinter(String ip) {
        try {
            boolean isReachable = NetUtils.pingIpAddress(ip);
            Log.e("PrintDebug", "checkPrintBeforePrinting" + isReachable + "" + ip);
            return isReachable;
        } catch (Exception e) {
            ExceptionHelper.uploadError(e);
            return false;
        }
    }


    /**
     * Removes not-yet-run posts of the device's last runnable from its Handler; a drain that is
     * already running is not interrupted. An index outside the arrays is caught, logged and
     * uploaded.
     */
    public void clear(int printerNum) {
        try {
            cookPrintHandler[printerNum].removeCallbacks(cookPrintRunnable[printerNum]);
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionHelper.uploadError(e);
        }
    }

    /**
     * Callbacks for queued kitchen jobs; onCookFailed runs on a device worker thread.
     */
    public interface OnCookPrintListener {
        void onCookSuccess();

        void onCookFailed(String errMsg);
    }

    /**
     * Result callbacks for direct and queued prints; depending on the path, they run on the
     * calling thread or on a device worker thread.
     */
    public interface OnPrintListener {
        void onSuccess();

        void onFailed(String errMsg);
    }
}
