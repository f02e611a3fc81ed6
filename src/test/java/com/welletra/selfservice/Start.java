/*
 * Runs the kiosk app as an interactive session under Robolectric. main runs the single run test
 * through JUnitCore and uses its result as the exit code. run empties target/run, builds a Kiosk
 * there, starts a network printer on port 9100 and launches the app. It then loops: a daemon
 * thread feeds stdin lines into a queue, and every tick advances the main looper by the real time
 * that has passed. command dispatches each line, and report prints the top activity and any new
 * toasts.
 */
package com.welletra.selfservice;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.tencent.wxpayface.WxPayFace;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import backend.NetworkPrinter;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the kiosk: the stand-in backend, then the launcher activity under Robolectric, which
 * stands for the device; a person uses it by typed commands (see HELP). Run by ./start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w600dp-h960dp-port-mdpi")
public class Start {
    /**
     * Printed at start and for any unknown command word, so it has to match the cases in command.
     */
    private static final String HELP = String.join("\n",
            "commands:",
            "  show                  what the screen shows (views with their id and text) and new toasts",
            "  tap ID|TEXT           tap a view by its id name or its text",
            "  type ID TEXT          type TEXT into the field ID",
            "  touch                 touch the screen away from any control",
            "  back | home           press Back or Home",
            "  restart               close the app and start it again (a new process)",
            "  redeem                tap the app's second launcher icon, trade redemption",
            "  scan CODE             the serial scanner reads CODE",
            "  present CODE          show CODE (or a face) to the face-pay device",
            "  cancel-face           the customer cancels at the face-pay device",
            "  install-facepay       install the face-pay carrier app",
            "  serial PORT HEX...    the device on serial port PORT (e.g. ttyS0) sends these bytes, e.g. 12 = printer ready",
            "  printer PORT          a network printer on 127.0.0.1:PORT (one runs on 9100)",
            "  printed PORT          the text a network printer printed",
            "  sms                   the text messages the backend sent",
            "  server                what the backend was told: heartbeats, printer faults, error logs, websocket messages",
            "  push-order SHOPPING_ID     the backend pushes an order's receipt (websocket status 1)",
            "  push-print ID JSON         the backend pushes print data (websocket status 4)",
            "  offer-update CODE APK the backend offers version CODE of the app, the file APK",
            "  wait SECONDS          let time pass",
            "  shot [FILE]           save a screenshot (default target/run/shot.png)",
            "  quit");

