/*
 * Drives the kiosk app under Robolectric against a local backend and a network printer whose
 * output file the tests read back. setUp gives each test a fresh Kiosk, configures one network
 * printer and logs in. tearDown stops the kiosk before closing the printer. The queue test takes
 * two numbers in a row and compares what was printed. The redemption test scans an unknown code,
 * then a paid order's trade number, and checks the printout, the websocket message and the backend
 * order.
 */
package com.welletra.selfservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welletra.selfservice.module.PrintFoodTradeMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import backend.NetworkPrinter;
import backend.Shop;

/**
 * Queue numbers and trade redemption by scan.
 */
@RunWith(RobolectricTestRunner.class)
public class QueueAndRedeemTest {
    private Kiosk kiosk;
    /**
     * The file handed to the printer; Kiosk.read on it gives the text printed so far.
     */
    private File output;
    private NetworkPrinter printer;

    @Before
    public void setUp() throws Exception {
        kiosk = new Kiosk();
        output = File.createTempFile("printer", ".bin", kiosk.dir);
        printer = new NetworkPrinter(0, output);
        // The printer was built with port 0, so its real port is read back with getPort for the
        // config.
        kiosk.writePrinters(Kiosk.networkPrinter("0", printer.getPort(), 0));
        kiosk.login();
    }

    @After
    public void tearDown() throws Exception {
        kiosk.stop();
        printer.close();
    }

    @Test
    public void queueNumbersFollowEachOtherOnThePrintedTickets() {
        kiosk.touch();
        kiosk.tap("rl_wait");
        assertTrue(kiosk.await(() -> kiosk.find("小桌(1-2人)") != null, 10000));
        kiosk.tap("btn_get_num");
        // The dialog counts down on a timer thread, from 30 seconds.
        assertTrue(kiosk.await(() -> String.valueOf(kiosk.text("tv_lineup_msg")).startsWith("取号成功，可扫码自助点餐，30秒"), 10000));
        kiosk.tap("btn_cancel");
        // Taken after the first dialog is cancelled: the test expects A002 to be printed after
        // A001, and the second ticket to show one table ahead.
        kiosk.tap("btn_get_num");
        assertTrue(kiosk.await(() -> Kiosk.read(output).contains("A002"), 20000));
        String printed = Kiosk.read(output);
        assertTrue(printed.indexOf("A001") < printed.indexOf("A002"));
        assertTrue(printed.contains("前面还有1桌"));
    }

    @Test
    public void knownTradeCodePrintsItsReceiptAndAnUnknownOneShowsItsError() throws Exception {
        Shop.Order order = kiosk.paidOrder("12.50");
        // Waits until the print websocket has received a message before opening redemption.
        assertTrue(kiosk.await(() -> !kiosk.backend.printSocket.received.isEmpty(), 10000));

        kiosk.launchEntry(PrintFoodTradeMainActivity.class);
        kiosk.tap("iv_print");
        assertTrue(kiosk.isTop("PrintFoodTradeScanActivity"));
        kiosk.scan("UNKNOWN1");
        assertTrue(kiosk.await(() -> "核销码无效".equals(kiosk.text("tv_msg")), 10000));

        // Back to the scan screen, which reads the next code.
        kiosk.back();
        assertTrue(kiosk.isTop("PrintFoodTradeScanActivity"));
        kiosk.scan(order.tradeNo);
        assertTrue(kiosk.await(() -> Kiosk.read(output).contains("核销码：" + order.tradeNo), 20000));
        // The redemption must both send status 3 for the order's prepay id over the print
        // websocket and mark the backend order as redeemed.
        assertTrue(kiosk.backend.printSocket.received.contains("{\"prepay_id\":\"" + order.prepayId + "\",\"status\":\"3\"}"));
        assertEquals(true, order.redeemed);
        kiosk.tap("btn_back");
        assertTrue(kiosk.isTop("PrintFoodTradeMainActivity"));
    }
}
