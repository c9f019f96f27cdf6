/*
 * Stand-in for the measurement (test) servers, which can't be reached from here: a small HTTP server on
 * loopback, built on the JDK's HTTP server, for the tests and the start command.
 *   GET  files/<size>[KB|MB].<ext>  a file of that size with its Content-Length (several at once)
 *   HEAD any path                   an empty answer (latency)
 *   POST any path                   the body read fully (multipart or octet-stream uploads)
 *   GET  web/<page>                 a small HTML page (web and request tests)
 * and, when it may bind it (root), a TCP listener on port 80 for the TCP ping, which hard-codes that port.
 */
package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MeasurementStandIn implements AutoCloseable {

    private static final Pattern FILE = Pattern.compile("files/(\\d+)(KB|MB)?(\\..*)?");
    private static final String PAGE = "<!DOCTYPE html><html><head><title>Loopback page</title></head>"
            + "<body><h1>Loopback page</h1><p>Served by the measurement stand-in.</p></body></html>";

    private final HttpServer server;
    private ServerSocket tcpPing;
    /** Bytes sent in file bodies and received in uploads, for the tests to compare. */
    public final AtomicLong bytesSent = new AtomicLong();
    public final AtomicLong bytesReceived = new AtomicLong();
    public final AtomicLong requests = new AtomicLong();
    public final AtomicLong tcpConnections = new AtomicLong();

    public MeasurementStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        try {
            tcpPing = new ServerSocket(80, 50, InetAddress.getLoopbackAddress());
            Thread accept = new Thread(this::acceptTcp, "tcp-ping-stand-in");
            accept.setDaemon(true);
            accept.start();
        } catch (IOException notRoot) {
            tcpPing = null;
        }
    }

    /** The server URL, ending with '/', as the backend's server list gives it. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public boolean tcpPingListening() {
        return tcpPing != null;
    }

    private void acceptTcp() {
        while (!tcpPing.isClosed()) {
            try (Socket socket = tcpPing.accept()) {
                tcpConnections.incrementAndGet();
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        String path = exchange.getRequestURI().getPath().substring(1);
        String method = exchange.getRequestMethod();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[64 * 1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                if (method.equals("POST") || method.equals("PUT")) bytesReceived.addAndGet(n);
            }
        }
        if (method.equals("HEAD")) {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        if (method.equals("POST") || method.equals("PUT")) {
            send(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Matcher file = FILE.matcher(path);
        if (file.matches()) {
            long size = Long.parseLong(file.group(1));
            if ("KB".equals(file.group(2))) size *= 1024;
            if ("MB".equals(file.group(2))) size *= 1024 * 1024;
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, size);
            byte[] chunk = new byte[64 * 1024];
            try (OutputStream out = exchange.getResponseBody()) {
                for (long left = size; left > 0; ) {
                    int n = (int) Math.min(chunk.length, left);
                    out.write(chunk, 0, n);
                    bytesSent.addAndGet(n);
                    left -= n;
                }
            } catch (IOException clientStopped) {
                // the tester may stop reading (timeout, stop): nothing to do
            }
            return;
        }
        if (path.startsWith("web/") || path.equals("latency") || path.isEmpty()) {
            send(exchange, 200, "text/html; charset=utf-8", PAGE.getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() throws IOException {
        server.stop(0);
        if (tcpPing != null) tcpPing.close();
    }
}
