package com.welletra.selfservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welletra.selfservice.common.utils.CacheUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;

import backend.NetworkPrinter;

/**
 * Tickets reaching the printers: the receipt of a paid order on a network and a serial printer,
 * the print routing, "prevent lost orders", the printer config at start-up and printer faults.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintingTest {
    private Kiosk kiosk;
    private File networkOutput;
    private NetworkPrinter printer;

    @Before
    public void setUp() throws Exception {
        kiosk = new Kiosk();
        networkOutput = File.createTempFile("printer", ".bin", kiosk.dir);
        printer = new NetworkPrinter(0, networkOutput);
    }

    @After
    public void tearDown() throws Exception {
        kiosk.stop();
        printer.close();
    }

    /** Orders to eat in, by tapping these on the menu (one bowl of noodles, 15.00, by default), and pays by payment code. */
    private void orderAndPay(String... menuTaps) throws Exception {
        kiosk.touch();
        kiosk.tap("rl_eat");
        assertTrue(kiosk.await(() -> kiosk.find("炸酱面") != null, 10000));
        for (String tap : menuTaps.length == 0 ? new String[]{"炸酱面"} : menuTaps) {
            kiosk.tap(tap);
        }
        kiosk.tap("btn_ok");
        assertTrue(kiosk.await(() -> kiosk.isTop("CreateOrderActivity") && kiosk.find("ll_scan") != null, 10000));
        kiosk.tap("ll_scan");
        assertTrue(kiosk.await(() -> kiosk.isTop("ScanPayActivity"), 10000));
        kiosk.scan("134567890123456789");
        assertTrue(kiosk.await(() -> kiosk.isTop("PayResultActivity"), 10000));
    }

    @Test
    public void receiptOfAPaidOrderReachesTheNetworkAndTheSerialPrinterAndTheDrinkItsLabel() throws Exception {
        File serial = new File(kiosk.dir, "serial/ttyPrinter");
        serial.createNewFile();
        File labelOutput = File.createTempFile("label", ".bin", kiosk.dir);
        NetworkPrinter labelPrinter = new NetworkPrinter(0, labelOutput);
        kiosk.writePrinters(Kiosk.networkPrinter("0", printer.getPort(), 0),
                "<type>0</type><portname>" + serial + "</portname><baudrate>9600</baudrate><papertype>1</papertype>"
                        + "<connmethod>COM</connmethod><copies>1</copies><feedlines>3</feedlines>",
                Kiosk.networkPrinter("0", labelPrinter.getPort(), 1));
        kiosk.login();
        // The serial printer answers its status query: ready.
        kiosk.await(() -> false, 3000);
        try (FileOutputStream status = new FileOutputStream(serial + ".in", true)) {
            status.write(new byte[]{0x12, 0x12, 0x12, 0x12});
        }
        orderAndPay("炸酱面", "饮品", "酸梅汤");

        assertTrue(kiosk.await(() -> Kiosk.read(networkOutput).contains("合计                                       21.00"), 20000));
        assertTrue(Kiosk.read(networkOutput).contains("炸酱面"));
        // The kitchen ticket follows the receipt on printer 1.
        assertTrue(kiosk.await(() -> Kiosk.read(networkOutput).contains("酸梅汤 x1"), 20000));
        assertTrue(kiosk.await(() -> Kiosk.read(labelOutput).contains("\"酸梅汤\"\r\nPRINT 1,1"), 20000));
        labelPrinter.close();
        assertTrue(kiosk.await(() -> Kiosk.read(serial).contains("合计                       21.00"), 20000));
        // The serial printer got its text in GBK after ESC @ and was cut (GS V 66).
        byte[] bytes = Files.readAllBytes(serial.toPath());
        assertEquals(0x1B, bytes[0]);
        assertEquals('@', bytes[1]);
        assertTrue(new String(bytes, "ISO-8859-1").contains("\u001dVB"));
    }

    @Test
    public void networkPrinterWithoutAnAddressIsTheBuiltInPrinter() throws Exception {
        kiosk.writePrinters("<type>0</type><ipaddr></ipaddr><papertype>0</papertype><connmethod>WIFI</connmethod><copies>1</copies><feedlines>2</feedlines>");
        kiosk.login();
        orderAndPay();
        File builtIn = new File(System.getProperty("welletra.builtin.printer"));
        assertTrue(kiosk.await(() -> read(builtIn, "UTF-8").contains("合计                                       15.00"), 20000));
        assertTrue(read(builtIn, "UTF-8").contains("[CUT]"));
    }

    @Test
    public void cloudRoutingHandsTheJobsToTheServer() throws Exception {
        kiosk.writePrinters(Kiosk.networkPrinter("0", printer.getPort(), 0));
        kiosk.login();
        kiosk.openManager();
        kiosk.tap("btn_printer_type");
        kiosk.tap("云打印");
        assertEquals("3", CacheUtils.getStringData("printTypeId", ""));
        kiosk.back();
        kiosk.back();
        orderAndPay();
        assertTrue(kiosk.await(() -> kiosk.backend.shop.reports.stream().anyMatch(r -> r.startsWith("public/notifyRoute") && r.contains("炸酱面")), 10000));
        assertFalse(Kiosk.read(networkOutput).contains("炸酱面"));
    }

    @Test
    public void preventLostOrdersSwitchesType3Printers() throws Exception {
        kiosk.writePrinters(Kiosk.networkPrinter("3", printer.getPort(), 0));
        kiosk.login();
        kiosk.openManager();
        kiosk.tap("btn_open_avoid");
        assertEquals("关闭防漏单", kiosk.text("btn_open_avoid"));
        assertTrue(kiosk.await(() -> read(networkOutput, "ISO-8859-1").contains("\u001bsBE\u0092\u009a\u0001"), 10000));
    }

    @Test
    public void startUpReadsThePrinterConfigAndAsksWhenItCannot() throws Exception {
        kiosk.writePrinters(Kiosk.networkPrinter("0", printer.getPort(), 0), Kiosk.networkPrinter("0", printer.getPort(), 1));
        kiosk.login();
        assertTrue(kiosk.await(() -> "2".equals(CacheUtils.getStringData("paper_support", "")), 10000));
        assertEquals("24", CacheUtils.getStringData("label_chars_per_line", ""));
        kiosk.stop();

        File config = new File(kiosk.sdcard(), "welletra/config.xml");
        config.delete();
        config.mkdirs();
        kiosk.launch();
        assertTrue(kiosk.await(() -> "读取打印机配置失败，请检查存储权限".equals(kiosk.text("tv_dialog_msg")), 10000));
    }

    @Test
    public void printerThatCannotBeReachedIsReportedToTheServer() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Printer 2 gets the receipt alone: its one failed job is reported.
        kiosk.writePrinters(Kiosk.networkPrinter("0", printer.getPort(), 0), Kiosk.networkPrinter("0", closedPort, 0));
        kiosk.login();
        orderAndPay();
        assertTrue(kiosk.await(() -> kiosk.backend.shop.reports.stream().anyMatch(r -> r.startsWith("public/printerGZH") && r.contains("\"prt_num\":\"2\"")), 20000));
    }

    @Test
    public void serialPrinterThatDoesNotAnswerIsNotSentTheJobOverAndOver() throws Exception {
        File serial = new File(kiosk.dir, "serial/ttyPrinter");
        serial.createNewFile();
        kiosk.writePrinters("<type>0</type><portname>" + serial + "</portname><baudrate>9600</baudrate><papertype>1</papertype>"
                + "<connmethod>COM</connmethod><copies>1</copies><feedlines>3</feedlines>");
        kiosk.login();
        orderAndPay();
        assertTrue(kiosk.await(() -> serial.length() > 0, 20000));
        // The failed job waits in its queue for the next round.
        kiosk.await(() -> false, 3000);
        long sent = serial.length();
        kiosk.await(() -> false, 3000);
        assertEquals(sent, serial.length());
    }

    private static String read(File file, String charset) {
        try {
            return new String(Files.readAllBytes(file.toPath()), charset);
        } catch (Exception e) {
            return "";
        }
    }
}
