package com.welletra.selfservice;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.wxpayface.WxPayFace;
import com.welletra.selfservice.module.WelcomeActivity;
import com.welletra.selfservice.module.print.PrintManager;
import com.welletra.selfservice.module.service.HeartbeatService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import backend.Shop;

/**
 * The device around the app under Robolectric, for the start program and the tests: it starts the
 * stand-in backend, grants what a kiosk's owner grants (storage, all-files access, installing
 * updates), points the app at the backend, runs the launcher activity and each activity it starts
 * as the system would (the stack, singleTask, finish), and lets a person or a test tap, type, press
 * back, feed the scanner and read the screen.
 */
public class Kiosk {
    // One backend and one folder for the device's files per JVM: the app keeps its server address,
    // its serial ports and its printers in singletons that outlive a test.
    private static Backend sharedBackend;
    private static File sharedDir;

    public final Backend backend;
    public final File dir;
    public final HeartbeatService heartbeatService;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The intents for other apps (e.g. the package installer), which the system would handle. */
    public final List<Intent> otherIntents = new ArrayList<>();
    private int toastsSeen;

    public Kiosk() throws Exception {
        this(null);
    }

    /** The device, with its files in dir (a fresh folder when null); the backend's shop is fresh. */
    public Kiosk(File folder) throws Exception {
        // Only the first Kiosk of the JVM picks the folder and starts the backend; later ones
        // ignore folder, reuse both and only reset the backend.
        if (sharedBackend == null) {
            sharedDir = folder != null ? folder : Files.createTempDirectory("kiosk").toFile();
            sharedBackend = Backend.start(new File("stubs/backend/shop.json"), 0, 0);
        } else {
            sharedBackend.reset();
        }
        this.dir = sharedDir;
        this.backend = sharedBackend;
        // The serial folder is kept across tests; ttyS3 gives it one port, and scan() appends to
        // ttyS3.in beside it.
        new File(dir, "serial").mkdirs();
        // The sdcard is wiped for each Kiosk, and made again below, so config.xml and downloads of
        // an earlier test don't carry over.
        deleteAll(new File(dir, "sdcard"));
        System.setProperty("base_url", backend.baseUrl());
        System.setProperty("web_stock_print_id", backend.webSocketUrl());
        System.setProperty("welletra.serial.dir", new File(dir, "serial").getAbsolutePath());
        System.setProperty("welletra.builtin.printer", new File(dir, "builtin-printer.txt").getAbsolutePath());
        new File(dir, "serial/ttyS3").createNewFile();

        // Frames come at the display's pace, 60 a second, as on the device.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        new File(dir, "sdcard").mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(new File(dir, "sdcard").toPath());
        ShadowEnvironment.addExternalDir(new File(dir, "sdcard").getAbsolutePath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((AppOpsManager) app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // The kiosk is on the shop's wired network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        // Robolectric binds services to nothing: the heartbeat service is created here and bound
        // for real.
        heartbeatService = Robolectric.buildService(HeartbeatService.class).create().get();
        IBinder binder = heartbeatService.onBind(new Intent());
        // Every bind to HeartbeatService gets this binder, which belongs to heartbeatService, the
        // instance tests restart the timer on.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HeartbeatService.class), binder);
    }

    /** Starts the launcher activity, as a new process of the app. */
    public Activity launch() throws ReflectiveOperationException {
        // A new process has a new print manager, made from the printer config of the moment (the
        // singleton would outlive a test).
        Class<?> holder = Class.forName(PrintManager.class.getName() + "$staticClassLazy");
        Field single = holder.getDeclaredField("single");
        single.setAccessible(true);
        Constructor<PrintManager> constructor = PrintManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        try {
            single.set(null, constructor.newInstance());
        } catch (java.lang.reflect.InvocationTargetException e) {
            // An unreadable config breaks the print manager; the old one stays.
        }

        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        // The launcher activity is pushed on top of whatever is still on the stack; nothing is
        // cleared.
        stack.add(Robolectric.buildActivity(WelcomeActivity.class, intent).setup());
        settle();
        return top();
    }

    /** Taps another launcher icon of the app (its second entry, trade redemption). */
    public void launchEntry(Class<? extends Activity> entry) {
        start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), entry));
        settle();
    }

    /** Starts the app, logs in with the stand-in shop's account and dismisses the activation prompt. */
    public Activity login() throws ReflectiveOperationException {
        launch();
        await(() -> isTop("LoginActivity") && find("btn_login") != null, 10000);
        // A condition that never holds makes this a plain 1.5 s wait that keeps settling, before
        // the fields are typed.
        await(() -> false, 1500);
        type("et_username", "kiosk01");
        type("et_pwd", "123456");
        tap("btn_login");
        await(() -> isTop("WelcomeActivity") && find("btn_left") != null, 10000);
        tap("btn_left");
        return top();
    }

    public boolean isTop(String activity) {
        return top() != null && top().getClass().getSimpleName().equals(activity);
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Installs the face-pay carrier app, so the app offers face pay and its code scanner. */
    public void installFacePay() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.wxpayface";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    // ---- time and navigation

    /**
     * Runs what is due on the main thread and a few frames, lets the app's threads answer, and
     * follows navigation, until nothing changes.
     */
    public void settle() {
        // At most 40 rounds of 20 ms device time, so up to 800 ms per call; at least 6 rounds,
        // about 150 ms real time, before it may return.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            // The system takes a moment to switch activities, as on the device.
            sleep(25);
            boolean changed = navigate();
            // navigate runs once more after the idle check, so an activity started meanwhile by
            // another thread is followed before returning.
            if (!changed && i > 4 && shadowOf(Looper.getMainLooper()).isIdle() && !navigate()) {
                return;
            }
        }
    }

    /** Lets the given time pass on the device (timers, countdowns, the banner). */
    public void advance(long millis) {
        // Time passes in 100 ms steps, so advance(250) runs 300 ms, then settle adds up to 800 ms
        // more.
        for (long done = 0; done < millis; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            navigate();
            sleep(5);
        }
        settle();
    }

    /** Waits (in real time, up to the limit) until the condition holds, settling meanwhile. */
    public boolean await(java.util.function.BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        // Each round settles, then sleeps 100 ms, so the limit can be overrun by one settle; the
        // condition is checked once more at the end.
        while (System.currentTimeMillis() < end) {
            settle();
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(100);
        }
        return condition.getAsBoolean();
    }

    private boolean navigate() {
        boolean changed = false;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // An intent without a component, e.g. the installer's ACTION_VIEW, goes to
            // otherIntents and is never started.
            if (next.getComponent() == null) {
                otherIntents.add(next);
                continue;
            }
            changed = true;
            start(next);
        }
        // Top down, so removing index i doesn't shift the entries still to be checked.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing() || controller.get().isDestroyed()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                // An activity that finished and is already destroyed isn't taken through destroy
                // twice.
                if (!controller.get().isDestroyed()) {
                    controller.pause().stop().destroy();
                }
                // Only when the removed one was on top does the one below come back to the front.
                if (wasTop && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().start().resume().visible();
                }
                changed = true;
            }
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // Only the welcome screen is singleTask; any other class gets a new instance, even if
            // the same class is on top.
            if (cls == WelcomeActivity.class) {
                // singleTask: an existing welcome screen comes to the front and the screens above it close.
                for (int i = 0; i < stack.size(); i++) {
                    if (stack.get(i).get() instanceof WelcomeActivity) {
                        while (stack.size() > i + 1) {
                            stack.remove(stack.size() - 1).pause().stop().destroy();
                        }
                        stack.get(i).newIntent(intent).restart().start().resume().visible();
                        return;
                    }
                }
            }
            if (!stack.isEmpty()) {
                // The old top is only paused and stopped; it stays below, to come back when the
                // new one finishes.
                stack.get(stack.size() - 1).pause().stop();
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- what the screen shows

    /** The windows on screen, bottom to top: the activity, then dialogs. */
    public List<View> windows() {
        List<View> roots = new ArrayList<>();
        try {
            // Reads the framework's private WindowManagerGlobal.mViews, in the order windows were
            // added, bottom to top.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            for (Object view : (List<?>) views.get(instance)) {
                View root = (View) view;
                // Windows of other activities drop out; with an empty stack, only windows without
                // an owning activity are kept.
                if (root.isShown() && owner(root) == top()) {
                    roots.add(root);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return roots;
    }

    /** The activity a window belongs to. */
    private static Activity owner(View root) throws ReflectiveOperationException {
        Field window;
        try {
            // getDeclaredField looks only at the root's own class, so a root whose class doesn't
            // itself declare mWindow counts as no activity's.
            window = root.getClass().getDeclaredField("mWindow");
        } catch (NoSuchFieldException e) {
            return null;
        }
        window.setAccessible(true);
        Context context = ((android.view.Window) window.get(root)).getContext();
        // Unwraps theme and other wrappers; an Activity is itself a ContextWrapper, hence the stop
        // at Activity.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The visible view with this id name, or whose text is this, topmost window first. */
    public View find(String idOrText) {
        List<View> roots = windows();
        // getIdentifier gives 0 for a string that isn't an id name of the app; then only text
        // matches.
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idOrText, "id", "com.welletra.selfservice");
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), id, idOrText);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View find(View view, int id, String text) {
        // A hidden view hides its whole subtree from the search.
        if (!view.isShown()) {
            return null;
        }
        // The id is matched on any view, the text only on TextViews, buttons included, and only as
        // the whole text.
        if ((id != 0 && view.getId() == id) || (view instanceof TextView && text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of a visible view, or null. */
    public String text(String idOrText) {
        View view = find(idOrText);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /** Each visible view with an id or text, one line each, indented by depth. */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append("screen: ").append(top() == null ? "(none)" : top().getClass().getSimpleName()).append('\n');
        for (View root : windows()) {
            describe(root, 0, sb);
        }
        return sb.toString();
    }

    private void describe(View view, int depth, StringBuilder sb) {
        if (!view.isShown()) {
            return;
        }
        // NO_ID is -1, so views without an id are left out; ids with no resource name get no name.
        String name = view.getId() > 0 ? safeName(view.getId()) : null;
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        if (name != null || (text != null && !text.isEmpty())) {
            for (int i = 0; i < depth; i++) {
                sb.append("  ");
            }
            sb.append(view.getClass().getSimpleName());
            if (name != null) {
                sb.append(" #").append(name);
            }
            if (text != null && !text.isEmpty()) {
                // Newlines are escaped so each view stays on one line.
                sb.append(" \"").append(text.replace("\n", "\\n")).append('"');
            }
            sb.append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), depth + 1, sb);
            }
        }
    }

    private static String safeName(int id) {
        try {
            // An id with no resource entry, e.g. one from View.generateViewId, throws
            // Resources.NotFoundException, a RuntimeException.
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The toasts shown since the last call. */
    public List<String> newToasts() {
        List<String> texts = new ArrayList<>();
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // toastsSeen counts the toasts already returned, so the first call gives every toast shown
        // so far.
        for (int i = toastsSeen; i < toasts.size(); i++) {
            texts.add(textOf(toasts.get(i)));
        }
        toastsSeen = toasts.size();
        return texts;
    }

    private static String textOf(Toast toast) {
        try {
            Object shadow = shadowOf(toast);
            Field text = shadow.getClass().getDeclaredField("text");
            text.setAccessible(true);
            // Reads the shadow's private text field; a toast without text gives "null".
            return String.valueOf(text.get(shadow));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- what a person does

    /** Taps a view (a list or grid item by its row view); false when there is no such view. */
    public boolean tap(String idOrText) {
        View view = find(idOrText);
        if (view == null) {
            return false;
        }
        View item = view;
        // Climbs to the first clickable ancestor, stopping at a list or grid row, so tapping a
        // label inside a button or row reaches it.
        while (item.getParent() instanceof View && !(item.getParent() instanceof AdapterView)) {
            if (item.hasOnClickListeners() || item.isClickable()) {
                break;
            }
            item = (View) item.getParent();
        }
        // A row with no listener of its own goes through performItemClick so the list's item
        // listener runs; true is returned even when nothing handles the tap.
        if (item.getParent() instanceof AdapterView && !item.hasOnClickListeners()) {
            AdapterView<?> list = (AdapterView<?>) item.getParent();
            int position = list.getPositionForView(item);
            list.performItemClick(item, position, list.getItemIdAtPosition(position));
        } else {
            item.performClick();
        }
        settle();
        return true;
    }

    /** Touches the screen of the top activity outside any control. */
    public void touch() {
        Activity activity = top();
        View screen = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // Centre, 80 % down: on a 1080 by 1920 window that is (540, 1536); the up comes 50 ms
        // after the down.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, screen.getWidth() / 2f, screen.getHeight() * 0.8f, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, screen.getWidth() / 2f, screen.getHeight() * 0.8f, 0));
        settle();
    }

    /** Replaces the text of a field. */
    public boolean type(String id, String text) {
        View view = find(id);
        if (!(view instanceof EditText)) {
            return false;
        }
        ((EditText) view).setText(text);
        settle();
        return true;
    }

    /** Presses Back: the activity's own key handling when it has one, else the system's. */
    public void back() {
        Activity activity = top();
        if (ownKeyHandling(activity)) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else {
            activity.onBackPressed();
        }
        settle();
    }

    private static boolean ownKeyHandling(Activity activity) {
        try {
            // getMethod finds the most derived public onKeyDown; only one declared in a
            // com.welletra class counts as the activity's own.
            return activity.getClass().getMethod("onKeyDown", int.class, KeyEvent.class).getDeclaringClass().getName().startsWith("com.welletra");
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /** Presses Home: the system asks to close its dialogs, as the kiosk's receiver listens for. */
    public void home() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        settle();
    }

    /** A code read by the serial scanner (what it sends: the code, CR, LF). */
    public void scan(String code) throws IOException {
        // Append mode, so several scans queue up in order.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "serial/ttyS3.in"), true)) {
            out.write((code + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A code or face shown to the face-pay device; false when it isn't waiting for one. */
    public boolean present(String code) {
        boolean taken = WxPayFace.getInstance().present(code);
        settle();
        return taken;
    }

    /**
     * Sets up the printers as a technician would, in the config file the app reads at start-up:
     * each argument is a device's elements, e.g. "<connmethod>WIFI</connmethod>...".
     */
    public void writePrinters(String... devices) throws IOException {
        // The whole file is replaced; the app reads it at start-up, so write it before launch or
        // login.
        File config = new File(sdcard(), "welletra/config.xml");
        config.getParentFile().mkdirs();
        StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='utf-8' ?><devices>");
        for (String device : devices) {
            // Device elements are inserted as given, so they must be well-formed XML; no devices
            // gives an empty list.
            xml.append("<device>").append(device).append("</device>");
        }
        Files.write(config.toPath(), xml.append("</devices>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A network printer entry for writePrinters. */
    public static String networkPrinter(String type, int port, int paperType) {
        return "<type>" + type + "</type><ipaddr>127.0.0.1</ipaddr><dataport>" + port + "</dataport><papertype>" + paperType
                + "</papertype><connmethod>WIFI</connmethod><copies>1</copies><feedlines>3</feedlines>";
    }

    /** A customer paid this amount at the counter (a direct payment made at the server). */
    public Shop.Order paidOrder(String amount) {
        Map<String, String> payment = new HashMap<>();
        payment.put("amount", amount);
        payment.put("barcode", "134567890123456789");
        payment.put("face_flag", "2");
        backend.shop.call("trans/directPay", payment, null);
        return backend.shop.lastOrder();
    }

    /**
     * Plugs in a USB printer (interface class 7, one bulk OUT endpoint) that the app has no
     * permission for yet.
     */
    public UsbDevice plugUsbPrinter(String name, int vendorId, int productId) {
        UsbInterface printer = new UsbInterface(0, 0, "printer", 7, 1, 2);
        // Address 0x01 has the direction bit clear, so this is bulk OUT endpoint 1 with 64-byte
        // packets; with no IN endpoint, USBPort.read throws.
        printer.setEndpoints(new Parcelable[]{new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "config", 0, 0);
        configuration.setInterfaces(new Parcelable[]{printer});
        UsbDevice device = new UsbDevice.Builder(name, vendorId, productId, 0, 0, 0, "maker", "printer", "1.0",
                new UsbConfiguration[]{configuration}, "1", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
        // false: the app has no permission for the device yet.
        shadowOf((UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, false);
        return device;
    }

    /** Opens the manager console from the welcome screen with the login password. */
    public void openManager() {
        touch();
        tap("v_manager");
        // Each digit is tapped by its key's text, then the confirm button.
        for (char digit : "123456".toCharArray()) {
            tap(String.valueOf(digit));
        }
        tap("确定");
    }

    /** The external storage (sdcard) of the device. */
    public File sdcard() {
        return Environment.getExternalStorageDirectory();
    }

    /** A file's text in GBK (what the printers are sent), "" when there is none. */
    public static String read(File file) {
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), "GBK") : "";
        } catch (IOException e) {
            return "";
        }
    }

    /** Closes the activities still open. */
    public void stop() {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> controller = stack.remove(stack.size() - 1);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    static void deleteAll(File file) {
        // Children go first, since a directory must be empty to delete; failed deletes are ignored
        // and a missing path does nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
