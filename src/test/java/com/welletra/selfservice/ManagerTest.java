/*
 * Drives the kiosk app through the manager console and checks each job's effect in three places:
 * the activity on top with its toasts and texts, the config.xml file on the emulated SD card, and
 * values read back through CacheUtils. A fresh Kiosk is built and logged in before each test and
 * stopped after it, and every test calls openManager itself. File and cache checks that can land
 * later are polled with kiosk.await and a timeout in milliseconds, which returns false rather than
 * throwing when time runs out.
 */
package com.welletra.selfservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.welletra.selfservice.common.utils.CacheKey;
import com.welletra.selfservice.common.utils.CacheUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Date;

import backend.NetworkPrinter;

/**
 * The manager's jobs: the admin password, printers, the switches, the sales record, reloading the
 * menu, switching account and exit.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerTest {
    /**
     * Rebuilt for each test by setUp, so screens, cache and files start from the same logged-in
     * state.
     */
    private Kiosk kiosk;

    @Before
    public void setUp() throws Exception {
        kiosk = new Kiosk();
        kiosk.login();
    }

    @After
    public void tearDown() {
        // Stops the kiosk even when a test fails, so one test's state does not leak into the next.
        kiosk.stop();
    }

    /**
     * Reads the whole file on each call, so a lambda passed to await sees the latest write on
     * every poll.
     */
    private String config() {
        return Kiosk.read(new File(kiosk.sdcard(), "welletra/config.xml"));
    }

    /**
     * Fills the add-printer dialog for a network printer; the caller must already be on the
     * printer screen, reached by tapping btn_printer.
     */
    private void addNetworkPrinter(String ip, int port) {
        kiosk.tap("btn_add_new_printer");
        kiosk.tap("rb_ethernet_printer");
        kiosk.type("et_ip", ip);
        kiosk.type("et_dataport", String.valueOf(port));
        kiosk.tap("btn_save");
    }

    @Test
    public void adminPasswordOpensTheConsole() throws Exception {
        // The wrong password "1" is entered on purpose, to see it refused.
        kiosk.touch();
        kiosk.tap("v_manager");
        kiosk.tap("1");
        kiosk.tap("确定");
        assertTrue(kiosk.newToasts().contains("密码错误"));
        assertTrue(kiosk.isTop("InputPwdActivity"));
        // Two backs leave the password screen and what led to it, so openManager starts from its
        // usual place.
        kiosk.back();
        kiosk.back();
        kiosk.openManager();
        assertTrue(kiosk.isTop("ManagerActivity"));
    }

    @Test
    public void printersAreAddedEditedAndDeletedInTheConfigFile() throws Exception {
        kiosk.openManager();
        kiosk.tap("btn_printer");
        // An empty IP with a valid port must be refused before anything is written.
        addNetworkPrinter("", 9100);
        assertTrue(kiosk.newToasts().contains("输入不能为空"));
        // Closes the refused dialog so the next addNetworkPrinter opens a new one.
        kiosk.tap("iv_close");

        addNetworkPrinter("127.0.0.1", 9100);
        // The IP and port are checked as adjacent elements in the file, not merely present
        // somewhere.
        assertTrue(kiosk.await(() -> config().contains("<ipaddr>127.0.0.1</ipaddr><dataport>9100</dataport>"), 5000));
        assertEquals("IP地址：127.0.0.1", kiosk.text("tv_ip"));

        kiosk.tap("btn_edit");
        // Editing to the 58 printer shows up as papertype 1 in the file and paper_support "1" in
        // the cache.
        kiosk.tap("rb_printer58");
        kiosk.type("et_dataport", "9101");
        kiosk.tap("btn_save");
        assertTrue(kiosk.await(() -> config().contains("<dataport>9101</dataport><statusport>4000</statusport><papertype>1</papertype>"), 5000));
        assertTrue(kiosk.await(() -> "1".equals(CacheUtils.getStringData("paper_support", "")), 5000));

        kiosk.tap("btn_delete");
        // btn_right confirms the delete dialog; afterwards no device element may remain in the
        // file.
        kiosk.tap("btn_right");
        assertTrue(kiosk.await(() -> !config().contains("<device>"), 5000));
    }

    @Test
    public void usbPrinterIsChosenFromTheAttachedDevices() throws Exception {
        kiosk.openManager();
        kiosk.tap("btn_printer");
        kiosk.tap("btn_add_new_printer");
        kiosk.tap("rb_usb_printer");
        kiosk.tap("btn_save");
        // Saving with no USB device chosen is refused before any device is plugged in.
        assertTrue(kiosk.newToasts().contains("USB设备无效"));

        // Plugs in a device with vendor id 1155 and product id 22304, the same numbers expected in
        // config.xml below.
        kiosk.plugUsbPrinter("/dev/bus/usb/001/004", 1155, 22304);
        kiosk.tap("tv_usb_name");
        // The device is picked from the list by its path, which then shows in tv_usb_name.
        kiosk.tap("/dev/bus/usb/001/004");
        assertEquals("/dev/bus/usb/001/004", kiosk.text("tv_usb_name"));
        kiosk.tap("btn_save");
        assertTrue(kiosk.await(() -> config().contains("<connmethod>USB</connmethod><usb-name>/dev/bus/usb/001/004</usb-name>"
                + "<vendor-id>1155</vendor-id><product-id>22304</product-id>"), 5000));
    }

    @Test
    public void tableScanAndPhoneNumberSwitchesExcludeEachOther() throws Exception {
        kiosk.openManager();
        // Turning table scan on caches "1" and returns to the welcome screen, so the console is
        // opened again to go on.
        kiosk.tap("btn_table_scan");
        assertEquals("1", CacheUtils.getStringData(CacheKey.IS_TABLE_SCAN, ""));
        assertTrue(kiosk.isTop("WelcomeActivity"));

        kiosk.openManager();
        assertEquals("关闭扫桌号", kiosk.text("btn_table_scan"));
        kiosk.tap("btn_phone_number_input");
        // With table scan on, the phone switch is refused and the manager stays on top.
        assertTrue(kiosk.newToasts().contains("输入手机号与扫桌号不能同时开启，请先关闭扫桌号"));
        // The default "0" makes this pass whether the key is absent or holds "0".
        assertEquals("0", CacheUtils.getStringData(CacheKey.IS_PHONE_NUMBER_INPUT, "0"));
        assertTrue(kiosk.isTop("ManagerActivity"));

        // Table scan is turned off first; only then can phone input be turned on, which the order
        // below proves by reaching the phone screen.
        kiosk.tap("btn_table_scan");
        assertEquals("0", CacheUtils.getStringData(CacheKey.IS_TABLE_SCAN, ""));
        kiosk.openManager();
        kiosk.tap("btn_phone_number_input");
        kiosk.touch();
        kiosk.tap("rl_eat");
        assertTrue(kiosk.await(() -> kiosk.find("炸酱面") != null, 10000));
        kiosk.tap("炸酱面");
        kiosk.tap("btn_ok");
        assertTrue(kiosk.isTop("InputPhoneNumberActivity"));
    }

    @Test
    public void salesRecordOfTheDayIsPrintedOnTheAddedPrinter() throws Exception {
        // Two paid orders of 12.50 each: the record should show sales 12.50 + 12.50 = 25.00 and an
        // order count of 2.
        kiosk.paidOrder("12.50");
        kiosk.paidOrder("12.50");

        // The printer's bytes go to this temp file in the kiosk's directory, which the asserts
        // below read back.
        File output = File.createTempFile("printer", ".bin", kiosk.dir);
        NetworkPrinter printer = new NetworkPrinter(0, output);
        try {
            kiosk.openManager();
            kiosk.tap("btn_printer");
            // The printer's own port goes into the dialog, so the record is printed to this test's
            // printer.
            addNetworkPrinter("127.0.0.1", printer.getPort());
            // Back leaves the printer screen for the console, where btn_print is found.
            kiosk.back();
            kiosk.tap("btn_print");
            assertTrue(kiosk.isTop("DatePrintActivity"));
            // Yesterday chosen after today, as a tap on it does: the record still runs from the earlier day.
            ((MaterialCalendarView) kiosk.find("calendarView")).setDateSelected(
                    CalendarDay.from(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L)), true);
            kiosk.tap("btn_print_ok");
            // Up to 20 seconds are allowed for the printout to arrive; the order count is checked
            // only once the sales line is there.
            assertTrue(kiosk.await(() -> Kiosk.read(output).contains("销售额                                     25.00"), 20000));
            assertTrue(Kiosk.read(output).contains("订单数                                         2"));
        } finally {
            // Closed in finally so the printer is shut even when an assert fails.
            printer.close();
        }
    }

    @Test
    public void reloadSwitchAccountAndExit() throws Exception {
        // Waits until the menu for key 2001foodData is cached, so the refresh below has something
        // to clear.
        assertTrue(kiosk.await(() -> !CacheUtils.getStringData("2001foodData", "").isEmpty(), 10000));
        kiosk.openManager();
        kiosk.tap("btn_refresh");
        assertTrue(kiosk.isTop("WelcomeActivity"));
        // Refresh empties the cached menu at once; it is refilled only once ordering starts.
        assertEquals("", CacheUtils.getStringData("2001foodData", ""));
        // The menu is loaded afresh when ordering starts.
        kiosk.touch();
        kiosk.tap("rl_eat");
        assertTrue(kiosk.await(() -> kiosk.find("炸酱面") != null, 10000));
        assertTrue(kiosk.await(() -> !CacheUtils.getStringData("2001foodData", "").isEmpty(), 10000));
        // Two backs return from the menu to the welcome screen before the console is opened again.
        kiosk.back();
        kiosk.back();

        kiosk.openManager();
        kiosk.tap("btn_shift_account");
        assertTrue(kiosk.isTop("LoginActivity"));
        // Switching account empties app_key and sets uid to "0".
        assertEquals("", CacheUtils.getStringData("app_key", ""));
        assertEquals("0", CacheUtils.getStringData("uid", ""));

        // Exit leaves no activity on top.
        kiosk.tap("tv_exit");
        assertNull(kiosk.top());
    }
}
