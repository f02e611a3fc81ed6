package backend;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in for a network receipt or label printer (a device): a TCP listener that appends every
 * byte it is sent to a file, and answers the status queries the app's Printer sends as a printer
 * without faults does: GS a n (automatic status back) with the four status bytes 10 00 00 00,
 * DLE EOT n with 12, and the label printer's ESC ! ? with 00; after a cut (GS V) it reports
 * printing, then idle, as automatic status back does.
 */
public class NetworkPrinter implements Runnable {
    private static final byte[] ASB_STATUS = {0x10, 0x00, 0x00, 0x00};
    private static final byte[] PRINTING_STATUS = {0x10, 0x00, 0x40, 0x00};

    private final ServerSocket server;
    private final File output;

    public NetworkPrinter(int port, File output) throws IOException {
        this.server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        this.output = output;
        Thread thread = new Thread(this, "network-printer-" + getPort());
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void close() throws IOException {
        server.close();
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept(); FileOutputStream file = new FileOutputStream(output, true)) {
                serve(socket.getInputStream(), socket.getOutputStream(), file);
            } catch (IOException e) {
                // The app closed the connection or the printer was closed.
            }
        }
    }

    private void serve(InputStream in, OutputStream out, FileOutputStream file) throws IOException {
        int beforePrevious = -1;
        int previous = -1;
        for (int b; (b = in.read()) >= 0; ) {
            file.write(b);
            file.flush();
            // The byte after GS a (n) is ignored: even GS a 0 gets a status here, unlike ESC/POS
            // printers, which send none when n is 0.
            if (beforePrevious == 0x1D && previous == 'a') {
                out.write(ASB_STATUS);
            } else if (beforePrevious == 0x1D && previous == 'V') {
                // A cut ends a print: automatic status back reports printing, then idle again.
                out.write(PRINTING_STATUS);
                out.write(ASB_STATUS);
            } else if (beforePrevious == 0x10 && previous == 0x04) {
                out.write(0x12);
            } else if (beforePrevious == 0x1B && previous == '!' && b == '?') {
                out.write(0x00);
            }
            out.flush();
            beforePrevious = previous;
            previous = b;
        }
    }
}