    /**
     * Going through JUnitCore lets the Robolectric runner set up the device before run. The exit
     * code is 0 only when run passed, and each failure's trace goes to stderr.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        File dir = new File("target/run");
        Kiosk.deleteAll(dir);
        Kiosk kiosk = new Kiosk(dir);
        // Not kept in a variable; it keeps serving for the whole session and writes to
        // printer-9100.bin, which "printed 9100" reads.
        new NetworkPrinter(9100, new File(dir, "printer-9100.bin"));
        System.out.println("backend " + kiosk.backend.baseUrl() + ", print websocket " + kiosk.backend.webSocketUrl());
        kiosk.launch();
        System.out.println(HELP);
        report(kiosk);

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        // Reading stdin on its own thread keeps the loop ticking while no input arrives. At end of
        // input or on a read error, "quit" is queued, so the loop ends.
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.put(line);
                }
            } catch (Exception ignored) {
            }
            lines.add("quit");
        });
        // A daemon thread, so a read still blocked on stdin does not hold the JVM open.
        reader.setDaemon(true);
        reader.start();

        long last = System.currentTimeMillis();
        while (true) {
            // Returns null after 100 ms without input, so the device clock still moves about ten
            // times a second. For example, 100 ms of real time gives idleFor(100).
            String line = lines.poll(100, TimeUnit.MILLISECONDS);
            long now = System.currentTimeMillis();
            // The device's clock runs with real time.
            shadowOf(Looper.getMainLooper()).idleFor(now - last, TimeUnit.MILLISECONDS);
            last = now;
            kiosk.settle();
            // An empty or blank line only lets time pass.
            if (line == null || line.trim().isEmpty()) {
                continue;
            }
            // The limit of 3 keeps everything after the second word in w[2] with its spaces, so
            // "type et_username kiosk 01" types "kiosk 01".
            String[] words = line.trim().split("\\s+", 3);
            try {
                if (!command(kiosk, dir, words)) {
                    break;
                }
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            // Restarts the time measure after a command, so the real time the command took is not
            // replayed onto the looper at the next tick.
            last = System.currentTimeMillis();
            report(kiosk);
        }
        kiosk.stop();
    }

    /**
     * Returns false only for quit. rest rejoins every word after the command with single spaces,
     * so "tap Pay now" looks for the text "Pay now".
     */
    private static boolean command(Kiosk kiosk, File dir, String[] w) throws Exception {
        String arg = w.length > 1 ? w[1] : "";
        String rest = w.length > 1 ? String.join(" ", Arrays.copyOfRange(w, 1, w.length)) : "";
        switch (w[0]) {
            case "quit":
                return false;
            case "show":
                System.out.print(kiosk.describe());
                break;
            case "tap":
                say(kiosk.tap(rest), "no view " + rest);
                break;
            case "type":
                // With no text given, the field is typed with an empty string.
                say(kiosk.type(arg, w.length > 2 ? w[2] : ""), "no field " + arg);
                break;
            case "touch":
                kiosk.touch();
                break;
            case "back":
                kiosk.back();
                break;
            case "home":
                kiosk.home();
                break;
            case "redeem":
                kiosk.launchEntry(com.welletra.selfservice.module.PrintFoodTradeMainActivity.class);
                break;
            case "restart":
                kiosk.stop();
                kiosk.launch();
                break;
            case "scan":
                kiosk.scan(arg);
                // The condition is never true, so this simply lets 1.5 s pass for the app to react
                // to the code.
                kiosk.await(() -> false, 1500);
                break;
            case "present":
                say(kiosk.present(arg), "the face-pay device is not waiting for a code");
                kiosk.await(() -> false, 1500);
                break;
            case "serial":
                // Opened in append mode, so bytes sent earlier stay in the port's input file. Each
                // word is parsed as hex and written as one byte, so "serial ttyS0 12 12" adds two
                // 0x12 bytes. Without any bytes, parseInt("") throws, and run prints the error.
                try (FileOutputStream in = new FileOutputStream(new File(dir, "serial/" + arg + ".in"), true)) {
                    for (String hex : (w.length > 2 ? w[2] : "").split("\\s+")) {
                        in.write(Integer.parseInt(hex, 16));
                    }
                }
                break;
            case "cancel-face":
                say(WxPayFace.getInstance().cancel(), "the face-pay device is not taking a face");
                kiosk.await(() -> false, 1500);
                break;
            case "install-facepay":
                kiosk.installFacePay();
                break;
            case "printer":
                new NetworkPrinter(Integer.parseInt(arg), new File(dir, "printer-" + arg + ".bin"));
                break;
            case "printed":
                // Control characters other than newline (0x0a) are shown as dots, so printer
                // command bytes stay visible while lines still break.
                System.out.println(Kiosk.read(new File(dir, "printer-" + arg + ".bin")).replaceAll("[\\x00-\\x09\\x0b-\\x1f]", "."));
                break;
            case "server":
                kiosk.backend.shop.reports.forEach(System.out::println);
                kiosk.backend.printSocket.received.forEach(m -> System.out.println("websocket: " + m));
                break;
            case "sms":
                kiosk.backend.shop.smsSent.forEach(System.out::println);
                break;
            case "push-order":
                // An unknown shopping id gives no order, and the resulting error is printed by
                // run.
                kiosk.backend.printSocket.pushOrder(arg, kiosk.backend.shop.orders.get(arg).prepayId);
                kiosk.await(() -> false, 3000);
                break;
            case "push-print":
                // Without JSON, an empty array "[]" is pushed.
                kiosk.backend.printSocket.pushPrintData(arg, w.length > 2 ? w[2] : "[]");
                kiosk.await(() -> false, 3000);
                break;
            case "offer-update":
                kiosk.backend.shop.offerUpdate(arg, w.length > 2 ? new File(w[2]).getAbsolutePath() : "");
                break;
            case "wait":
                // Fractional seconds are allowed: "wait 1.5" advances the clock by 1500 ms.
                kiosk.advance((long) (Double.parseDouble(arg) * 1000));
                break;
            case "shot":
                shot(kiosk, rest.isEmpty() ? new File(dir, "shot.png") : new File(rest));
                break;
            default:
                System.out.println(HELP);
        }
        return true;
    }

    /**
     * Prints the message only when the action reported failure.
     */
    private static void say(boolean ok, String otherwise) {
        if (!ok) {
            System.out.println(otherwise);
        }
    }

    /**
     * Shows "-" when no activity is on top, then only the toasts not reported before.
     */
    private static void report(Kiosk kiosk) {
        System.out.println("[" + (kiosk.top() == null ? "-" : kiosk.top().getClass().getSimpleName()) + "]");
        for (String toast : kiosk.newToasts()) {
            System.out.println("toast: " + toast);
        }
    }

    /** Draws the windows, the activity first and each dialog centred over it. */
    private static void shot(Kiosk kiosk, File file) throws Exception {
        View base = kiosk.top().getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so a view not yet laid out still
        // gives a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(base.getWidth(), 1), Math.max(base.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : kiosk.windows()) {
            canvas.save();
            // Each window after the base dims everything drawn so far with translucent black, then
            // is centred. For example, a 400 px wide dialog over the 600 px wide activity is
            // shifted by 100 px; save and restore undo the shift for the next window.
            if (window != base) {
                canvas.drawARGB(0x66, 0, 0, 0);
                canvas.translate((base.getWidth() - window.getWidth()) / 2f, (base.getHeight() - window.getHeight()) / 2f);
            }
            window.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }
}
