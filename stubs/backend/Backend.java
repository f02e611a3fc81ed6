package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welletra.selfservice.common.utils.AESUtil;
import com.welletra.selfservice.common.utils.CryptoUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Stand-in for the kiosk's merchant server (not available here). It answers the form POSTs of
 * net/FoodService the way the app's HttpCommonInterceptor expects: the fields arrive as JSON in the
 * form field "data", signed with MD5 over the sorted fields and the key ("key=" + the app key
 * issued at login, or AESUtil's default key before that); the reply is
 * {"status":"200","statusMsg":...,"data":...}, another status on refusal. The shop's business is
 * done by {@link Shop}; GET /img/NAME serves the pictures in stubs/backend/img and
 * GET /download/SelfService.apk the update the shop offers. The print websocket is
 * {@link PrintSocket}. Start it with {@link #start} or from the command line (main).
 */
public class Backend {
    private static final Gson GSON = new Gson();

    public Shop shop;
    public final PrintSocket printSocket;
    /** The paths served by GET, in order. */
    public final List<String> served = new CopyOnWriteArrayList<>();
    private final HttpServer http;
    private final File dataFile;
    private final File dataDir;

    private Backend(File dataFile, int httpPort, int wsPort) throws IOException {
        this.dataFile = dataFile;
        dataDir = dataFile.getParentFile();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        printSocket = new PrintSocket(new InetSocketAddress("127.0.0.1", wsPort));
        reset();
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Starts the server on 127.0.0.1 with the shop in dataFile; port 0 picks a free port.
     */
    public static Backend start(File dataFile, int httpPort, int wsPort) throws IOException {
        Backend backend = new Backend(dataFile, httpPort, wsPort);
        backend.http.start();
        backend.printSocket.start();
        return backend;
    }

    /**
     * Loads the shop afresh from the data file: no sessions, orders or queue numbers.
     */
    public void reset() throws IOException {
        shop = new Shop(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8), baseUrl(), printSocket);
        printSocket.received.clear();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public String webSocketUrl() throws InterruptedException {
        return "ws://127.0.0.1:" + printSocket.awaitPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                serveFile(exchange, path);
                return;
            }
            Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
            Map<String, String> fields = form.containsKey("data")
                    ? GSON.<Map<String, String>>fromJson(form.get("data"), new TypeToken<Map<String, String>>() {
            }.getType())
                    : new LinkedHashMap<String, String>();
            Object data;
            String status = "200";
            String message = "ok";
            try {
                if (!sign(form, shop.signKey(form.get("uid"))).equals(form.get("sign"))) {
                    throw new Shop.Refusal("401", "签名错误");
                }
                data = shop.call(path, fields, form.get("uid"));
            } catch (Shop.Refusal refusal) {
                data = null;
                status = refusal.status;
                message = refusal.getMessage();
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("status", status);
            reply.put("statusMsg", message);
            if (data != null) {
                reply.put("data", data);
            }
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The request signature: the fields but "sign" that have a value, sorted by name, as
     * "k=v&" each, then "key=" and the key; MD5 in lower-case hex.
     */
    static String sign(Map<String, String> form, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(form).entrySet()) {
            if (!"sign".equals(entry.getKey()) && !entry.getValue().isEmpty()) {
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        sb.append("key=").append(key == null ? AESUtil.getDefaultKey() : key);
        try {
            return CryptoUtil.Md5(sb.toString()).toLowerCase();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        File file = null;
        if (path.startsWith("img/")) {
            file = new File(dataDir, path);
        } else if (path.equals("download/SelfService.apk") && !shop.updateApk().isEmpty()) {
            file = new File(shop.updateApk()).isAbsolute() ? new File(shop.updateApk()) : new File(dataDir, shop.updateApk());
        }
        if (file == null || !file.isFile() || path.contains("..")) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        served.add(path);
        send(exchange, 200, path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive",
                Files.readAllBytes(file.toPath()));
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
