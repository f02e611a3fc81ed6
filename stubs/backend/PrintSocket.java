package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for the merchant server's print websocket. A kiosk connects and announces itself
 * (status "2" with its uid and shop), sends a heartbeat (status "5") after each machine heartbeat,
 * which is answered with "service heartbeat", and acknowledges each pushed job (status "3"). The
 * server pushes print jobs: status "1" names an order whose receipt the kiosk fetches and prints,
 * status "4" carries the print data itself.
 */
public class PrintSocket extends WebSocketServer {
    private static final Gson GSON = new Gson();

    /** Every message the kiosks sent, in order. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final CountDownLatch started = new CountDownLatch(1);

    public PrintSocket(InetSocketAddress address) {
        super(address);
        setReuseAddr(true);
    }

    int awaitPort() throws InterruptedException {
        started.await();
        return getPort();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        received.add(message);
        JsonObject json = GSON.fromJson(message, JsonObject.class);
        if (json.has("status") && "5".equals(json.get("status").getAsString())) {
            conn.send("service heartbeat");
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    /**
     * Has every connected kiosk fetch and print the receipt of an order.
     */
    public void pushOrder(String shoppingId, String prepayId) {
        JsonObject json = new JsonObject();
        json.addProperty("status", "1");
        json.addProperty("shopping_id", shoppingId);
        json.addProperty("prepay_id", prepayId);
        broadcast(json.toString());
    }

    /**
     * Sends print data (a JSON array of PrintData) to every connected kiosk, under a job id.
     */
    public void pushPrintData(String id, String printData) {
        JsonObject json = new JsonObject();
        json.addProperty("status", "4");
        json.addProperty("id", id);
        json.addProperty("data", printData);
        broadcast(json.toString());
    }
}
