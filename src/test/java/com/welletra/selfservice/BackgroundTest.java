package com.welletra.selfservice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import backend.NetworkPrinter;

/**
 * What runs without a customer: the heartbeat, print jobs pushed over the websocket, the app
 * update and error reports.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    private Kiosk kiosk;

    @Before
    public void setUp() throws Exception {
        kiosk = new Kiosk();
    }

    @After
    public void tearDown() {
        kiosk.stop();
    }

    @Test
    public void heartbeatReachesTheServerAndTheWebsocket() throws Exception {
        kiosk.login();
        assertTrue(kiosk.await(() -> !kiosk.backend.printSocket.received.isEmpty(), 10000));
        // The service's next tick (the first comes 2 s after it starts, then every minute).
        kiosk.heartbeatService.stopTimer();
        kiosk.heartbeatService.startTimer();
        assertTrue(kiosk.await(() -> kiosk.backend.shop.reports.contains("public/machineHeartbeat: {\"network\":\"1\",\"priority\":\"7\"}"), 10000));
        assertTrue(kiosk.await(() -> kiosk.backend.printSocket.received.stream().anyMatch(m -> m.contains("\"status\":\"5\"")), 10000));
        assertTrue(kiosk.backend.printSocket.received.get(0).contains("\"uid\":\"30001\",\"priority\":\"7\",\"status\":\"2\",\"shop_id\":\"2001\""));
    }

    @Test
    public void pushedPrintDataIsAcknowledgedAndPrinted() throws Exception {
        File output = File.createTempFile("printer", ".bin", kiosk.dir);
        NetworkPrinter printer = new NetworkPrinter(0, output);
        try {
            kiosk.writePrinters(Kiosk.networkPrinter("0", printer.getPort(), 0));
            kiosk.login();
            assertTrue(kiosk.await(() -> !kiosk.backend.printSocket.received.isEmpty(), 10000));
            // A job with no printer number is passed over.
            kiosk.backend.printSocket.pushPrintData("job-7", "[{\"printNum\":\"\",\"printData\":[]},{\"printNum\":\"1\",\"printData\":[{\"printMsg\":\"厨房加菜\\n\","
                    + "\"fontSize\":\"1\",\"location\":\"\\u001ba\\u0001\"}],\"printData58\":[],\"isLabel\":false,\"isOpenDrawer\":false}]");
            assertTrue(kiosk.await(() -> kiosk.backend.printSocket.received.contains("{\"id\":\"job-7\",\"status\":\"3\"}"), 10000));
            assertTrue(kiosk.await(() -> Kiosk.read(output).contains("厨房加菜"), 20000));
        } finally {
            printer.close();
        }
    }

    @Test
    public void offeredUpdateDownloadsAndIsRefusedForAWrongSignature() throws Exception {
        File apk = new File(kiosk.dir, "other.apk");
        Files.write(apk.toPath(), "not signed by this app".getBytes("UTF-8"));
        kiosk.backend.shop.offerUpdate("300406", apk.getAbsolutePath());
        kiosk.launch();
        assertTrue(kiosk.await(() -> "发现新版本，是否更新？".equals(kiosk.text("tv_dialog_msg")), 10000));
        kiosk.tap("更新");
        assertTrue(kiosk.await(() -> kiosk.backend.served.contains("download/SelfService.apk"), 10000));
        File downloaded = new File(kiosk.sdcard(), "Download/SelfService.apk");
        assertTrue(kiosk.await(() -> new File(kiosk.sdcard(), "Download").exists() && !downloaded.exists(), 10000));
        assertFalse(kiosk.otherIntents.stream().anyMatch(i -> Intent.ACTION_VIEW.equals(i.getAction())));
        // Start-up goes on without the update.
        assertTrue(kiosk.await(() -> kiosk.isTop("LoginActivity"), 10000));
    }

    @Test
    public void failedUpdateDownloadGoesOnWithStartUp() throws Exception {
        kiosk.backend.shop.offerUpdate("300406", new File(kiosk.dir, "missing.apk").getAbsolutePath());
        kiosk.launch();
        assertTrue(kiosk.await(() -> "发现新版本，是否更新？".equals(kiosk.text("tv_dialog_msg")), 10000));
        kiosk.tap("更新");
        assertTrue(kiosk.await(() -> kiosk.isTop("LoginActivity"), 10000));
    }

    @Test
    public void crashIsReportedToTheClientLog() throws Exception {
        kiosk.launch();
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("printer thread broke");
        });
        thread.start();
        thread.join();
        assertTrue(kiosk.backend.shop.reports.stream().anyMatch(r -> r.startsWith("index/clientLog") && r.contains("printer thread broke")));
    }
}
